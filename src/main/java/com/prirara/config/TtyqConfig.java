/*
 * Turns tag text, game ids and match timestamps into display values: image resource ids, a game
 * type name and a colored match-state label. Only the lazily created shared instance holds state,
 * so each result depends only on the arguments. Time strings are each parsed with the yyyy-MM-dd
 * HH:mm:ss pattern before they are compared.
 */
package com.prirara.config;

import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

public class TtyqConfig {
    private static TtyqConfig instance;

    /**
     * synchronized keeps two first callers from each building their own instance.
     */
    public static synchronized TtyqConfig getInstance() {
        if (instance == null) {
            instance = new TtyqConfig();
        }
        return instance;
    }

    private TtyqConfig() {

    }

    /**
     * A fresh map is built on every call; text not in it, including null, yields a transparent
     * color resource instead of a drawable.
     */
    public int getTagDrawableId(String tagText) {
        HashMap<String, Integer> map = getTagImgMap();
        if (map.get(tagText) == null) {
            return R.color.transparent;
        } else {
            return map.get(tagText);
        }
    }

    private HashMap<String, Integer> getTagImgMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("社区名人", R.drawable.ic_ttyq_sqmr);
        map.put("专业玩家", R.drawable.ic_ttyq_zywj);
        map.put("彩票分析师", R.drawable.ic_ttyq_cpfxs);
        map.put("TV大咖", R.drawable.ic_ttyq_tvdk);
        map.put("足球名将", R.drawable.ic_ttyq_zqmj);
        map.put("球坛名将", R.drawable.ic_ttyq_qtmj);
        map.put("媒体名记", R.drawable.ic_ttyq_mtjz);
        map.put("篮球名将", R.drawable.ic_ttyq_lqmj);
        map.put("篮球名人", R.drawable.ic_ttyq_lqmr);
        return map;
    }

    /**
     * Any id other than "71" gets the second icon; a null gameId throws NullPointerException from
     * equals.
     */
    public int getGameDrawableId(String gameId) {
        if (gameId.equals("71")) {
            return R.drawable.ic_ttyq_lq;
        }
        return R.drawable.ic_ttyq_zq;
    }

    /**
     * Both bounds count as in play: with end 11:45:00, a now of exactly 11:45:00 gives the green
     * label and 11:45:01 gives the red one.
     */
    public String getMatchStateString(String matchStartTime, String matchEndTime, String nowTime) {
        String rs = "";
        long start = DateUtil.getLongDate(matchStartTime, "yyyy-MM-dd HH:mm:ss");
        long end = DateUtil.getLongDate(matchEndTime, "yyyy-MM-dd HH:mm:ss");
        long now = DateUtil.getLongDate(nowTime, "yyyy-MM-dd HH:mm:ss");
        if (now < start) {
            rs = DisplayUtil.getGreyString("未开赛");
        } else if (now >= start && now <= end) {
            rs = DisplayUtil.getDeepGreenString("比赛中");
        } else {
            rs = DisplayUtil.getDeepRedString("已完赛");
        }
        return rs;
    }

    /**
     * Strictly greater, so this is true exactly when getMatchStateString takes its final branch
     * for the same end and now.
     */
    public boolean isEnd(String matchEndTime, String nowTime) {
        long end = DateUtil.getLongDate(matchEndTime, "yyyy-MM-dd HH:mm:ss");
        long now = DateUtil.getLongDate(nowTime, "yyyy-MM-dd HH:mm:ss");
        return now > end;
    }

    public String getGameTypeName(String gameId) {
        if (gameId.equals("70")) {
            return "竞彩足球";
        } else if (gameId.equals("71")) {
            return "竞彩篮球";
        } else if (gameId.equals("80")) {
            return "胜负彩";
        } else if (gameId.equals("81")) {
            return "任选九";
        } else {
            return "未知";
        }
    }
}
