package com.prirara.constant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed code tables of the bank-card and withdrawal screens: the banks (code to name), the
 * provinces, and the withdrawal results (code to label). The codes are the ones the server sends
 * and expects; the bank codes are the same as those of BizTypeUtil.
 */
public class GameContains {

    /**
     * 银行编号 to 银行名称, in the order the bank spinners list them.
     */
    public static final Map<Integer, String> bankTypeMap = new LinkedHashMap<Integer, String>();

    /**
     * 提款结果 (the "success" field of a withdrawal record) to its label. 0, 1, 4 and 5 are shown in
     * grey, the failures 2 and 3 in red.
     */
    public static final Map<Integer, String> drawMap = new LinkedHashMap<Integer, String>();

    /**
     * 省份, in the order the province spinners list them. The names are the keys of the city lists
     * the server sends.
     */
    private static final String PROVINCES = "北京,上海,重庆,天津,广东,河北,山西,内蒙古,辽宁,吉林,黑龙江,江苏,浙江,"
            + "安徽,福建,江西,山东,河南,湖北,湖南,广西,海南,四川,贵州,云南,西藏,陕西,甘肃,青海,宁夏,新疆";

    static {
        bankTypeMap.put(1, "招商银行");
        bankTypeMap.put(2, "工商银行");
        bankTypeMap.put(3, "建设银行");
        bankTypeMap.put(4, "中国银行");
        bankTypeMap.put(5, "中国人民银行");
        bankTypeMap.put(6, "交通银行");
        bankTypeMap.put(8, "中信银行");
        bankTypeMap.put(9, "兴业银行");
        bankTypeMap.put(10, "光大银行");
        bankTypeMap.put(11, "华夏银行");
        bankTypeMap.put(12, "中国民生银行");
        bankTypeMap.put(13, "中国农业银行");
        bankTypeMap.put(15, "农村信用合作社");
        bankTypeMap.put(16, "农村商业银行");
        bankTypeMap.put(17, "农村合作银行");
        bankTypeMap.put(18, "城市商业银行");
        bankTypeMap.put(19, "城市信用合作社");
        bankTypeMap.put(20, "国家开发银行");
        bankTypeMap.put(21, "中国进出口银行");
        bankTypeMap.put(22, "恒丰银行");
        bankTypeMap.put(23, "平安银行");
        bankTypeMap.put(24, "渤海银行");
        bankTypeMap.put(25, "中国邮政储蓄银行");
        bankTypeMap.put(1000, "广东发展银行");
        bankTypeMap.put(1001, "深圳发展银行");
        bankTypeMap.put(1002, "广州市商业银行");
        bankTypeMap.put(1003, "珠海南通银行");
        bankTypeMap.put(2000, "北京银行");
        bankTypeMap.put(3000, "天津银行");
        bankTypeMap.put(4000, "上海浦东发展银行");
        bankTypeMap.put(4001, "上海银行");
        bankTypeMap.put(5000, "浙商银行");
        bankTypeMap.put(5001, "浙江商业银行");
        bankTypeMap.put(5002, "宁波国际银行");
        bankTypeMap.put(5003, "宁波银行");
        bankTypeMap.put(5004, "温州银行");
        bankTypeMap.put(6000, "南京银行");
        bankTypeMap.put(6001, "常熟农村商业银行");
        bankTypeMap.put(7000, "福建亚洲银行");
        bankTypeMap.put(7001, "福建兴业银行");
        bankTypeMap.put(7002, "徽商银行");
        bankTypeMap.put(7003, "厦门国际银行");
        bankTypeMap.put(8000, "青岛市商业银行");
        bankTypeMap.put(8001, "济南市商业银行");
        bankTypeMap.put(9000, "重庆银行");
        bankTypeMap.put(10000, "成都市商业银行");
        bankTypeMap.put(11000, "哈尔滨银行");
        bankTypeMap.put(12000, "包头市商业银行");
        bankTypeMap.put(13000, "南昌市商业银行");
        bankTypeMap.put(14000, "贵阳商业银行");
        bankTypeMap.put(15000, "兰州市商业银行");

        drawMap.put(0, "未处理");
        drawMap.put(1, "提款成功");
        drawMap.put(2, "提款失败");
        drawMap.put(3, "银行退回");
        drawMap.put(4, "处理中");
        drawMap.put(5, "已撤销");
    }

    /**
     * The values of the map in its order, e.g. the bank names for a spinner.
     */
    public static List<String> getList(Map<Integer, String> map) {
        List<String> list = new ArrayList<String>();
        Iterator<Map.Entry<Integer, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            list.add(it.next().getValue());
        }
        return list;
    }

    /**
     * The key whose value is the given one, e.g. the code of a bank name; -1 when no entry has it.
     */
    public static int getIntKey(Map<Integer, String> map, String value) {
        Iterator<Map.Entry<Integer, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * The province names, in spinner order. A new list on each call.
     */
    public static List<String> getProvinceList() {
        List<String> list = new ArrayList<String>();
        for (String prov : PROVINCES.split(",")) {
            list.add(prov);
        }
        return list;
    }
}
