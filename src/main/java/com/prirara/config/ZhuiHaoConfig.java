/*
 * Looks up a fixed integer multiple for a bet from its game id, play id and, for one play, the bet
 * number, returning -1 when the combination is not covered. Game ids fall into two groups defined
 * in GameContains. Six ids share one table keyed by play ids 0 to 20, and two ids share another
 * keyed by play ids 0 to 9, where play 0 further branches on the bet number string.
 */
package com.prirara.config;

import com.prirara.bean.Game;

import java.io.Serializable;
import java.util.HashMap;

public class ZhuiHaoConfig implements Serializable {
    private static HashMap<String, Game> games = new HashMap<>();

    /**
     * String ids compared by equals against the incoming gameId; the group a constant belongs to
     * decides which table getKPGameBonus applies.
     */
    public static final class GameContains {
        public static final String KP_JX_11C5 = "54";
        public static final String KP_GX_K3 = "60";
        public static final String KP_GD_11C5 = "55";
        public static final String KP_HB_11C5 = "58";
        public static final String KP_XJ_11C5 = "57";
        public static final String KP_SD_11C5 = "56";
        public static final String KP_SX_11C5 = "59";
        public static final String KP_SH_K3 = "66";
    }

    /***
     * 根据游戏及玩法返回倍数
     *
     * @param gameId    游戏Id
     * @param playId    玩法id
     * @param betNumber 投注号码
     * @return 倍数，未知时为-1
     */
    public static int getKPGameBonus(String gameId, int playId, String betNumber) {
        // -1 stays as the result for an unlisted gameId or a playId outside the chosen group's
        // cases, since neither switch has a default branch.
        int proportion = -1;
        // Matching calls constant.equals(gameId), so a null gameId fails every check and returns
        // -1 rather than throwing.
        if (GameContains.KP_SX_11C5.equals(gameId) || GameContains.KP_HB_11C5.equals(gameId) || GameContains.KP_GD_11C5
                .equals(gameId) || GameContains.KP_JX_11C5.equals(gameId) || GameContains.KP_XJ_11C5
                .equals(gameId) || GameContains.KP_SD_11C5.equals(gameId)) {
            // Play ids 12 to 18 repeat the values of 0 to 6 in order, and 19 and 20 repeat 10 and
            // 11; for example playId 15 and playId 3 both give 540.
            switch (playId) {
                case 0:
                    proportion = 6;
                    break;
                case 1:
                    proportion = 19;
                    break;
                case 2:
                    proportion = 78;
                    break;
                case 3:
                    proportion = 540;
                    break;
                case 4:
                    proportion = 90;
                    break;
                case 5:
                    proportion = 26;
                    break;
                case 6:
                    proportion = 9;
                    break;
                case 7:
                    proportion = 13;
                    break;
                case 8:
                    proportion = 130;
                    break;
                case 9:
                    proportion = 1170;
                    break;
                case 10:
                    proportion = 65;
                    break;
                case 11:
                    proportion = 195;
                    break;
                case 12:
                    proportion = 6;
                    break;
                case 13:
                    proportion = 19;
                    break;
                case 14:
                    proportion = 78;
                    break;
                case 15:
                    proportion = 540;
                    break;
                case 16:
                    proportion = 90;
                    break;
                case 17:
                    proportion = 26;
                    break;
                case 18:
                    proportion = 9;
                    break;
                case 19:
                    proportion = 65;
                    break;
                case 20:
                    proportion = 195;
                    break;
            }
        } else if (GameContains.KP_SH_K3.equals(gameId) || GameContains.KP_GX_K3.equals(gameId)) {
            switch (playId) {
                case 0:
                    //和值
                    switch (betNumber) {
                        case "3":
                        case "18":
                            proportion = 240;
                            break;
                        case "4":
                        case "17":
                            proportion = 80;
                            break;
                        case "5":
                        case "16":
                            proportion = 40;
                            break;
                        case "6":
                        case "15":
                            proportion = 25;
                            break;
                        case "7":
                        case "14":
                            proportion = 16;
                            break;
                        case "8":
                        case "13":
                            proportion = 12;
                            break;
                        case "10":
                        case "11":
                            proportion = 9;
                            break;
                        case "9":
                        case "12":
                            proportion = 10;
                            break;
                    }
                    break;
                // Play ids other than 0 never read betNumber, so any value, including null, works
                // for them.
                case 1:
                    proportion = 40;
                    break;
                case 2:
                    proportion = 240;
                    break;
                case 3:
                    proportion = 10;
                    break;
                case 4:
                    proportion = 40;
                    break;
                case 5:
                    proportion = 15;
                    break;
                case 6:
                    proportion = 80;
                    break;
                case 7:
                    proportion = 8;
                    break;
                case 8:
                    proportion = 40;
                    break;
                case 9:
                    proportion = 8;
                    break;
            }
        }
        return proportion;
    }
}
