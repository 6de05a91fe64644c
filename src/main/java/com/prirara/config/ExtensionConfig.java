/*
 * Shared constants and filter data for the commission and sales screens: jump tags, request and
 * result codes, string keys, and builders that return freshly allocated lists. The sale-period
 * builders form two lists aligned by index. The brokerage builders produce per-category code lists
 * whose order matches getBrokeragePpwTitleList, and getBrokerageScreenList adds a combined list in
 * front of them.
 */
package com.prirara.config;

import com.prirara.bean.RebateBean;

import java.util.ArrayList;
import java.util.List;

public class ExtensionConfig {
    //	跳转标识
    public final static int TAG_BRO = 1;
    public final static int TAG_OTHER = 2;
    /**
     * extension_name
     */
    public static String EXTENSION_NAME = "extension_name";
    /**
     * extension_name_id
     */
    public static String EXTENSION_NAME_ID = "extension_name_id";
    /**
     * start_time
     */
    public static String START_TIME = "start_time";
    /**
     * end_time
     */
    public static String END_TIME = "end_time";
    /**
     * user_name
     */
    public static String USER_NAME = "user_name";
    /**
     * shangji_name
     */
    public static String SHANGJI_NAME = "shangji_name";
    /**
     * game_id
     */
    public static String GAME_ID = "game_id";
    /**
     * tag_fragment
     */
    public static String TAG_FRAGMENT = "tag_fragment";
    /**
     * 跳转佣金页面请求码
     */
    public final static int REQUEST_BRO = 100;
    /**
     * 销售信彩和佣金筛选跳转码
     */
    public final static int REQUEST_SUB = 111;

    //	跳转商场请求码
    public final static int REQUEST_SALE = 110;

    /**
     * 佣金筛选 结果请求码
     */
    public final static int RESULT_SCREE = 1111;
    /**
     * 获得Salepp里面的title
     */
    public static List<String> getSalePpwTitleList() {
        // Aligned by index with getSalePpwTimeList: position i of the titles labels position i of
        // the offsets, so "近一周" pairs with -7; reordering one list without the other mismatches
        // labels and values.
        List<String> salePpwList = new ArrayList<String>();

        salePpwList.add("今日");
        salePpwList.add("近一周");
        salePpwList.add("近一个月");
        salePpwList.add("近三个月");

        return salePpwList;
    }

    /**
     * 获得Salepp里面的time
     */
    public static List<Integer> getSalePpwTimeList() {
        List<Integer> salePpwList = new ArrayList<Integer>();

        // Negative day offsets of 1, 7, 30 and 90, in the same order as the titles from
        // getSalePpwTitleList.
        salePpwList.add(-1);
        salePpwList.add(-7);
        salePpwList.add(-30);
        salePpwList.add(-90);

        return salePpwList;
    }

    /**
     * 佣金筛选 title数据
     */
    public static List<String> getBrokeragePpwTitleList() {
        // Eight titles: index 0, "全部", pairs with the combined list at index 0 of
        // getBrokerageScreenList, and indices 1 to 7 pair with the per-category lists in the order
        // getAllBetList builds them.
        List<String> brokeragePpwList = new ArrayList<String>();

        brokeragePpwList.add("全部");
        brokeragePpwList.add("足彩");
        brokeragePpwList.add("北单");
        brokeragePpwList.add("竞彩");
        brokeragePpwList.add("篮球");
        brokeragePpwList.add("福彩");
        brokeragePpwList.add("体彩");
        brokeragePpwList.add("快频");

        return brokeragePpwList;
    }

    /**
     * 佣金筛选 （足彩）玩法数据
     */
    public static List<RebateBean> getZCRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        // Every builder creates a new list and new RebateBean objects on each call, so changes to
        // one returned list are not seen by later calls; entries keep insertion order, which is
        // not sorted by code.
        rebList.add(new RebateBean("80", 0));
        rebList.add(new RebateBean("81", 0));
        rebList.add(new RebateBean("83", 0));
        rebList.add(new RebateBean("82", 0));

        return rebList;
    }

    /**
     * 佣金筛选 (北单)玩法数据
     */
    public static List<RebateBean> getDCRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        rebList.add(new RebateBean("85", 0));
        rebList.add(new RebateBean("89", 0));
        rebList.add(new RebateBean("86", 0));
        rebList.add(new RebateBean("87", 0));
        rebList.add(new RebateBean("88", 0));
        rebList.add(new RebateBean("84", 0));

        return rebList;
    }

    /**
     * 佣金筛选 (竞彩足球)玩法数据
     */
    public static List<RebateBean> getJCRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        rebList.add(new RebateBean("90", 0));
        rebList.add(new RebateBean("72", 0));
        rebList.add(new RebateBean("93", 0));
        rebList.add(new RebateBean("91", 0));
        rebList.add(new RebateBean("92", 0));
        rebList.add(new RebateBean("70", 0));
        rebList.add(new RebateBean("98", 0));
        rebList.add(new RebateBean("99", 0));

        return rebList;
    }

    /**
     * 佣金筛选  （竞彩篮球）玩法数据
     */
    public static List<RebateBean> getLQRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        rebList.add(new RebateBean("94", 0));
        rebList.add(new RebateBean("95", 0));
        rebList.add(new RebateBean("97", 0));
        rebList.add(new RebateBean("96", 0));
        rebList.add(new RebateBean("71", 0));

        return rebList;
    }

    /**
     * 佣金筛选  （福彩）玩法数据
     */
    public static List<RebateBean> getFCRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        rebList.add(new RebateBean("01", 0));
        rebList.add(new RebateBean("03", 0));
        rebList.add(new RebateBean("07", 0));

        return rebList;
    }

    /**
     * 佣金筛选 （体彩）玩法数据
     */
    public static List<RebateBean> getTCRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        rebList.add(new RebateBean("50", 0));
        rebList.add(new RebateBean("51", 0));
        rebList.add(new RebateBean("53", 0));
        rebList.add(new RebateBean("52", 0));

        return rebList;
    }

    /**
     * 佣金筛选 （快频系列）玩法数据
     */
    public static List<RebateBean> getKPRebList() {
        List<RebateBean> rebList = new ArrayList<RebateBean>();

        rebList.add(new RebateBean("54", 0));
        rebList.add(new RebateBean("56", 0));
        rebList.add(new RebateBean("12", 0));
        rebList.add(new RebateBean("08", 0));
        rebList.add(new RebateBean("06", 0));
        rebList.add(new RebateBean("66", 0));
        rebList.add(new RebateBean("05", 0));
        rebList.add(new RebateBean("57", 0));
        rebList.add(new RebateBean("55", 0));

        return rebList;
    }

    /**
     * 佣金筛选  所有下注玩法数据
     */
    public static List<List<RebateBean>> getAllBetList() {
        // Seven lists in a fixed order: 足彩, 北单, 竞彩, 篮球, 福彩, 体彩, 快频, matching title indices 1 to 7;
        // adding a category needs a title and a list inserted at the same position.
        List<List<RebateBean>> rebList = new ArrayList<List<RebateBean>>();
        rebList.add(getZCRebList());
        rebList.add(getDCRebList());
        rebList.add(getJCRebList());
        rebList.add(getLQRebList());
        rebList.add(getFCRebList());
        rebList.add(getTCRebList());
        rebList.add(getKPRebList());
        return rebList;
    }

    /**
     * 佣金筛选  提供Screen（佣金，或者sale）
     */
    public static List<List<RebateBean>> getBrokerageScreenList() {
        List<List<RebateBean>> rebList = new ArrayList<List<RebateBean>>();

        List<RebateBean> allRebList = new ArrayList<RebateBean>();
        // One extra entry goes first, so the combined list holds 1 + 4 + 6 + 8 + 5 + 3 + 4 + 9 =
        // 40 entries, and the category codes start at index 1.
        allRebList.add(new RebateBean("", 0));
        allRebList.addAll(getZCRebList());
        allRebList.addAll(getDCRebList());
        allRebList.addAll(getJCRebList());
        allRebList.addAll(getLQRebList());
        allRebList.addAll(getFCRebList());
        allRebList.addAll(getTCRebList());
        allRebList.addAll(getKPRebList());
        rebList.add(allRebList);
        // Appending the seven category lists after the combined one gives 8 lists, one for each
        // title from getBrokeragePpwTitleList.
        rebList.addAll(getAllBetList());

        return rebList;
    }


}
