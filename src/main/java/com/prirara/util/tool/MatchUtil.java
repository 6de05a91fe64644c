package com.prirara.util.tool;

import android.text.Html;
import android.text.Spanned;

import com.prirara.bean.MatchBean;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The outcome of a finished match in each play of its game, worked out from the scores, for the
 * draw result screen. Each entry reads "play: outcome" with the outcome in red.
 */
public class MatchUtil {

    /** Football scores that have a bet option of their own; others count as 胜其他/平其他/负其他. */
    private static final List<String> WIN_SCORES = Arrays.asList("1:0", "2:0", "2:1", "3:0", "3:1",
            "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2");
    private static final List<String> DRAW_SCORES = Arrays.asList("0:0", "1:1", "2:2", "3:3");
    private static final List<String> LOSE_SCORES = Arrays.asList("0:1", "0:2", "1:2", "0:3", "1:3",
            "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5");

    /** 北单 keeps fewer score options: up to four goals for a side and no five-goal scores. */
    private static final List<String> BD_WIN_SCORES = Arrays.asList("1:0", "2:0", "2:1", "3:0", "3:1",
            "3:2", "4:0", "4:1", "4:2");
    private static final List<String> BD_LOSE_SCORES = Arrays.asList("0:1", "0:2", "1:2", "0:3", "1:3",
            "2:3", "0:4", "1:4", "2:4");

    /**
     * The outcomes of match in the plays of gameId:
     * <ul>
     * <li>竞彩足球: 胜平负, 让球胜平负 (the handicap lose added to the home score), 总进球 (7 and
     * more as "7+"), 比分, 半全场 (half time result then full time result, e.g. "平胜").</li>
     * <li>竞彩篮球: 胜负, 让分胜负 (lose added to the home score), 大小分 (total above the line
     * zlose is 大分), 胜分差 (e.g. "主胜6-10").</li>
     * <li>北单 84 (胜负过关): 胜负 with the handicap; other 北单 games: 胜平负 with the handicap,
     * 总进球, 上下单双, 比分, 半全场.</li>
     * </ul>
     * A cancelled match gives the single entry "取消". Null when the match has no score yet or the
     * game is none of these.
     */
    public static List<Spanned> getMatchResult(String gameId, MatchBean match) {
        if (match == null) {
            return null;
        }
        List<Spanned> list = new ArrayList<Spanned>();
        if (match.getCancel() == 1) {
            list.add(Html.fromHtml(DisplayUtil.getRedString("取消")));
            return list;
        }
        Integer home = toInt(match.getHomeScore());
        Integer visit = toInt(match.getVisitScore());
        if (home == null || visit == null) {
            return null;
        }
        double lose = toDouble(match.getLose());
        if (GameConfig.isJCZQ(gameId)) {
            add(list, "胜平负", spf(home, visit, 0));
            add(list, "让球胜平负", spf(home, visit, lose));
            add(list, "总进球", goals(home + visit));
            add(list, "比分", score(home, visit, WIN_SCORES, DRAW_SCORES, LOSE_SCORES));
            add(list, "半全场", bqc(match, home, visit));
        } else if (GameConfig.isJCLQ(gameId)) {
            add(list, "胜负", home > visit ? "主胜" : "客胜");
            add(list, "让分胜负", home + lose > visit ? "让分主胜" : "让分客胜");
            if (StringUtil.isNotEmpty(match.getZlose())) {
                double line = toDouble(match.getZlose());
                add(list, "大小分", home + visit > line ? "大分" : "小分");
            }
            add(list, "胜分差", sfc(home, visit));
        } else if (GameConfig.isBD(gameId)) {
            if ("84".equals(gameId)) {
                add(list, "胜负", home + lose > visit ? "胜" : "负");
            } else {
                add(list, "胜平负", spf(home, visit, lose));
                add(list, "总进球", goals(home + visit));
                add(list, "上下单双", (home + visit >= 3 ? "上" : "下") + ((home + visit) % 2 == 0 ? "双" : "单"));
                add(list, "比分", score(home, visit, BD_WIN_SCORES, DRAW_SCORES, BD_LOSE_SCORES));
                add(list, "半全场", bqc(match, home, visit));
            }
        } else {
            return null;
        }
        return list;
    }

    private static void add(List<Spanned> list, String play, String result) {
        if (result != null) {
            list.add(Html.fromHtml(play + ": " + DisplayUtil.getRedString(result)));
        }
    }

    /** 胜, 平 or 负 of the home side once the handicap is added to its score. */
    private static String spf(int home, int visit, double lose) {
        double h = home + lose;
        if (h > visit) {
            return "胜";
        } else if (h == visit) {
            return "平";
        }
        return "负";
    }

    private static String goals(int total) {
        return total >= 7 ? "7+" : String.valueOf(total);
    }

    private static String score(int home, int visit, List<String> win, List<String> draw, List<String> lose) {
        String s = home + ":" + visit;
        if (home > visit) {
            return win.contains(s) ? s : "胜其他";
        } else if (home == visit) {
            return draw.contains(s) ? s : "平其他";
        }
        return lose.contains(s) ? s : "负其他";
    }

    /** Half time result then full time result; null when the half time score is missing. */
    private static String bqc(MatchBean match, int home, int visit) {
        Integer hh = toInt(match.getHalfHomeScore());
        Integer hv = toInt(match.getHalfVisitScore());
        if (hh == null || hv == null) {
            return null;
        }
        return spf(hh, hv, 0) + spf(home, visit, 0);
    }

    /** The winner and the margin band: 1-5, 6-10, 11-15, 16-20, 21-25 or 26+. */
    private static String sfc(int home, int visit) {
        int diff = Math.abs(home - visit);
        String side = home > visit ? "主胜" : "客胜";
        if (diff >= 26) {
            return side + "26+";
        }
        int low = diff <= 0 ? 1 : (diff - 1) / 5 * 5 + 1;
        return side + low + "-" + (low + 4);
    }

    private static Integer toInt(String s) {
        if (StringUtil.isEmpty(s)) {
            return null;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double toDouble(String s) {
        if (StringUtil.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim().replace("+", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
