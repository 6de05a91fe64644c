/*
 * Holds fixed code-to-text tables and a province and city list, all filled once by the static
 * initializer when the class loads, and turns account-record codes into display strings. Each
 * lookup reads one table: int keys in hongbao, decimal strings in biztypes and addmoneys, bank
 * codes in banks, and province names in citys. The memo helpers split a record memo at '|'. Then,
 * by the numeric biztype, they pick a part, join two parts, or map the first part through these
 * tables or GameConfig. A lookup that misses returns null, -1, "未定义" or the input memo, depending
 * on the method.
 */
package com.prirara.config;

import android.util.SparseArray;

import com.prirara.bean.Bank;
import com.prirara.bean.City;
import com.prirara.bean.Prov;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the tables are shared by all callers. They are written during class
 * initialisation, and again only if initProvList or initCityList is called.
 */
public class BizTypeUtil {

	/**
	 * Int-keyed table read by getHongbaoName; an id not put here reads back as null.
	 */
	static SparseArray<String> hongbao = new SparseArray<>();

	/**
	 * Keys are decimal strings compared exactly, so "098" or " 98" would not match "98".
	 */
	static HashMap<String, String> biztypes = new HashMap<>();
	static HashMap<String, String> addmoneys = new HashMap<>();
	/**
	 * Filled only through putBank and keyed by each Bank's getCode() value, so two banks with the
	 * same code would leave only the later one.
	 */
	static HashMap<String, Bank> banks = new HashMap<>();
	/**
	 * Kept in the order of the source string, and each Prov is built with its position, which is
	 * the value getProvIndex returns.
	 */
	static List<Prov> provs = new ArrayList<>();
	/**
	 * Maps a province name to its cities; the keys are the same 31 names as provs, so any name
	 * from getProvList finds a list here.
	 */
	static HashMap<String, List<City>> citys = new HashMap<>();

	static {

		hongbao.put(0,"通用");
		hongbao.put(1,"双色球");
		hongbao.put(3,"福彩3D");
		hongbao.put(4,"时时彩");
		hongbao.put(7,"七乐彩");

		hongbao.put(20,"新时时彩");
        hongbao.put(50,"超级大乐透");
        hongbao.put(51,"七星彩");
        hongbao.put(52,"排列五");
        hongbao.put(53,"排列三");

		hongbao.put(54,"11选5");
		hongbao.put(56,"十一运夺金");
		hongbao.put(888,"数字彩");

		hongbao.put(80,"胜负彩");
		hongbao.put(81,"任选九");
		hongbao.put(82,"进球彩");
		hongbao.put(83,"半全场");
		hongbao.put(800,"足彩");

		hongbao.put(84,"单场胜负");
		hongbao.put(85,"北单胜平负");
		hongbao.put(86,"北单猜比分");
		hongbao.put(87,"北单半全场");
		hongbao.put(88,"北单上下单双");
		hongbao.put(89,"北单进球数");
		hongbao.put(850,"北单");

		hongbao.put(70,"竞彩混投");
		hongbao.put(72,"竞彩让球");
		hongbao.put(90,"竞彩胜平负");
		hongbao.put(91,"竞彩猜比分");
		hongbao.put(92,"竞彩半全场");
		hongbao.put(93,"竞彩进球数");
		hongbao.put(900,"竞彩足球");

		hongbao.put(71,"篮彩混投");
		hongbao.put(94,"篮彩胜负");
		hongbao.put(95,"篮彩让分胜负");
		hongbao.put(96,"篮彩胜分差");
		hongbao.put(97,"篮彩大小分");
		hongbao.put(940,"竞彩篮球");

		hongbao.put(98,"猜冠军");
		hongbao.put(99,"猜冠亚军");
		hongbao.put(980,"竞彩冠亚军");
		hongbao.put(999,"竞彩(足球、篮球、冠亚军)");


		biztypes.put("200", "用户充值");
		biztypes.put("201", "自购中奖");
		biztypes.put("202", "跟单中奖");
		biztypes.put("203", "中奖提成");
		biztypes.put("204", "追号中奖");
		biztypes.put("206", "模型冻结返款");
		biztypes.put("207", "解冻赔付");
		biztypes.put("208", "跟单赔付");
		biztypes.put("209", "方案奖金");
		biztypes.put("210", "自购撤单返款");
		biztypes.put("211", "认购撤单返款");
		biztypes.put("212", "追号撤销返款");
		biztypes.put("213", "提现撤销返款");
		biztypes.put("214", "提款失败转款");
		biztypes.put("215", "保底返款");
		biztypes.put("216", "红包派送");
		biztypes.put("217", "系统赔偿");
		biztypes.put("220", "话费充值退款");
		biztypes.put("225", "复制推荐奖励");
		biztypes.put("226", "打赏收入");
		biztypes.put("227", "晒单奖励");
		biztypes.put("300", "转款");

		biztypes.put("99", "转账");
		biztypes.put("98", "红包消费");
		biztypes.put("100", "自购");
		biztypes.put("101", "认购");
		biztypes.put("102", "追号");
		biztypes.put("103", "保底认购");
		biztypes.put("104", "提现");
		biztypes.put("105", "保底冻结");
		biztypes.put("106", "赔偿转出");
		biztypes.put("109", "模型方案冻结");
		biztypes.put("110", "话费充值");
		biztypes.put("111", "打赏支出");
		biztypes.put("112", "购买名家推荐");
		biztypes.put("125", "购买推荐消费");

		// Several codes share one label (for example "5" and "9"), so a label cannot be mapped
		// back to a single code.
		addmoneys.put("1", "快钱");
		addmoneys.put("2", "财付通");
		addmoneys.put("3", "支付宝");
		addmoneys.put("4", "百付宝");
		addmoneys.put("5", "手机充值卡");
		addmoneys.put("6", "银联手机支付");
		addmoneys.put("9", "手机充值卡");
		addmoneys.put("10", "支付宝客户端");
		addmoneys.put("11", "信用卡");
		addmoneys.put("12", "支付宝wap");
		addmoneys.put("13", "易生支付");
		addmoneys.put("14", "招商银行");
		addmoneys.put("15", "招商wap");
		addmoneys.put("16", "智付");
		addmoneys.put("17", "支付宝转账");
		addmoneys.put("18", "联动U付");
		addmoneys.put("19", "U付充值");
		addmoneys.put("20", "银联手机支付");
		addmoneys.put("21", "银联手机支付");
		addmoneys.put("22", "卡密充值");
		addmoneys.put("23", "盛付通充值");
		addmoneys.put("24", "盛付通手机充值");
		addmoneys.put("25", "智付微信充值");
		addmoneys.put("26", "易宝充值");
		addmoneys.put("27", "盛付通微信充值");
		addmoneys.put("28", "威富通微信充值");
		addmoneys.put("31", "中信微信充值");
		addmoneys.put("32", "中信微信充值（APP）");
		addmoneys.put("34", "威富通微信扫码充值");
		addmoneys.put("35", "威富通支付宝扫码充值");
		addmoneys.put("36", "兴业微信扫码充值");
		addmoneys.put("37", "兴业支付宝扫码充值");
		addmoneys.put("39", "支付宝快捷充值");
		addmoneys.put("40", "支付宝扫码充值");
		addmoneys.put("41", "银联转账");
		addmoneys.put("42", "京东扫码");
		addmoneys.put("43", "银联扫码");
		addmoneys.put("44", "QQ扫码");
		addmoneys.put("46", "支付宝快捷支付");
		addmoneys.put("47", "QQ钱包快捷支付");
		addmoneys.put("48", "微信快捷支付");


		addmoneys.put("97", "提款失败转款");
		addmoneys.put("98", "代理商转入");
		addmoneys.put("99", "手工加款");


		// Each call stores one Bank under its getCode() value; the first constructor argument
		// counts 0 to 50 in call order.
		putBank(new Bank(0,"1", "招商银行"));
		putBank(new Bank(1,"2", "工商银行"));
		putBank(new Bank(2,"3", "建设银行"));
		putBank(new Bank(3,"4", "中国银行"));
		putBank(new Bank(4,"5", "中国人民银行"));
		putBank(new Bank(5,"6", "交通银行"));
		putBank(new Bank(6,"8", "中信银行"));
		putBank(new Bank(7,"9", "兴业银行"));
		putBank(new Bank(8,"10", "光大银行"));
		putBank(new Bank(9,"11", "华夏银行"));
		putBank(new Bank(10,"12", "中国民生银行"));
		putBank(new Bank(11,"13", "中国农业银行"));
		putBank(new Bank(12,"15", "农村信用合作社"));
		putBank(new Bank(13,"16", "农村商业银行"));
		putBank(new Bank(14,"17", "农村合作银行"));
		putBank(new Bank(15,"18", "城市商业银行"));
		putBank(new Bank(16,"19", "城市信用合作社"));
		putBank(new Bank(17,"20", "国家开发银行"));
		putBank(new Bank(18,"21", "中国进出口银行"));
		putBank(new Bank(19,"22", "恒丰银行"));
		putBank(new Bank(20,"23", "平安银行"));
		putBank(new Bank(21,"24", "渤海银行"));
		putBank(new Bank(22,"25", "中国邮政储蓄银行"));
		putBank(new Bank(23,"1000", "广东发展银行"));
		putBank(new Bank(24,"1001", "深圳发展银行"));
		putBank(new Bank(25,"1002", "广州市商业银行"));
		putBank(new Bank(26,"1003", "珠海南通银行"));
		putBank(new Bank(27,"2000", "北京银行"));
		putBank(new Bank(28,"3000", "天津银行"));
		putBank(new Bank(29,"4000", "上海浦东发展银行"));
		putBank(new Bank(30,"4001", "上海银行"));
		putBank(new Bank(31,"5000", "浙商银行"));
		putBank(new Bank(32,"5001", "浙江商业银行"));
		putBank(new Bank(33,"5002", "宁波国际银行"));
		putBank(new Bank(34,"5003", "宁波银行"));
		putBank(new Bank(35,"5004", "温州银行"));
		putBank(new Bank(36,"6000", "南京银行"));
		putBank(new Bank(37,"6001", "常熟农村商业银行"));
		putBank(new Bank(38,"7000", "福建亚洲银行"));
		putBank(new Bank(39,"7001", "福建兴业银行"));
		putBank(new Bank(40,"7002", "徽商银行"));
		putBank(new Bank(41,"7003", "厦门国际银行"));
		putBank(new Bank(42,"8000", "青岛市商业银行"));
		putBank(new Bank(43,"8001", "济南市商业银行"));
		putBank(new Bank(44,"9000", "重庆银行"));
		putBank(new Bank(45,"10000", "成都市商业银行"));
		putBank(new Bank(46,"11000", "哈尔滨银行"));
		putBank(new Bank(47,"12000", "包头市商业银行"));
		putBank(new Bank(48,"13000", "南昌市商业银行"));
		putBank(new Bank(49,"14000", "贵阳商业银行"));
		putBank(new Bank(50,"15000", "兰州市商业银行"));


		// Runs after the maps are filled, so province and city data exist from the first use of
		// the class.
		initProvList();
		initCityList();
	}

	public static String getHongbaoName(Integer gid){
		// SparseArray.get gives null for an unknown id; a null gid throws NullPointerException
		// when unboxed to int.
		return hongbao.get(gid);
	}


	public static List<Bank> getBankList() {
		// A fresh list per call, so callers may reorder it without touching banks;
		// Collections.sort orders it by Bank's own compareTo, since HashMap keeps no order.
		List<Bank> list = new ArrayList<>();
		Iterator<Map.Entry<String, Bank>> its = banks.entrySet().iterator();
		while (its.hasNext()) {
			Map.Entry<String, Bank> entry = its.next();
			list.add(entry.getValue());
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * 初始化省份列表
	 */
	public static void initProvList() {
		// Exactly 31 names; position i becomes the Prov index, so reordering this string changes
		// every province index.
		String data = "北京,上海,重庆,天津,广东,河北,山西,内蒙古,辽宁,吉林,黑龙江,江苏,浙江,安徽,福建,江西,山东,河南,湖北,湖南,广西,海南,四川,贵州,云南,西藏,陕西,甘肃,青海,宁夏,新疆";
		String[] items = SplitUtil.split(data, ",");
		int len = items.length;
		for (int i = 0; i < len; i++) {
			String item = items[i];
			// Appends rather than replaces, so a second call would leave 62 entries with every
			// name duplicated.
			provs.add(new Prov(item,i));
		}
	}

	public static void initCityList() {
		StringBuffer sb = new StringBuffer();
		// Segments are separated by '|', each of the form "province=city,city,..."; each province
		// name must match one in initProvList for getCityList to find it.
		sb.append("北京=北京|上海=上海|重庆=重庆|天津=天津");
		sb.append("|广东=广州,深圳,韶关,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮");
		sb.append("|河北=石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水");
		sb.append("|山西=太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁,永济");
		sb.append("|内蒙古=呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布,兴安,锡林郭勒,阿拉善,临河,东胜,集宁,锡林浩特,海拉尔,乌兰浩特");
		sb.append("|辽宁=沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛");
		sb.append("|吉林=长春,吉林,四平,辽源,通化,白山,松原,白城,延边");
		sb.append("|黑龙江=哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化,大兴安岭");
		sb.append("|江苏=南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁,淮阴,张家港");
		sb.append("|浙江=杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水,温岭");
		sb.append("|安徽=合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,巢湖,六安,亳州,池州,宣城");
		sb.append("|福建=福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德");
		sb.append("|江西=南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶");
		sb.append("|山东=济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,莱芜,临沂,德州,聊城,滨州,菏泽");
		sb.append("|河南=郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店,济源");
		sb.append("|湖北=武汉,黄石,十堰,宜昌,襄樊,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施,仙桃,潜江,天门,神农架");
		sb.append("|湖南=长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西");
		sb.append("|广西=南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左,桂平");
		sb.append("|海南=海口,三亚,五指山,琼海,儋州,文昌,万宁,东方,琼山,临高,陵水,澄迈,定安,屯昌,昌江,白沙,琼中,乐东,保亭,陵水");
		sb.append("|四川=成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝,甘孜,凉山,达川,阆中");
		sb.append("|贵州=贵阳,六盘水,遵义,安顺,铜仁,黔西南,毕节,黔东南,黔南");
		sb.append("|云南=昆明,曲靖,玉溪,保山,昭通,丽江,思茅,临沧,楚雄,红河州,文山,西双版纳,大理,德宏,怒江傈,迪庆,东川,怒江");
		sb.append("|西藏=拉萨,昌都,山南,日喀则,那曲,阿里,林芝");
		sb.append("|陕西=西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛");
		sb.append("|甘肃=兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏,甘南");
		sb.append("|青海=西宁,海东,海北,黄南,海南,果洛,玉树,海西");
		sb.append("|宁夏=银川,石嘴山,吴忠,固原,中卫,银南");
		sb.append("|新疆=乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,博尔塔拉,巴音郭楞,阿克苏,克孜勒苏,喀什,和田,伊犁,塔城,阿勒泰,石河子,阿拉尔,图木舒克,五家渠");

		String[] items = SplitUtil.split(sb.toString(), "|");
		for (String s : items) {
			// parts[1] is read without a length check, so a segment lacking '=' would throw during
			// class initialisation.
			String[] parts = SplitUtil.split(s, "=");
			String key = parts[0].trim();
			String[] value = SplitUtil.split(parts[1].trim(), ",");
			int len = value.length;
			List<City> cls = new ArrayList<>();
			for (int i = 0; i < len; i++) {
				// Each City index is its position inside its own province and restarts at 0 per
				// province; for example, 深圳 under 广东 gets 1.
				cls.add(new City(value[i],i));
			}
			// put replaces any earlier list for the same key, so repeated calls overwrite citys
			// rather than grow it.
			citys.put(key, cls);
		}
	}

	/**
	 * 获取省份列表
	 */
	public static List<Prov> getProvList() {
		// Returns the shared list itself, so a caller that modifies it changes what later callers
		// and getProvIndex see.
		return provs;
	}

	/**
	 * 获取城市列表
	 * 
	 * @param prov 省份名称
	 */
	public static List<City> getCityList(String prov) {
		// Returns null for a name not among the keys, including a name with surrounding spaces,
		// since keys were trimmed but prov is not.
		return citys.get(prov);
	}

	private static void putBank(Bank bank) {
		// A later bank with an equal code replaces the earlier entry.
		banks.put(bank.getCode(), bank);
	}

	/**
	 * 获取银行索引
	 */
	public static int getBankIndex(String bankid) {
		// HashMap accepts a null key in get, so a null or unknown bankid gives -1 instead of
		// throwing.
		Bank bank = banks.get(bankid);
        return bank == null ? -1 : bank.getIndex();
	}

	/**
	 * 获取省份索引
	 */
	public static int getProvIndex(String prov) {
		int len = provs.size();
		for (int i = 0; i < len; i++) {
			// A null prov never matches and yields -1; the loop position returned equals the index
			// given to that Prov in initProvList.
			if (provs.get(i).getName().equals(prov)) {
				return i;
			}
		}
        return -1;
	}

	/**
	 * 获取银行名称
	 */
	public static String getBankName(String bankid) {
		Bank bank = banks.get(bankid);
        // Same miss handling as getBankIndex, with the text "未定义" as the fallback.
        return bank == null ? "未定义" : bank.getName();
	}

	/**
	 * 获取资金类型描述
	 */
	public static String getBizTypeDesc(String biztype) {
		String desc = biztypes.get(biztype);
        // Covers both a missing code and an empty stored label; for example, "207" gives "解冻赔付",
        // while "205" has no entry and gives "未定义".
        if (StringUtil.isEmpty(desc)) {
            desc = "未定义";
        }
        return desc;
	}

	/**
	 * 获取充值方式描述
	 */
	public static String getAddMoneyDesc(String type) {
		// Same fallback rule applied to addmoneys; for example, "9" gives "手机充值卡" and "7" gives
		// "未定义".
		String desc = addmoneys.get(type);
        if (StringUtil.isEmpty(desc)) {
            desc = "未定义";
        }
        return desc;
	}

	/**
	 * 是否可查看方案
	 */
	public static boolean viewDetail(String biztype) {
		// Constant-first equals, so a null biztype returns false; true only for these 14 exact
		// strings, with no trimming.
		return "201".equals(biztype) || "202".equals(biztype) || "203".equals(biztype) || "208".equals(biztype) || "210".equals(biztype) || "211".equals(biztype) || "215".equals(biztype) || "216".equals(biztype) || "98".equals(biztype)
           || "100".equals(biztype) || "101".equals(biztype) || "103".equals(biztype) || "105".equals(biztype) || "112".equals(biztype);
	}

	/**
	 * 是否可查看积分明细
	 */
	public static boolean viewPointDetail(String biztype) {
		return "200".equals(biztype);
	}

	/**
	 * 获取流水号
	 */
	public static String getMemoSn(String biztype, String memo, String defaultValue) {
		String desc = memo;
		// When memo has no '|' it is returned unchanged; otherwise the default result is the
		// second part.
		String[] parts = SplitUtil.split(memo, "|");
        if (parts.length > 1) {
			desc = parts[1];
			// A parse failure (null, blank or non-numeric biztype) is swallowed and desc keeps
			// parts[1]. Trace with memo "A|B[c": biztype "105" gives "B", "212" gives "A_B", "104"
			// gives defaultValue, and "100" gives "B|"-free "B[c".
			try {
				int biz = Integer.parseInt(biztype.trim());
                switch (biz) {
				case 104: {
                    desc = defaultValue;
                }
                break;
				case 105: {
                    desc = SplitUtil.split(parts[1], "[")[0];
                }
				break;
				case 212: {
                    desc = parts[0] + "_" + parts[1];
                }
				break;
				}
			} catch (Exception e) {
			}
		}
		return desc;
	}

	/**
	 * 获取积分流水号
	 */
	public static String getPointSn(String biztype, String memo, String defaultValue) {
		String desc = memo;
		// Same splitting as getMemoSn; case 200 gives the same value as the default, and only 201
		// differs, turning "A|B" into "A_B".
		String[] parts = SplitUtil.split(memo, "|");
        if (parts.length > 1) {
			desc = parts[1];
			try {
				int biz = Integer.parseInt(biztype.trim());
                switch (biz) {
				case 200: {
                    desc = parts[1];
                }
                break;
				case 201: {
                    desc = parts[0] + "_" + parts[1];
                }
				break;

				}
			} catch (Exception e) {
			}
		}
		return desc;
	}

	/**
	 * 获取积分描述
	 */
	public static String getPointDesc(String biztype,String memo){
		String desc = memo;
        // There is no try here, so a null or non-numeric biztype throws out of the method; any
        // code other than 200 or 201 returns memo as given.
        int biz = Integer.parseInt(biztype.trim());
        switch (biz) {
            case 200:
                desc = "认购积分";
                break;
            case 201:
                desc = "追号积分";
                break;
        }
        return desc;
	}

	/**
	 * 获取流转记录描述
	 */
	public static String getMemoDesc(String biztype, String memo) {
		String desc = memo;
		// memo is replaced only when it splits into at least two parts; with one part it comes
		// back unchanged whatever the biztype.
		String[] parts = SplitUtil.split(memo, "|");
		int length = parts.length;
		try {
            if (length > 1) {
                // Most branches translate the first memo part: game codes through
                // GameConfig.getGameName, bank codes for 104, and recharge codes for 200; 111, 216
                // and 226 keep parts[0] untrimmed.
                int biz = Integer.parseInt(biztype.trim());
                switch (biz) {
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 105:
                    case 112:
                    case 125:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 208:
                    case 210:
                    case 211:
                    case 215:
                    case 225:
                    case 98:
                        desc = GameConfig.getGameName(parts[0].trim());
                        break;
                    case 300:
                        // Looks up the biztype string itself, so a "300" record shows that code's
                        // label rather than anything from memo.
                        desc = getBizTypeDesc(biztype);
                        break;
                    case 111:
                    case 216:
                    case 226:
                        desc = parts[0];
                        break;
                    case 104: {
                        desc = getBankName(parts[0].trim());
                    }
                    break;
                    case 200: {
                        desc = getAddMoneyDesc(parts[0].trim());
                    }
                    break;
                    case 212: {
                        // Only the first two characters of the trimmed first part are used, so
                        // "0123|x" looks up "01". A first part shorter than two characters throws,
                        // is caught below, and memo is returned.
                        desc = GameConfig.getGameName(parts[0].trim().substring(0, 2));
                    }
                    break;
                    // Codes not listed, such as 99 or 213, keep the whole memo.
                    default:
                        break;
				}
			}
		} catch (Exception e) {
		}
		// Every exception path returns the original memo, because desc is assigned only after the
		// call that could throw has returned.
		return desc;
	}
}
