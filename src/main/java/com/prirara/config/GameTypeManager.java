/*
 * Builds a set of fixed lookup tables for lottery games once, inside a lazily created singleton,
 * and answers queries against them. The constructor fills three things: a flat list of games for
 * sale, a map from "gameId:playType[:1]" keys to colon-separated suffix strings, and three
 * GameCenter groups of GameData entries. getPostix turns a game id and play type into a suffix by
 * building a key and reading the map, and getValueKey runs that lookup in reverse. getGameData
 * searches the groups and getGameCenter indexes into them. None of the public methods changes the
 * tables after construction.
 */
package com.prirara.config;

import com.prirara.activity.game.bjdcnew.BjdcNAcitvity;
import com.prirara.activity.game.bjdcnew.BjdcSfNActivity;
import com.prirara.activity.game.c11x5.GD11X5Activity;
import com.prirara.activity.game.c11x5.HB11X5Activity;
import com.prirara.activity.game.c11x5.JX11X5Activity;
import com.prirara.activity.game.c11x5.SX11X5Activity;
import com.prirara.activity.game.c11x5.XJ11X5Activity;
import com.prirara.activity.game.c11x5y.C11X5YActivity;
import com.prirara.activity.game.dlt.DLTActivity;
import com.prirara.activity.game.fc3d.FC3DActivity;
import com.prirara.activity.game.gxK3.GXK3Activity;
import com.prirara.activity.game.jclqnew.JclqNActivity;
import com.prirara.activity.game.jczqnew.JczqActivity;
import com.prirara.activity.game.k3.K3Activity;
import com.prirara.activity.game.p3.P3Activity;
import com.prirara.activity.game.p5.P5Activity;
import com.prirara.activity.game.qlc.QLCActivity;
import com.prirara.activity.game.qxc.QXCActivity;
import com.prirara.activity.game.ssq.SSQActivity;
import com.prirara.activity.game.zc.BQCActivity;
import com.prirara.activity.game.zc.JQSActivity;
import com.prirara.activity.game.zc.RX9Activity;
import com.prirara.activity.game.zc.SFCActivity;
import com.prirara.activity.main.GameManageActivity;
import com.prirara.bean.GameCenter;
import com.prirara.bean.GameData;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GameTypeManager {

    /**
     * Holds the single instance. It is null until getInstance is first called, then set once and
     * reused.
     */
    private static GameTypeManager gameType;

    /**
     * Forward play-type table. A key is the game id, a colon and a play-type index, sometimes
     * followed by ":1", and its value is a suffix of the form ":x:y". Several keys can share one
     * value; for example "50:1", "50:2" and "50:3" all map to ":1:5".
     */
    HashMap<String, String> maps = new HashMap<String, String>();

    /**
     * Extra entries for reverse lookup, read by getValueKey only when maps gives no match;
     * getPostix never reads it. Its keys also exist in maps with different values, so two
     * different suffixes can lead back to the same key.
     */
    HashMap<String, String> xmaps = new HashMap<String, String>();

    /**
     * Flat list kept in insertion order, ending with an "00" entry that opens GameManageActivity
     * instead of a single game. getSaleGames returns this list as it is.
     */
    List<GameData> saleGames = new ArrayList<GameData>();

    /**
     * Three groups added in a fixed order. getGameCenter indexes into this list, and getGameData
     * searches it in that same order.
     */
    List<GameCenter> gameCenters = new ArrayList<GameCenter>();

    List<GameCenter> lotterys = new ArrayList<GameCenter>();

    /**
     * Each init call fills its own fields (saleGames, then maps and xmaps, then gameCenters), so
     * their order does not change the result.
     */
    private GameTypeManager() {
        initSaleGames();
        initPlayType();
        initGameData();
    }

    /**
     * Clearing first means a second call rebuilds the list instead of appending a copy. Each entry
     * pairs a game id with two drawable resource ids and the Activity that opens it; some entries,
     * such as "55", pass the same drawable twice.
     */
    private void initSaleGames() {
        saleGames.clear();
        // Several ids share one Activity; "71", "94", "96" and "97" all open JclqNActivity, so the
        // Activity class alone does not identify the id.
        saleGames.add(new GameData("71", R.drawable.ic_basketball, R.drawable.ic_basketball_grey, JclqNActivity.class));
        saleGames.add(new GameData("71", R.drawable.ic_basketball, R.drawable.ic_basketball_grey, JclqNActivity.class));
        saleGames.add(new GameData("94", R.drawable.ic_basketball, R.drawable.ic_basketball_grey, JclqNActivity.class));
        saleGames.add(new GameData("96", R.drawable.ic_basketball, R.drawable.ic_basketball_grey, JclqNActivity.class));
        saleGames.add(new GameData("97", R.drawable.ic_basketball, R.drawable.ic_basketball_grey, JclqNActivity.class));
        saleGames.add(new GameData("70", R.drawable.lottery_football, R.drawable.lottery_football_grey, JczqActivity.class));
        saleGames.add(new GameData("70", R.drawable.lottery_football, R.drawable.lottery_football_grey, JczqActivity.class));
        saleGames.add(new GameData("91", R.drawable.lottery_football, R.drawable.lottery_football_grey, JczqActivity.class));
        saleGames.add(new GameData("93", R.drawable.lottery_football, R.drawable.lottery_football_grey, JczqActivity.class));
        saleGames.add(new GameData("90", R.drawable.lottery_football, R.drawable.lottery_football_grey, JczqActivity.class));
        saleGames.add(new GameData("85", R.drawable.ic_beidan, R.drawable.ic_beidan_grey, BjdcNAcitvity.class));
        saleGames.add(new GameData("85", R.drawable.ic_beidan, R.drawable.ic_beidan_grey, BjdcNAcitvity.class));
        saleGames.add(new GameData("86", R.drawable.ic_beidan, R.drawable.ic_beidan_grey, BjdcNAcitvity.class));
        saleGames.add(new GameData("89", R.drawable.ic_beidan, R.drawable.ic_beidan_grey, BjdcNAcitvity.class));
        saleGames.add(new GameData("84", R.drawable.ic_beidan_sf, R.drawable.ic_beidan_sf, BjdcSfNActivity.class));
        saleGames.add(new GameData("80", R.drawable.ic_sf, R.drawable.ic_sf_grey, SFCActivity.class));
        saleGames.add(new GameData("81", R.drawable.ic_rj, R.drawable.ic_rj_grey, RX9Activity.class));
        saleGames.add(new GameData("82", R.drawable.lottery_jqc, R.drawable.lottery_jqc_grey, JQSActivity.class));
        saleGames.add(new GameData("83", R.drawable.lottery_bqc, R.drawable.lottery_bqc_grey, BQCActivity.class));
        saleGames.add(new GameData("01", R.drawable.lottery_shuangseqiu, R.drawable.lottery_shuangseqiu_grey, SSQActivity.class));
        saleGames.add(new GameData("50", R.drawable.lottery_daletou, R.drawable.lottery_daletou_grey, DLTActivity.class));
        saleGames.add(new GameData("03", R.drawable.lottery_fucai3d, R.drawable.lottery_fucai3d_grey, FC3DActivity.class));
        saleGames.add(new GameData("53", R.drawable.lottery_pailie3, R.drawable.lottery_pailie3_grey, P3Activity.class));
        saleGames.add(new GameData("52", R.drawable.lottery_pailie5, R.drawable.lottery_pailie5_grey, P5Activity.class));
        saleGames.add(new GameData("51", R.drawable.lottery_qixing, R.drawable.lottery_qixing_grey, QXCActivity.class));
        saleGames.add(new GameData("07", R.drawable.lottery_qile, R.drawable.lottery_qile_grey, QLCActivity.class));
        saleGames.add(new GameData("56", R.drawable.lottery_11yun, R.drawable.lottery_11yun_grey, C11X5YActivity.class));
        saleGames.add(new GameData("55", R.drawable.guangdong115, R.drawable.guangdong115, GD11X5Activity.class));
        saleGames.add(new GameData("58", R.drawable.hubei115, R.drawable.hubei115, HB11X5Activity.class));
        saleGames.add(new GameData("54", R.drawable.lottery_115, R.drawable.lottery_115, JX11X5Activity.class));
        saleGames.add(new GameData("57", R.drawable.xinjiang115, R.drawable.xinjiang115, XJ11X5Activity.class));
        saleGames.add(new GameData("66", R.drawable.lottery_k3, R.drawable.lottery_k3_grey, K3Activity.class));
        saleGames.add(new GameData("60", R.drawable.guangxik3, R.drawable.guangxik3, GXK3Activity.class));
        saleGames.add(new GameData("59", R.drawable.shanxi115, R.drawable.shanxi115, SX11X5Activity.class));
        saleGames.add(new GameData("00", R.drawable.center_all_game_type, R.drawable.center_all_game_type, GameManageActivity.class));
    }

    /**
     * Fills maps and xmaps. Keys without a trailing ":1" are read when getPostix gets isAdd false,
     * and keys with it when isAdd is true. Only game "50" has ":1" keys, so an isAdd lookup for
     * any other game finds nothing and returns null.
     */
    private void initPlayType() {
        maps.put("01:0", ":1:2");
        maps.put("01:1", ":1:5");
        // 03
        maps.put("03:0", ":1:2");
        maps.put("03:1", ":2:2");
        maps.put("03:2", ":3:3");
        maps.put("03:3", ":1:4");
        maps.put("03:4", ":2:4");
        maps.put("03:5", ":3:4");
        // 04
        maps.put("04:0", ":7:3");
        maps.put("04:1", ":5:2");
        maps.put("04:2", ":4:2");
        maps.put("04:3", ":3:2");
        maps.put("04:4", ":1:2");
        maps.put("04:5", ":12:2");
        maps.put("04:6", ":7:4");
        maps.put("04:7", ":6:1");
        // 05
        maps.put("05:0", ":1:2");
        maps.put("05:1", ":2:2");
        maps.put("05:2", ":3:2");
        maps.put("05:3", ":4:2");
        maps.put("05:4", ":5:2");
        maps.put("05:5", ":6:2");
        maps.put("05:6", ":7:2");
        maps.put("05:7", ":8:2");
        maps.put("05:8", ":9:2");
        maps.put("05:9", ":10:2");
        maps.put("05:10", ":11:2");
        maps.put("05:11", ":7:3");
        maps.put("05:12", ":8:3");
        maps.put("05:13", ":9:3");
        maps.put("05:14", ":10:3");
        maps.put("05:15", ":11:3");
        // 06
        maps.put("06:0", ":1:4");
        maps.put("06:1", ":2:2");
        maps.put("06:2", ":3:2");
        maps.put("06:3", ":4:2");
        maps.put("06:4", ":5:2");
        maps.put("06:5", ":6:2");
        maps.put("06:6", ":7:2");
        maps.put("06:7", ":8:2");
        // 08
        maps.put("08:0", ":1:4");
        maps.put("08:1", ":2:2");
        maps.put("08:2", ":3:2");
        maps.put("08:3", ":4:2");
        maps.put("08:4", ":5:2");
        maps.put("08:5", ":6:2");
        maps.put("08:6", ":7:2");
        maps.put("08:7", ":8:2");
        // 12
        maps.put("12:0", ":1:2");
        maps.put("12:1", ":2:2");
        maps.put("12:2", ":3:2");
        maps.put("12:3", ":4:2");
        maps.put("12:4", ":5:2");
        maps.put("12:5", ":6:2");
        maps.put("12:6", ":10:2");
        maps.put("12:7", ":11:2");
        maps.put("12:8", ":7:2");
        maps.put("12:9", ":8:2");
        maps.put("12:10", ":9:2");
        // 07
        maps.put("07:0", ":1:2");
        // 50
        maps.put("50:0", ":1:2");
        maps.put("50:1", ":1:5");
        maps.put("50:2", ":1:5");
        maps.put("50:3", ":1:5");
        // The ":1" keys give "50" a second suffix for each play type. Play type 2, for example,
        // yields ":1:5" without the flag and ":2:5" with it.
        maps.put("50:0:1", ":2:2");
        maps.put("50:1:1", ":2:5");
        maps.put("50:2:1", ":2:5");
        maps.put("50:3:1", ":2:5");

        // 51
        maps.put("51:0", ":1:2");
        // 52
        maps.put("52:0", ":1:2");
        // 53
        maps.put("53:0", ":1:2");
        maps.put("53:1", ":2:1");
        maps.put("53:2", ":3:3");
        maps.put("53:3", ":1:4");
        maps.put("53:4", ":4:4");
        // "53:4" and "53:5" share ":4:4", so getValueKey("53", ":4:4") may return either key,
        // depending on HashMap iteration order.
        maps.put("53:5", ":4:4");
        // Traced example: getValueKey("53", ":2:2") finds no "53" key in maps with that value,
        // falls through to xmaps and returns "53:1". The value ":2:1" also leads to "53:1",
        // through maps.
        xmaps.put("53:1", ":2:2");
        xmaps.put("53:2", ":3:2");
        // 54
        maps.put("54:0", ":2:2");
        maps.put("54:1", ":3:2");
        maps.put("54:2", ":4:2");
        maps.put("54:3", ":5:2");
        maps.put("54:4", ":6:2");
        maps.put("54:5", ":7:2");
        maps.put("54:6", ":8:2");
        maps.put("54:7", ":1:2");
        maps.put("54:8", ":9:2");
        maps.put("54:9", ":10:2");
        maps.put("54:10", ":11:2");
        maps.put("54:11", ":12:2");

        maps.put("54:12", ":2:5");
        maps.put("54:13", ":3:5");
        maps.put("54:14", ":4:5");
        maps.put("54:15", ":5:5");
        maps.put("54:16", ":6:5");
        maps.put("54:17", ":7:5");
        maps.put("54:18", ":8:5");
        maps.put("54:19", ":11:5");
        maps.put("54:20", ":12:5");
        // 55
        maps.put("55:0", ":2:2");
        maps.put("55:1", ":3:2");
        maps.put("55:2", ":4:2");
        maps.put("55:3", ":5:2");
        maps.put("55:4", ":6:2");
        maps.put("55:5", ":7:2");
        maps.put("55:6", ":8:2");
        maps.put("55:7", ":1:2");
        maps.put("55:8", ":9:2");
        maps.put("55:9", ":10:2");
        maps.put("55:10", ":11:2");
        maps.put("55:11", ":12:2");

        maps.put("55:12", ":2:5");
        maps.put("55:13", ":3:5");
        maps.put("55:14", ":4:5");
        maps.put("55:15", ":5:5");
        maps.put("55:16", ":6:5");
        maps.put("55:17", ":7:5");
        maps.put("55:18", ":8:5");
        maps.put("55:19", ":11:5");
        maps.put("55:20", ":12:5");
        // 56
        maps.put("56:0", ":2:2");
        maps.put("56:1", ":3:2");
        maps.put("56:2", ":4:2");
        maps.put("56:3", ":5:2");
        maps.put("56:4", ":6:2");
        maps.put("56:5", ":7:2");
        maps.put("56:6", ":8:2");
        maps.put("56:7", ":1:2");
        maps.put("56:8", ":9:2");
        maps.put("56:9", ":10:2");
        maps.put("56:10", ":11:2");
        maps.put("56:11", ":12:2");

        maps.put("56:12", ":2:5");
        maps.put("56:13", ":3:5");
        maps.put("56:14", ":4:5");
        maps.put("56:15", ":5:5");
        maps.put("56:16", ":6:5");
        maps.put("56:17", ":7:5");
        maps.put("56:18", ":8:5");
        maps.put("56:19", ":11:5");
        maps.put("56:20", ":12:5");
        // 57
        maps.put("57:0", ":2:2");
        maps.put("57:1", ":3:2");
        maps.put("57:2", ":4:2");
        maps.put("57:3", ":5:2");
        maps.put("57:4", ":6:2");
        maps.put("57:5", ":7:2");
        maps.put("57:6", ":8:2");
        maps.put("57:7", ":1:2");
        maps.put("57:8", ":9:2");
        maps.put("57:9", ":10:2");
        maps.put("57:10", ":11:2");
        maps.put("57:11", ":12:2");

        maps.put("57:12", ":2:5");
        maps.put("57:13", ":3:5");
        maps.put("57:14", ":4:5");
        maps.put("57:15", ":5:5");
        maps.put("57:16", ":6:5");
        maps.put("57:17", ":7:5");
        maps.put("57:18", ":8:5");
        maps.put("57:19", ":11:5");
        maps.put("57:20", ":12:5");
        // 58
        maps.put("58:0", ":2:2");
        maps.put("58:1", ":3:2");
        maps.put("58:2", ":4:2");
        maps.put("58:3", ":5:2");
        maps.put("58:4", ":6:2");
        maps.put("58:5", ":7:2");
        maps.put("58:6", ":8:2");
        maps.put("58:7", ":1:2");
        maps.put("58:8", ":9:2");
        maps.put("58:9", ":10:2");
        maps.put("58:10", ":11:2");
        maps.put("58:11", ":12:2");

        maps.put("58:12", ":2:5");
        maps.put("58:13", ":3:5");
        maps.put("58:14", ":4:5");
        maps.put("58:15", ":5:5");
        maps.put("58:16", ":6:5");
        maps.put("58:17", ":7:5");
        maps.put("58:18", ":8:5");
        maps.put("58:19", ":11:5");
        maps.put("58:20", ":12:5");
        // 59
        maps.put("59:0", ":2:2");
        maps.put("59:1", ":3:2");
        maps.put("59:2", ":4:2");
        maps.put("59:3", ":5:2");
        maps.put("59:4", ":6:2");
        maps.put("59:5", ":7:2");
        maps.put("59:6", ":8:2");
        maps.put("59:7", ":1:2");
        maps.put("59:8", ":9:2");
        maps.put("59:9", ":10:2");
        maps.put("59:10", ":11:2");
        maps.put("59:11", ":12:2");

        maps.put("59:12", ":2:5");
        maps.put("59:13", ":3:5");
        maps.put("59:14", ":4:5");
        maps.put("59:15", ":5:5");
        maps.put("59:16", ":6:5");
        maps.put("59:17", ":7:5");
        maps.put("59:18", ":8:5");
        maps.put("59:19", ":11:5");
        maps.put("59:20", ":12:5");
        // 60
        maps.put("60:0", ":1:4");
        maps.put("60:1", ":2:2");
        maps.put("60:2", ":3:2");
        maps.put("60:3", ":4:2");
        maps.put("60:4", ":5:2");
        maps.put("60:5", ":6:2");
        maps.put("60:6", ":7:2");
        maps.put("60:7", ":8:2");

        maps.put("60:8", ":4:5");
        maps.put("60:9", ":8:5");
        // 66
        maps.put("66:0", ":1:4");
        maps.put("66:1", ":2:2");
        maps.put("66:2", ":3:2");
        maps.put("66:3", ":4:2");
        maps.put("66:4", ":5:2");
        maps.put("66:5", ":6:2");
        maps.put("66:6", ":7:2");
        maps.put("66:7", ":8:2");

        maps.put("66:8", ":4:5");
        maps.put("66:9", ":8:5");
        // 80
        maps.put("80:0", ":1:2");
        // 81
        maps.put("81:0", ":1:2");
        maps.put("81:1", ":1:5");
        // 82
        maps.put("82:0", ":1:2");
        // 83
        maps.put("83:0", ":1:2");

    }

    /**
     * Builds the three GameCenter groups, each titled by a string resource. Some ids here differ
     * from those in saleGames: the JczqActivity, JclqNActivity and BjdcNAcitvity entries use
     * "jczq", "jclq" and "bd" instead of numeric ids. So getGameData("70") returns null, while
     * getGameData("jczq") finds the JczqActivity entry.
     */
    private void initGameData() {
        // 竞彩
        GameCenter jjc = new GameCenter(R.string.lottery_sportslottery);
        // 数字
        GameCenter szc = new GameCenter(R.string.lottery_numberlottery);
        // 快频
        GameCenter kp = new GameCenter(R.string.lottery_quicklottery);
        jjc.putGameDatas(new GameData("jczq", R.drawable.lotte_jczq, R.drawable.lottery_football_grey, JczqActivity.class));
        jjc.putGameDatas(new GameData("jclq", R.drawable.lotte_jclq, R.drawable.ic_basketball_grey, JclqNActivity.class));
        jjc.putGameDatas(new GameData("bd", R.drawable.lotte_bjdc, R.drawable.ic_beidan_grey, BjdcNAcitvity.class));
        jjc.putGameDatas(new GameData("84", R.drawable.ic_beidan_sf, R.drawable.ic_beidan_sf, BjdcSfNActivity.class));
        jjc.putGameDatas(new GameData("80", R.drawable.lotte_sfc, R.drawable.ic_sf_grey, SFCActivity.class));
        jjc.putGameDatas(new GameData("81", R.drawable.lotte_r9, R.drawable.ic_rj_grey, RX9Activity.class));
        jjc.putGameDatas(new GameData("82", R.drawable.lotte_jqc, R.drawable.ic_rj_grey, JQSActivity.class));
        jjc.putGameDatas(new GameData("83", R.drawable.lotte_bqc, R.drawable.ic_rj_grey, BQCActivity.class));
        // 数字
        szc.putGameDatas(new GameData("01", R.drawable.lotte_ssq, R.drawable.lottery_shuangseqiu_grey, SSQActivity.class));
        szc.putGameDatas(new GameData("50", R.drawable.lotte_dlt, R.drawable.lottery_daletou_grey, DLTActivity.class));
        szc.putGameDatas(new GameData("03", R.drawable.lotte_fc3d, R.drawable.lottery_fucai3d_grey, FC3DActivity.class));
        szc.putGameDatas(new GameData("53", R.drawable.lotte_p3, R.drawable.lottery_pailie3_grey, P3Activity.class));
        szc.putGameDatas(new GameData("52", R.drawable.lotte_p5, R.drawable.lottery_pailie5_grey, P5Activity.class));
        szc.putGameDatas(new GameData("07", R.drawable.lotte_qlc, R.drawable.lottery_qile_grey, QLCActivity.class));
        szc.putGameDatas(new GameData("51", R.drawable.lotte_qxc, R.drawable.lottery_qixing_grey, QXCActivity.class));
        // 快频
        kp.putGameDatas(new GameData("56", R.drawable.lotte_11yun, R.drawable.lottery_11yun_grey, C11X5YActivity.class));
        kp.putGameDatas(new GameData("55", R.drawable.guangdong115, R.drawable.guangdong115, GD11X5Activity.class));
        kp.putGameDatas(new GameData("58", R.drawable.hubei115, R.drawable.hubei115, HB11X5Activity.class));
        kp.putGameDatas(new GameData("54", R.drawable.lotte_11c5, R.drawable.lottery_115_grey, JX11X5Activity.class));
        kp.putGameDatas(new GameData("57", R.drawable.xinjiang115, R.drawable.xinjiang115, XJ11X5Activity.class));
        kp.putGameDatas(new GameData("66", R.drawable.lottery_k3, R.drawable.lottery_k3_grey, K3Activity.class));
        kp.putGameDatas(new GameData("60", R.drawable.guangxik3, R.drawable.guangxik3, GXK3Activity.class));
        kp.putGameDatas(new GameData("59", R.drawable.shanxi115, R.drawable.shanxi115, SX11X5Activity.class));

        // This add order fixes the indexes used by getGameCenter: 0 for jjc, 1 for szc and 2 for
        // kp.
        gameCenters.add(jjc);
        gameCenters.add(szc);
        gameCenters.add(kp);
    }
    
    /**
     * The index must be 0, 1 or 2. Any other value makes the list's get throw
     * IndexOutOfBoundsException.
     */
    public GameCenter getGameCenter(int index) {
        return gameCenters.get(index);
    }

    /**
     * Reverse of getPostix. It returns the first key that starts with gameId and whose value
     * equals value, checking maps before xmaps, or null if neither has one. The match is a plain
     * string prefix, so a gameId of "5" would match keys of every game from "50" to "59". value
     * must be non-null because equals is called on it. When several keys share a value, HashMap
     * iteration order decides which is returned; ":2:5" for "50" could yield "50:1:1", "50:2:1" or
     * "50:3:1".
     */
    public String getValueKey(String gameId, String value) {
        for (Iterator<Map.Entry<String, String>> its = maps.entrySet().iterator(); its.hasNext();) {
            Map.Entry<String, String> entry = its.next();
            if (entry.getKey().startsWith(gameId)) {
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        // Reached only when no entry in maps matched (see the "53" example at xmaps).
        for (Iterator<Map.Entry<String, String>> its = xmaps.entrySet().iterator(); its.hasNext();) {
            Map.Entry<String, String> entry = its.next();
            if (entry.getKey().startsWith(gameId)) {
                if (value.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Searches the groups in index order and returns the first GameData whose id equals gid, or
     * null. saleGames is not searched, so ids that only appear there, such as "71", return null.
     */
    public GameData getGameData(String gid) {
        for (GameCenter center : gameCenters) {
            List<GameData> gameDatas = center.getGameDatas();
            for (GameData data : gameDatas) {
                if(data.getGameId().equals(gid)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when neither GameConfig check accepts the game id. Otherwise it returns the maps
     * value for the built key, which is null if that key is absent. Traced: ("50", 2, true) builds
     * "50:2:1" and returns ":2:5"; ("50", 2, false) builds "50:2" and returns ":1:5"; ("03", 9,
     * false) builds "03:9", which is absent, so it returns null.
     */
    public String getPostix(String gameId, int playtype, boolean isAdd) {
        String postix = "";
        if (GameConfig.isSZC(gameId)|| GameConfig.isZC(gameId)) {
            // Reassigning the parameter builds the key in a local reference and leaves the
            // caller's string unchanged, since Java strings are immutable.
            gameId += ":" + playtype;
            if (isAdd) {
                gameId += ":" + 1;
            }
           
            // Only maps is read here, so the xmaps values are never produced as suffixes.
            postix = maps.get(gameId);
        }
        return postix;
    }
    
    /**
     * The first call runs the constructor and builds every table. Later calls return the same
     * object, so all callers share its lists and maps.
     */
    public static GameTypeManager getInstance() {
        if (gameType == null) {
            gameType = new GameTypeManager();
        }
        return gameType;
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes to the list is seen by
     * every other user of the singleton.
     */
    public List<GameData> getSaleGames() {
        return saleGames;
    }
}
