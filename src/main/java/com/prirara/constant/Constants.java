package com.prirara.constant;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Process-wide values: the debug switch, the machine and software information that the splash
 * screen collects once, the cellular proxy, shared ball bitmaps and a few caches. Every field is
 * static, so it lives as long as the process and starts again from these defaults after a restart.
 */
public class Constants {

    /**
     * Debug mode: extra logging and activity-stack dumps. Off in a release build.
     */
    public static boolean isDebug = false;

    /** 屏幕宽度（像素）; 0 until the splash screen measured it, and readers then measure themselves. */
    public static int SCREEN_WIDTH = 0;
    /** 屏幕高度（像素） */
    public static int SCREEN_HEIGHT = 0;

    /** 软件版本号 (versionName) */
    public static String SOFTWARE_VERSION = "";

    /**
     * Machine information, filled by SplashActivity.getMachineInfo. Empty strings rather than null,
     * because requests send them as they are (ScoreProtocal Base64-encodes IMEI).
     */
    public static String IMEI = "";
    public static String IMSI = "";
    public static String MAC = "";
    /** 机型 (Build.MODEL) */
    public static String MACHINE_ID = "";
    /** 本机号码; keeps its previous value when the SIM reports no number. */
    public static String PHONE_SIM = "";

    /**
     * The cellular (wap) proxy; null and 0 on Wi-Fi or when the network has none.
     */
    public static String mProxyHost = null;
    public static int mProxyPort = 0;

    /**
     * Ball bitmaps decoded once by the splash screen and shared by the ball views.
     */
    public static Bitmap grey;
    public static Bitmap red;
    public static Bitmap blue;

    /**
     * The activity (huodong) list fetched by ActionActivity, kept for the life of the process so
     * that the list is fetched only once.
     */
    public static JSONObject huodongjson = null;

    /**
     * Preference keys of the eight draw-result (开奖) subscriptions of the push settings, one per
     * game: 双色球, 大乐透, 福彩3D, 排列三, 排列五, 七乐彩, 七星彩, 胜负彩. Each holds a boolean.
     */
    public static final String[] orderPrize = new String[]{
            "order_prize_ssq",
            "order_prize_dlt",
            "order_prize_fc3d",
            "order_prize_pl3",
            "order_prize_pl5",
            "order_prize_qlc",
            "order_prize_qxc",
            "order_prize_sfc"
    };
}
