/*
 * Formats a number bet as coloured HTML and names its play from an int playtype. Playtypes 0-11
 * are plain plays whose names come from names, and 12-20 are banker plays named from dtnames.
 * getCastCode picks a layout by playtype, turning commas into spaces: one red list, two or three
 * positions in alternating colours, or banker numbers in parentheses followed by the rest.
 */
package com.prirara.castcode;

import com.prirara.base.CastCode;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

public class C11X5CastCode extends CastCode {

    /**
     * names is indexed directly by playtype 0-11 and dtnames by playtype minus 12 for 12-20, so
     * both arrays must keep the order of those playtype numbers.
     */
    String[] names = {"任选二", "任选三", "任选四", "任选五", "任选六", "任选七", "任选八", "前一直选", "前二直选", "前三直选", "前二组选", "前三组选"};
    String[] dtnames = {"任选二", "任选三", "任选四", "任选五", "任选六", "任选七", "任选八", "前二组选", "前三组选"};
    public C11X5CastCode(String gameId) {
        super(gameId);
    }

    @Override
    public String getCastCode(String code, int playtype) {
        String[] codes_array1;
        StringBuffer sb = new StringBuffer();
        // Playtypes not listed here leave sb empty, so the result is "".
        switch (playtype) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 10:
            case 11:
                sb.append("<font color='red'>");
                // Example: "01,05,07" shows as red "01 05 07".
                sb.append(StringUtil.replaceString(code, ",", " "));
                sb.append("</font> ");
                break;
            case 8:
                // Playtype 8 expects two "|"-separated positions, first red and second blue;
                // "01,02|03" shows red "01 02" and blue "03".
                codes_array1 = SplitUtil.split(code, "|");
                sb.append("<font color='red'>");
                sb.append(StringUtil.replaceString(codes_array1[0].trim(), ",", " "));
                sb.append("</font> ");

                sb.append("<font color='blue'>");
                sb.append(StringUtil.replaceString(codes_array1[1].trim(), ",", " "));
                sb.append("</font>");
                break;
            case 9:
                // Playtype 9 expects three "|"-separated positions, shown red, blue and red.
                codes_array1 = SplitUtil.split(code, "|");
                sb.append("<font color='red'>");
                sb.append(StringUtil.replaceString(codes_array1[0].trim(), ",", " "));
                sb.append("</font> ");

                sb.append("<font color='blue'>");
                sb.append(StringUtil.replaceString(codes_array1[1].trim(), ",", " "));
                sb.append("</font> ");

                sb.append("<font color='red'>");
                sb.append(StringUtil.replaceString(codes_array1[2].trim(), ",", " "));
                sb.append("</font> ");
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // Part 0 before "$" holds the bankers, shown in red parentheses, and part 1 holds
                // the rest; "01$02,03" shows "(01) 02 03".
                codes_array1 = SplitUtil.split(code, "$");
                sb.append("<font color='red'>(");
                String dtcode = StringUtil.replaceString(codes_array1[0].trim(), ",", " ");
                sb.append(dtcode);
                sb.append(")</font> ");

                sb.append("<font color='red'>");
                String ttcode = StringUtil.replaceString(codes_array1[1].trim(), ",", " ");
                sb.append(ttcode);
                sb.append("</font> ");
                break;

        }
        return sb.toString();
    }

    @Override
    public String getCastCodePlay(int playtype) {
        // Playtypes outside 0-20 keep 未知.
        String type = "未知";
        switch (playtype) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Example: playtype 8 with 3 zhushu gives 前二直选复式, and a zhushu of 0 or less gives
                // the bare name 前二直选.
                if (getZhushu() == 1) {
                    type = names[playtype] + "单式";
                }else if (getZhushu() > 1){
                    type = names[playtype] + "复式";
                }else
                    type = names[playtype];
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // playtypes 12-20 are the dantuo variants, indexed from 12 in dtnames
                type = dtnames[playtype - 12] + "胆拖";
                break;
        }
        return type;
    }
}
