/*
 * Sets up number selection, bet counting and bet encoding for a two-area number game with front
 * numbers 1 to 35 and back numbers 1 to 12, on top of AbstractCode. Each initGameBall overload
 * registers the same four layouts in the same order: plain, front dan/tuo, back dan/tuo, and
 * dan/tuo in both areas. The JSON and XML overloads first load per-number miss data into
 * foreMissList and backMissList and hand those lists to the layouts. calculateCodeNum,
 * getSelectedBallInfo and translateCode then read the selections through one shared scheme, where
 * playtype picks a layout and the area index is a position in that layout's AreaNum array.
 */
package com.prirara.code;

import android.text.Spanned;

import com.google.android.gms.internal.zzs;
import com.google.gson.Gson;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.IndexData;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.DLTYiLouBean;
import com.prirara.data.AreaNum;
import com.prirara.net.InternetUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @Description:AreaTag:前区
 * @AreaTag:后区
 * @AreaTag:前区胆码
 * @AreaTag:前区拖码
 * @AreaTag:后区胆码
 * @AreaTag:后区拖码
 */
public class DLTGameCode extends AbstractCode {

    /**
     * Only the game id is stored here; setGameId in AbstractCode does the rest.
     */
    public DLTGameCode(String gameID) {
        setGameId(gameID);
    }

    /**
     * The two XML documents and the true flag go unchanged to the matching setGameId overload.
     */
    public DLTGameCode(String gameID, Xml foreXml, Xml backXml) {
        setGameId(gameID, foreXml, backXml, true);
    }

    /**
     * The miss-data JSON and the true flag go unchanged to the matching setGameId overload.
     */
    public DLTGameCode(String gameID, String resultJson) {
        setGameId(gameID, resultJson, true);
    }

    /**
     * Each drawable pair lists the gray ball first and the coloured ball second, and every AreaNum
     * here receives it with the values 0 and 1.
     */
    int[] redBallResId = {R.drawable.ball_gray, R.drawable.ball_red};
    int[] blueBallResId = {R.drawable.ball_gray, R.drawable.ball_blue};
    //机选
    int shake_icon = R.drawable.shake_icon_on;
    int shake_icon_off = R.drawable.shake_icon_off;
    int dlt_red_title_img = R.drawable.redball_hint;
    int dlt_blue_title_img = R.drawable.blueball_hint;
    /**
     * The same two-entry scheme is used for the ball text values: a front pair and a back pair,
     * handed to the AreaNums of their own area.
     */
    int[] redBallTextResId = {0xffff0000, 0xffffffff};
    int[] blueBallTextResId = {0x990000ff, 0xffffffff};
    /**
     * The bounds are 1-based; getRandomListId subtracts 1 to draw zero-based positions, and
     * red_max and blue_max also give the ball count of each front and back AreaNum.
     */
    int red_min = 1;
    int red_max = 35;
    int blue_min = 1;
    int blue_max = 12;
    int oneRowItemNums = 8;
    /**
     * All front areas of every layout get this same list object and all back areas get
     * backMissList, so one fill serves all four layouts; nothing here ever clears either list, so
     * a second load would append to it.
     */
    private List<MissBean> foreMissList = new ArrayList<MissBean>();
    private List<MissBean> backMissList = new ArrayList<MissBean>();

    @Override
    protected void initGameBall(Xml xml, boolean isShowMissCount) {
    }

    @Override
    protected void initGameBall(String resultJosn, boolean isShowMissCount) {
        // Gson maps the JSON onto DLTYiLouBean, whose red and blue string lists parseMissBean
        // turns into miss entries.
        DLTYiLouBean yiLouBean = new Gson().fromJson(resultJosn, DLTYiLouBean.class);
        // This must run before the AreaNums below are built, because they take foreMissList and
        // backMissList as arguments.
        parseMissBean(yiLouBean);

        boolean show_miss = isShowMissCount;
        // Plain layout, registered first and so read as playtype 0: area 0 is the front and area 1
        // the back. The 5 and 2 in these entries match the minimum counts that calculateCodeNum
        // and getSelectedBallInfo require for this playtype.
        AreaNum[] zxAreaNums = {
                new AreaNum("前区", red_max, oneRowItemNums, 5, 18, redBallResId, 0, 1, true, dlt_red_title_img, R.string.dc_dlt_red_info, shake_icon, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, R.string.dc_dlt_blue_info, -1, show_miss, backMissList, blueBallTextResId)
        };
        // Only this plain layout gets true as its last argument and shake_icon on its front area;
        // the other three layouts pass false and shake_icon_off.
        GameBall zxGameBall = new GameBall(zxAreaNums, "普通", null, -1, true);
        putGameBall(zxGameBall);

        int dlt_red_dan_title_img = R.string.dc_dlt_red_dan_info;
        int dlt_red_tuo_title_img = R.string.dc_dlt_red_tuo_info;
        int dlt_blue_dan_title_img = R.string.dc_dlt_blue_dan_info;
        int dlt_blue_tuo_title_img = R.string.dc_dlt_blue_tuo_info;


        // Each IndexData pairs the position of a dan area with its tuo area in the layout it goes
        // with: (0, 1) for the front dan/tuo, (2, 3) for the back pair in the four-area layout.
        IndexData qianIndexData = new IndexData(0, 1);
        IndexData houIndexData = new IndexData(2, 3);
        //前区胆拖
        AreaNum[] qdtAreaNums = {
                new AreaNum("前区胆码", red_max, oneRowItemNums, 1, 4, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_dan_title_img, shake_icon_off, show_miss, foreMissList, redBallTextResId),
                new AreaNum("前区拖码", red_max, oneRowItemNums, 2, 20, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_tuo_title_img, -1, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, R.string.dc_dlt_blue_info, -1, show_miss, backMissList, blueBallTextResId)
        };
        List<IndexData> qdataList = new ArrayList<IndexData>();
        qdataList.add(qianIndexData);
        // Playtype 1: front dan at area 0, front tuo at area 1, and the whole back area at area 2.
        GameBall qianGameBall = new GameBall(qdtAreaNums, "前区胆拖", qdataList, -1, false);
        putGameBall(qianGameBall);

        //后区胆拖
        AreaNum[] hdtAreaNums = {
                new AreaNum("前区", red_max, oneRowItemNums, 5, 18, redBallResId, 0, 1, true, dlt_red_title_img, R.string.dc_dlt_red_info, shake_icon_off, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区胆码", blue_max, oneRowItemNums, 1, 1, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_dan_title_img, -1, show_miss, backMissList, blueBallTextResId),
                new AreaNum("后区拖码", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_tuo_title_img, -1, show_miss, backMissList, blueBallTextResId)
        };
        List<IndexData> hdataList = new ArrayList<IndexData>();
        // In the three-area back dan/tuo layout, back dan sits at position 1 and back tuo at 2, so
        // (1, 2) is used instead of the shared (2, 3).
        hdataList.add(new IndexData(1, 2));
        // Playtype 2: the whole front area at position 0, back dan at 1 and back tuo at 2.
        GameBall houGameBall = new GameBall(hdtAreaNums, "后区胆拖", hdataList, -1, false);
        putGameBall(houGameBall);


        AreaNum[] dtAreaNums = {
                new AreaNum("前区胆码", red_max, oneRowItemNums, 1, 4, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_dan_title_img, shake_icon_off, show_miss, foreMissList, redBallTextResId),
                new AreaNum("前区拖码", red_max, oneRowItemNums, 2, 20, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_tuo_title_img, -1, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区胆码", blue_max, oneRowItemNums, 1, 1, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_dan_title_img, -1, show_miss, backMissList, blueBallTextResId),
                new AreaNum("后区拖码", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_tuo_title_img, -1, show_miss, backMissList, blueBallTextResId)
        };

        List<IndexData> dataList = new ArrayList<IndexData>();
        dataList.add(qianIndexData);
        dataList.add(houIndexData);

        // Playtype 3 has four areas in the order front dan, front tuo, back dan, back tuo, and
        // both IndexData pairs apply.
        GameBall dlt_dtGameBall = new GameBall(dtAreaNums, "前后区胆拖", dataList, -1, false);
        putGameBall(dlt_dtGameBall);

    }

    @Override
    protected void initGameBall(Xml foreXml, Xml backXml, boolean isShowMissCount) {
        // The XML is parsed before any AreaNum is built, so the areas get filled lists. A parse
        // failure is only printed: the layouts are still registered, with whatever rows had been
        // added before the error.
        try {
            initForeResult(foreXml);
            initBackResult(backXml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean show_miss = isShowMissCount;
        // From here on the four layouts match the JSON overload, apart from where the miss data
        // came from.
        AreaNum[] zxAreaNums = {
                new AreaNum("前区", red_max, oneRowItemNums, 5, 18, redBallResId, 0, 1, true, dlt_red_title_img, R.string.dc_dlt_red_info, shake_icon, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, R.string.dc_dlt_blue_info, -1, show_miss, backMissList, blueBallTextResId)
        };
        GameBall zxGameBall = new GameBall(zxAreaNums, "普通", null, -1, true);
        putGameBall(zxGameBall);

        int dlt_red_dan_title_img = R.string.dc_dlt_red_dan_info;
        int dlt_red_tuo_title_img = R.string.dc_dlt_red_tuo_info;
        int dlt_blue_dan_title_img = R.string.dc_dlt_blue_dan_info;
        int dlt_blue_tuo_title_img = R.string.dc_dlt_blue_tuo_info;


        IndexData qianIndexData = new IndexData(0, 1);
        IndexData houIndexData = new IndexData(2, 3);
        //前区胆拖
        AreaNum[] qdtAreaNums = {
                new AreaNum("前区胆码", red_max, oneRowItemNums, 1, 4, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_dan_title_img, shake_icon_off, show_miss, foreMissList, redBallTextResId),
                new AreaNum("前区拖码", red_max, oneRowItemNums, 2, 20, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_tuo_title_img, -1, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, R.string.dc_dlt_blue_info, -1, show_miss, backMissList, blueBallTextResId)
        };
        List<IndexData> qdataList = new ArrayList<IndexData>();
        qdataList.add(qianIndexData);
        GameBall qianGameBall = new GameBall(qdtAreaNums, "前区胆拖", qdataList, -1, false);
        putGameBall(qianGameBall);

        //后区胆拖
        AreaNum[] hdtAreaNums = {
                new AreaNum("前区", red_max, oneRowItemNums, 5, 18, redBallResId, 0, 1, true, dlt_red_title_img, R.string.dc_dlt_red_info, shake_icon_off, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区胆码", blue_max, oneRowItemNums, 1, 1, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_dan_title_img, -1, show_miss, backMissList, blueBallTextResId),
                new AreaNum("后区拖码", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_tuo_title_img, -1, show_miss, backMissList, blueBallTextResId)
        };
        List<IndexData> hdataList = new ArrayList<IndexData>();
        hdataList.add(new IndexData(1, 2));
        GameBall houGameBall = new GameBall(hdtAreaNums, "后区胆拖", hdataList, -1, false);
        putGameBall(houGameBall);


        AreaNum[] dtAreaNums = {
                new AreaNum("前区胆码", red_max, oneRowItemNums, 1, 4, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_dan_title_img, shake_icon_off, show_miss, foreMissList, redBallTextResId),
                new AreaNum("前区拖码", red_max, oneRowItemNums, 2, 20, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_tuo_title_img, -1, show_miss, foreMissList, redBallTextResId),
                new AreaNum("后区胆码", blue_max, oneRowItemNums, 1, 1, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_dan_title_img, -1, show_miss, backMissList, blueBallTextResId),
                new AreaNum("后区拖码", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_tuo_title_img, -1, show_miss, backMissList, blueBallTextResId)
        };

        List<IndexData> dataList = new ArrayList<IndexData>();
        dataList.add(qianIndexData);
        dataList.add(houIndexData);

        GameBall dlt_dtGameBall = new GameBall(dtAreaNums, "前后区胆拖", dataList, -1, false);
        putGameBall(dlt_dtGameBall);
    }

    @Override
    protected void initGameBall() {
        // Without miss data the AreaNum overload without a list is used and show_miss is fixed at
        // false. The four layouts keep the same order and area positions as the other overloads,
        // so the playtype rules below apply unchanged.
        boolean show_miss = false;
        AreaNum[] zxAreaNums = {
                new AreaNum("前区", red_max, oneRowItemNums, 5, 18, redBallResId, 0, 1, true, dlt_red_title_img, R.string.dc_dlt_red_info, shake_icon, show_miss, redBallTextResId),
                new AreaNum("后区", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, R.string.dc_dlt_blue_info, -1, show_miss, blueBallTextResId)
        };
        GameBall zxGameBall = new GameBall(zxAreaNums, "普通", null, -1, true);
        putGameBall(zxGameBall);

        int dlt_red_dan_title_img = R.string.dc_dlt_red_dan_info;
        int dlt_red_tuo_title_img = R.string.dc_dlt_red_tuo_info;
        int dlt_blue_dan_title_img = R.string.dc_dlt_blue_dan_info;
        int dlt_blue_tuo_title_img = R.string.dc_dlt_blue_tuo_info;


        IndexData qianIndexData = new IndexData(0, 1);
        IndexData houIndexData = new IndexData(2, 3);
        //前区胆拖
        AreaNum[] qdtAreaNums = {
                new AreaNum("前区胆码", red_max, oneRowItemNums, 1, 4, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_dan_title_img, shake_icon_off, show_miss, redBallTextResId),
                new AreaNum("前区拖码", red_max, oneRowItemNums, 2, 20, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_tuo_title_img, -1, show_miss, redBallTextResId),
                new AreaNum("后区", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, R.string.dc_dlt_blue_info, -1, show_miss, blueBallTextResId)
        };
        List<IndexData> qdataList = new ArrayList<IndexData>();
        qdataList.add(qianIndexData);
        GameBall qianGameBall = new GameBall(qdtAreaNums, "前区胆拖", qdataList, -1, false);
        putGameBall(qianGameBall);

        //后区胆拖
        AreaNum[] hdtAreaNums = {
                new AreaNum("前区", red_max, oneRowItemNums, 5, 18, redBallResId, 0, 1, true, dlt_red_title_img, R.string.dc_dlt_red_info, shake_icon_off, show_miss, redBallTextResId),
                new AreaNum("后区胆码", blue_max, oneRowItemNums, 1, 1, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_dan_title_img, -1, show_miss, blueBallTextResId),
                new AreaNum("后区拖码", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_tuo_title_img, -1, show_miss, blueBallTextResId)
        };
        List<IndexData> hdataList = new ArrayList<IndexData>();
        hdataList.add(new IndexData(1, 2));
        GameBall houGameBall = new GameBall(hdtAreaNums, "后区胆拖", hdataList, -1, false);
        putGameBall(houGameBall);


        AreaNum[] dtAreaNums = {
                new AreaNum("前区胆码", red_max, oneRowItemNums, 1, 4, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_dan_title_img, shake_icon_off, show_miss, redBallTextResId),
                new AreaNum("前区拖码", red_max, oneRowItemNums, 2, 20, redBallResId, 0, 1, true, dlt_red_title_img, dlt_red_tuo_title_img, -1, show_miss, redBallTextResId),
                new AreaNum("后区胆码", blue_max, oneRowItemNums, 1, 1, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_dan_title_img, -1, show_miss, blueBallTextResId),
                new AreaNum("后区拖码", blue_max, oneRowItemNums, 2, 12, blueBallResId, 0, 1, true, dlt_blue_title_img, dlt_blue_tuo_title_img, -1, show_miss, blueBallTextResId)
        };

        List<IndexData> dataList = new ArrayList<IndexData>();
        dataList.add(qianIndexData);
        dataList.add(houIndexData);

        GameBall dlt_dtGameBall = new GameBall(dtAreaNums, "前后区胆拖", dataList, -1, false);
        putGameBall(dlt_dtGameBall);
    }

    @Override
    public List<CastCode> translateCode(int playtype) {
        // initCastCode comes from AbstractCode; for a playtype outside 0 to 3, setCode is never
        // called and the returned list holds that object untouched.
        CastCode castcode = initCastCode();
        if (playtype == 0) {
            String red = getSelectCode(playtype, 0, ",");
            String blue = getSelectCode(playtype, 1, ",");
            // The plain form is front numbers, "|", back numbers, each joined by commas through
            // getSelectCode, e.g. "a,b,c,d,e|f,g".
            castcode.setCode(playtype, red + "|" + blue, calculateCodeNum(playtype));
        } else if (playtype == 1) {
            String qianDan = getSelectCode(playtype, 0, ",");
            String qianTuo = getSelectCode(playtype, 1, ",");
            String blue = getSelectCode(playtype, 2, ",");
            // "$" separates dan from tuo within an area. The back has no dan here, so its part
            // starts with a bare "$": "d1$t1,t2,t3,t4|$b1,b2".
            castcode.setCode(playtype, qianDan + "$" + qianTuo + "|$" + blue, calculateCodeNum(playtype));
        } else if (playtype == 2) {
            String qian = getSelectCode(playtype, 0, ",");
            String houDan = getSelectCode(playtype, 1, ",");
            String houTuo = getSelectCode(playtype, 2, ",");
            // Mirror of playtype 1: the front has no dan, so the string opens with "$", and the
            // back holds dan$tuo, e.g. "$a,b,c,d,e|d$t1,t2".
            castcode.setCode(playtype, "$" + qian + "|" + houDan + "$" + houTuo, calculateCodeNum(playtype));
        } else if (playtype == 3) {
            String qianDan = getSelectCode(playtype, 0, ",");
            String qianTuo = getSelectCode(playtype, 1, ",");
            String houDan = getSelectCode(playtype, 2, ",");
            String houTuo = getSelectCode(playtype, 3, ",");
            // Both areas use the dan$tuo form, with "|" still splitting front from back, e.g.
            // "d1$t1,t2,t3,t4,t5|d2$t6,t7".
            castcode.setCode(playtype, qianDan + "$" + qianTuo + "|" + houDan + "$" + houTuo, calculateCodeNum(playtype));
        }
        List<CastCode> list = new ArrayList<CastCode>();
        list.add(castcode);
        return list;
    }

    @Override
    public int calculateCodeNum(int playtype) {
        // A result of 0 means no valid bet: it is returned for an unknown playtype and whenever a
        // dan/tuo playtype has too few numbers.
        int zhushu = 0;
        if (playtype == 0) {
            int countRed_choised = getBallSelectedNum(playtype, 0);
            int countBlue_choised = getBallSelectedNum(playtype, 1);
            // Every bet takes 5 front and 2 back numbers, so the count is C(front, 5) × C(back,
            // 2). For 6 front and 3 back that is 6 × 3 = 18; under 5 or 2 the product is taken as
            // is.
            zhushu = (int) (MathUtil.combine(countRed_choised, 5) * MathUtil.combine(countBlue_choised, 2));
            return zhushu;
        } else if (playtype == 1) {// 前区胆拖
            int dan = getBallSelectedNum(playtype, 0);
            int tuo = getBallSelectedNum(playtype, 1);

            int blue = getBallSelectedNum(playtype, 2);
            //前区胆码+拖码
            int total = dan + tuo;
            // Dan and tuo together must exceed 5; otherwise the method falls through to the final
            // return of 0.
            if (total > 5) {
                //胆拖算法与普通的算法类似
                zhushu = (int) (MathUtil.combine(tuo, 5 - dan) * MathUtil.combine(blue, 2));
                return zhushu;
            }
        } else if (playtype == 2) {//后区胆拖
            int qian = getBallSelectedNum(playtype, 0);
            int dan = getBallSelectedNum(playtype, 1);
            int tuo = getBallSelectedNum(playtype, 2);
            //后区胆码+拖码
            int total = dan + tuo;
            if (total > 2) {
                //胆拖算法与普通的算法类似
                zhushu = (int) (MathUtil.combine(qian, 5) * MathUtil.combine(tuo, 2 - dan));
                return zhushu;
            }
        } else if (playtype == 3) {//前区胆拖，后区胆拖
            int qianDan = getBallSelectedNum(playtype, 0);
            int qianTuo = getBallSelectedNum(playtype, 1);
            int houDan = getBallSelectedNum(playtype, 2);
            int houTuo = getBallSelectedNum(playtype, 3);
            // Both sums must pass, front over 5 and back over 2, or the count stays 0.
            if (qianDan + qianTuo > 5 && houDan + houTuo > 2) {
                // For front dan 1, front tuo 5, back dan 1 and back tuo 2: C(5, 4) × C(2, 1) = 5 ×
                // 2 = 10.
                zhushu = (int) (MathUtil.combine(qianTuo, 5 - qianDan) * MathUtil.combine(houTuo, 2 - houDan));
                return zhushu;
            }

        }
        return zhushu;
    }

    @Override
    public String getSelectedBallInfo(int playtype) {
        // Only the first unmet rule is reported, checked in the order written. Once every rule
        // holds, the text gives the bet count from calculateCodeNum and the cost at 2 per bet,
        // e.g. 18 bets cost 36.
        String codeInfo = "";
        if (playtype == 0) {
            int countRed = getBallSelectedNum(playtype, 0);
            int countBlue = getBallSelectedNum(playtype, 1);
            // Both minimums are checked together first, so a selection short in both areas gets
            // one combined prompt and not just the front one.
            if (countRed < 5 && countBlue < 2) {
                codeInfo = "请至少选择5个前区号码和2个后区号码";
            } else if (countRed < 5) {
                codeInfo = "请至少选择5个前区号码";
            } else if (countBlue < 2) {
                codeInfo = "至少还需要2个后区号码";
            } else {
                int zhushu = calculateCodeNum(playtype);
                codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
            }
        } else if (playtype == 1) {
            int dan = getBallSelectedNum(playtype, 0);
            int tuo = getBallSelectedNum(playtype, 1);
            int blue = getBallSelectedNum(playtype, 2);

            // A front dan/tuo bet needs at least one dan, so that check comes before the size
            // check on dan plus tuo.
            if (dan == 0) {
                codeInfo = "前区胆码至少选择1个号码";
            } else if (dan + tuo <= 5) {
                // For example, dan 2 and tuo 3 asks for 5 - 5 + 1 = 1 more, which brings the total
                // to 6.
                codeInfo = "前区拖码至少还需要" + (5 - dan - tuo + 1) + "个号码";
            } else if (blue < 2) {
                codeInfo = "至少还需要2个后区号码";
            } else {
                int zhushu = calculateCodeNum(playtype);
                codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
            }
        } else if (playtype == 2) {
            int qian = getBallSelectedNum(playtype, 0);
            int dan = getBallSelectedNum(playtype, 1);
            int tuo = getBallSelectedNum(playtype, 2);

            // The back dan/tuo prompts mirror playtype 1 with a threshold of 2. For dan 1 and tuo
            // 1 the prompt asks for 2 − 1 − 1 + 1 = 1 more tuo, making 3 in all.
            if (qian < 5) {
                codeInfo = "前区至少选择5个号码";
            } else if (dan < 1) {
                codeInfo = "后区胆码至少需要1个号码";
            } else if (dan + tuo <= 2) {
                codeInfo = "后区拖码至少还需要" + (2 - dan - tuo + 1) + "个号码";
            } else {
                int zhushu = calculateCodeNum(playtype);
                codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
            }
        } else if (playtype == 3) {
            int qianDan = getBallSelectedNum(playtype, 0);
            int qianTuo = getBallSelectedNum(playtype, 1);
            int houDan = getBallSelectedNum(playtype, 2);
            int houTuo = getBallSelectedNum(playtype, 3);
            if (qianDan == 0) {
                codeInfo = "前区胆码至少选择1个号码";
            } else if (qianTuo + qianDan <= 5) {
                // In the four-area layout the front shortfall is shown as fixed text with no
                // count, unlike the back prompt below.
                codeInfo = "您好，前区拖码与胆码不足6个，请继续选择";
            } else if (houDan < 1) {
                codeInfo = "后区胆码至少需要1个号码";
            } else if (houDan + houTuo <= 2) {
                codeInfo = "后区拖码至少还需要" + (2 - houDan - houTuo + 1) + "个号码";
            } else {
                int zhushu = calculateCodeNum(playtype);
                codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
            }
        }
        return codeInfo;
    }


    @Override
    public List<List<Integer>> getRandomListId(int playtype) {
        // playtype is not read: the result always has two lists, 5 zero-based front positions from
        // 0 to 34 and 2 back positions from 0 to 11, in that order.
        List<List<Integer>> redAndBlueList = new ArrayList<List<Integer>>();
        List<Integer> redIntegerList = MathUtil.getRandomNum(red_min - 1, red_max - 1, 5);
        List<Integer> blueIntegerList = MathUtil.getRandomNum(blue_min - 1, blue_max - 1, 2);
        redAndBlueList.add(redIntegerList);
        redAndBlueList.add(blueIntegerList);
        return redAndBlueList;
    }

    @Override
    public CastCode getRandomCode(int playtype) {
        CastCode castCode = initCastCode();
        StringBuffer sb = new StringBuffer();
        List<List<Integer>> redAndBlueList = getRandomListId(playtype);
        int len = redAndBlueList.size();
        // List i is passed as area i, so the front draw becomes area 0 and the back draw area 1 of
        // the given playtype's layout in getBallCode, with "|" appended after each.
        for (int i = 0; i < len; i++) {
            List<Integer> cs = redAndBlueList.get(i);
            sb.append(getBallCode(cs, playtype, i, ","));
            sb.append("|");
        }
        String code = sb.toString();
        // The loop leaves one "|" too many after the last area; cutting at lastIndexOf removes
        // just that one and keeps the one between front and back.
        if (code.endsWith("|")) {
            code = code.substring(0, code.lastIndexOf("|"));
        }
        // The code is stored under playtype 0 with a count of 1, whatever playtype was passed,
        // which fits the single 5 + 2 bet built above.
        castCode.setCode(0, code, 1);
        return castCode;
    }


    @Override
    public List<Spanned> getGameAwardCode(int playtype, String code) {
        List<Spanned> awards = new ArrayList<Spanned>();
        // The code must contain "|", or codes[1] is out of bounds. The first part is shown as red
        // and the second as blue, with commas turned into spaces.
        String[] codes = SplitUtil.split(code, "|");
        awards.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(codes[0], ",", " ")));
        awards.add(DisplayUtil.getBlueSpanned(StringUtil.replaceString(codes[1], ",", " ")));
        return awards;
    }


    /***************************************************计算遗漏********************************************************************/

    private void initForeResult(Xml xml) throws Exception {

        // The Xml is written out as a UTF-8 string and read back through a pull parser, so the
        // parse below works on text, not on the Xml object.
        String game = xml.toXmlString("UTF-8");

        MissBean missBean = null;
        InputStream xmlIs = InternetUtil.getStringStream(game);
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                //开始解析
                case XmlPullParser.START_DOCUMENT:
                    break;
                // 开始解析某个节点
                case XmlPullParser.START_TAG:
                    if ("row".equals(nodeName)) {
                        missBean = MissBean.getEntity(xmlPullParser);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    LogUtils.d(zzs.TAG, "nodeName : " + nodeName);
                    // The bean from the last start tag is added, so a row end tag with no start
                    // tag in front of it would add the previous bean again, or null if no row has
                    // been seen.
                    if ("row".equals(nodeName)) {
                        foreMissList.add(missBean);
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }

        // getMaxCode runs once, on the complete front list, after parsing ends.
        MissBean.getMaxCode(foreMissList);
    }

    /**
     * Same steps as initForeResult, but the rows go into backMissList and end tags are not logged.
     */
    private void initBackResult(Xml xml) throws Exception {
        String game = xml.toXmlString("UTF-8");
        MissBean missBean = null;
        InputStream xmlIs = InternetUtil.getStringStream(game);
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                //开始解析
                case XmlPullParser.START_DOCUMENT:
                    break;
                // 开始解析某个节点
                case XmlPullParser.START_TAG:
                    if ("row".equals(nodeName)) {
                        missBean = MissBean.getEntity(xmlPullParser);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("row".equals(nodeName)) {
                        backMissList.add(missBean);
                    }
                    break;
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        // As on the front side, getMaxCode runs once on the full back list.
        MissBean.getMaxCode(backMissList);
    }


    /**
     * If getRed() or getBlue() returns null, its for-each loop throws a NullPointerException,
     * which initGameBall(String, boolean) does not catch.
     */
    private void parseMissBean(DLTYiLouBean yiLouBean) {
        List<String> redList = yiLouBean.getRed();
        List<String> blueList = yiLouBean.getBlue();

        for (String red : redList) {
            // Each front string becomes one MissBean, built with the same "50" first argument and
            // kept in JSON order.
            foreMissList.add(new MissBean("50", red));
        }
        // getMaxNum runs once on each finished list, front here and back after the second loop.
        MissBean.getMaxNum(foreMissList);

        for (String blue : blueList) {
            backMissList.add(new MissBean("50", blue));
        }
        MissBean.getMaxNum(backMissList);
    }
}
