/*
 * Static lookup tables for the forum screens. Room ids "1" to "6" map to an icon, a display name
 * and a description, and league constants 0 to 5 map to team-name lists whose entries each have a
 * matching crest in getTeamDrawableId. Unknown keys get a neutral fallback (the transparent colour
 * resource, an empty string or an empty array) instead of an error. A null String key throws in
 * the switch-based methods.
 */
package com.prirara.config;

import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

/**
 * BBS配置
 */
public class BBSConfig {

    /*房间id*/
    //足球
    public static final String ID_JCZQ = "1";
    //篮球
    public static final String ID_JCLQ = "2";
    //数字彩
    public static final String ID_SZC = "3";
    //晒单
    public static final String ID_SHARE = "4";
    //闲聊
    public static final String ID_CHAT = "5";
    //公告
    public static final String ID_NOTICE = "6";

    /*刷新flag*/
    //刷新点赞
    public static final int FLAG_REFRESH_PRAISE = 0;
    //刷新tips
    public static final int FLAG_REFRESH_TIPS = 1;

    //英超
    public static final int TEAM_YINGCHAO = 0;
    //西甲
    public static final int TEAM_XIJIA = 1;
    //德甲
    public static final int TEAM_DEJIA = 2;
    //法甲
    public static final int TEAM_FAJIA = 3;
    //意甲
    public static final int TEAM_YIJIA = 4;
    //中超
    public static final int TEAM_ZHONGCHAO = 5;

    /*房间图片映射*/
    private static HashMap<String, Integer> roomImg = new HashMap<>();
    static {
        // Keys are the ID_ constants, so a new room needs an entry here as well as cases in
        // getRoomName and getRoomDesc, or its icon falls back to transparent.
        roomImg.put(ID_JCZQ,R.drawable.ic_bbs_zq);
        roomImg.put(ID_JCLQ,R.drawable.ic_bbs_lq);
        roomImg.put(ID_SZC,R.drawable.ic_bbs_szc);
        roomImg.put(ID_SHARE,R.drawable.ic_bbs_share);
        roomImg.put(ID_CHAT,R.drawable.ic_bbs_chat);
        roomImg.put(ID_NOTICE,R.drawable.ic_bbs_notice);
    }

    /**
     * 获取房间图片id
     * @param roomId
     * @return
     */
    public static int getRoomDrawableId(String roomId) {
        // The map holds Integer values, so the null check avoids unboxing null for an unknown id;
        // for example "7" yields R.color.transparent, and so does a null id, because HashMap
        // accepts null lookups.
        return null != roomImg.get(roomId) ? roomImg.get(roomId) : R.color.transparent;
    }

    /**
     * 获取房间名
     * @param roomId
     * @return
     */
    public static String getRoomName(String roomId) {
        String roomName = "";
        // A Java switch on a String throws NullPointerException for a null roomId; ids that match
        // no case keep the initial empty name.
        switch (roomId){
            case ID_JCZQ:
                roomName = "足球";
                break;
            case ID_JCLQ:
                roomName = "篮球";
                break;
            case ID_SZC:
                roomName = "数字彩";
                break;
            case ID_SHARE:
                roomName = "晒单";
                break;
            case ID_CHAT:
                roomName = "闲聊";
                break;
            case ID_NOTICE:
                roomName = "公告";
                break;
        }

        return roomName;
    }

    /**
     * 获取房间描述
     * @param roomId
     * @return
     */
    public static String getRoomDesc(String roomId) {
        String roomDesc = "";
        // Uses the same key set and fallback as getRoomName; the 数字彩 description keeps its leading
        // space as written.
        switch (roomId){
            case ID_JCZQ:
                roomDesc = "看球聊球，一起享受足球。";
                break;
            case ID_JCLQ:
                roomDesc = "NBA；CBA，一起交流，一起争吵。";
                break;
            case ID_SZC:
                roomDesc = " 2元中千万,别说你不想！";
                break;
            case ID_SHARE:
                roomDesc = "别说话有本事你就晒出来。";
                break;
            case ID_CHAT:
                roomDesc = "来吧，谈情也好，说爱也罢。";
                break;
            case ID_NOTICE:
                roomDesc = "官方系统公告，活动抢先参与！";
                break;
        }

        return roomDesc;
    }

    /**
     * 获取球队图片id
     * @param teamName
     * @return
     */
    public static int getTeamDrawableId(String teamName){
        // transparent is returned for any name not listed below; matching is exact, so extra
        // spaces or another spelling of a team name also fall back to it.
        int res = R.color.transparent;
        // Each case label must equal, character for character, a name returned by getTeamList,
        // otherwise that team shows no crest; "巴萨罗那", for example, is spelled identically in both
        // places.
        switch (teamName) {
            /*英超*/
            case "阿森纳":

                res = R.drawable.team_ashenna;
                break;
            case "切尔西":

                res = R.drawable.team_qiexi;
                break;
            case "利物浦":

                res = R.drawable.team_liwupu;
                break;
            case "曼联":

                res = R.drawable.team_manlian;
                break;
            case "曼城":

                res = R.drawable.team_mancheng;
                break;
            case "热刺":

                res = R.drawable.team_reci;
                break;
            /*西甲*/
            case "皇家马德里":

                res = R.drawable.team_huangma;
                break;
            case "巴萨罗那":

                res = R.drawable.team_basa;
                break;
            case "马德里竞技":

                res = R.drawable.team_majing;
                break;
            /*德甲*/
            case "拜仁慕尼黑":

                res = R.drawable.team_bairen;
                break;
            case "多特蒙德":

                res = R.drawable.team_duote;
                break;
            case "沙尔克":

                res = R.drawable.team_shaerke;
                break;
            /*法甲*/
            case "巴黎圣日耳曼":

                res = R.drawable.team_bali;
                break;
            /*意甲*/
            case "尤文图斯":

                res = R.drawable.team_youwen;
                break;
            case "国际米兰":

                res = R.drawable.team_guomi;
                break;
            case "AC米兰":

                res = R.drawable.team_acmilan;
                break;
            case "罗马":

                res = R.drawable.team_luoma;
                break;
            /*中超*/
            case "广州恒大淘宝":

                res = R.drawable.team_hengda;
                break;
            case "江苏苏宁":

                res = R.drawable.team_suning;
                break;
            case "上海上港":

                res = R.drawable.team_shanggang;
                break;
            case "北京国安":

                res = R.drawable.team_guoan;
                break;
            case "山东鲁能":

                res = R.drawable.team_luneng;
                break;
            case "上海申花":

                res = R.drawable.team_shenhua;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * 得到各联赛对应的球队
     * @return
     */
    public static String[] getTeamList(int type) {
        // Starting from an empty array means a type outside TEAM_YINGCHAO..TEAM_ZHONGCHAO returns
        // a length-0 array rather than null, so callers can loop over the result without a null
        // check.
        String teamList[] = new String[]{};
        // For example, type 3 (TEAM_FAJIA) gives a one-element array and type 5 (TEAM_ZHONGCHAO)
        // gives six names.
        switch (type) {
            case TEAM_YINGCHAO:
                teamList = new String[]{"阿森纳", "切尔西", "利物浦", "曼联", "曼城", "热刺"};
                break;
            case TEAM_XIJIA:
                teamList = new String[]{"皇家马德里", "巴萨罗那", "马德里竞技"};
                break;
            case TEAM_DEJIA:
                teamList = new String[]{"拜仁慕尼黑", "多特蒙德", "沙尔克"};
                break;
            case TEAM_FAJIA:
                teamList = new String[]{"巴黎圣日耳曼"};
                break;
            case TEAM_YIJIA:
                teamList = new String[]{"尤文图斯", "国际米兰", "AC米兰", "罗马"};
                break;
            case TEAM_ZHONGCHAO:
                teamList = new String[]{"广州恒大淘宝", "江苏苏宁", "上海上港", "北京国安", "山东鲁能", "上海申花"};
                break;
            default:
                break;
        }
        return teamList;
    }
}
