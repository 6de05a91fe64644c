/*
 * Formats a bet as escaped red HTML and names its play from an int playtype. Playtypes 0-4, 6 and
 * 7 show the numbers as written. Playtype 5 turns digits 1-4 into size and parity words, and
 * playtypes 8-10 turn digits 1-6 into colour words. In each layout the text is HTML-escaped before
 * it goes inside the font tag. getCastCodePlay adds 单式 or 复式 by zhushu for playtypes 1-10.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.StringUtil;

public class CARCastCode extends CastCode {

    public CARCastCode(String gameId) {
        super(gameId);
    }

    @Override
    public String getCastCode(String code, int playtype) {
        StringBuffer sb = new StringBuffer();
        // Playtypes not listed here leave sb empty, so the result is "".
        switch (playtype){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                sb.append("<font color='red'>");
                // Commas become spaces before escaping, so "1,2" shows as red "1 2".
                sb.append(escapeHtml(StringUtil.replaceString(code,",", " ")));
                sb.append("</font> ");
                break;
            case 5:
                sb.append("<font color='red'>");
                String tmp1 = StringUtil.replaceString(code,",", " ");
                // The inserted words hold no digits, so each later call replaces only original
                // digits; "1,4" shows as "小奇 大偶".
                tmp1 = StringUtil.replaceString(tmp1,"1", "小奇");
                tmp1 = StringUtil.replaceString(tmp1,"2", "小偶");
                tmp1 = StringUtil.replaceString(tmp1,"3", "大奇");
                tmp1 = StringUtil.replaceString(tmp1,"4", "大偶");
                sb.append(escapeHtml(tmp1));
                sb.append("</font> ");
                break;
            case 8:
            case 9:
            case 10:
                sb.append("<font color='red'>");
                String tmp2 = StringUtil.replaceString(code, ",", " ");
                // As with playtype 5, the inserted text has no digits, so "2,5" shows as "蓝色 银色".
                tmp2 = StringUtil.replaceString(tmp2, "1", "红色");
                tmp2 = StringUtil.replaceString(tmp2, "2", "蓝色");
                tmp2 = StringUtil.replaceString(tmp2, "3", "绿色");
                tmp2 = StringUtil.replaceString(tmp2, "4", "黄色");
                tmp2 = StringUtil.replaceString(tmp2, "5", "银色");
                tmp2 = StringUtil.replaceString(tmp2, "6", "紫色");
                sb.append(escapeHtml(tmp2));
                sb.append("</font> ");
                break;
        }
        return sb.toString();
    }

    /**
     * "&" is replaced first so the ampersands of the entities added after it are not escaped
     * again; null is returned unchanged.
     */
    private static String escapeHtml(String s) {
        if (s == null) return s;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    @Override
    public String getCastCodePlay(int playtype) {
        // Playtypes outside 0-10 keep 未知.
        String type = "未知";
        switch (playtype){
            case 0:
                // Playtype 0 is always 前一, whatever the zhushu.
                type = "前一";
                break;
            case 1:
                if (getZhushu() == 1)
                    type = "前二单式";
                else if (getZhushu() > 0){
                    type = "前二复式";
                }else
                    type = "前二";
                break;
            case 2:
                if (getZhushu() == 1)
                    type = "前三单式";
                else if (getZhushu() > 0){
                    type = "前三复式";
                }else
                    type = "前三";
                break;
            case 3:
                if (getZhushu() == 1)
                    type = "位置单式";
                else if (getZhushu() > 0){
                    type = "位置复式";
                }else
                    type = "位置";
                break;
            case 4:
                if (getZhushu() == 1)
                    type = "双车位置单式";
                else if (getZhushu() > 0){
                    type = "双车位置复式";
                }else
                    type = "双车位置";
                break;
            case 5:
                if (getZhushu() == 1)
                    type = "大小奇偶单式";
                else if (getZhushu() > 0){
                    type = "大小奇偶复式";
                }else
                    type = "大小奇偶";
                break;
            case 6:
                if (getZhushu() == 1)
                    type = "组二单式";
                else if (getZhushu() > 0){
                    type = "组二复式";
                }else
                    type = "组二";
                break;
            case 7:
                if (getZhushu() == 1)
                    type = "组三单式";
                else if (getZhushu() > 0){
                    type = "组三复式";
                }else
                    type = "组三";
                break;
            case 8:
                if (getZhushu() == 1)
                    type = "前一颜色单式";
                else if (getZhushu() > 0){
                    type = "前一颜色复式";
                }else
                    type = "前一颜色";
                break;
            case 9:
                if (getZhushu() == 1)
                    type = "前二颜色单式";
                else if (getZhushu() > 0){
                    type = "前二颜色复式";
                }else
                    type = "前二颜色";
                break;
            case 10:
                if (getZhushu() == 1)
                    type = "前三颜色单式";
                else if (getZhushu() > 0){
                    type = "前三颜色复式";
                }else
                    type = "前三颜色";
                break;

        }
        return type;
    }
}
