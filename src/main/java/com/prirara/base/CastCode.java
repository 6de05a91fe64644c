/*
 * Serializable bet entry holding game id, play type, encoded code and the bet count zhushu, with
 * money derived as zhushu times the per-bet price onemoney. Subclasses turn a code and play type
 * into display text through the two abstract methods, and the base wraps that text into Html
 * Spanned values. getCastCode(String) also handles codes that carry their own play fields after a
 * ':' by looking the play type up through GameTypeManager, and getCodeToCast appends the
 * GameTypeManager postfix to the stored code.
 */
package com.prirara.base;

import android.text.Html;
import android.text.Spanned;

import com.prirara.config.GameConfig;
import com.prirara.config.GameTypeManager;
import com.prirara.util.string.SplitUtil;
import com.studio.jframework.utils.LogUtils;

import java.io.Serializable;

/**
 * 要投注的code码, 存在数据域里,其余是显示to user 看的
 */
public abstract class CastCode implements Serializable {
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    /**
     * Per-bet price, 2 unless setOnemoney changes it; getMoney and getCodeToCast read it.
     */
    private int onemoney = 2;

    private String code;

    private int playtype;

    private int zhushu;

    public CastCode(String gameId) {
        this.gameId = gameId;
    }

    public String getCode() {
        return code;
    }

    /**
     * Sets play type, code and bet count together so getMoney and the display methods see matching
     * values.
     */
    public void setCode(int playtype, String code, int zhushu) {
        this.playtype = playtype;
        this.code = code;
        this.zhushu = zhushu;
    }

    public int getPlaytype() {
        return playtype;
    }

    /**
     * E.g. zhushu 5 with the default onemoney 2 gives 10.
     */
    public int getMoney() {
        return zhushu * onemoney;
    }

    public int getOnemoney() {
        return onemoney;
    }

    public void setOnemoney(int onemoney) {
        this.onemoney = onemoney;
    }

    public int getZhushu() {
        return zhushu;
    }

    public String getCodeToCast() {
        // A price of 3 is passed to getPostix as a flag, so the appended postfix depends on game,
        // play type and that flag.
        return code + GameTypeManager.getInstance().getPostix(gameId, playtype, getOnemoney() == 3);
    }

    public Spanned getCastCode() {
        return Html.fromHtml(getCastCode(getCode(), getPlaytype()));
    }

    public String getCastCode(String code) {
        LogUtils.d("bet", "code : " + code);
        LogUtils.d("bet", "gameid : " + gameId);
        LogUtils.d("bet", "zhushu : " + zhushu);
        String s = code.trim();
        String castCode;
        // Games for which neither isSZC nor isZC holds are formatted with this entry's own play
        // type.
        if (!GameConfig.isSZC(gameId) && !GameConfig.isZC(gameId)) {
            castCode = getCastCode(s, getPlaytype());
        } else {
            // the code carries its play type after the first ':'
            int index = s.indexOf(":");
            // Needs a ':' in the trimmed code; without one indexOf is -1 and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            String _code = s.substring(0, index);
            String[] parts = SplitUtil.split(s.substring(index), ":");
            // The two play fields are parsed as ints, so leading zeros drop, and rebuilt as
            // ":a:b"; parts that are not numbers throw NumberFormatException.
            String _play = ":" + Integer.parseInt(parts[1]) + ":" + Integer.parseInt(parts[2]);
            // A trailing ":1" is looked up as ":2", e.g. ":3:1" becomes ":3:2".
            if (_play.endsWith(":1")) {
                _play = _play.substring(0, _play.length() - 2) + ":2";
            }
            String key = GameTypeManager.getInstance().getValueKey(gameId, _play);
            LogUtils.d("bet", "key : " + key);
            String[] key_parts = new String[0];
            int _playtype = 0;
            // A null key, or one with no second ':' field, leaves the play type at 0.
            if (key != null) {
                key_parts = SplitUtil.split(key, ":");
            }
            if (key_parts.length > 1) {
                _playtype = Integer.parseInt(key_parts[1]);
            }
            LogUtils.d("bet", "_playtype : " + _playtype);
            // Produces "[play name] formatted code", both from the subclass methods using the
            // looked-up play type.
            castCode = "[" + getCastCodePlay(_playtype) + "] " + getCastCode(_code, _playtype);
        }
        return castCode;
    }

    public Spanned getCastCodePlay() {
        return Html.fromHtml(getCastCodePlay(getPlaytype()));
    }

    @Override
    public String toString() {
        return "CastCode{" +
                "gameId='" + gameId + '\'' +
                ", code='" + code + '\'' +
                ", playtype=" + playtype +
                ", onemoney=" + onemoney +
                ", zhushu=" + zhushu +
                '}';
    }

    public abstract String getCastCodePlay(int playtype);

    public abstract String getCastCode(String code, int playtype);

    /**
     * 获取投注显示内容
     */
    public Spanned getCastCodeMoney() {
        // Builds "共N注M元" with N in red and M in blue, e.g. zhushu 3 at price 2 gives 共3注6元.
        StringBuffer sb = new StringBuffer();
        sb.append("共<font color='red'>");
        sb.append(getZhushu());
        sb.append("</font>注");
        sb.append("<font color='blue'>");
        sb.append(getMoney());
        sb.append("</font>元");
        return Html.fromHtml(sb.toString());
    }
}
