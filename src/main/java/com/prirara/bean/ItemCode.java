/*
 * Pairs a Match with a bit mask of chosen options and a state flag. It reads the minimum or
 * maximum sp over selected options, orders items by match identifiers and checks single-match
 * support. Both the min/max and the single-match checks turn the mask into a comma-separated list
 * with MathUtil.getSourceEx and use each number as an option position on the Match.
 */
package com.prirara.bean;

import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

import java.io.Serializable;

public class ItemCode implements Cloneable, Comparable<ItemCode>, Serializable {

    // 对阵实例
    Match match;
    // 选择数
    long value;
    // 标志位
    int state;

    public ItemCode(Match match, long value, int state) {
        super();
        this.match = match;
        this.value = value;
        this.state = state;
    }

    /**
     * state is not set here and stays at 0.
     */
    public ItemCode(Match match, long value) {
        super();
        this.match = match;
        this.value = value;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Masks the stored value with val, so only options set in both count. Each resulting number
     * indexes match.getSp, and the smallest parsed value wins. An sp that is empty or made only of
     * '-' counts as 0, so sps 1.85 and '-' give 0, while 1.85 and 3.20 give 1.85.
     */
    public double getMinSp(long val) {
        long ct = val & value;
        double d = Double.MAX_VALUE;// 最小值
        String s = MathUtil.getSourceEx(ct, ",");
        String[] ss = SplitUtil.split(s, ",");
        String sp;
        for (String string : ss) {
            sp = match.getSp(Integer.parseInt(string));
            if (!StringUtil.isEmpty(sp)
                    && !StringUtil.isEmpty(StringUtil.replaceString(sp, "-", "")))
                d = Math.min(d, Double.parseDouble(sp));
            else
                d = Math.min(d, 0);
        }
        return d;
    }

    /**
     * Same selection as getMinSp, but keeps the largest value. The start value Double.MIN_VALUE is
     * the smallest positive double, and a blank sp is taken as 0, which never exceeds it. If every
     * selected sp is blank, the result stays at that tiny positive value rather than 0.
     */
    public double getMaxSp(long val) {
        long ct = val & value;
        double d = Double.MIN_VALUE;// 最大值
        String s = MathUtil.getSourceEx(ct, ",");
        String[] ss = SplitUtil.split(s, ",");
        String sp;
        for (String string : ss) {
            sp = match.getSp(Integer.parseInt(string));
            if (!StringUtil.isEmpty(sp)
                    && !StringUtil.isEmpty(StringUtil.replaceString(sp, "-", "")))
                d = Math.max(d, Double.parseDouble(sp));
            else
                d = Math.max(d, 0);
        }
        return d;
    }

    /**
     * 默认的比较方法，比较的是编号
     */
    @Override
    public int compareTo(ItemCode mc) {
        // Uses mid only when both itemids are null, giving the difference of the mids. When
        // StringUtil.isNotEmpty accepts this itemid, the itemids are compared as strings.
        // Otherwise, including this itemid null and the other set, matchid decides.
        if (match.getItemid() == null && mc.getMatch().getItemid() == null)
            return match.getMid() - mc.getMatch().getMid();
        else if (StringUtil.isNotEmpty(match.getItemid()))
            return match.getItemid().compareTo(mc.getMatch().getItemid());
        else
            return match.getMatchid().compareTo(mc.getMatch().getMatchid());
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same Match instance, while
     * value and state are independent.
     */
    @Override
    public ItemCode clone() throws CloneNotSupportedException {
        return (ItemCode) super.clone();
    }

    // 是否支持单关
    public boolean isSuportDG() {
        // ifsale 31 is 1|2|4|8|16, every bit isDG tests, so it means yes at once, and 0 means no.
        // Otherwise every selected position must pass isDG, and the loop stops at the first
        // failure. With ifsale 3, positions 4 and 20 pass but 50 fails, because bit 4 is clear.
        boolean isDg = false;
        if (match.getIfsale() == 31) {
            isDg = true;
        } else if (match.getIfsale() == 0) {
            // 未开售
            isDg = false;
        } else {
            // 玩法
            long pos = this.value;
            String posistr = MathUtil.getSourceEx(pos, ",");
            String[] posis = SplitUtil.split(posistr, ",");
            isDg = true;
            for (String string : posis) {
                int position = Integer.parseInt(string);
                isDg = isDG(position);
                if (!isDg)
                    break;
            }
        }
        return isDg;
    }

    /**
     * Same flow as isSuportDG, with each selected position checked by isJclqDG instead.
     */
    public boolean isSuportJclqDG() {
        boolean isDg = false;
        if (match.getIfsale() == 31) {
            isDg = true;
        } else if (match.getIfsale() == 0) {
            // 未开售
            isDg = false;
        } else {
            // 玩法
            long pos = this.value;
            String posistr = MathUtil.getSourceEx(pos, ",");
            String[] posis = SplitUtil.split(posistr, ",");
            isDg = true;
            for (String string : posis) {
                int position = Integer.parseInt(string);
                isDg = isJclqDG(position);
                if (!isDg)
                    break;
            }
        }
        return isDg;
    }

    /**
     * 判断当前match对象选择的位位置是否单关
     */
    public boolean isJclqDG(int position) {
        // Position ranges map to ifsale bits: 0–1 to 1, 2–3 to 2, 4–15 to 4 and 16–17 to 8. Any
        // other position is false. With ifsale 5, positions 0, 1 and 4 to 15 pass, while 2 fails.
        if (0 <= position && position <= 1)
            return (match.getIfsale() & 1) == 1;
        else if (2 <= position && position <= 3)
            return (match.getIfsale() & 2) == 2;
        else if (4 <= position && position <= 15)
            return (match.getIfsale() & 4) == 4;
        else if (16 <= position && position <= 17)
            return (match.getIfsale() & 8) == 8;
        else
            return false;
    }

    /**
     * 判断当前match对象选择的位位置是否单关
     */
    public boolean isDG(int position) {
        // Position ranges map to ifsale bits: 0–2 to 16, 3–5 to 1, 6–13 to 8, 14–44 to 2 and 45–53
        // to 4. Anything else is false. With ifsale 18, positions 0 and 20 pass, while 4 fails.
        if (3 <= position && position <= 5)
            return (match.getIfsale() & 1) == 1;
        else if (14 <= position && position <= 44)
            return (match.getIfsale() & 2) == 2;
        else if (45 <= position && position <= 53)
            return (match.getIfsale() & 4) == 4;
        else if (6 <= position && position <= 13)
            return (match.getIfsale() & 8) == 8;
        else if (0 <= position && position <= 2)
            return (match.getIfsale() & 16) == 16;
        else
            return false;
    }

    @Override
    public String toString() {
        return "ItemCode{" +
                "match=" + match +
                ", value=" + value +
                ", state=" + state +
                '}';
    }
}
