/*
 * Builds a fixed, in-memory catalogue of lottery games when the class loads and answers lookups
 * against it by game id. The static block registers each Game through putGame, which fills both a
 * map for lookups and a list that keeps registration order. The getters read one field of the
 * matched Game and fall back to an empty string or -1 for an unknown id. The is... predicates
 * compare those numeric codes with the GameType and Type constants. Nested constant classes and id
 * arrays name the ids, and getGamePos maps single plays to bit values.
 */
package com.prirara.config;

import com.prirara.bean.Game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 彩种配置信息
 */

public class GameConfig implements Serializable {

	/**
	 * Must stay above the static block: static initializers run in textual order, so moving either
	 * collection below it would leave it null when putGame runs, and the class would fail to load.
	 */
	private static HashMap<String, Game> games = new HashMap<String, Game>();

	/**
	 * Holds ids in registration order, with "00" first; a repeated id would be appended again here
	 * while the map would keep only the later Game.
	 */
	private static List<String> gameKeys = new ArrayList<String>();

	static {
		// Catch-all entry whose numeric codes are both -1, matching GameType.ALL and Type.ALL,
		// with an empty description and path.
		putGame(new Game("00", "全部彩种", -1, -1, "", ""));
		putGame(new Game("01", "双色球", GameType.MP, Type.SZC, "2元赢1000万",
				"/shuangseqiu/"));
		putGame(new Game("03", "福彩3D", GameType.MP, Type.SZC, "每晚20:30开奖",
				"/3d/"));
		putGame(new Game("04", "时时彩", GameType.KP, Type.SZC, "每天120期,半夜也能玩",
				"/ssc/")); // 时时彩
		putGame(new Game("07", "七乐彩", GameType.MP, Type.SZC, "30选7赢百万",
				"/qilecai/"));// 七乐彩
		putGame(new Game("05", "快乐扑克3", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天79期", "/klpk/"));// 快乐扑克3
		putGame(new Game("06", "江苏快3", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天82期", "/jsks/"));// 江苏快3
		putGame(new Game("08", "湖北快3", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天78期", "/hbks/"));// 湖北快3
		// These two entries take their ids from GameContains ("66" and "60") rather than literals,
		// so editing those constants also changes the registered keys.
		putGame(new Game(GameContains.KP_SH_K3, "上海快3", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天78期", "/hbks/"));// 上海快3
		putGame(new Game(GameContains.KP_GX_K3, "广西K3", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天78期", "/hbks/"));// 广西K3
		putGame(new Game("12", "幸运赛车", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天84期", "/xysc/"));
		putGame(new Game("20", "新时时彩", GameType.KP, Type.SZC, "每天84期,最高奖11.6万",
				"/nssc/"));
		putGame(new Game("11", "天津快乐十分", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天84期", ""));
		putGame(new Game("50", "大乐透", GameType.MP, Type.SZC, "3元赢1600万",
				"/daletou/"));
		putGame(new Game("51", "七星彩", GameType.MP, Type.SZC, "2元赢500万",
				"/qixingcai/"));
		putGame(new Game("52", "排列五", GameType.MP, Type.SZC, "2元赢10万",
				"/paiwu/"));
		putGame(new Game("53", "排列三", GameType.MP, Type.SZC,
				"简单3个号,猜中赢千元", "/paisan/"));
		putGame(new Game("54", "多乐彩", GameType.KP, Type.SZC,
				"10分钟开奖一次,每天78期", "/11x5/"));
		putGame(new Game("55", "11选5(GD)", GameType.KP, Type.SZC, "", "/11x5/"));
		putGame(new Game("56", "11运夺金", GameType.KP, Type.SZC, "每天78期,猜中1个号就中奖",
				"/11ydj/"));
		putGame(new Game("57", "11选5(XJ)", GameType.KP, Type.SZC,
				"10分钟一期，每天87期", "/11x5/"));
		putGame(new Game("58", "11选5(HB)", GameType.KP, Type.SZC,
				"10分钟一期，每天87期", "/hbks/"));
		putGame(new Game("59", "11选5(SX)", GameType.KP, Type.SZC,
				"10分钟一期，每天87期", "/11x5/"));
		putGame(new Game("80", "胜负彩", GameType.ZC, Type.FBZ, "胜负彩赢500万巨奖",
				"/zc/")); // 胜负彩
		putGame(new Game("81", "任选九", GameType.ZC, Type.FBZ, "猜中9场就中奖",
				"/renjiu/")); // 任选九
		putGame(new Game("82", "进球彩", GameType.ZC, Type.FBZ, "",
				"/jinqiu/")); // 进球彩
		putGame(new Game("83", "半全场", GameType.ZC, Type.FBZ, "", "/banquan/")); // 半全场
		// Three ids, "bd", "bjdc" and "sfgg", are registered separately with the same codes and
		// path, so each one resolves on its own in the lookups below.
		putGame(new Game("bd", "北京单场", GameType.BD, Type.FBZ, "猜中1场就有奖",
				"/bj/")); // 北京单场
		putGame(new Game("bjdc", "北京单场", GameType.BD, Type.FBZ, "猜中1场就有奖",
				"/bj/")); // 北京单场2
		putGame(new Game("sfgg", "单场胜负", GameType.BD, Type.FBZ, "猜中1场就有奖",
				"/bj/")); // 北京单场
		putGame(new Game("84", "胜负过关", GameType.BD, Type.FBZ, "猜胜负拿大奖",
				"/bj/")); // 胜负过关
		putGame(new Game("85", "胜平负(北单)", GameType.BD, Type.FBZ, "", "/bj/")); // 胜平负
		putGame(new Game("86", "猜比分(北单)", GameType.BD, Type.FBZ, "", "/bj/")); // 猜比分
		putGame(new Game("87", "半全场(北单)", GameType.BD, Type.FBZ, "", "/bj/")); // 半全场
		putGame(new Game("88", "上下单双(北单)", GameType.BD, Type.FBZ, "", "/bj/")); // 上下单双
		putGame(new Game("89", "进球数(北单)", GameType.BD, Type.FBZ, "", "/bj/")); // 进球数
		putGame(new Game("jczq", "竞彩足球", GameType.JCZQ, Type.FBZ,
				"返奖率73%,2串1倍投收益高", "/jc/")); // 竞彩足球
		putGame(new Game("70_2H1", "2合1", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球2串1
		putGame(new Game("70", "混合", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球混合
		putGame(new Game("90", "胜平负", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球-胜平负
		putGame(new Game("72", "让球胜平负", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球-让球胜平负
		putGame(new Game("91", "猜比分", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球-猜比分
		putGame(new Game("93", "进球数", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球-进球数
		putGame(new Game("92", "半全场", GameType.JCZQ, Type.FBZ, "", "/jc/")); // 竞彩足球-半全场
		
		// Single-match variants: each id is a base play id plus "_DG", e.g. "90" becomes "90_DG",
		// and each needs its own entry because lookups match the whole string.
		putGame(new Game("90_DG", "胜平负-单关", GameType.JCZQ, Type.FBZ, "", "/jc/"));// 单关固定
		putGame(new Game("72_DG", "让球胜平负-单关", GameType.JCZQ, Type.FBZ, "", "/jc/"));
		putGame(new Game("91_DG", "猜比分-单关", GameType.JCZQ, Type.FBZ, "", "/jc/"));
		putGame(new Game("93_DG", "进球数-单关", GameType.JCZQ, Type.FBZ, "", "/jc/"));
		putGame(new Game("92_DG", "半全场-单关", GameType.JCZQ, Type.FBZ, "", "/jc/"));
		putGame(new Game("70_DG", "混合-单关", GameType.JCZQ, Type.FBZ, "", "/jc/"));

		putGame(new Game("jclq", "竞彩篮球", GameType.JCLQ, Type.FBZ,
				"天天都有送钱场", "/lc/")); // 竞彩篮球
		putGame(new Game("71", "竞篮-混合", GameType.JCLQ, Type.FBZ, "", "/lc/")); // 竞彩篮球混合
		putGame(new Game("94", "竞篮-胜负", GameType.JCLQ, Type.FBZ, "", "/lc/")); // 竟彩篮球-胜负
		putGame(new Game("95", "竞篮-让分胜负", GameType.JCLQ, Type.FBZ, "", "/lc/")); // 竟彩篮球-让分胜负
		putGame(new Game("96", "竞篮-胜分差", GameType.JCLQ, Type.FBZ, "", "/lc/")); // 竟彩篮球-胜分差
		putGame(new Game("97", "竞篮-大小分", GameType.JCLQ, Type.FBZ, "", "/lc/")); // 竟彩篮球-大小分
		
		putGame(new Game("71_DG", "竞篮-单关固赔", GameType.JCLQ, Type.FBZ, "", "/lc/"));// 单关固定
		
		// Both entries use GameType.GYJ, so isGYJ is true for "98" and "99" and isJCZQ is false,
		// even though GAME_ID_COMPITION lists them with the football ids.
		putGame(new Game("98", "竞猜冠军", GameType.GYJ, Type.FBZ, "", "/jc/gyj/"));
		putGame(new Game("99", "竞猜冠亚军", GameType.GYJ, Type.FBZ, "", "/jc/gyj/"));

	}

	/**
	 * The Game's own getGameID() value becomes the key in both collections; entries are neither
	 * checked nor de-duplicated.
	 */
	private static void putGame(Game game) {
		games.put(game.getGameID(), game);
		gameKeys.add(game.getGameID());
	}

	/**
	 * 取得所有彩种
	 * 
	 * @return
	 */
	public static List<String> getGameKeys() {
		// Returns the shared list itself, so adding or removing through it changes the key order
		// seen by every later caller, while the map stays as it was.
		return gameKeys;
	}

	/**
	 * 取得彩种
	 * 
	 * @param key
	 *            彩种key 如 01
	 * @return 彩种名字 如双色球
	 */
	public static String getGameName(String key) {
		// A null or unregistered key finds no Game and gives "", never null, e.g.
		// getGameName("99x") returns "".
		Game game = games.get(key);
		return (game != null) ? game.getGameName() : "";
	}

	/**
	 * 取得彩种代码
	 * 
	 * @param key
	 * @return
	 */
	public static String getGameCode(String key) {
		Game game = games.get(key);
		return (game != null) ? game.getGameCode() : "";
	}

	/**
	 * 取得彩种描述
	 * 
	 * @param key
	 * @return
	 */
	public static String getGameDesc(String key) {
		Game game = games.get(key);
		return (game != null) ? game.getDesc() : "";
	}

	/**
	 * 取得彩种ID
	 * 
	 * @param key
	 * @return
	 */
	public static String getGameID(String key) {
		Game game = games.get(key);
		// Returns the id the Game was stored under, or "" when the key is unknown, so a non-empty
		// result confirms the key is registered.
		return (game != null) ? game.getGameID() : "";
	}

	/**
	 * 取得彩种类型
	 * 
	 * @param key
	 * @return
	 */
	public static int getGameType(String key) {
		Game game = games.get(key);
		// -1 for an unknown key is the same value as GameType.ALL, so callers cannot tell an
		// unknown id from an entry registered with that code.
		return (game != null) ? game.getGameType() : -1;
	}

	/**
	 * 取得玩法类型
	 * 
	 * @param key
	 * @return
	 */
	public static int getType(String key) {
		Game game = games.get(key);
		return (game != null) ? game.getType() : -1;
	}

	/**
	 * 校验彩种
	 * 
	 * @param key
	 * @return
	 */
	public static boolean checkGame(String key) {
		// True only when the stored Type code is 0 or more; an unknown key yields -1 and so false,
		// e.g. checkGame("xx") is false.
		return getType(key) > -1;
	}

	/**
	 * 是否数字彩
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isSZC(String key) {
		// Uses the Type code, not GameType, so every entry registered with Type.SZC counts, both
		// KP and MP games.
		return getType(key) == Type.SZC;
	}

	/**
	 * 是否足彩
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isZC(String key) {
		// Only the GameType.ZC entries "80" to "83" match; the "84" to "89" single-match plays are
		// BD.
		return getGameType(key) == GameType.ZC;
	}

	/**
	 * 是否快乐扑克3
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isPK(String key) {
		// Compares the literal id without a map lookup; calling equals on the literal also makes a
		// null key give false.
		return "05".equals(key);
	}

	/**
	 * 是否快彩
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isKP(String key) {
		// True for KP entries such as "04" and "54"; "05" matches here as well as in isPK.
		return getGameType(key) == GameType.KP;
	}

	/**
	 * 是否大小彩
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isMP(String key) {
		return getGameType(key) == GameType.MP;
	}

	/**
	 * 是否大乐透
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isDLT(String key) {
		// Literal check like isPK, so only the exact string "50" matches.
		return "50".equals(key);
	}

	/**
	 * 是否北单
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isBD(String key) {
		return getGameType(key) == GameType.BD;
	}

	/**
	 * 是否组合投注
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isZH(String key) {
		return getGameType(key) == GameType.ZH;
	}

	/**
	 * 是否竞彩足球
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isJCZQ(String key) {
		return getGameType(key) == GameType.JCZQ;
	}

	/**
	 * 是否竞彩篮球
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isJCLQ(String key) {
		return getGameType(key) == GameType.JCLQ;
	}

	/**
	 * 是否冠亚军
	 * 
	 * @param key
	 * @return
	 */
	public static boolean isGYJ(String key) {
		return getGameType(key) == GameType.GYJ;
	}

	// -------------------------------游戏类型----------------------------------
	public static final class GameType {
		/** 全部 */
		static final int ALL = -1;
		/** 快彩 */
		static final int KP = 0;
		/** 大小彩 */
		static final int MP = 1;
		/** 足彩（胜负彩 任选9） */
		static final int ZC = 2;
		/** 北单 */
		static final int BD = 3;
		/** 竞彩足球 */
		static final int JCZQ = 4;
		/** 竟彩篮球 */
		static final int JCLQ = 5;
		/** 冠亚军 */
		static final int GYJ = 6;
		/** 组合投注 **/
		static final int ZH = 7;
		
	}

	// ---------------------------------------------------------------------

	// -------------------------------玩法----------------------------------
	public static final class Type {
		/** 全部 */
		static final int ALL = -1;
		/** 数字彩 */
		static final int SZC = 0;
		/** 竞技彩（足彩、北单、竞彩） */
		static final int FBZ = 1;
		
	}

	// ---------------------------------------------------------------------

	// -------------------------------彩种ID----------------------------------

	/** 足彩 */
	public static String[] GAME_ID_SOCCER = new String[] { "80", "81", "82","83" };
	/** 北京单场 */
	public static String[] GAME_ID_SINGLE = new String[] {
		GameContains.BD_SF, GameContains.BD_SPF, GameContains.BD_CBF,
		GameContains.BD_BQC, GameContains.BD_SXP, GameContains.BD_JQS };
	/** 竞彩足球 */
	public static String[] GAME_ID_COMPITION = new String[] { GameContains.JCZQ_HH,
		GameContains.JCZQ_RQSPF, GameContains.JCZQ_SPF, GameContains.JCZQ_CBF,
		GameContains.JCZQ_BQC, GameContains.JCZQ_JQS, GameContains.GYJ_GJ,
		GameContains.GYJ_GYJ };
	/** 竞彩篮球 */
	public static String[] GAME_ID_BASKETBALL = new String[] { GameContains.JCLQ_HH,
		GameContains.JCLQ_SF, GameContains.JCLQ_RFSF, GameContains.JCLQ_SFC,
		GameContains.JCLQ_DXF };
	/** 福彩 */
	public static String[] GAME_ID_WELFARE = new String[] { GameContains.FC_SSQ,
		GameContains.FC_3D, GameContains.FC_QLC };
	/** 体彩 */
	public static String[] GAME_ID_SPORT = new String[] { GameContains.TC_DLT,
		GameContains.TC_QXC, GameContains.TC_PL3, GameContains.TC_PL5 };
	/** 快彩 */
	public static String[] GAME_ID_FAST = new String[] { GameContains.KP_CQ_SSC,
		GameContains.KP_KLPK3, GameContains.KP_JS_K3, GameContains.KP_SH_K3,
		GameContains.KP_HB_K3, GameContains.KP_TJ_KLSF, GameContains.KP_CAR,
		GameContains.KP_JX_SSC, GameContains.KP_JX_11C5, GameContains.KP_GD_11C5,
		GameContains.KP_SD_11C5, GameContains.KP_HB_11C5, GameContains.KP_SX_11C5,
		GameContains.KP_GX_K3, GameContains.KP_XJ_11C5 };

	/**
	 * String ids used by the arrays above and by getGamePos. Unlike the GameType and Type
	 * constants, which have no access modifier and are visible only inside this package, these are
	 * public. ALL and ALL_GAME_TYPE share "00", and BD is "bjdc" while BD_BD is "bd".
	 */
	public static final class GameContains {
		/** -- 北京单场对阵列表 -- **/

		public static final String BD = "bjdc";

		/** 单场胜负 */
		public static final String SFGG = "sfgg";

		/** 北京单场，内部一般不适用 */
		public static final String BD_BD = "bd";
		/** 北单 */
		/** 胜负过关 */
		public static final String BD_SF = "84";
		/** 胜平负（北单） */
		public static final String BD_SPF = "85";
		/** 猜比分(北单) */
		public static final String BD_CBF = "86";
		/** 半全场(北单) */
		public static final String BD_BQC = "87";
		/** 上下单双(北单) */
		public static final String BD_SXP = "88";
		/** 进球数(北单) */
		public static final String BD_JQS = "89";

		/** 胜负彩 */
		public static final String ZC_SFC = "80";
		/** 任选九 */
		public static final String ZC_RX9 = "81";
		/** 足彩进球彩 */
		public static final String ZC_JQS = "82";
		/** 足彩半全场 */
		public static final String ZC_BQC = "83";

		/** 福彩双色球 */
		public static final String FC_SSQ = "01";
		/** 福彩3D */
		public static final String FC_3D = "03";
		/** 福彩七乐彩 */
		public static final String FC_QLC = "07";

		/** 体彩大乐透 */
		public static final String TC_DLT = "50";
		/** 体彩七星彩 */
		public static final String TC_QXC = "51";
		/** 体彩排列5 */
		public static final String TC_PL5 = "52";
		/** 体彩排列3 */
		public static final String TC_PL3 = "53";

		/** 竟彩足球混合投注 */
		public static final String JCZQ_HH = "70";
		/** 竟彩足球 让球胜平负 */
		public static final String JCZQ_RQSPF = "72";
		/** 竟彩足球总进球数 */
		public static final String JCZQ_JQS = "93";
		/** 竟彩足球比分 */
		public static final String JCZQ_CBF = "91";
		/** 竟彩足球半全场 */
		public static final String JCZQ_BQC = "92";
		/** 竟彩足球胜平负 */
		public static final String JCZQ_SPF = "90";

		/** 竟彩足球 单关固定（固定奖金） */
		public static final String JCZQ_RQSPF_DG = "72_DG";
		/**
		 * Each of these is its base id with "_DG" appended, e.g. JCZQ_JQS "93" becomes "93_DG".
		 */
		public static final String JCZQ_JQS_DG = "93_DG";
		public static final String JCZQ_CBF_DG = "91_DG";
		public static final String JCZQ_BQC_DG = "92_DG";
		public static final String JCZQ_SPF_DG = "90_DG";
		/** 竟彩足球2串1混合投注 */
		public static final String JCZQ_2H1 = "70_2H1";

		/** 竟彩足球混合投注（固定奖金） */
		public static final String JCZQ_HH_DG = "70_DG";
		/** 竟彩篮球混合投注（固定奖金） */
		public static final String JCLQ_HH_DG = "71_DG";

		/** 竟彩篮球混合投注 */
		public static final String JCLQ_HH = "71";
		/** 竟彩篮球胜负 */
		public static final String JCLQ_SF = "94";
		/** 竟彩篮球让分胜负 */
		public static final String JCLQ_RFSF = "95";
		/** 竟彩篮球胜分差 */
		public static final String JCLQ_SFC = "96";
		/** 竟彩篮球大小分 */
		public static final String JCLQ_DXF = "97";

		/** 快乐扑克3 */
		public static final String KP_KLPK3 = "05";
		/** 快乐十分 */
		public static final String KP_TJ_KLSF = "11";
		/** 上海快3 */
		public static final String KP_SH_K3 = "66";
		/** 广西K3 */
		public static final String KP_GX_K3 = "60";
		/** 江苏快3 */
		public static final String KP_JS_K3 = "06";
		/** 重庆时时彩 */
		public static final String KP_CQ_SSC = "04";
		/** 新时时彩 */
		public static final String KP_JX_SSC = "20";
		/** 湖北快3 */
		public static final String KP_HB_K3 = "08";
		/** 幸运赛车 */
		public static final String KP_CAR = "12";
		/** 湖北11选5 **/
		public static final String KP_HB_11C5 = "58";
		/** 广东11选五 **/
		public static final String KP_GD_11C5 = "55";
		/** 江西多乐彩 **/
		public static final String KP_JX_11C5 = "54";
		/** 山西11选5 **/
		public static final String KP_SX_11C5 = "59";
		/** 山东11运夺金 **/
		public static final String KP_SD_11C5 = "56";
		/** 新疆11选5 **/
		public static final String KP_XJ_11C5 = "57";

		/** 竞猜冠军 */
		public static final String GYJ_GJ = "98";
		/** 竞猜冠亚军 */
		public static final String GYJ_GYJ = "99";

		/** 所有彩种 */
		public static final String ALL = "00";
		/** 所有彩种类型 */
		public static final String ALL_GAME_TYPE = "00";

	}

	/**
	 * Maps a single play id to one bit. The single-match plays "85" to "89" and "84" get 1 to
	 * 0x20, the football plays get 1 to 0x10 with each "_DG" id sharing its base bit, and the
	 * basketball plays get 1 to 8. Bits overlap across families, e.g. "86", "91" and "95" all give
	 * 2, so a mask only has meaning within one family; OR-ing "85" and "87" gives 1|4 = 5. Mixed
	 * ids such as "70" and "71", unknown ids and null fall through to -1, which has every bit set.
	 */
	public static long getGamePos(String gameId) {
		long pVal = -1;

		if (GameContains.BD_SPF.equals(gameId)) {
			pVal = 1;
		} else if (GameContains.BD_CBF.equals(gameId)) {
			pVal = 2;
		} else if (GameContains.BD_BQC.equals(gameId)) {
			pVal = 4;
		} else if (GameContains.BD_SXP.equals(gameId)) {
			pVal = 8;
		} else if (GameContains.BD_JQS.equals(gameId)) {
			pVal = 0x10;
		}else if (GameContains.BD_SF.equals(gameId)) {
			pVal = 0x20;
		} else if (GameContains.JCZQ_RQSPF.equals(gameId)) {
			pVal = 1;
		} else if (GameContains.JCZQ_CBF.equals(gameId)) {
			pVal = 2;
		} else if (GameContains.JCZQ_BQC.equals(gameId)) {
			pVal = 4;
		} else if (GameContains.JCZQ_JQS.equals(gameId)) {
			pVal = 8;
		} else if (GameContains.JCZQ_SPF.equals(gameId)) {
			pVal = 0x10;
		}else if (GameContains.JCZQ_RQSPF_DG.equals(gameId)) {
			pVal = 1;
		} else if (GameContains.JCZQ_CBF_DG.equals(gameId)) {
			pVal = 2;
		} else if (GameContains.JCZQ_BQC_DG.equals(gameId)) {
			pVal = 4;
		} else if (GameContains.JCZQ_JQS_DG.equals(gameId)) {
			pVal = 8;
		} else if (GameContains.JCZQ_SPF_DG.equals(gameId)) {
			pVal = 0x10;
		} 
		else if (GameContains.JCLQ_SF.equals(gameId)) {
			pVal = 1;
		} else if (GameContains.JCLQ_RFSF.equals(gameId)) {
			pVal = 2;
		} else if (GameContains.JCLQ_SFC.equals(gameId)) {
			pVal = 4;
		} else if (GameContains.JCLQ_DXF.equals(gameId)) {
			pVal = 8;
		}
		return pVal;

	}

	/**
	 * Gives the same bits as getGamePos for the five football single-match ids; every other id,
	 * including "70_DG", "71_DG" and the ids without "_DG", returns -1.
	 */
	public static long getGameIfSalePos(String gameId) {
		long pVal = -1;
		if (GameContains.JCZQ_RQSPF_DG.equals(gameId)) {
			pVal = 1;
		} else if (GameContains.JCZQ_CBF_DG.equals(gameId)) {
			pVal = 2;
		} else if (GameContains.JCZQ_BQC_DG.equals(gameId)) {
			pVal = 4;
		} else if (GameContains.JCZQ_JQS_DG.equals(gameId)) {
			pVal = 8;
		} else if (GameContains.JCZQ_SPF_DG.equals(gameId)) {
			pVal = 0x10;
		} 
		return pVal;

	}

	// ---------------------------------------------------------------------

}
