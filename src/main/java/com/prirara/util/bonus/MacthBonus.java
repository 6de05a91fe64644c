/*
 * Works out the bet count and the expected prize range for football (JCZQ) or basketball (JCLQ)
 * match selections. Both public methods go through initMoneyBean. It picks a calculator by game id
 * and turns the comma-separated pass types into PassType entries from a fixed table. It then loads
 * each match's odds into the Match, registers one ItemCode per match, and sets that entry's bits
 * from the bet string. The calculator built for each call holds this state until getMatchMoneyBean
 * reads it into a MatchMoneyBean.
 */
package com.prirara.util.bonus;

import com.prirara.activity.project.util.CaculateSp;
import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.code.JclqMatchCode;
import com.prirara.code.JczqMatchCode;
import com.prirara.config.GameConfig;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计算奖金工具类
 */
public class MacthBonus {

    /**
     * 获取预计奖金
     */
    public static String getExpectBonus(String gameId, List<Match> matchList, String gameType,
                                        String mulStr, String passTypes, boolean isMix,HashMap<String, String> spMap, HashMap<String, String> betMap
            , HashMap<String, Boolean> danMap) {


        // The multiple defaults to 1 when mulStr is empty; a non-numeric value makes parseInt
        // throw NumberFormatException.
        int mul = 1;
        if (!StringUtil.isEmpty(mulStr)) {
            mul = Integer.parseInt(mulStr);
        }

        // The prize bounds come back for a multiple of 1.
        MatchMoneyBean moneyBean = initMoneyBean(matchList,gameType,gameId,isMix,passTypes,betMap,spMap,danMap);

        // Both bounds are scaled by the multiple before rounding: a minimum of 3.2 and a maximum
        // of 12.5 with mul 2 format round(6.4) and round(25.0) joined by "~".
        return MathUtil.round(moneyBean.getMinPrize() * mul) + "~" + MathUtil.round(moneyBean.getMaxPrize() * mul)+"元";
    }

    /**
     * 获取投注注数
     */
    public static int getBetNum(String gameId, List<Match> matchList, String gameType,
                                String passTypes, boolean isMix, HashMap<String, String> spMap, HashMap<String, String> betMap
            , HashMap<String, Boolean> danMap){
        // The count does not depend on any multiple, so none is taken here.
        MatchMoneyBean moneyBean = initMoneyBean(matchList,gameType,gameId,isMix,passTypes,betMap,spMap,danMap);
        return moneyBean.getZhushu();
    }

    /**
     * Returns null when the id is neither basketball nor football.
     */
    private static AbstractMatchCode getAbstractMatchCode(String gameId){
        AbstractMatchCode matchCode = null;
        if (GameConfig.isJCLQ(gameId)) {
           matchCode = new JclqMatchCode();
        } else if (GameConfig.isJCZQ(gameId)) {
           matchCode = new JczqMatchCode();
        }
        return  matchCode;
    }


    private static MatchMoneyBean initMoneyBean(List<Match> matchList,String gameType,String gameId,boolean isMix,
                                                String passTypes,HashMap<String, String> betMap,HashMap<String, String> spMap,HashMap<String, Boolean> danMap){
        // A new calculator is made on each call, so selections from earlier calls do not carry
        // over.
        AbstractMatchCode matchCode = getAbstractMatchCode(gameId);
        // For example, "2*1,3*1" gives two names, each looked up in the table for this game; names
        // not found return null and are not added.
        String[] gameStrs = passTypes.split(",");
        List<PassType> passtypes = new ArrayList<PassType>();
        if (gameStrs.length > 0) {
            for (int i = 0; i < gameStrs.length; i++) {
                if(initListPasty(gameStrs[i],gameId) != null){
                    passtypes.add(initListPasty(gameStrs[i],gameId));
                }
            }
        }

        // Odds and selections must be loaded into matchCode before getMatchMoneyBean, which reads
        // the registered ItemCodes.
        if (GameConfig.isJCZQ(gameId)) {
            initJczqSelectedMatch(matchCode,matchList,gameType,gameId,betMap,spMap,danMap);
        } else if (GameConfig.isJCLQ(gameId)) {
            initJclqSelectedMatch(matchCode,matchList,gameType,gameId,betMap,spMap,danMap);
        }
        return matchCode.getMatchMoneyBean(gameId, passtypes, isMix);
    }

    /**
     * Any id that is not football uses the basketball table.
     */
    private static PassType initListPasty(String gameType,String gameId){
       return GameConfig.isJCZQ(gameId) ? initJczqListPasty(gameType) : initJclqListPasty(gameType);
    }

    /**
     * 初始化足球串关方式
     */
    private static PassType initJczqListPasty(String gameType){
        // "1*1" maps to the single-match name and any other type swaps "*" for "串", so "3*4"
        // becomes "3串4".
        String s = gameType.equals("1*1") ? "单关" : gameType.replace("*", "串");
        PassType p_new = null;

        // The table is rebuilt on each call and searched only by name.
        List<PassType> jczq_passtype = new ArrayList<PassType>();
        jczq_passtype.add(new PassType("单关", 1, 1, 1, 2, true));
        jczq_passtype.add(new PassType("2串1", 2, 2, 2, 31, true));
        jczq_passtype.add(new PassType("3串1", 3, 3, 3, 31, true));
        jczq_passtype.add(new PassType("4串1", 4, 4, 4, 31, true));
        jczq_passtype.add(new PassType("5串1", 5, 5, 5, 25, true));
        jczq_passtype.add(new PassType("6串1", 6, 6, 6, 25, true));
        jczq_passtype.add(new PassType("7串1", 7, 7, 7, 17, true));
        jczq_passtype.add(new PassType("8串1", 8, 8, 8, 17, true));
        jczq_passtype.add(new PassType("3串3", 3, 2, 2, 31, false));
        jczq_passtype.add(new PassType("3串4", 3, 3, 2, 31, false));
        jczq_passtype.add(new PassType("4串4", 4, 3, 3, 31, false));
        jczq_passtype.add(new PassType("4串5", 4, 4, 3, 31, false));
        jczq_passtype.add(new PassType("4串6", 4, 2, 2, 31, false));
        jczq_passtype.add(new PassType("4串11", 4, 4, 2, 31, false));
        jczq_passtype.add(new PassType("5串5", 5, 4, 4, 25, false));
        jczq_passtype.add(new PassType("5串6", 5, 5, 4, 25, false));
        jczq_passtype.add(new PassType("5串10", 5, 2, 2, 25, false));
        jczq_passtype.add(new PassType("5串16", 5, 5, 3, 25, false));
        jczq_passtype.add(new PassType("5串20", 5, 3, 2, 25, false));
        jczq_passtype.add(new PassType("5串26", 5, 5, 2, 25, false));
        jczq_passtype.add(new PassType("6串6", 6, 5, 5, 25, false));
        jczq_passtype.add(new PassType("6串7", 6, 6, 5, 25, false));
        jczq_passtype.add(new PassType("6串15", 6, 2, 2, 25, false));
        jczq_passtype.add(new PassType("6串20", 6, 3, 3, 25, false));
        jczq_passtype.add(new PassType("6串22", 6, 6, 4, 25, false));
        jczq_passtype.add(new PassType("6串35", 6, 3, 2, 25, false));
        jczq_passtype.add(new PassType("6串42", 6, 6, 3, 25, false));
        jczq_passtype.add(new PassType("6串50", 6, 4, 2, 25, false));
        jczq_passtype.add(new PassType("6串57", 6, 6, 2, 25, false));
        jczq_passtype.add(new PassType("7串7", 7, 6, 6, 17, false));
        jczq_passtype.add(new PassType("7串8", 7, 7, 6, 17, false));
        jczq_passtype.add(new PassType("7串21", 7, 5, 5, 17, false));
        jczq_passtype.add(new PassType("7串35", 7, 4, 4, 17, false));
        jczq_passtype.add(new PassType("7串120", 7, 7, 2, 17, false));
        jczq_passtype.add(new PassType("8串8", 8, 7, 7, 17, false));
        jczq_passtype.add(new PassType("8串9", 8, 8, 7, 17, false));
        jczq_passtype.add(new PassType("8串28", 8, 6, 6, 17, false));
        jczq_passtype.add(new PassType("8串56", 8, 5, 5, 17, false));
        jczq_passtype.add(new PassType("8串70", 8, 4, 4, 17, false));
        jczq_passtype.add(new PassType("8串247", 8, 8, 2, 17, false));
        // Linear search over the table; a name with no entry leaves p_new null.
        for (PassType p : jczq_passtype) {
            if (s.equals(p.getName()))
                p_new = p;
        }
        return  p_new;
    }

    /**
     * 初始化篮球串关方式
     */
    private static PassType initJclqListPasty(String gameType){
        // Same name conversion as the football table, so "4*11" becomes "4串11".
        String s = gameType.equals("1*1") ? "单关" : gameType
                .replace("*", "串");

        PassType passtypes = null;
        // The names match the football table, but the fifth constructor argument differs.
        List<PassType> jclq_passtype = new ArrayList<PassType>();
        jclq_passtype.add(new PassType("单关", 1, 1, 1, 4, true));
        jclq_passtype.add(new PassType("2串1", 2, 2, 2, 15, true));
        jclq_passtype.add(new PassType("3串1", 3, 3, 3, 15, true));
        jclq_passtype.add(new PassType("4串1", 4, 4, 4, 15, true));
        jclq_passtype.add(new PassType("5串1", 5, 5, 5, 11, true));
        jclq_passtype.add(new PassType("6串1", 6, 6, 6, 11, true));
        jclq_passtype.add(new PassType("7串1", 7, 7, 7, 11, true));
        jclq_passtype.add(new PassType("8串1", 8, 8, 8, 11, true));
        jclq_passtype.add(new PassType("3串3", 3, 2, 2, 15, false));
        jclq_passtype.add(new PassType("3串4", 3, 3, 2, 15, false));
        jclq_passtype.add(new PassType("4串4", 4,3, 3, 15, false));
        jclq_passtype.add(new PassType("4串5", 4,4, 3, 15, false));
        jclq_passtype.add(new PassType("4串6", 4, 2, 2, 15, false));
        jclq_passtype.add(new PassType("4串11", 4, 4, 2, 15, false));
        jclq_passtype.add(new PassType("5串5", 5, 4, 4, 11, false));
        jclq_passtype.add(new PassType("5串6", 5, 5, 4, 11, false));
        jclq_passtype.add(new PassType("5串10", 5, 2, 2, 11, false));
        jclq_passtype.add(new PassType("5串16", 5, 5, 3, 11, false));
        jclq_passtype.add(new PassType("5串20", 5, 3, 2, 11, false));
        jclq_passtype.add(new PassType("5串26", 5, 5, 2, 11, false));
        jclq_passtype.add(new PassType("6串6", 6, 5, 5, 11, false));
        jclq_passtype.add(new PassType("6串7", 6, 6, 5, 11, false));
        jclq_passtype.add(new PassType("6串15", 6, 2, 2, 11, false));
        jclq_passtype.add(new PassType("6串20", 6, 3, 3, 11, false));
        jclq_passtype.add(new PassType("6串22", 6, 6, 4, 11, false));
        jclq_passtype.add(new PassType("6串35", 6, 3, 2, 11, false));
        jclq_passtype.add(new PassType("6串42", 6, 6, 3, 11, false));
        jclq_passtype.add(new PassType("6串50", 6, 4, 2, 11, false));
        jclq_passtype.add(new PassType("6串57", 6, 6, 2, 11, false));
        jclq_passtype.add(new PassType("7串7", 7, 6, 6, 11, false));
        jclq_passtype.add(new PassType("7串8", 7, 7, 6, 11, false));
        jclq_passtype.add(new PassType("7串21", 7, 5, 5, 11, false));
        jclq_passtype.add(new PassType("7串35", 7, 4, 4, 11, false));
        jclq_passtype.add(new PassType("7串120", 7, 7, 2, 11, false));
        jclq_passtype.add(new PassType("8串8", 8, 7, 7, 11, false));
        jclq_passtype.add(new PassType("8串9", 8, 8, 7, 11, false));
        jclq_passtype.add(new PassType("8串28", 8, 6, 6, 11, false));
        jclq_passtype.add(new PassType("8串56", 8, 5, 5, 11, false));
        jclq_passtype.add(new PassType("8串70", 8, 4, 4, 11, false));
        jclq_passtype.add(new PassType("8串247", 8, 8, 2, 11, false));
        // No match for the name returns null, and the caller skips it.
        for (PassType p : jclq_passtype) {
            if (s.equals(p.getName()))
                passtypes = p;
        }

        return passtypes;

    }

    /**
     * 初始化足球选中的赛事
     */
    private static void initJczqSelectedMatch(AbstractMatchCode matchCode,List<Match> matchList,String gameType,String gameId,
                                              HashMap<String, String> betMap,HashMap<String, String> spMap,HashMap<String, Boolean> danMap){
        // Each match id must have an entry in spMap; its odds string holds five '|' separated
        // segments.
        for (Match match : matchList) {
            String id = match.getItemid();
            if(spMap.get(id).split("\\|") != null){
                String[]spArray = spMap.get(id).split("\\|") ;
                // Strings without exactly five segments are skipped whole, so that match gets no
                // ItemCode. Odds are added in the order 0, 4, 3, 1, 2, not by segment index. The
                // inclusive ranges add 3+3+8+31+9 = 54 values per match.
                if (spArray.length == 5) {
                    // 初始化胜平负与让球胜平负
                    addSp(match, spArray[0], ",", 0, 2);
                    addSp(match, spArray[4], ",", 0, 2);
                    // 初始化总进球数
                    addSp(match, spArray[3], ",", 0, 7);
                    // 初始化比分
                    addSp(match, spArray[1], ",", 0, 30);
                    // 初始化半全场
                    addSp(match, spArray[2], ",", 0, 8);
                    // danMap is optional; a missing map or id leaves the match as a non-banker
                    // (dan 0).
                    boolean dan_bool = false;
                    if(danMap != null && danMap.get(id) != null){
                        dan_bool = danMap.get(id);
                    }

                    int dan = 0;
                    if(dan_bool){
                        dan = 1;
                    }

                    // The entry starts with value 0 and is stored before initItemValue, which
                    // reads it back and sets option bits on it.
                    ItemCode ic = new ItemCode(match, 0, dan);
                    matchCode.putItemCode(id, ic);
                    //初始化所选玩法
                    initItemValue(matchCode,gameType,betMap,gameId,id,match);
                }
            }
        }
    }

    private static void initJclqSelectedMatch(AbstractMatchCode matchCode,List<Match> matchList,String gameType,String gameId,
                                              HashMap<String, String> betMap,HashMap<String, String> spMap,HashMap<String, Boolean> danMap){
        for (Match match : matchList) {
            String id = match.getItemid();
            // Basketball odds strings hold four '|' separated segments.
            if(spMap.get(id).split("\\|") != null){
                // Writes the raw odds string to standard output.
                System.out.println(spMap.get(id));
               String[] spArray = spMap.get(id).split("\\|");
                // Only four-segment strings are used; the ranges add 2+2+12+2 = 18 values per
                // match, in segment order.
                if (spArray.length == 4) {
                    // 初始化让球胜负
                    addSp(match, spArray[0], ",", 0, 1);
                    // 初始化大小分
                    addSp(match, spArray[1], ",", 0, 1);
                    // 初始化胜分差
                    addSp(match, spArray[2], ",", 0, 11);
                    // 初始化胜负
                    addSp(match, spArray[3], ",", 0, 1);
                    // Banker handling matches the football path: absent means 0, true means 1.
                    boolean dan_bool = false;
                    if(danMap != null && danMap.get(id) != null){
                        dan_bool = danMap.get(id);
                    }
                    int dan = 0;
                    if(dan_bool){
                        dan = 1;
                    }

                    ItemCode ic = new ItemCode(match, 0, dan);
                    matchCode.putItemCode(id, ic);
                    initItemValue(matchCode,gameType,betMap,gameId,id,match);
                }
            }
        }
    }

    private static void initItemValue(AbstractMatchCode matchCode,String gameType,HashMap<String, String> betMap,
                                      String gameId,String key,Match match){
        // betMap must hold an entry for every match that reached this point.
        String touzhu = betMap.get(key);
        ItemCode item = matchCode.getItemCode(key);
        // In mixed play the bet string holds several play types split by '+', each written as
        // type=options, such as "A=x/y+B=z". Parts without exactly one '=' are ignored.
        if ("HH".equals(gameType)) {
            String[] gameTypeDetailArray = touzhu.split("\\+");
            for (String s : gameTypeDetailArray) {
                String[] games = s.split("\\=");
                if (games.length == 2) {
                    String gameTypeHHsplite = games[0];
                    String touzhuHH = games[1];
                    getItemValue(matchCode, gameId, gameTypeHHsplite, touzhuHH, item, key, match);
                }
            }
        } else {
            // Any other play type uses the whole bet string as the option list for gameType.
            getItemValue(matchCode, gameId, gameType, touzhu, item, key, match);
        }
    }


    private static void getItemValue(AbstractMatchCode matchCode,String gameId,String gameType,String touzhu,
                                     ItemCode item,String key,Match match){
        // Options are '/' separated; each maps, through CaculateSp, to a bit index in the item's
        // value.
        String[] touzhuArray = touzhu.split("\\/");
        long index = 0;
        for (String tz : touzhuArray) {
            // For a game id that is neither kind, index stays at the previous option's value.
            if(GameConfig.isJCZQ(gameId))
               index = CaculateSp.getZqIndex(tz, gameType);
            else if(GameConfig.isJCLQ(gameId))
               index = CaculateSp.getLqIndex(tz, gameType);

            // 按位切换该选项的选中状态
            if (item == null) {
                // Creates the entry with just this option's bit set, such as index 3 giving value
                // 8.
                item = new ItemCode(match, 1L << (int) index);
                matchCode.putItemCode(key, item);
            } else {
                // An option already set is cleared, so listing the same option twice cancels it.
                // For example, value 0b101 with index 2 becomes 0b001.
                if (Long.bitCount(item.getValue() & (1L << (int) index)) > 0) {
                    item.setValue(item.getValue() & (~(1L << (int) index)));
                    if (Long.bitCount(item.getValue()) == 0) {
                        // Once no bits remain, the match's entry is removed and the calculator no
                        // longer sees the match.
                        matchCode.removeItemCode(key);
                    } else {
                        matchCode.putItemCode(key, item);
                    }
                } else {
                    // A new option is ORed in, such as value 8 with index 0 giving 9.
                    item.setValue(item.getValue() | (1L << (int) index));
                    matchCode.putItemCode(key, item);
                }
            }
        }
    }

    /**
     * Always adds end-start+1 values, so each play keeps a fixed number of odds slots per match.
     */
    private static void addSp(Match match, String spValue, String split, int start, int end){
        // Each item is either "label:odds" or a bare odds value.
        String[] sp = SplitUtil.split(spValue, split);
        int len = sp.length;
        // With "x:1.85,y:2.10" and range 0..2, this adds "1.85", "2.10" and then "--" for the
        // missing third slot.
        for (int i = start; i <= end; i++) {
            if (i < len) {
                String sp_item = sp[i];
                String[] items = SplitUtil.split(sp_item, ":");

                int slen = items.length;
                if (slen > 1) {
                    // Takes the text after the first ':'; if it is empty, "--" is stored.
                    match.addSp(StringUtil.isEmpty(items[1]) ? "--"
                            : items[1]);
                } else {
                    // With no ':' the whole item is used, and an empty item becomes "--".
                    if (StringUtil.isEmpty(sp_item)) {
                        sp_item = "--";
                    }
                    match.addSp(sp_item);
                }
            } else {
                match.addSp("--");
            }
        }
    }
}
