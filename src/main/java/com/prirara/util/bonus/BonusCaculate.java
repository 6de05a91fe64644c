/*
 * Decides whether a set of picks on the five football markets for one match can all win together,
 * and finds the best such set. caculate walks every score from 0:0 to 6:6 and, for a given
 * handicap, records the outcome each market would show, storing the distinct outcome maps in the
 * static resultList. isCorrect rebuilds that list and accepts a set of picks when one score
 * satisfies every non-empty pick. getPlayList expands the chosen items of each market into
 * candidate sets, with getComList deciding which markets join each set, and returns the consistent
 * set whose SP values add up highest. Because resultList is shared and cleared on each check,
 * isCorrect is synchronized.
 */
package com.prirara.util.bonus;

import android.util.Log;

import com.prirara.bean.ItemCode;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 根据让球数和投注的内容来计算投注信息是否正确
 */
public class BonusCaculate implements Serializable {

    /**
     * Shared by caculate and isCorrect; each call of either clears it, so its contents hold only
     * until the next check.
     */
    static List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

    public static String TAG_SPF = "胜平负";
    public static String TAG_RSPF = "让球胜平负";
    public static String TAG_ZJQ = "进球数";
    public static String TAG_CBF = "猜比分";
    public static String TAG_BQC = "半全场";

    /**
     * Every item label of the five markets in one order, 54 in all; getPos indexes into it. The
     * group sizes 3, 3, 8, 31 and 9 are the sizes getComList treats as a full selection of a
     * market.
     */
    static public String[] JCZQ_ARRAY = new String[]{
            "胜", "平", "负",
            "让胜", "让平", "让负",
            "0", "1", "2", "3", "4", "5", "6", "7+",
            "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他",
            "0:0", "1:1", "2:2", "3:3", "平其他",
            "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5", "2:5", "负其他",
            "胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负",
    };

    /**
     * Builds one map per score a:b, with a the home goals and b the away goals, each from 0 to 6,
     * keyed by the TAG_ names; lose must parse as an int, or NumberFormatException is thrown.
     */
    static List<HashMap<String, String>> caculate(String lose) {
        int c = -Integer.parseInt(lose);
        resultList.clear();
        HashMap<String, String> beanList;

        for (int a = 0; a < 7; a++) {
            for (int b = 0; b < 7; b++) {
                beanList = new HashMap<String, String>();
                if (a > b) {//胜
                    beanList.put(TAG_SPF, "胜");
                    // Only home wins with at most 5 home goals and at most 2 away goals get their
                    // own score label; 6:1 or 4:3 becomes 胜其他.
                    if (a < 6 && b < 3) {
                        beanList.put(TAG_CBF, a + ":" + b);
                    } else {
                        beanList.put(TAG_CBF, "胜其他");
                    }
                    // When the loser never scored it cannot have led at half time, so 负胜 is
                    // added only when the away side scored.
                    if (b == 0) {
                        beanList.put(TAG_BQC, "胜胜/平胜");
                    } else if (a + b == 2) {
                        beanList.put(TAG_BQC, "胜胜/平胜");
                    } else {
                        beanList.put(TAG_BQC, "胜胜/平胜/负胜");
                    }
                } else if (a == b) {//平
                    beanList.put(TAG_SPF, "平");
                    // Draws up to 3:3 are named; 4:4 and above become 平其他.
                    if (a < 4 && b < 4) {
                        beanList.put(TAG_CBF, a + ":" + b);
                    } else {
                        beanList.put(TAG_CBF, "平其他");
                    }
                    // A goalless draw can only have been level at half time, hence the single 平平;
                    // any other draw keeps all three half-time states.
                    if (a + b == 0) {
                        beanList.put(TAG_BQC, "平平");
                    } else {
                        beanList.put(TAG_BQC, "胜平/平平/负平");
                    }
                } else if (a < b) {//负
                    beanList.put(TAG_SPF, "负");
                    // Mirror of the win case: away wins with at most 2 home goals and at most 5
                    // away goals are named, others become 负其他.
                    if (a < 3 && b < 6) {
                        beanList.put(TAG_CBF, a + ":" + b);
                    } else {
                        beanList.put(TAG_CBF, "负其他");
                    }
                    // Mirror of the win case: any win to nil for the away side excludes 胜负.
                    if (a == 0) {
                        beanList.put(TAG_BQC, "负负/平负");
                    } else if (a + b == 2) {
                        beanList.put(TAG_BQC, "负负/平负");
                    } else {
                        beanList.put(TAG_BQC, "负负/平负/胜负");
                    }
                }
                // Totals above 6 share the 7+ label, for example 4:3 and 6:6.
                if (a + b < 7) {
                    beanList.put(TAG_ZJQ, "" + (a + b));
                } else {
                    beanList.put(TAG_ZJQ, "7+");
                }
                // a - c equals a + lose compared with b: with lose "-1", a 2:1 score gives 1
                // against 1, so 让平.
                if ((a - c) > b) { //让胜
                    beanList.put(TAG_RSPF, "让胜");
                } else if ((a - c) == b) { //让平
                    beanList.put(TAG_RSPF, "让平");
                } else {//让负
                    beanList.put(TAG_RSPF, "让负");
                }
                String[] split = beanList.get(TAG_BQC).split("/");
                // HashMap equality compares contents, so scores that show the same outcome in
                // every market are stored once; with lose "0", 5:3 and 6:2 both give 胜, 胜其他, three
                // half-time states, 7+ and 让胜, and only 5:3 is kept.
                if (!resultList.contains(beanList)) {
                    resultList.add(beanList);
                }
            }
        }
        return resultList;
    }

    /**
     * A null or blank pick places no constraint and matches any outcome; otherwise the pick must
     * equal the computed value exactly.
     */
    private static boolean returnTrue(String str1, String str2) {
        if (str1 == null || str1.trim().length() == 0 || str1.equals(str2)) {
            return true;
        }
        return false;
    }

    /**
     * 要选择对的比分包含在选择的半全场组合里面
     *
     * @param s1
     * @param s2
     * @return true
     */
    private static boolean bqcReturnTrue(String s1, String s2) {
        // The computed value here is a slash-joined list of possible half/full outcomes, so the
        // pick only has to occur within it: 平胜 matches 胜胜/平胜 for a 1:0 win.
        if (s1 == null || s1.trim().length() == 0 || s2.contains(s1)) {
            return true;
        }
        return false;
    }

    //判断此种组合投注是否正确，正确返回true
    public static synchronized boolean isCorrect(String lose, HashMap<String, SelectItem> comMap) {
        resultList.clear();
        // The outcome list is rebuilt for this handicap on every call.
        resultList = caculate(lose);
        // 选取设置的值
        String spf = comMap.get(TAG_SPF) == null ? "" : comMap.get(TAG_SPF).getItem();
        String rspf = comMap.get(TAG_RSPF) == null ? "" : comMap.get(TAG_RSPF).getItem();
        String jqs = comMap.get(TAG_ZJQ) == null ? "" : comMap.get(TAG_ZJQ).getItem();
        String cbf = comMap.get(TAG_CBF) == null ? "" : comMap.get(TAG_CBF).getItem();
        String bqc = comMap.get(TAG_BQC) == null ? "" : comMap.get(TAG_BQC).getItem();

        String spfStr, rspfStr, jqsStr, cbfStr, bqcStr;

        // For example, 胜 with 1:1 finds no score that has both, so the result is false, while 胜
        // with 2:1 matches the 2:1 map and returns true at once.
        for (HashMap<String, String> map : resultList) {
            // 计算出来的值
            spfStr = map.get(TAG_SPF);
            rspfStr = map.get(TAG_RSPF);
            jqsStr = map.get(TAG_ZJQ);
            cbfStr = map.get(TAG_CBF);
            bqcStr = map.get(TAG_BQC);

            /*
             * 如果spf,rspf,jqs,cbf,bqc都符合，那么此次投注就是对的，返回true
             */
            if (returnTrue(spf, spfStr)
                    && returnTrue(rspf, rspfStr)
                    && returnTrue(jqs, jqsStr)
                    && returnTrue(cbf, cbfStr)
                    && bqcReturnTrue(bqc, bqcStr)
                    ) {
                return true;
            }
        }
        return false;
    }

    //获得投注的串，每一个组合最大SP值的串为最佳投注串
    public static HashMap<String, SelectItem> getPlayList(HashMap<String, List<SelectItem>> aMatchList, ItemCode item, int i) {
        Log.e("Bonus", "------------------ 第 " + i + " 个成立的组合 ------------------");
        // All five lists must be non-null, since getComList reads their sizes; if any list is
        // empty the nested loops never run and an empty map is returned.
        List<SelectItem> spfList = aMatchList.get(TAG_SPF);
        List<SelectItem> rspfList = aMatchList.get(TAG_RSPF);
        List<SelectItem> zjqList = aMatchList.get(TAG_ZJQ);
        List<SelectItem> cbfList = aMatchList.get(TAG_CBF);
        List<SelectItem> bqcList = aMatchList.get(TAG_BQC);
        // Each inner list holds market numbers 1 to 5 (spf, rspf, zjq, cbf and bqc in the switch
        // below), and every pick of every market is tried with every such list.
        List<List<Integer>> mList = getComList(spfList, rspfList, zjqList, cbfList, bqcList);
        HashMap<String, SelectItem> maxMap = new HashMap<String, SelectItem>();
        HashMap<String, SelectItem> map;
        double sumMax = 0.0;
        double sumMin = Double.MAX_VALUE;

        for (SelectItem spf : spfList) {
            for (SelectItem rspf : rspfList) {
                for (SelectItem zjq : zjqList) {
                    for (SelectItem cbf : cbfList) {
                        for (SelectItem bqc : bqcList) {
                            for (List<Integer> n : mList) {
                                // Only markets named in n are put, and an item with empty text
                                // leaves its market out, so isCorrect sees that market as
                                // unconstrained.
                                map = new HashMap<String, SelectItem>();
                                for (int k : n) {
                                    switch (k) {
                                        case 1:
                                            if (StringUtil.isNotEmpty(spf.getItem())) {
                                                map.put(TAG_SPF, spf);
                                            }
                                            break;
                                        case 2:
                                            if (StringUtil.isNotEmpty(rspf.getItem())) {
                                                map.put(TAG_RSPF, rspf);
                                            }
                                            break;
                                        case 3:
                                            if (StringUtil.isNotEmpty(zjq.getItem())) {
                                                map.put(TAG_ZJQ, zjq);
                                            }
                                            break;
                                        case 4:
                                            if (StringUtil.isNotEmpty(cbf.getItem())) {
                                                map.put(TAG_CBF, cbf);
                                            }
                                            break;
                                        case 5:
                                            if (StringUtil.isNotEmpty(bqc.getItem())) {
                                                map.put(TAG_BQC, bqc);
                                            }
                                            break;
                                    }
                                }
                                if (isCorrect(item.getMatch().getLose(), map)) {
                                    Log.d("Bonus", "=========================================================");
                                    Iterator<Map.Entry<String, SelectItem>> iter = map.entrySet().iterator();
                                    // isNull stays true when every item in map has empty text, as
                                    // for an empty fixed list; such sets are skipped so they
                                    // cannot be chosen with a sum of 0.
                                    boolean isNull = true;
                                    double max = 0.0;
                                    while (iter.hasNext()) {
                                        Map.Entry<String, SelectItem> entry = iter.next();
                                        String key = entry.getKey();
                                        SelectItem val = entry.getValue();
                                        String sel = val.getItem();
                                        Log.i("Bonus", "KEY == " + key + " ; VALUE == " + sel);
                                        if (StringUtil.isNotEmpty(sel)) {
                                            isNull = false;
                                            max += val.getSpValue();
                                        }
                                    }
                                    if (!isNull) {
                                        // >= lets a later set with an equal SP sum replace an
                                        // earlier one. Picks 胜 at SP 1.5 and 1:0 at SP 6.0 are
                                        // consistent and sum to 7.5, above either alone.
                                        if (max >= sumMax) {
                                            sumMax = max;
                                            maxMap = map;
                                        }
                                        if (max <= sumMin) {
                                            sumMin = max;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Iterator<Map.Entry<String, SelectItem>> iter = maxMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, SelectItem> entry = iter.next();
            String key = entry.getKey();
            SelectItem val = entry.getValue();
            String sel = val.getItem();
            Log.d("Bonus", " MAX: " + key + " == " + sel + "           最大SP值 == " + val.getSpValue());
        }
        Log.i("Bonus", "------------------sumMax == " + sumMax + " ------------------");
        return maxMap;
    }

    //获得成立的组合
    private static List<List<Integer>> getComList(List<SelectItem> spfList, List<SelectItem> rspfList, List<SelectItem> zjqList, List<SelectItem> cbfList, List<SelectItem> bqcList) {
        // A market whose list holds all of its options (3, 3, 8, 31 or 9 items) goes into fixList
        // and joins every set; a smaller non-empty selection goes into comList to be combined. For
        // example, three SPF picks and one score pick give fixList [1] and comList [4]. Any other
        // size joins neither list.
        List<List<Integer>> resList = new ArrayList<List<Integer>>();
        List<Integer> comList = new ArrayList<Integer>();  //删除必选，剩余可组合元素
        List<Integer> fixList = new ArrayList<Integer>();  //必选
        List<int[]> mList = new ArrayList<int[]>();
        Log.d("Bonus", "SPF : " + spfList.size());
        Log.d("Bonus", "RSPF : " + rspfList.size());
        Log.d("Bonus", "ZJQ : " + zjqList.size());
        Log.d("Bonus", "CBF : " + cbfList.size());
        Log.d("Bonus", "BQC : " + bqcList.size());
        if (selIsNotEmpty(spfList) && spfList.size() < 3) {
            comList.add(1);
        } else if (spfList.size() == 3) {
            fixList.add(1);
        }
        if (selIsNotEmpty(rspfList) && rspfList.size() < 3) {
            comList.add(2);
        } else if (rspfList.size() == 3) {
            fixList.add(2);
        }
        if (selIsNotEmpty(zjqList) && zjqList.size() < 8) {
            comList.add(3);
        } else if (zjqList.size() == 8) {
            fixList.add(3);
        }
        if (selIsNotEmpty(cbfList) && cbfList.size() < 31) {
            comList.add(4);
        } else if (cbfList.size() == 31) {
            fixList.add(4);
        }
        if (selIsNotEmpty(bqcList) && bqcList.size() < 9) {
            comList.add(5);
        } else if (bqcList.size() == 9) {
            fixList.add(5);
        }
        int comArray[] = new int[comList.size()];
        for (int i = 0; i < comList.size(); i++) {
            comArray[i] = comList.get(i);
        }
        int comSize = comList.size();
        // MathUtil.combine is called once for each group size h from 1 to comSize, collecting its
        // results in mList.
        for (int h = 1; h < comSize + 1; h++) { //h个为一组组合
            MathUtil.combine(comArray, comSize, h, new int[h], h, mList);
        }
        // The fixed markets alone form the first set, and fixList is appended to each entry of
        // mList; with fixList [1] and mList holding {4}, the result is [[1], [4, 1]].
        resList.add(fixList);
        for (int[] array : mList) {
            List<Integer> aComList = new ArrayList<Integer>();
            for (int k : array) { //遍历子集
                aComList.add(k);
            }
            aComList.addAll(fixList);
            Log.d("Bonus", aComList.toString());
            resList.add(aComList);
        }
        return resList;
    }

    /**
     * False for null, for an empty list, or for a list whose only item has empty text.
     */
    private static boolean selIsNotEmpty(List<SelectItem> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        if (list.size() == 1 && StringUtil.isEmpty(list.get(0).getItem())) {
            return false;
        }
        return true;
    }

    /**
     * Returns the index of str in JCZQ_ARRAY, for example 3 for 让胜; null or any string not in the
     * array gives 54, the array length.
     */
    public static int getPos(String str) {
        int pos = 0;
        for (String n : JCZQ_ARRAY) {
            if (n.equals(str)) {
                break;
            }
            pos++;
        }
        return pos;

    }
}
