/*
 * Checks whether one pick from each of the five markets, given as positions, can all hold for a
 * single final score. isCorrect reads a position per market from comMap and tries every score from
 * 0:0 to 6:6. Each *Fun method tests one market's position against that score, and every one
 * except the goal-total test returns false for positions it does not know. The first score that
 * passes all five tests makes the answer true. The half/full test looks only at the final score
 * and adds goal limits on some positions.
 */
package com.prirara.util.bonus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JczqBonusCaculate {

    static List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

    /**
     * The five TAG_ values are the keys isCorrect reads from comMap.
     */
    public static String TAG_SPF = "胜平负";
    public static String TAG_RSPF = "让球胜平负";
    public static String TAG_ZJQ = "进球数";
    public static String TAG_CBF = "猜比分";
    public static String TAG_BQC = "半全场";

    /**
     * Position 0 needs a home win, 1 a draw and 2 an away win.
     */
    private static boolean spfFun(int postion, int hs, int vs) {
        boolean flag = true;
        switch (postion) {
            case 0:
                if (hs > vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 1:
                if (hs == vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 2:
                if (hs < vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;

            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * The same three positions, with lose added to the home goals first: lose -1 on 2:1 gives 1
     * against 1, so only position 1 passes. This matches BonusCaculate, where a - (-lose) is
     * compared.
     */
    private static boolean rspfFun(int postion, int hs, int vs, int lose) {
        boolean flag = true;
        switch (postion) {
            case 0:
                if (hs + lose > vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 1:
                if (hs + lose == vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 2:
                if (hs + lose < vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;

            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Positions 0 to 6 must equal the total exactly, and position 7 matches totals of 7 or more.
     * Since isCorrect caps each side at 6, position 7 covers totals 7 to 12.
     */
    private static boolean zjqFun(int postion, int hs, int vs) {
        // The default branch covers every position other than 7, so a position of 8 would match a
        // total of exactly 8.
        boolean flag = true;
        switch (postion) {
            case 7:
                if (hs + vs >= 7) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            default:
                if (hs + vs == postion) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
        }
        return flag;
    }

    /**
     * Positions 0 and 3 accept any home win, 5 and 8 any away win, and 4 any draw; 1 and 7 accept
     * draws except 0:0. Position 2 needs an away win with at least 1 home goal and 2 away goals,
     * such as 1:2; 6 is its mirror, such as 2:1, so 1:0 fails it.
     */
    private static boolean bqcFun(int postion, int hs, int vs) {
        boolean flag = true;
        switch (postion) {
            case 0:
                if (hs > vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 1:
                if (hs == vs && hs >= 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 2:
                if (hs < vs && hs >= 1 && vs >= 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 3:
                if (hs > vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 4:
                if (hs == vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 5:
                if (hs < vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 6:
                if (hs > vs && hs >= 2 && vs >= 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 7:
                if (hs == vs && vs >= 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 8:
                if (hs < vs) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;

            default:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Positions 1 to 12 and 14 to 30 are exact scores. Position 0 takes every home win with 3 or
     * more away goals or 6 or more home goals, such as 6:1 or 4:3, and 18 is its mirror for away
     * wins. Position 13 takes draws above 3:3, which within isCorrect's range are 4:4, 5:5 and
     * 6:6.
     */
    private static boolean cbfFun(int postion, int hs, int vs) {
        boolean flag = true;
        switch (postion) {
            case 0:
                if (hs > vs && (vs >= 3 || hs >= 6)) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 1:
                if (hs == 1 && vs == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 2:
                if (hs == 2 && vs == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 3:
                if (hs == 2 && vs == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 4:
                if (hs == 3 && vs == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 5:
                if (hs == 3 && vs == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 6:
                if (hs == 3 && vs == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 7:
                if (hs == 4 && vs == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 8:
                if (hs == 4 && vs == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 9:
                if (hs == 4 && vs == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 10:
                if (hs == 5 && vs == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 11:
                if (hs == 5 && vs == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 12:
                if (hs == 5 && vs == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 13:
                if (hs == vs && hs > 3) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 14:
                if (hs == 0 && vs == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 15:
                if (hs == 1 && vs == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 16:
                if (hs == 2 && vs == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 17:
                if (hs == 3 && vs == 3) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 18:
                if (hs < vs && (hs >= 3 || vs >= 6)) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 19:
                if (hs == 0 && vs == 1) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 20:
                if (hs == 0 && vs == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 21:
                if (hs == 1 && vs == 2) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 22:
                if (hs == 0 && vs == 3) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 23:
                if (hs == 1 && vs == 3) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 24:
                if (hs == 2 && vs == 3) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 25:
                if (hs == 0 && vs == 4) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 26:
                if (hs == 1 && vs == 4) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 27:
                if (hs == 2 && vs == 4) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 28:
                if (hs == 0 && vs == 5) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 29:
                if (hs == 1 && vs == 5) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;
            case 30:
                if (hs == 2 && vs == 5) {
                    flag = true;
                } else {
                    flag = false;
                }
                break;

            default:
                flag = false;
                break;
        }
        return flag;
    }


    /**
     * Every tag must be present, or getItemPos is called on null and throws NullPointerException;
     * unlike BonusCaculate.isCorrect, no market can be left open. With spf 0, rspf 1 and lose -1,
     * zjq 3, cbf 3 and bqc 0, the score 2:1 passes (home win, 2 - 1 equals 1, total 3, exact 2:1,
     * home win), so the result is true.
     */
    public static boolean isCorrect(int lose, HashMap<String, SelectPosItem> comMap) {
        //选取设置的值
        int spfPos = comMap.get(TAG_SPF).getItemPos();
        int rspfPos = comMap.get(TAG_RSPF).getItemPos();
        int zjqPos = comMap.get(TAG_ZJQ).getItemPos();
        int cbfPos = comMap.get(TAG_CBF).getItemPos();
        int bqcPos = comMap.get(TAG_BQC).getItemPos();

        int a, b, c = lose;
        // Home and away goals each run from 0 to 6, 49 scores in all; the loop returns at the
        // first score that passes, and false when none does.
        for (int i = 0; i < 7; i++) {
            for (int k = 0; k < 7; k++) {
                a = i;
                b = k;
                if (spfFun(spfPos, a, b) && rspfFun(rspfPos, a, b, c) && zjqFun(zjqPos, a, b) && cbfFun(cbfPos, a, b) && bqcFun(bqcPos, a, b)) {
                    return true;
                }
            }
        }
        return false;
    }

}
