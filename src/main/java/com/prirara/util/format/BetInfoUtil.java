/*
 * Turns a compact bet string into BetBean items and marks each one against a match result, for
 * three lottery families: football (竞彩足球), basketball (竞彩篮球) and 北单. getBetList splits the string
 * into beans with betType 0. The *ListResult methods then either compute the expected outcome code
 * from the scores (getJczqResult, getJclqResult) or take it ready-made for 北单, and they set
 * betType to 2 when a bean's item equals that code and 1 otherwise. getBetString renders outcome
 * codes as Chinese text, and the *ResultFormat methods chain computing an outcome with rendering
 * it. getGameId and getGameType translate between type abbreviations and numeric ids through maps
 * rebuilt on every call; all methods are static and no state is shared.
 */
package com.prirara.util.format;

import com.prirara.activity.project.util.CaculateSp;
import com.prirara.bean.BetBean;
import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.string.StringUtil;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BetInfoUtil {
    /**
     * 竞彩足球获得比分格式（胜，平，负）
     */
    public static List<BetBean> getJczqBetListResult(String gameType,
                                                     String betStr, MatchItem matchItem) {
        List<BetBean> betList = new ArrayList<>();
        // Beans come back with betType 0 and are judged in place below, so the returned list holds
        // these same bean objects.
        List<BetBean> betBeanList = getBetList(gameType, betStr);
        String loseStr = matchItem.getLose();
        String hhsStr = matchItem.getHalfHostScore();
        String hvsStr = matchItem.getHalfVisitScore();
        String hsStr = matchItem.getHostScore();
        String vsStr = matchItem.getVisitScore();
        // If any of the handicap, half-time or full-time scores is missing, no outcome can be
        // computed, so a freshly parsed, unjudged list (every betType 0) is returned instead.
        if (!StringUtil.isNotEmpty(loseStr) || !StringUtil.isNotEmpty(hhsStr) || !StringUtil.isNotEmpty(hvsStr)
                || !StringUtil.isNotEmpty(hsStr) || !StringUtil.isNotEmpty(vsStr)) {
            betList = getBetList(gameType, betStr);
        } else {
            // Integer.parseInt throws NumberFormatException when a present field is not a whole
            // number, for example a score written as "2.0".
            int lose = Integer.parseInt(loseStr);
            int hhs = Integer.parseInt(hhsStr);
            int hvs = Integer.parseInt(hvsStr);
            int hs = Integer.parseInt(hsStr);
            int vs = Integer.parseInt(vsStr);
            for (BetBean bean : betBeanList) {
                // The bean's own game type is used, not the argument, because in a 混合过关 (HH)
                // string each segment carries its own type.
                int betType = getJczqBetType(bean.getGameType(),
                        bean.getBetItem(), lose, hhs, hvs, hs, vs);
                bean.setBetType(betType);
                betList.add(bean);
            }
        }

        return betList;
    }

    /**
     * 竞彩篮球获得比分格式（胜，负）
     */
    public static List<BetBean> getJclqBetListResult(String gameType,
                                                     String betStr, MatchItem matchItem) {
        List<BetBean> betList = new ArrayList<>();
        List<BetBean> betBeanList = getBetList(gameType, betStr);
        String hsStr = matchItem.getHostScore();
        String vsStr = matchItem.getVisitScore();
        // lose 以 | 分隔：第2段为让分，第4段为预设总分
        String[] loseParts = matchItem.getLose() == null ? new String[0] : matchItem.getLose().split("\\|");
        String loseStr = loseParts.length > 1 ? loseParts[1] : null;
        String dxfScoreStr = loseParts.length > 3 ? loseParts[3] : null;

        // Both the handicap and the total line must be present even if only SF items were bet,
        // because all beans are judged with one parsed set of values.
        if (!StringUtil.isNotEmpty(hsStr) || !StringUtil.isNotEmpty(vsStr) || !StringUtil.isNotEmpty(loseStr)
                || !StringUtil.isNotEmpty(dxfScoreStr)) {
            betList = getBetList(gameType, betStr);
        } else {
            // Float scores feed the handicap sums: with host 100, visit 98 and lose -5.5, RFSF
            // gives 2 - 5.5 = -3.5, so only item "0" is marked 2.
            float hs = Float.parseFloat(hsStr);
            float vs = Float.parseFloat(vsStr);
            float lose = Float.parseFloat(loseStr);
            float dxfScore = Float.parseFloat(dxfScoreStr);
            for (BetBean bean : betBeanList) {
                int betType = getJclqBetType(bean.getGameType(),
                        bean.getBetItem(), hs, vs, lose, dxfScore);
                bean.setBetType(betType);
                betList.add(bean);
            }
        }

        return betList;
    }

    /**
     * 特殊处理，将以[id]为键的让分盘口传入
     */
    public static List<BetBean> getJclqBetListResult(String gameType,
                                                     String betStr, String id, MatchItem matchItem,
                                                     HashMap<String, String> loseMap) {
        List<BetBean> betList = new ArrayList<>();
        List<BetBean> betBeanList = getBetList(gameType, betStr);
        String hsStr = matchItem.getHostScore();
        String vsStr = matchItem.getVisitScore();

        // Without a map there is no handicap to apply, so the bets are returned unjudged.
        if (loseMap == null) {
            betList = getBetList(gameType, betStr);
            return betList;
        } else {

            // 盘口以 | 分隔：第2段为让分，第4段为预设总分
            String[] loseParts = loseMap.get(id) == null ? new String[0] : loseMap.get(id).split("\\|");
            String loseStr = loseParts.length > 1 ? loseParts[1] : null;
            String dxfScoreStr = loseParts.length > 3 ? loseParts[3] : null;
            if (!StringUtil.isNotEmpty(hsStr) || !StringUtil.isNotEmpty(vsStr) || !StringUtil.isNotEmpty(loseStr)
                    || !StringUtil.isNotEmpty(dxfScoreStr)) {
                betList = getBetList(gameType, betStr);
            } else {
                float hs = Float.parseFloat(hsStr);
                float vs = Float.parseFloat(vsStr);
                float lose = Float.parseFloat(loseStr);
                float dxfScore = Float.parseFloat(dxfScoreStr);
                for (BetBean bean : betBeanList) {
                    int betType = getJclqBetType(bean.getGameType(),
                            bean.getBetItem(), hs, vs, lose, dxfScore);
                    bean.setBetType(betType);
                    betList.add(bean);
                }
            }

            return betList;
        }

    }

    /**
     * 北单获得比分格式
     *
     * @param isAudit approveStatus
     */
    public static List<BetBean> getBdBetListResult(String isAudit,
                                                   String gameType, String betStr, String result) {
        List<BetBean> betList = new ArrayList<>();
        List<BetBean> betBeanList = getBetList(gameType, betStr);
        // Outcomes are judged only when isAudit is exactly "1" and a result code exists; otherwise
        // the parsed list itself is returned with betType 0.
        if ("1".equals(isAudit) && StringUtil.isNotEmpty(result)) {
            for (BetBean bean : betBeanList) {
                // The 北单 result arrives already as an outcome code, so no score arithmetic happens
                // here; getBdBetType does the comparison.
                int betType = getBdBetType(bean.getBetItem(), result);
                bean.setBetType(betType);
                LogUtils.d("bet", "getBdBet bean : " + bean.toString());
                betList.add(bean);
            }
        } else {
            betList = betBeanList;

        }
        return betList;
    }

    /**
     * Judges exactly like getBdBetListResult, without the per-bean debug log.
     */
    public static List<BetBean> getBdBetListResultForScrore(String isAudit,
                                                            String gameType, String betStr, String result) {
        List<BetBean> betList = new ArrayList<>();
        List<BetBean> betBeanList = getBetList(gameType, betStr);
        if ("1".equals(isAudit) && StringUtil.isNotEmpty(result)) {
            for (BetBean bean : betBeanList) {
                int betType = getBdBetType(bean.getBetItem(), result);
                bean.setBetType(betType);
                betList.add(bean);
            }
        } else {
            betList = betBeanList;

        }
        return betList;
    }

    public static List<BetBean> getBdBetListResultFromShareMe(String isAudit,
                                                              String gameType, String betStr, String result) {
        List<BetBean> betList = new ArrayList<>();
        List<BetBean> betBeanList = getBetList(gameType, betStr);
        // Unlike the other 北单 variants, judging happens here when isAudit is empty. isAudit must
        // be non-null, since isEmpty is called on it directly.
        if (isAudit.isEmpty() && StringUtil.isNotEmpty(result)) {
            for (BetBean bean : betBeanList) {
                int betType = getBdBetType(bean.getBetItem(), result);
                bean.setBetType(betType);
                betList.add(bean);
            }
        } else {
            // This branch copies the beans into a new list instead of returning the parsed list
            // object.
            betList.addAll(betBeanList);

        }
        return betList;
    }

    // 基本下注信息
    public static List<BetBean> getBetList(String gameType, String betStr) {
        // An empty or missing betStr yields an empty list. For HH, segments split on "+" must each
        // hold "type=items", and a segment without "=" makes betItem[1] throw. Example:
        // "SPF=3/1+JQS=2" gives (SPF,3), (SPF,1), (JQS,2). Other types split only on "/", so "3/1"
        // gives two beans of the given type.
        List<BetBean> betBeanList = new ArrayList<>();
        if (StringUtil.isNotEmpty(betStr)) {
            if ("HH".equals(gameType)) {
                // 混合过关
                String[] betGameArray = betStr.split("\\+");
                for (String s : betGameArray) {
                    String[] betItem = s.split("=");
                    String gameTypeItem = betItem[0];
                    String[] betArray = betItem[1].split("/");
                    for (String betItemStr : betArray) {
                        betBeanList.add(new BetBean(gameTypeItem, betItemStr, 0));
                    }
                }
            } else {
                String[] betArray = betStr.split("/");
                for (String betItemStr : betArray) {
                    betBeanList.add(new BetBean(gameType, betItemStr, 0));
                }
            }

        }
        return betBeanList;
    }

    // 下注内容由类型和比分转换成文字表示
    public static String getBetString(String gameId, String gameType,
                                      String betItem) {
        // Unknown game ids or types fall through and return the empty string.
        String betStr = "";
        if (GameConfig.isJCZQ(gameId)) {
            if ("SPF".equals(gameType)) {
                // Each code is a single digit and the replacement text has no digits, so the
                // chained replacements never act on each other's output.
                betStr = betItem.replace("3", "胜").replace("0", "负")
                        .replace("1", "平");
            } else if ("CBF".equals(gameType)) {
                // Exact scores such as "2:1" pass through unchanged; only the three catch-all
                // codes produced by getJczqResult get names.
                betStr = betItem.replace("9:0", "胜其他").replace("9:9", "平其他")
                        .replace("0:9", "负其他");
            } else if ("BQC".equals(gameType)) {
                betStr = betItem.replace("3-3", "胜-胜").replace("3-1", "胜-平")
                        .replace("3-0", "胜-负").replace("1-3", "平-胜")
                        .replace("1-1", "平-平").replace("1-0", "平-负")
                        .replace("0-3", "负-胜").replace("0-1", "负-平")
                        .replace("0-0", "负-负");
            } else if ("JQS".equals(gameType)) {
                // "7" becomes "7+球" and "3" becomes "3球", matching getJczqResult, which folds
                // totals above 6 into "7".
                betStr = betItem.replace("7", "7+") + "球";
            } else if ("RSPF".equals(gameType)) {
                betStr = betItem.replace("3", "让胜").replace("0", "让负")
                        .replace("1", "让平");
            }
        } else if (GameConfig.isJCLQ(gameId)) {
            if ("SF".equals(gameType)) {
                betStr = betItem.replace("3", "主胜").replace("0", "主负");
            } else if ("RFSF".equals(gameType)) {
                betStr = betItem.replace("3", "让胜").replace("0", "让负");
            } else if ("SFC".equals(gameType)) {
                // Codes become letter placeholders first and the letters become ranges last;
                // replacing directly would let "主胜11-15" be hit again by the "11" rule. Example:
                // "03" becomes "主胜k" and then "主胜11-15".
                betStr = betItem.replace("01", "主胜a").replace("02", "主胜h")
                        .replace("03", "主胜k").replace("04", "主胜m")
                        .replace("05", "主胜s").replace("06", "主胜g")
                        .replace("11", "客胜a").replace("12", "客胜h")
                        .replace("13", "客胜k").replace("14", "客胜m")
                        .replace("15", "客胜s").replace("16", "客胜g")
                        .replace("a", "1-5").replace("h", "6-10")
                        .replace("k", "11-15").replace("m", "16-20")
                        .replace("s", "21-25").replace("g", "26+");
            } else if ("DXF".equals(gameType)) {
                betStr = betItem.replace("3", "大分").replace("0", "小分");
            }
        } else if (GameConfig.isBD(gameId)) {
            if ("SF".equals(gameType)) {
                betStr = betItem.replace("3", "胜").replace("0", "负");
            } else if ("SPF".equals(gameType)) {
                betStr = betItem.replace("3", "胜").replace("0", "负")
                        .replace("1", "平");
            } else if ("CBF".equals(gameType)) {
                // 北单 scores may come without a colon: two-character codes get one inserted after
                // the first digit, so "21" becomes "2:1", while the catch-all codes "90", "99" and
                // "09" get names instead.
                if (betItem.length() == 2) {
                    if ("90".equals(betItem) || "99".equals(betItem)
                            || "09".equals(betItem)) {
                        betStr = betItem.replace("90", "胜其他")
                                .replace("99", "平其他").replace("09", "负其他");
                    } else {
                        StringBuffer stringBuffer = new StringBuffer(betItem);
                        stringBuffer.insert(1, ":");
                        betStr = stringBuffer.toString();
                    }

                } else {
                    betStr = betItem.replace("9:0", "胜其他").replace("9:9", "平其他")
                            .replace("0:9", "负其他");
                }

            } else if ("BQC".equals(gameType)) {
                // Two-character codes hold the half and full results without a dash, so "31"
                // becomes 胜-平; longer items use the dashed form, as in the football branch.
                if (betItem.length() == 2) {
                    betStr = betItem.replace("33", "胜-胜").replace("31", "胜-平")
                            .replace("30", "胜-负").replace("13", "平-胜")
                            .replace("11", "平-平").replace("10", "平-负")
                            .replace("03", "负-胜").replace("01", "负-平")
                            .replace("00", "负-负");
                } else {
                    betStr = betItem.replace("3-3", "胜-胜").replace("3-1", "胜-平")
                            .replace("3-0", "胜-负").replace("1-3", "平-胜")
                            .replace("1-1", "平-平").replace("1-0", "平-负")
                            .replace("0-3", "负-胜").replace("0-1", "负-平")
                            .replace("0-0", "负-负");
                }

            } else if ("SXP".equals(gameType)) {
                // Each of the four single-digit codes maps to one combination of 上/下 and 单/双.
                betStr = betItem.replace("3", "上+单").replace("2", "上+双")
                        .replace("1", "下+单").replace("0", "下+双");
            } else if ("JQS".equals(gameType)) {
                betStr = betItem.replace("7", "7+") + "球";
            }
        }
        return betStr;
    }

    // 竞彩足球
    private static int getJczqBetType(String gameType, String betItem, int lose,
                                      int hhs, int hvs, int hs, int vs) {
        // Returns 2 when the bet item equals the computed outcome code and 1 otherwise; an empty
        // outcome, such as one from an unlisted game type, matches no non-empty item and gives 1.
        String result = getJczqResult(gameType, lose, hhs, hvs, hs, vs);
        int betType = 0;
        if (result.equals(betItem)) {
            betType = 2;
        } else {
            betType = 1;
        }
        return betType;
    }

    // 北单
    private static int getBdNBetType(String gameType, String betItem, int lose,
                                     int hhs, int hvs, int hs, int vs) {
        // Applies the same football outcome rules and the same 2/1 marking as getJczqBetType.
        String result = getJczqResult(gameType, lose, hhs, hvs, hs, vs);
        int betType = 0;
        if (result.equals(betItem)) {
            betType = 2;
        } else {
            betType = 1;
        }
        return betType;
    }

    // 竞彩篮球
    private static int getJclqBetType(String gameType, String betItem,
                                      float hs, float vs, float lose, float dxfScore) {
        // Uses the same 2/1 marking for basketball; an SF game that ends level yields an empty
        // outcome, so every SF item gets 1.
        String result = getJclqResult(gameType, hs, vs, lose, dxfScore);
        int betType = 0;
        if (result.equals(betItem)) {
            betType = 2;
        } else {
            betType = 1;
        }
        return betType;
    }

    // 北单
    private static int getBdBetType(String betStr, String resultStr) {
        DebugLogUtil.e("betStr --> " + betStr + "  ; resultStr --> " + resultStr);
        int betType = 0;
        // Colons and dashes are stripped from the bet item before comparing, so a compact result
        // such as "21" matches item "2:1" and "31" matches "3-1".
        if (betStr.replace(":", "").replace("-", "").equals(resultStr)) {
            betType = 2;
        } else {
            betType = 1;
        }
        return betType;
    }

    public static String getGameId(String abb) {
        // The map is rebuilt on each call; abbreviations not listed, such as HH or SXP, return
        // null.
        HashMap<String, String> map = new HashMap<>();
        // 篮球
        // SF 胜负
        // RFSF 让分胜负
        // SFC 胜负差
        // DXF 大小分
        map.put("SPF", "90");
        map.put("RSPF", "72");
        map.put("CBF", "91");
        map.put("BQC", "92");
        map.put("JQS", "93");

        map.put("SF", "94");
        map.put("RFSF", "95");
        map.put("SFC", "96");
        map.put("DXF", "97");

        return map.get(abb);
    }

    public static String getGameType(String gameId) {
        // Several ids share one type: 70 and 71 both give HH, and 84 to 89 reuse abbreviations
        // also mapped from 90 to 94, except 88, which gives SXP. Unknown ids return null.
        HashMap<String, String> map = new HashMap<>();
        map.put("90", "SPF");
        // 让球胜平负
        map.put("72", "RSPF");
        map.put("91", "CBF");
        map.put("92", "BQC");
        map.put("93", "JQS");
        map.put("70", "HH");

        map.put("94", "SF");
        map.put("95", "RFSF");
        map.put("96", "SFC");
        map.put("97", "DXF");

        map.put("71", "HH");

        map.put("87", "BQC");
        map.put("86", "CBF");
        map.put("89", "JQS");
        map.put("84", "SF");
        map.put("85", "SPF");
        map.put("88", "SXP");

        return map.get(gameId);
    }

    /**
     * 竞彩篮球 获得单场结果 hs 主队比分 vs 客队比分
     */
    private static String getJclqResult(String gameType, float hs, float vs,
                                        float lose, float dxfScore) {
        String result = "";
        // rt is the host score minus the visit score and drives both RFSF and SFC.
        float rt = hs - vs;
        if ("SF".equals(gameType)) {
            // 胜负
            if (hs > vs) {
                // 主胜
                result = "3";
            } else if (hs < vs) {
                // 主负
                result = "0";
            }
        } else if ("RFSF".equals(gameType)) {
            // 让分胜负
            if (rt + lose > 0) {
                // 让胜
                result = "3";
            } else {
                // A handicapped margin of exactly zero also lands here and gives "0".
                result = "0";
            }
        } else if ("SFC".equals(gameType)) {
            // 胜分差
            if ((rt > 0) && (rt < 6)) {
                // Bands are five points wide on each side: a margin of 1 to 5 gives "01", 26 or
                // more gives "06", and losing margins use "11" to "16" the same way. Example: 102
                // to 90 gives rt 12 and "03". A margin of 0 matches no band and leaves the result
                // empty.
                result = "01";
            } else if ((rt > 5) && (rt < 11)) {
                result = "02";
            } else if ((rt > 10) && (rt < 16)) {
                result = "03";
            } else if ((rt > 15) && (rt < 21)) {
                result = "04";
            } else if ((rt > 20) && (rt < 26)) {
                result = "05";
            } else if (rt > 25) {
                result = "06";
            } else if ((rt > -6) && (rt < 0)) {
                result = "11";
            } else if ((rt > -11) && (rt < -5)) {
                result = "12";
            } else if ((rt < -10) && (rt > -16)) {
                result = "13";
            } else if ((rt < -15) && (rt > -21)) {
                result = "14";
            } else if ((rt < -20) && (rt > -26)) {
                result = "15";
            } else if (rt < -25) {
                result = "16";
            }
        } else if ("DXF".equals(gameType)) {
            // 大小分：总分大于预设总分为大
            if (hs + vs > dxfScore) {
                // Only totals strictly above dxfScore give "3"; a total exactly on the line falls
                // to "0".
                result = "3";
            } else {
                result = "0";

            }
        }

        return result;
    }

    // 判断结果
    private static String getJczqResult(String gameType, int lose, int hhs,
                                        int hvs, int hs, int vs) {
        String result = "";
        if ("SPF".equals(gameType)) {
            // 主胜
            if (hs > vs) {
                result = "3";
                // 主平
            } else if (hs == vs) {
                result = "1";
                // 主负
            } else if (hs < vs) {
                result = "0";
            }
        } else if ("CBF".equals(gameType)) {
            // 获取比分
            result = hs + ":" + vs;
            // The exact score counts only if it appears in CaculateSp.CBFSTR; any other score is
            // folded into the win, draw or loss catch-all code.
            boolean isInclude = false;
            for (String cbfrs : CaculateSp.CBFSTR) {
                if (cbfrs.equals(result)) {
                    isInclude = true;
                }
            }
            // 其他
            if (!isInclude) {
                if (hs > vs) {
                    result = "9:0";
                } else if (hs == vs) {
                    result = "9:9";
                } else if (hs < vs) {
                    result = "0:9";
                }
            }
        } else if ("BQC".equals(gameType)) {
            // 半全场
            // 半场结果
            String halfResult = "";
            // 全场结果
            String fullResult = "";
            // Half time and full time are judged separately and joined with a dash: half 1:0 and
            // full 1:1 give "3-1".
            if (hhs > hvs) {
                halfResult = "3";
            } else if (hhs == hvs) {
                halfResult = "1";
            } else if (hhs < hvs) {
                halfResult = "0";
            }
            if (hs > vs) {
                fullResult = "3";
            } else if (hs == vs) {
                fullResult = "1";
            } else if (hs < vs) {
                fullResult = "0";
            }
            result = halfResult + "-" + fullResult;
        } else if ("JQS".equals(gameType)) {
            // 进球数
            if (hs + vs > 6) {
                // Every total above 6 maps to "7"; for example 4:3 gives "7".
                result = "7";
            } else {
                result = String.valueOf(hs + vs);
            }
        } else if ("RSPF".equals(gameType)) {
            // 让球胜平负
            if (hs + lose - vs > 0) {
                // lose is added to the host score before comparing: host 1, visit 2 and lose 1
                // give 0 and "1", while lose 2 gives 1 and "3".
                result = "3";
            } else if (hs + lose - vs == 0) {
                result = "1";
            } else if (hs + lose - vs < 0) {
                result = "0";
            }
        }

        return result;
    }

    public static String getJczqResultFormat(String gameType, int lose,
                                             int hhs, int hvs, int hs, int vs) {
        // "--" is shown when no outcome can be computed. Otherwise the code is rendered with
        // "jczq" as the game id, so text appears only if GameConfig.isJCZQ accepts that literal;
        // if not, getBetString returns an empty string.
        String formatResult = "--";
        String result = getJczqResult(gameType, lose, hhs, hvs, hs, vs);
        if (StringUtil.isNotEmpty(result)) {
            formatResult = getBetString("jczq", gameType, result);
        }
        return formatResult;
    }

    public static String getJclqResultFormat(String gameType, float hs,
                                             float vs, float lose, float dxfScore) {
        // Works the same way with "jclq", relying on GameConfig.isJCLQ to accept that literal.
        String formatResult = "--";
        String result = getJclqResult(gameType, hs, vs, lose, dxfScore);
        if (StringUtil.isNotEmpty(result)) {
            formatResult = getBetString("jclq", gameType, result);
        }
        return formatResult;
    }
}
