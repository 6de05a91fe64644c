/*
 * Turns match data into the labels and codes used to settle bets: a result code becomes a
 * win/draw/loss label, and the two teams' goals become a total, a capped total or a high/low and
 * odd/even class. The settling methods return 2 when the bet item ends with the result text and 1
 * when it does not. getSourceResultBF first folds any score outside its listed scores into a
 * catch-all score before it makes that check.
 */
package com.prirara.util.bdhelp;

import com.studio.jframework.utils.LogUtils;
import com.unionpay.mobile.android.global.a;

public class BdBettingUtils {

    /**
     * Maps "3", "1" and "0" to 胜, 平 and 负; any other code gives an empty string, and a null code
     * throws NullPointerException from the string switch.
     */
    public static String getGameResult(String result) {
        String rearguard = "";
        switch (result) {
            case "3":
                rearguard = "胜";
                break;
            case "1":
                rearguard = "平";
                break;
            case "0":
                rearguard = "负";
                break;

        }
        return rearguard;
    }

    /**
     * Returns 2 when betItem ends with source, for example "3" against "3", and 1 otherwise; the
     * value is stored in a.s before it is returned.
     */
    public static int getSourceResult(String betItem, String source) {
        if (betItem.endsWith(source)) {
            a.s = 2;
        } else {
            a.s = 1;
        }
        return a.s;
    }

    /**
     * Totals of 3 or more give "2" when even and "3" when odd, totals 0 and 2 give "0", and total
     * 1 gives "1", so 2 and 1 give "3"; "5" is left only for a negative total.
     */
    public static String isSizeAndDoule(Integer intHsc, Integer intAsc) {
        int data = intHsc + intAsc;
        String result = "5";
        if (data >= 3) {
            if (data % 2 == 0) {
                result = "2";
            } else {
                result = "3";
            }
        } else {
            switch (data) {
                case 0:
                    result = "0";
                    break;
                case 1:
                    result = "1";
                    break;
                case 2:
                    result = "0";
                    break;
            }
        }
        return result;
    }

    public static String getSouceNumber(Integer intHsc, Integer intAsc) {
        return "" + (intHsc + intAsc);
    }

    /**
     * 猜上下单双
     *
     * @param intHsc
     * @param intAsc
     * @return
     */
    public static String isSizeAndDoubleToString(Integer intHsc, Integer intAsc) {
        // Same split as isSizeAndDoule, as text: "2" pairs with 上双, "3" with 上单, "0" with 下双 and
        // "1" with 下单, but a negative total falls to 下单 here instead of "5".
        int data = intHsc + intAsc;
        String result;
        if (data >= 3) {
            if (data % 2 == 0) {
                result = "上双";
            } else {
                result = "上单";
            }
        } else {
            if (data == 0) {
                result = "下双";
            } else if (data == 2) {
                result = "下双";
            } else {
                result = "下单";
            }
        }
        return result;
    }

    public static String getSouceNumberToString(Integer intHsc, Integer intAsc) {
        int data = intHsc + intAsc;
        String result;
        // Totals of 7 or more collapse to "7", so 4 and 5 give "7" while 2 and 3 give "5".
        if (data >= 7) {
            result = "7";
        } else {
            result = "" + data;
        }
        return result;
    }

    /**
     * 比分
     *
     * @param betItem
     * @param source  实际比分
     * @return
     */
    public static int getSourceResultBF(String betItem, String source) {
        // fen starts as the actual score and becomes 9:0, 9:9 or 0:9 when the score is not one of
        // the listed home wins, draws or away wins, so 5:0 becomes 9:0 while 4:2 stays as it is.
        String fen = source;
        LogUtils.d("bet", "betItem : " + betItem + " source : " + source);
        if (!source.isEmpty()) {
            try {
                // A non-numeric part throws NumberFormatException, which is caught here and leaves
                // fen as the raw score.
                String[] split = source.split(":");
                int hostGoals = Integer.parseInt(split[0]);
                int visitGoals = Integer.parseInt(split[1]);
                if (hostGoals > visitGoals) {
                    if (!source.equals("1:0") && !source.equals("2:0") && !source.equals("2:1") &&
                            !source.equals("3:0") && !source.equals("3:1") && !source.equals("3:2") &&
                            !source.equals("4:0") && !source.equals("4:1") && !source.equals("4:2")) {
                        fen = "9:0";
                    }
                } else {
                    if (hostGoals == visitGoals) {
                        if (!source.equals("1:1") && !source.equals("0:0") && !source.equals("2:2") && !source.equals("3:3")) {
                            fen = "9:9";
                        }
                    } else {
                        if (hostGoals < visitGoals) {
                            if (!source.equals("0:1") && !source.equals("0:2") && !source.equals("1:2") &&
                                    !source.equals("0:3") && !source.equals("1:3") && !source.equals("2:3") &&
                                    !source.equals("0:4") && !source.equals("1:4") && !source.equals("2:4")) {
                                fen = "0:9";
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int s;
        // A bet ending in 9:0 therefore wins on 6:1, since that score is outside the listed home
        // wins.
        if (betItem.endsWith(fen)) {
            s = 2;
        } else {
            s = 1;
        }
        return s;
    }
}
