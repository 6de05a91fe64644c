/*
 * Builds fixed tables of pass types once, in a static initializer, and filters them for each
 * request. getPassType chooses a table from the game id through GameConfig. It takes a bit value
 * from GameConfig.getGamePos, or from the caller's mixPos when that returns -1. It keeps the
 * entries whose state holds all those bits and whose getNum fits the number of selected matches.
 * The Jczq and Bjdc wrappers force a "单关" entry to the front when isDG is set. The
 * OneType/MoreType methods split that list at the highest-count passOne entry, and the two String
 * methods join lists with commas.
 */
package com.prirara.util.tool;

import com.prirara.bean.DiyPassBean;
import com.prirara.bean.PassType;
import com.prirara.config.GameConfig;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members, so all callers share the same tables.
 */
public class PassUtil {
    /**
     * These six lists are filled once by the static block and then only read by getPassType, which
     * copies matching entries into a fresh list.
     */
    private static List<PassType> bd_passtype = new ArrayList<PassType>();
    private static List<PassType> bd_sf_passtype = new ArrayList<PassType>();
    /**
     * The two "_dg" tables hold a single "单关" entry and are chosen when the game id ends in "_DG".
     */
    private static List<PassType> jczq_dg_passtype = new ArrayList<PassType>();
    private static List<PassType> jczq_passtype = new ArrayList<PassType>();
    private static List<PassType> jclq_dg_passtype = new ArrayList<PassType>();
    private static List<PassType> jclq_passtype = new ArrayList<PassType>();

    static {
        // Unlike bd_passtype, this table has no "单关" or "2串1" entry; its first entry is "3串1".
        bd_sf_passtype.add(new PassType("3串1", 3, 3, 3, 63, true));
        bd_sf_passtype.add(new PassType("4串1", 4, 4, 4, 61, true));
        bd_sf_passtype.add(new PassType("5串1", 5, 5, 5, 61, true));
        bd_sf_passtype.add(new PassType("6串1", 6, 6, 6, 61, true));
        bd_sf_passtype.add(new PassType("7串1", 7, 7, 7, 33, true));
        bd_sf_passtype.add(new PassType("8串1", 8, 8, 8, 33, true));
        bd_sf_passtype.add(new PassType("9串1", 9, 9, 9, 33, true));
        bd_sf_passtype.add(new PassType("10串1", 10, 10, 10, 33, true));
        bd_sf_passtype.add(new PassType("11串1", 11, 11, 11, 33, true));
        bd_sf_passtype.add(new PassType("12串1", 12, 12, 12, 33, true));
        bd_sf_passtype.add(new PassType("13串1", 13, 13, 13, 33, true));
        bd_sf_passtype.add(new PassType("14串1", 14, 14, 14, 33, true));
        bd_sf_passtype.add(new PassType("15串1", 15, 15, 15, 33, true));
        bd_sf_passtype.add(new PassType("2串3", 2, 2, 1, 31, false));
        bd_sf_passtype.add(new PassType("3串4", 3, 3, 2, 31, false));
        bd_sf_passtype.add(new PassType("3串7", 3, 3, 1, 31, false));
        bd_sf_passtype.add(new PassType("4串5", 4, 4, 3, 61, false));
        bd_sf_passtype.add(new PassType("4串11", 4, 4, 2, 29, false));
        bd_sf_passtype.add(new PassType("4串15", 4, 4, 1, 29, false));
        bd_sf_passtype.add(new PassType("5串6", 5, 5, 4, 61, false));
        bd_sf_passtype.add(new PassType("5串16", 5, 5, 3, 61, false));
        bd_sf_passtype.add(new PassType("5串26", 5, 5, 2, 29, false));
        bd_sf_passtype.add(new PassType("5串31", 5, 5, 1, 29, false));
        bd_sf_passtype.add(new PassType("6串7", 6, 6, 5, 61, false));
        bd_sf_passtype.add(new PassType("6串22", 6, 6, 4, 61, false));
        bd_sf_passtype.add(new PassType("6串42", 6, 6, 3, 61, false));
        bd_sf_passtype.add(new PassType("6串57", 6, 6, 2, 29, false));
        bd_sf_passtype.add(new PassType("6串63", 6, 6, 1, 29, false));

        // Matches bd_sf_passtype entry for entry, with "单关" and "2串1" added in front.
        bd_passtype.add(new PassType("单关", 1, 1, 1, 31, true));
        bd_passtype.add(new PassType("2串1", 2, 2, 2, 31, true));
        bd_passtype.add(new PassType("3串1", 3, 3, 3, 63, true));
        bd_passtype.add(new PassType("4串1", 4, 4, 4, 61, true));
        bd_passtype.add(new PassType("5串1", 5, 5, 5, 61, true));
        bd_passtype.add(new PassType("6串1", 6, 6, 6, 61, true));
        bd_passtype.add(new PassType("7串1", 7, 7, 7, 33, true));
        bd_passtype.add(new PassType("8串1", 8, 8, 8, 33, true));
        bd_passtype.add(new PassType("9串1", 9, 9, 9, 33, true));
        bd_passtype.add(new PassType("10串1", 10, 10, 10, 33, true));
        bd_passtype.add(new PassType("11串1", 11, 11, 11, 33, true));
        bd_passtype.add(new PassType("12串1", 12, 12, 12, 33, true));
        bd_passtype.add(new PassType("13串1", 13, 13, 13, 33, true));
        bd_passtype.add(new PassType("14串1", 14, 14, 14, 33, true));
        bd_passtype.add(new PassType("15串1", 15, 15, 15, 33, true));
        bd_passtype.add(new PassType("2串3", 2, 2, 1, 31, false));
        bd_passtype.add(new PassType("3串4", 3, 3, 2, 31, false));
        bd_passtype.add(new PassType("3串7", 3, 3, 1, 31, false));
        bd_passtype.add(new PassType("4串5", 4, 4, 3, 61, false));
        bd_passtype.add(new PassType("4串11", 4, 4, 2, 29, false));
        bd_passtype.add(new PassType("4串15", 4, 4, 1, 29, false));
        bd_passtype.add(new PassType("5串6", 5, 5, 4, 61, false));
        bd_passtype.add(new PassType("5串16", 5, 5, 3, 61, false));
        bd_passtype.add(new PassType("5串26", 5, 5, 2, 29, false));
        bd_passtype.add(new PassType("5串31", 5, 5, 1, 29, false));
        bd_passtype.add(new PassType("6串7", 6, 6, 5, 61, false));
        bd_passtype.add(new PassType("6串22", 6, 6, 4, 61, false));
        bd_passtype.add(new PassType("6串42", 6, 6, 3, 61, false));
        bd_passtype.add(new PassType("6串57", 6, 6, 2, 29, false));
        bd_passtype.add(new PassType("6串63", 6, 6, 1, 29, false));

        /**
         * 竞彩足球单关
         */
        jczq_dg_passtype.add(new PassType("单关", 1, 1, 1, 31, true));
        /**
         * 竞彩足球非单关
         */
        jczq_passtype.add(new PassType("单关", 1, 1, 1, 2, true));
        // "单关" above uses state 2, and the other entries use 31, 25 or 17. With pVal 2: 2&2=2 and
        // 31&2=2 are kept, while 25&2=0 and 17&2=0 are dropped. So that filter keeps "单关" and the
        // 31 entries only.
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

        //篮彩
        jclq_dg_passtype.add(new PassType("单关", 1, 1, 1, 4, true));
        // States here are 4, 15 and 11. With pVal 4: 4&4=4 and 15&4=4 keep "单关" and the 15
        // entries, while 11&4=0 drops the rest. With pVal 8, "单关" goes (4&8=0) but the 15 and 11
        // entries stay.
        jclq_passtype.add(new PassType("单关", 1, 1, 1, 4, true));
        jclq_passtype.add(new PassType("2串1", 2, 2, 2, 15, true));
        jclq_passtype.add(new PassType("3串1", 3, 3, 3, 15, true));
        jclq_passtype.add(new PassType("4串1", 4, 4, 4, 15, true));
        jclq_passtype.add(new PassType("5串1", 5, 5, 5, 11, true));
        jclq_passtype.add(new PassType("6串1", 6, 6, 6, 11, true));
        jclq_passtype.add(new PassType("7串1", 7, 7, 7, 11, true));
        jclq_passtype.add(new PassType("8串1", 8, 8, 8, 11, true));
        jclq_passtype.add(new PassType("3串3", 3,2,2,15,false));
        jclq_passtype.add(new PassType("3串4", 3,3,2,15,false));
        jclq_passtype.add(new PassType("4串4", 4, 3, 3, 15, false));
        jclq_passtype.add(new PassType("4串5", 4, 4, 3, 15, false));
        jclq_passtype.add(new PassType("4串6", 4, 2, 2, 15, false));
        jclq_passtype.add(new PassType("4串11", 4, 4, 2, 15, false));
        jclq_passtype.add(new PassType("5串5", 5,4,4,11,false));
        jclq_passtype.add(new PassType("5串6", 5,5,4,11,false));
        jclq_passtype.add(new PassType("5串10", 5,2,2,11,false));
        jclq_passtype.add(new PassType("5串16", 5,5,3,11,false));
        jclq_passtype.add(new PassType("5串20", 5,3,2,11,false));
        jclq_passtype.add(new PassType("5串26", 5,5,2,11,false));
        jclq_passtype.add(new PassType("6串6", 6,5,5,11,false));
        jclq_passtype.add(new PassType("6串7", 6, 6, 5, 11, false));
        jclq_passtype.add(new PassType("6串15", 6,2,2,11,false));
        jclq_passtype.add(new PassType("6串20", 6,3,3,11,false));
        jclq_passtype.add(new PassType("6串22", 6,6,4,11,false));
        jclq_passtype.add(new PassType("6串35", 6,3,2,11,false));
        jclq_passtype.add(new PassType("6串42", 6,6,3,11,false));
        jclq_passtype.add(new PassType("6串50", 6,4,2,11,false));
        jclq_passtype.add(new PassType("6串57", 6,6,2,11,false));
        jclq_passtype.add(new PassType("7串7", 7,6,6,11,false));
        jclq_passtype.add(new PassType("7串8", 7,7,6,11,false));
        jclq_passtype.add(new PassType("7串21", 7,5,5,11,false));
        jclq_passtype.add(new PassType("7串35", 7,4,4,11,false));
        jclq_passtype.add(new PassType("7串120", 7,7,2,11,false));
        jclq_passtype.add(new PassType("8串8", 8,7,7,11,false));
        jclq_passtype.add(new PassType("8串9", 8,8,7,11,false));
        jclq_passtype.add(new PassType("8串28", 8,6,6,11,false));
        jclq_passtype.add(new PassType("8串56", 8,5,5,11,false));
        jclq_passtype.add(new PassType("8串70", 8,4,4,11,false));
        jclq_passtype.add(new PassType("8串247", 8,8,2,11,false));
    }

    /**
     * 获取最大单关后比赛场数
     */
    public static int getMaxDanMatchNum(List<PassType> passTypeList) {
        // Returns the smallest getNum() in the list. For example, nums 2, 3 and 5 give 2. An empty
        // list returns Integer.MAX_VALUE unchanged.
        int minNum = Integer.MAX_VALUE;
        for (PassType passType : passTypeList) {
            minNum = Math.min(minNum, passType.getNum());
        }
        return minNum;
    }

    /**
     * 获取单关过关最大的
     */
    public static int getMaxPassPosition(List<PassType> passTypeList) {
        // Returns the index of the passOne entry with the largest getNum(). For example, passOne
        // nums 1, 2, 3 at indexes 0 to 2 give 2. The strict < keeps the first of equal nums. With
        // no passOne entry, or an empty list, the result stays 0.
        int position = 0;//默认未选中
        int len = passTypeList.size();

        PassType maxPassType = null;
        for (int i = 0; i < len; i++) {
            PassType passType = passTypeList.get(i);
            if (passType.isPassOne()) {
                if (maxPassType == null) {
                    maxPassType = passType;
                    position = i;
                } else {
                    if (maxPassType.getNum() < passType.getNum()) {
                        maxPassType = passType;
                        position = i;
                    }
                }
            }
        }
        return position;
    }

    public static List<PassType> getPassType(String gameId, int selectNum) {
        // mixPos 0 means that when getGamePos returns -1, pVal becomes 0. Then (state & 0) == 0
        // holds for every entry, so only selectNum filters.
        return getPassType(gameId, selectNum, 0L);
    }

    public static List<PassType> getPassType(String gameId, int selectNum, long mixPos) {
        List<PassType> baseList = null;

        // The first test excludes "84", so "84" always gets bd_sf_passtype, whatever isBD says
        // about it. The gameId must belong to one of these families, or baseList stays null and
        // the loop below throws NullPointerException.
        if (GameConfig.isBD(gameId) && !"84".equals(gameId)) {
            baseList = bd_passtype;
        } else if ("84".equals(gameId)) {
            baseList = bd_sf_passtype;
        } else if (GameConfig.isJCZQ(gameId)) {
            // The "_DG" suffix selects the one-entry table; any other JCZQ id gets the full table.
            if (gameId.endsWith("_DG")) {
                baseList = jczq_dg_passtype;
            } else {
                baseList = jczq_passtype;
            }
        } else if (GameConfig.isJCLQ(gameId)) {
            if (gameId.endsWith("_DG")) {
                baseList = jclq_dg_passtype;
            } else {
                baseList = jclq_passtype;
            }
        }

        // 竞彩足球混合比较特殊，需要取部分数据
        long pVal = GameConfig.getGamePos(gameId);
        // A value of -1 means the game has no fixed bits, so the caller's mixPos is used.
        if(pVal == -1) {
            pVal = mixPos;
        }

        List<PassType> passList = new ArrayList<PassType>();
        for (PassType passType : baseList) {
            // Keeps an entry only when its state contains every bit of pVal. For example, with
            // pVal 6: 15&6=6 is kept and 11&6=2 is dropped.
            if ((passType.getState() & pVal) == pVal) {
                // Drops entries that need more matches than were selected. The result keeps the
                // table's order.
                if (passType.getNum() <= selectNum) {
                    passList.add(passType);
                }
            }
        }
        // Returns a new list each call, so callers can insert or remove entries without touching
        // the static tables.
        return passList;
    }

    public static List<PassType> getJczqPassType(int selectNum, boolean isDG, String gameId, long mixPos) {
        List<PassType> passList;

        // 混合特殊处理
        if ("70".equals(gameId)) {
            // Only "70" uses the caller's mixPos; every other id goes through the two-argument
            // form with mixPos 0.
            passList = getPassType(gameId, selectNum, mixPos);
        } else {
            passList = getPassType(gameId, selectNum);
        }
        // With isDG set, the list always ends up starting with an entry named "单关". One with state
        // 2 is inserted at index 0 when the list is empty or starts with something else. Only
        // index 0 is checked, and a "单关" already first is left alone.
        if (isDG) {
            if (passList.size() > 0 && !passList.get(0).getName().equals("单关")) {
                // 第一个如果不是单关
                passList.add(0, new PassType("单关", 1, 1, 1, 2, true));
            } else if (passList.size() == 0) {
                // 一个也没有
                passList.add(0, new PassType("单关", 1, 1, 1, 2, true));
            }
        }
        return passList;
    }

    public static List<PassType> getBjdcPassType(int selectNum, boolean isDG, String gameId, long mixPos) {
        List<PassType> passList;

        // 北单胜负特殊处理
        if ("84".equals(gameId)) {
            // Only "84" passes mixPos through; other ids use mixPos 0. The isDG handling below
            // matches getJczqPassType.
            passList = getPassType(gameId, selectNum, mixPos);
        } else {
            passList = getPassType(gameId, selectNum);
        }
        if (isDG) {
            if (passList.size() > 0 && !passList.get(0).getName().equals("单关")) {
                // 第一个如果不是单关
                passList.add(0, new PassType("单关", 1, 1, 1, 2, true));
            } else if (passList.size() == 0) {
                // 一个也没有
                passList.add(0, new PassType("单关", 1, 1, 1, 2, true));
            }
        }
        return passList;
    }

    /**
     * 竞彩足球过关选项
     */
    public static List<PassType> getJczqPassOneTypeList(int selectNum, boolean isDG, String gameId, long mixPos) {
        List<PassType> passList = getJczqPassType(selectNum, isDG, gameId, mixPos);
        // Takes entries 0 through the highest passOne position. For example, position 2 returns
        // the first three entries. The subList is a view backed by passList. It needs a non-empty
        // list: with none, the position is 0 and subList(0, 1) throws IndexOutOfBoundsException.
        // isDG true always supplies one entry.
        return passList.subList(0, getMaxPassPosition(passList) + 1);
    }

    public static List<PassType> getJczqPassMoreTypeList(int selectNum, boolean isDG, String gameId, long mixPos) {
        List<PassType> passList = getJczqPassType(selectNum, isDG, gameId, mixPos);
        int pos = getMaxPassPosition(passList);
        // Returns everything after that position, so this list and the OneType list never overlap.
        // With no passOne entry, pos is 0 too, so index 0 is left out here as well.
        return passList.subList(pos + 1, passList.size());
    }

    /**
     * 拼接过关方式，以逗号分隔
     */
    public static String getPassTypeString(List<PassType> passTypeList) {
        // Puts a comma only between items, never at the end; an empty list gives "".
        int len = passTypeList.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append(passTypeList.get(i).getPassType());
            if (i != len - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static String getDiyPassTypeString(List<DiyPassBean> diyPassList) {
        int len = diyPassList.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // Runs before the append, so each log line shows the string as it stood before this
            // item.
            LogUtils.d("bet", "sb : " + sb);

            // Each item becomes the pass type string, then "_", then its multiplier. For example,
            // pass type P with mul 5 gives "P_5".
            sb.append(diyPassList.get(i).getPassType().getPassType() + "_" + diyPassList.get(i).getMul());
            if (i != len - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


}
