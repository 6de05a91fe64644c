/*
 * Defines a three-digit number game with six play types, 0 to 5, whose switch cases follow the
 * same order as the putGameBall calls: 直选 (one digit each for hundreds, tens and units), 组三 (a
 * different digit plus a pair digit), 组六 (three distinct digits) and the three matching sum plays.
 * An initGameBall overload builds the selection areas, optionally attaching miss data that
 * parseMissBean (JSON) or parseXml (XML) must load into fields first. calculateCodeNum turns the
 * current selection into a bet count, which getSelectedBallInfo prices at 2 per bet and
 * translateCode packs into CastCode entries. getRandomListId feeds getRandomCode, and
 * getGameAwardCode labels a drawn result.
 */
package com.prirara.code;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.FC3DYiLouBean;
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

public class FC3DGameCode extends AbstractCode {
	/**
	 * Shared by every area built below; the same two-drawable array is passed to every AreaNum
	 * constructor.
	 */
	int[] redBallResId = {
			R.drawable.ball_gray, 
			R.drawable.ball_red,
	};
	int shake_icon = R.drawable.shake_icon_on;
	/**
	 * max is the digit area size: starting at min 0, its ten balls cover 0 to 9, and the sum
	 * ranges below follow the same start-plus-count pattern.
	 */
	int min = 0, max = 10;// 0-9
	/**
	 * Read as start and count like min and max: 28 sums from 0 (0..27), 26 from 1 (1..26) and 22
	 * from 3 (3..24), matching the lengths of zxhz_value, z3hz_value and z6hz_value.
	 */
	int zx_min_hz = 0, zx_max_hz = 28;// 直选和值号码
	int z3_min_hz = 1, z3_max_hz = 26;// 组三和值号码
	int z6_min_hz = 3, z6_max_hz = 22;// 组六和值号码
	int oneRowItemNums = 8;

	/** 复式各和值对应的注数 */
	int[] zxhz_value = { 1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 63, 69,
			73, 75, 75, 73, 69, 63, 55, 45, 36, 28, 21, 15, 10, 6, 3, 1 };
	/**
	 * zxhz_value[i] counts ordered digit triples summing to i (sum 1 gives 001, 010 and 100, so
	 * 3), and its entries total 1000. z3hz_value runs over sums 1 to 26 and counts a,a,b with a≠b:
	 * sum 2 gives 002 and 110, so 2.
	 */
	int[] z3hz_value = { 1, 2, 1, 3, 3, 3, 4, 5, 4, 5, 5, 4, 5, 5, 4, 5,
			5, 4, 5, 4, 3, 3, 3, 1, 2, 1 };
	/**
	 * Runs over sums 3 to 24 and counts sets of three distinct digits: sum 5 gives {0,1,4} and
	 * {0,2,3}, so 2. calculateCodeNum and getRandomCode index these tables directly by area
	 * position, so each table must stay as long as its area.
	 */
	int[] z6hz_value = { 1, 1, 2, 3, 4, 5, 7, 8, 9, 10, 10, 10, 10, 9,
			8, 7, 5, 4, 3, 2, 1, 1 };

	/**
	 * setGameId runs only after super() returns, so the list fields here (fc, zxhz, missList and
	 * the rest) are already initialized for any override it reaches.
	 */
	public FC3DGameCode(String gameID) {
		super();
		setGameId(gameID);
	}
	
	public FC3DGameCode(String gameID, Xml xml, boolean showMiss) {
		super();
		setGameId(gameID, xml, showMiss);
	}
	
	public FC3DGameCode(String gameID, String gameBallBln) {
		super();
		setGameId(gameID, gameBallBln, true);
	}
	

	/**
	 * Left empty: this overload parses nothing and adds no GameBall.
	 */
	@Override
	protected void initGameBall(Xml xml1, Xml xml2, boolean showMiss) {

	}

	/**
	 * Rows collected by parseXml. The three per-position lists below are views into it and stay
	 * null until parseXml reaches its split.
	 */
	List<MissBean> missList = new ArrayList<MissBean>();
	List<MissBean> baiweiMissList;
	List<MissBean> shiweiMissList;
	List<MissBean> geweiMissList;
	
	/**
	 * The JSON is parsed before any area is built because the 直选 areas slice fc and the sum areas
	 * take zxhz, z3hz and z6hz. fc needs at least 20 entries or subList throws, and every entry
	 * from index 20 on goes to the units area.
	 */
	@Override
	protected void initGameBall(String json, boolean showMiss) {
		FC3DYiLouBean yiLouBean = new Gson().fromJson(json, FC3DYiLouBean.class);
		parseMissBean(yiLouBean);
				
		GameBall gameBall = null;
		// Fixed false flag for the 组三 and 组六 areas, so they show no miss data even when showMiss
		// is true.
		boolean hasMiss = false;
		// 直选
		boolean isAutoSelect = true;
		AreaNum[] areaZxNums = new AreaNum[3];
		int areaCount = areaZxNums.length;
		String[] titles = new String[areaCount];
		int[] selectStyles = new int[areaCount];
		titles[0] = "百位";
		titles[1] = "十位";
		titles[2] = "个位";
		selectStyles[0] = R.string.fc3d_zx_bw;
		selectStyles[1] = R.string.fc3d_zx_sw;
		selectStyles[2] = R.string.fc3d_zx_gw;
		
		// Each position gets its own slice of fc: entries 0-9 for hundreds, 10-19 for tens, and 20
		// to the end for units.
		areaZxNums[0] = new AreaNum(titles[0], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[0], shake_icon, showMiss,
				fc.subList(0, 10));
		// Only the hundreds area receives shake_icon; the tens and units areas pass -1 in that
		// slot.
		areaZxNums[1] = new AreaNum(titles[1], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[1], -1, showMiss, fc.subList(10, 20));
		areaZxNums[2] = new AreaNum(titles[2], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[2], -1, showMiss, fc.subList(20, fc.size()));
		gameBall = new GameBall(areaZxNums, "直选", null, R.string.fc3d_zx_title,
				isAutoSelect);
		putGameBall(gameBall);
		
		// 组三
		AreaNum[] areaNums = new AreaNum[2];
		areaCount = areaNums.length;
		// Sized 2 for 组三 and reused by the later plays, which overwrite only slot 0.
		String[] areaNumTitles = new String[areaCount];
		int[] selectStyles_z3 = new int[areaCount];
		areaNumTitles[0] = "不同号";
		areaNumTitles[1] = "同号";
		selectStyles_z3[0] = R.string.fc3d_z3_nosame;
		selectStyles_z3[1] = R.string.fc3d_z3_same;
		areaNums[0] = new AreaNum(areaNumTitles[0], max, oneRowItemNums, 1,
				max, redBallResId, 0, min, false, -1,
				selectStyles_z3[0], shake_icon, hasMiss);
		areaNums[1] = new AreaNum(areaNumTitles[1], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles_z3[1], -1, hasMiss);
		gameBall = new GameBall(areaNums, "组三", null, R.string.fc3d_z3_title, isAutoSelect);
		putGameBall(gameBall);
		
		// 组六
		AreaNum[] areaZlNums1 = new AreaNum[1];
		areaCount = areaZlNums1.length;
		int[] selectStyles_zl = new int[areaCount];
		areaNumTitles[0] = "组六";
		selectStyles_zl[0] = R.string.fc3d_z6_bh;
		areaZlNums1[0] = new AreaNum(areaNumTitles[0], max, oneRowItemNums, 1, 8, 
				redBallResId, 0, 0, 
				false, -1, selectStyles_zl[0], shake_icon,hasMiss);
		gameBall = new GameBall(areaZlNums1, "组六", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		// 直选和值
		AreaNum[] areaHzNums = new AreaNum[1];
		areaCount = areaHzNums.length;
		int[] selectNums_hz = new int[areaCount];
		areaNumTitles[0] = "直选和值";
		selectNums_hz[0] = R.string.fc3d_zxhz_title;
		
		// The sum areas start at min (0), z3_min_hz and z6_min_hz. In this overload they carry
		// showMiss together with the matching miss list.
		areaHzNums[0] = new AreaNum(areaNumTitles[0], zx_max_hz, oneRowItemNums, 1, zx_max_hz, 
			redBallResId, 0, min, 
			false, -1, selectNums_hz[0], shake_icon,showMiss,zxhz);
		gameBall = new GameBall(areaHzNums, "直选和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		//组三和值
		AreaNum[] areaHzNums2 = new AreaNum[1];
		areaCount = areaHzNums2.length;
		int[] selectNums_hz2 = new int[areaCount];
		areaNumTitles[0] = "组三和值";
		selectNums_hz2[0] = R.string.fc3d_z3hz_title;
		
		areaHzNums2[0] = new AreaNum(areaNumTitles[0], z3_max_hz, oneRowItemNums, 1, z3_max_hz, 
			redBallResId, 0, z3_min_hz, 
			false, -1, selectNums_hz2[0], shake_icon,showMiss,z3hz);
		gameBall = new GameBall(areaHzNums2, "组三和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		//组六和值
		AreaNum[] areaHzNums3 = new AreaNum[1];
		areaCount = areaHzNums3.length;
		int[] selectNums_hz3 = new int[areaCount];
		areaNumTitles[0] = "组六和值";
		selectNums_hz3[0] = R.string.fc3d_z6hz_title;
		
		areaHzNums3[0] = new AreaNum(areaNumTitles[0], z6_max_hz, oneRowItemNums, 1, z6_max_hz, 
			redBallResId, 0, z6_min_hz, 
			false, -1, selectNums_hz3[0], shake_icon,showMiss,z6hz);
		gameBall = new GameBall(areaHzNums3, "组六和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
	}

	/**
	 * Builds the same six play types as the JSON overload, but attaches miss data only to the
	 * three 直选 areas; the sum areas use hasMiss. A parse failure is printed and swallowed, so the
	 * 直选 areas then get whatever the per-position lists hold, which is null if parseXml never
	 * reached its split.
	 */
	@Override
	protected void initGameBall(Xml xml, boolean showMiss) {
		// 解析遗漏
		try {
			parseXml(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		GameBall gameBall = null;
		boolean hasMiss = false;
		// 直选
		boolean isAutoSelect = true;
		AreaNum[] areaZxNums = new AreaNum[3];
		int areaCount = areaZxNums.length;
		String[] titles = new String[areaCount];
		int[] selectStyles = new int[areaCount];
		titles[0] = "百位";
		titles[1] = "十位";
		titles[2] = "个位";
		selectStyles[0] = R.string.fc3d_zx_bw;
		selectStyles[1] = R.string.fc3d_zx_sw;
		selectStyles[2] = R.string.fc3d_zx_gw;
		
		areaZxNums[0] = new AreaNum(titles[0], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[0], shake_icon, showMiss,
				baiweiMissList);
		areaZxNums[1] = new AreaNum(titles[1], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[1], -1, showMiss, shiweiMissList);
		areaZxNums[2] = new AreaNum(titles[2], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[2], -1, showMiss, geweiMissList);
		gameBall = new GameBall(areaZxNums, "直选", null, R.string.fc3d_zx_title,
				isAutoSelect);
		putGameBall(gameBall);
		
		// 组三
		AreaNum[] areaNums = new AreaNum[2];
		areaCount = areaNums.length;
		String[] areaNumTitles = new String[areaCount];
		int[] selectStyles_z3 = new int[areaCount];
		areaNumTitles[0] = "不同号";
		areaNumTitles[1] = "同号";
		selectStyles_z3[0] = R.string.fc3d_z3_nosame;
		selectStyles_z3[1] = R.string.fc3d_z3_same;
		areaNums[0] = new AreaNum(areaNumTitles[0], max, oneRowItemNums, 1,
				max, redBallResId, 0, min, false, -1,
				selectStyles_z3[0], shake_icon, hasMiss);
		areaNums[1] = new AreaNum(areaNumTitles[1], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles_z3[1], -1, hasMiss);
		gameBall = new GameBall(areaNums, "组三", null, R.string.fc3d_z3_title, isAutoSelect);
		putGameBall(gameBall);
		
		// 组六
		AreaNum[] areaZlNums1 = new AreaNum[1];
		areaCount = areaZlNums1.length;
		int[] selectStyles_zl = new int[areaCount];
		areaNumTitles[0] = "组六";
		selectStyles_zl[0] = R.string.fc3d_z6_bh;
		areaZlNums1[0] = new AreaNum(areaNumTitles[0], max, oneRowItemNums, 1, 8, 
				redBallResId, 0, 0, 
				false, -1, selectStyles_zl[0], shake_icon,hasMiss);
		gameBall = new GameBall(areaZlNums1, "组六", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		// 直选和值
		AreaNum[] areaHzNums = new AreaNum[1];
		areaCount = areaHzNums.length;
		int[] selectNums_hz = new int[areaCount];
		areaNumTitles[0] = "直选和值";
		selectNums_hz[0] = R.string.fc3d_zxhz_title;
		
		areaHzNums[0] = new AreaNum(areaNumTitles[0], zx_max_hz, oneRowItemNums, 1, zx_max_hz, 
			redBallResId, 0, min, 
			false, -1, selectNums_hz[0], shake_icon,hasMiss);
		gameBall = new GameBall(areaHzNums, "直选和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		//组三和值
		AreaNum[] areaHzNums2 = new AreaNum[1];
		areaCount = areaHzNums2.length;
		int[] selectNums_hz2 = new int[areaCount];
		areaNumTitles[0] = "组三和值";
		selectNums_hz2[0] = R.string.fc3d_z3hz_title;
		
		areaHzNums2[0] = new AreaNum(areaNumTitles[0], z3_max_hz, oneRowItemNums, 1, z3_max_hz, 
			redBallResId, 0, z3_min_hz, 
			false, -1, selectNums_hz2[0], shake_icon,hasMiss);
		gameBall = new GameBall(areaHzNums2, "组三和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		//组六和值
		AreaNum[] areaHzNums3 = new AreaNum[1];
		areaCount = areaHzNums3.length;
		int[] selectNums_hz3 = new int[areaCount];
		areaNumTitles[0] = "组六和值";
		selectNums_hz3[0] = R.string.fc3d_z6hz_title;
		
		areaHzNums3[0] = new AreaNum(areaNumTitles[0], z6_max_hz, oneRowItemNums, 1, z6_max_hz, 
			redBallResId, 0, z6_min_hz, 
			false, -1, selectNums_hz3[0], shake_icon,hasMiss);
		gameBall = new GameBall(areaHzNums3, "组六和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
	}

	@Override
	protected void initGameBall() {
		// Builds the same six play types with no miss lists and the miss flag forced false for
		// every area.
		boolean showMiss = false;
		GameBall gameBall = null;
		// 直选
		boolean isAutoSelect = true;
		AreaNum[] areaZxNums = new AreaNum[3];
		int areaCount = areaZxNums.length;
		String[] titles = new String[areaCount];
		int[] selectStyles = new int[areaCount];
		titles[0] = "百位";
		titles[1] = "十位";
		titles[2] = "个位";
		selectStyles[0] = R.string.fc3d_zx_bw;
		selectStyles[1] = R.string.fc3d_zx_sw;
		selectStyles[2] = R.string.fc3d_zx_gw;
		
		areaZxNums[0] = new AreaNum(titles[0], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[0], shake_icon, showMiss);
		areaZxNums[1] = new AreaNum(titles[1], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[1], -1, showMiss);
		areaZxNums[2] = new AreaNum(titles[2], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles[2], -1, showMiss);
		gameBall = new GameBall(areaZxNums, "直选", null, R.string.fc3d_zx_title,
				isAutoSelect);
		putGameBall(gameBall);
		
		// 组三
		AreaNum[] areaNums = new AreaNum[2];
		areaCount = areaNums.length;
		String[] areaNumTitles = new String[areaCount];
		int[] selectStyles_z3 = new int[areaCount];
		areaNumTitles[0] = "不同号";
		areaNumTitles[1] = "同号";
		selectStyles_z3[0] = R.string.fc3d_z3_nosame;
		selectStyles_z3[1] = R.string.fc3d_z3_same;
		areaNums[0] = new AreaNum(areaNumTitles[0], max, oneRowItemNums, 1,
				max, redBallResId, 0, min, false, -1,
				selectStyles_z3[0], shake_icon, showMiss);
		areaNums[1] = new AreaNum(areaNumTitles[1], max, oneRowItemNums, 1, max, 
				redBallResId, 0, min, 
				false, -1, selectStyles_z3[1], -1, showMiss);
		gameBall = new GameBall(areaNums, "组三", null, R.string.fc3d_z3_title, isAutoSelect);
		putGameBall(gameBall);
		
		// 组六
		AreaNum[] areaZlNums1 = new AreaNum[1];
		areaCount = areaZlNums1.length;
		int[] selectStyles_zl = new int[areaCount];
		areaNumTitles[0] = "组六";
		selectStyles_zl[0] = R.string.fc3d_z6_bh;
		areaZlNums1[0] = new AreaNum(areaNumTitles[0], max, oneRowItemNums, 1, 8, 
				redBallResId, 0, 0, 
				false, -1, selectStyles_zl[0], shake_icon,showMiss);
		gameBall = new GameBall(areaZlNums1, "组六", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		// 直选和值
		AreaNum[] areaHzNums = new AreaNum[1];
		areaCount = areaHzNums.length;
		int[] selectNums_hz = new int[areaCount];
		areaNumTitles[0] = "直选和值";
		selectNums_hz[0] = R.string.fc3d_zxhz_title;
		
		areaHzNums[0] = new AreaNum(areaNumTitles[0], zx_max_hz, oneRowItemNums, 1, zx_max_hz, 
			redBallResId, 0, min, 
			false, -1, selectNums_hz[0], shake_icon,showMiss);
		gameBall = new GameBall(areaHzNums, "直选和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		//组三和值
		AreaNum[] areaHzNums2 = new AreaNum[1];
		areaCount = areaHzNums2.length;
		int[] selectNums_hz2 = new int[areaCount];
		areaNumTitles[0] = "组三和值";
		selectNums_hz2[0] = R.string.fc3d_z3hz_title;
		
		areaHzNums2[0] = new AreaNum(areaNumTitles[0], z3_max_hz, oneRowItemNums, 1, z3_max_hz, 
			redBallResId, 0, z3_min_hz, 
			false, -1, selectNums_hz2[0], shake_icon,showMiss);
		gameBall = new GameBall(areaHzNums2, "组三和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
		
		//组六和值
		AreaNum[] areaHzNums3 = new AreaNum[1];
		areaCount = areaHzNums3.length;
		int[] selectNums_hz3 = new int[areaCount];
		areaNumTitles[0] = "组六和值";
		selectNums_hz3[0] = R.string.fc3d_z6hz_title;
		
		areaHzNums3[0] = new AreaNum(areaNumTitles[0], z6_max_hz, oneRowItemNums, 1, z6_max_hz, 
			redBallResId, 0, z6_min_hz, 
			false, -1, selectNums_hz3[0], shake_icon,showMiss);
		gameBall = new GameBall(areaHzNums3, "组六和值", null, -1, isAutoSelect);
		putGameBall(gameBall);
	}

	@Override
	public List<CastCode> translateCode(int playType) {
		List<CastCode> castList = new ArrayList<CastCode>();
		switch (playType) {
		// 直选
		case 0:
			// The three positions are joined by commas in hundreds, tens, units order, and the
			// single entry carries the product count from calculateCodeNum.
			CastCode castCode = initCastCode();
			String code0_1 = getSelectCode(playType, 0, "");// 百位
			String code0_2 = getSelectCode(playType, 1, "");// 十位
			String code0_3 = getSelectCode(playType, 2, "");// 个位
			castCode.setCode(playType, code0_1 + "," + code0_2 + ","
					+ code0_3, calculateCodeNum(playType));
			castList.add(castCode);
			break;
		// 组三
		case 1:
			// 组三 expands into one single-bet entry per pair (a, b) with a≠b, written as a,b,b.
			// With different digits {1,2} and pair digits {2,3} this yields 1,2,2, 1,3,3 and
			// 2,3,3: three entries, matching the 2×2−1 from calculateCodeNum.
			List<String> alist = getSelectCode(playType, 0);
			List<String> blist = getSelectCode(playType, 1);
			for (String a : alist) {
				for (String b : blist) {
					if (!a.equals(b)) {
						CastCode castCode1 = initCastCode();
						castCode1.setCode(playType, a + "," + b + "," + b, 1);
						castList.add(castCode1);
					}
				}
			}
			alist.clear();
			blist.clear();
			break;
		// 组六
		case 2:
			// 直选和值
		case 3:
			// 组三和值
		case 4:
			// 组六和值
		case 5:
			// 组六 and the three sum plays fall through to one entry. It holds every selected code
			// of area 0, comma-separated, with the count from calculateCodeNum.
			CastCode castCode4 = initCastCode();
			castCode4.setCode(playType, getSelectCode(playType, 0, ","),
					calculateCodeNum(playType));
			castList.add(castCode4);
			break;
		}
		return castList;
	}

	@Override
	public int calculateCodeNum(int playType) {
		int zhushu = 0;
		switch (playType) {
		// 直选
		case 0:
			int a0 = getBallSelectedNum(playType, 0);
			int b0 = getBallSelectedNum(playType, 1);
			int c0 = getBallSelectedNum(playType, 2);
			// Every combination of one pick per position is a bet: 2, 3 and 1 picks give 6, and an
			// empty position gives 0.
			zhushu = a0 * b0 * c0;
			break;
		// 组三
		case 1:
			List<Integer> alist = getBallSelectedIndex(playType, 0);
			List<Integer> blist = getBallSelectedIndex(playType, 1);
			if (alist != null && alist.size() > 0 && blist != null
					&& blist.size() > 0) {
				// The indexes are handled as bit sets. The count is all (different, pair)
				// combinations minus those using the same digit twice, e.g. different {1,2} and
				// pair {2,3} give 2×2 − 1 = 3.
				long a1 = MathUtil.convertLong(alist);
				long b1 = MathUtil.convertLong(blist);
				zhushu = Long.bitCount(a1)
						* Long.bitCount(b1) - Long.bitCount(a1
								& b1);
				alist.clear();
				blist.clear();
			}
			break;
		// 组六
		case 2:
			// Any 3 of the chosen digits form a bet: 5 digits give C(5,3) = 10.
			// getSelectedBallInfo reports fewer than 3 before it ever calls this.
			zhushu = (int) MathUtil.combine(getBallSelectedNum(playType, 0), 3);
			break;
		// 直选和值
		case 3:
			// Each selected sum adds its table entry, indexed by its area position: positions 1
			// and 27 of 直选和值 give 3 + 1 = 4.
			alist = getBallSelectedIndex(playType, 0);
			for (int i : alist) {
				zhushu += zxhz_value[i];
			}
			break;
		// 组三和值
		case 4:
			alist = getBallSelectedIndex(playType, 0);
			for (int i : alist) {
				zhushu += z3hz_value[i];
			}
			break;
		// 组六和值
		case 5:
			alist = getBallSelectedIndex(playType, 0);
			for (int i : alist) {
				zhushu += z6hz_value[i];
			}
			break;
		}
		return zhushu;
	}

	@Override
	public String getSelectedBallInfo(int playType) {
		// Checks each required area in order and returns the first shortfall message. Otherwise it
		// returns the bet count and its price at 2 per bet, e.g. 6 bets cost 12 元.
		String msg = "";
		switch (playType) {
		// 直选
		case 0:
			int a0 = getBallSelectedNum(playType, 0);
			int b0 = getBallSelectedNum(playType, 1);
			int c0 = getBallSelectedNum(playType, 2);
			if (a0 < 1) {
				msg = "百位至少选择1个号码";
			} else if (b0 < 1) {
				msg = "十位至少选择1个号码";
			} else if (c0 < 1) {
				msg = "个位至少选择1个号码";
			} else {
				int zhushu = calculateCodeNum(playType);
				msg = "共" + zhushu + "注,共" + zhushu * 2
						+ "元";
			}
			break;
		// 组三
		case 1:
			a0 = getBallSelectedNum(playType, 0);
			b0 = getBallSelectedNum(playType, 1);
			if (a0 < 1) {
				msg = "不同号至少选择1个号码";
			} else if (b0 < 1) {
				msg = "同号至少选择1个号码";
			} else {
				int zhushu = calculateCodeNum(playType);
				// A non-empty selection can still give no bets: different digit 5 with pair digit
				// 5 gives 1×1 − 1 = 0, which gets the error text instead.
				if (zhushu > 0) {
					msg = "共" + zhushu + "注,共" + zhushu * 2
							+ "元";
				} else {
					msg = "非有效号码,不同号号码与同号号码不能相同";
				}
			}
			break;
		// 组六	
		case 2:
			a0 = getBallSelectedNum(playType, 0);
			if (a0 < 3) {
				msg = "请至少选择3个号码(组六)";
			} else {
				int zhushu = calculateCodeNum(playType);
				msg = "共" + zhushu + "注,共" + zhushu * 2
						+ "元";
			}
			break;
		// 直选和值
		case 3:
			a0 = getBallSelectedNum(playType, 0);
			if (a0 < 1) {
				msg = "请至少选择1个号码(直选和值)";
			} else {
				int zhushu = calculateCodeNum(playType);
				msg = "共" + zhushu + "注,共" + zhushu * 2
						+ "元";
			}
			break;
		// 组三和值
		case 4:
			a0 = getBallSelectedNum(playType, 0);
			if (a0 < 1) {
				msg = "请至少选择1个号码(组三和值)";
			} else {
				int zhushu = calculateCodeNum(playType);
				msg = "共" + zhushu + "注,共" + zhushu * 2
						+ "元";
			}
			break;
		// 组六和值
		case 5:
			a0 = getBallSelectedNum(playType, 0);
			if (a0 < 1) {
				msg = "请至少选择1个号码(组六和值)";
			} else {
				int zhushu = calculateCodeNum(playType);
				msg = "共" + zhushu + "注,共" + zhushu * 2
						+ "元";
			}
			break;
		}
		return msg;
	}

	@Override
	public List<List<Integer>> getRandomListId(int playType) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		switch (playType) {
		// 直选
		case 0:
			// One random digit per position, hundreds to units.
			list.add(MathUtil.getRandomNum(0, 9, 1));
			list.add(MathUtil.getRandomNum(0, 9, 1));
			list.add(MathUtil.getRandomNum(0, 9, 1));
			break;
		// 组三
		case 1:
			List<Integer> l1 = MathUtil.getRandomNum(0, 9, 1);
			// The second candidate is used only when the first matches l1's digit, so the pair
			// digit differs from the different digit whenever the two candidates differ.
			List<Integer> l2_tmp = MathUtil.getRandomNum(0, 9, 2);
			List<Integer> l2 = new ArrayList<Integer>();
			if (l1.get(0) == l2_tmp.get(0)) {
				l2.add(l2_tmp.get(1));
			} else {
				l2.add(l2_tmp.get(0));
			}
			list.add(l1);
			list.add(l2);
			break;
		// 组六
		case 2:
			l1 = MathUtil.getRandomNum(0, 9, 3);
			list.add(l1);
			break;
		// 直选和值
		case 3:
			// The upper bounds 27, 25 and 21 are the last indexes of zxhz_value, z3hz_value and
			// z6hz_value. These draws are therefore positions rather than sums, and getRandomCode
			// indexes the tables with them directly.
			l1 = MathUtil.getRandomNum(0, 27, 1);
			list.add(l1);
			break;
		// 组三和值
		case 4:
			l1 = MathUtil.getRandomNum(0, 25, 1);
			list.add(l1);
			break;
		// 组六和值
		case 5:
			l1 = MathUtil.getRandomNum(0, 21, 1);
			list.add(l1);
			break;

		}
		return list;
	}

	@Override
	public CastCode getRandomCode(int playType) {
		CastCode castCode = initCastCode();
		List<List<Integer>> list = getRandomListId(playType);
		String code = "";
		int zhushu = 1;
		switch (playType) {
		// 直选、直选和值、组三和值、组六和值
		case 0:
		case 3:
		case 4:
		case 5:
			// For 直选 each of the three lists becomes one comma-separated field. The sum plays have
			// one list, so the loop writes a single field, and the trailing comma is stripped.
			StringBuffer sb0 = new StringBuffer();
			int len = list.size();
			for (int i = 0; i < len; i++) {
				List<Integer> cs = list.get(i);
				sb0.append(getBallCode(cs, playType, i, null));
				sb0.append(",");
			}
			code = sb0.toString();
			if (code.endsWith(",")) {
				code = code.substring(0, code.lastIndexOf(","));
			}
			break;
		// 组三
		case 1:
			// 组三 writes the pair digit twice after the different digit, giving d,p,p as one bet.
			List<Integer> l1 = list.get(0);
			List<Integer> l2 = list.get(1);
			StringBuffer sb = new StringBuffer();
			sb.append(getBallCode(l1, playType, 0, null));
			sb.append(",");
			sb.append(getBallCode(l2, playType, 1, null));
			sb.append(",");
			sb.append(getBallCode(l2, playType, 1, null));
			code = sb.toString();
			break;
		// 组六
		case 2:
			List<Integer> l0 = list.get(0);
			// 组六 is one field with its three digits joined by commas. Like 直选 and 组三, it keeps the
			// default count of 1.
			code = getBallCode(l0, playType, 0, ",");
			break;
		}
		// This second switch replaces the count only for the sum plays: random position 10 of 直选和值
		// costs zxhz_value[10] = 63 bets.
		switch (playType) {
		// 直选和值
		case 3:
			zhushu = zxhz_value[list.get(0).get(0)];
			break;
		// 组三和值
		case 4:
			zhushu = z3hz_value[list.get(0).get(0)];
			break;
		// 组六和值
		case 5:
			zhushu = z6hz_value[list.get(0).get(0)];
			break;
		}
		castCode.setCode(playType, code, zhushu);
		return castCode;
	}

	@Override
	public List<Spanned> getGameAwardCode(int playType, String item) {
		List<Spanned> list = new ArrayList<Spanned>();
		String[] str = SplitUtil.split(item, ",");
		// The first entry is always the whole result in red, with commas turned into spaces; plays
		// 1 to 5 also add a label entry.
		list.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(item,
				",", " ")));
		switch (playType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			long sta = 0;
			int hz = 0;
			// A non-numeric field throws, and the empty catch drops the label, leaving only the
			// first entry.
			try {
				for (String cs : str) {
					int t = Integer.parseInt(cs.trim());
					hz += t;
					// sta gets one bit per distinct digit and hz the digit sum: 1,1,5 gives two
					// bits (组三) and sum 7, while 3,3,3 gives one bit (豹子号).
					sta = sta | (1L << t);
				}
				int bit = Long.bitCount(sta);
				StringBuffer sb = new StringBuffer();
				if (bit == 1) {
					sb.append("豹子号");
				} else if (bit == 2) {
					sb.append("组三");
				} else {
					sb.append("组六");
				}
				// Only the sum plays (3 to 5) append the sum to the label.
				if (playType > 2) {
					sb.append(" ".concat("和值:" + hz));
				}
				// The label is blue only when it matches the play: 组三 results under play 1, 组六
				// results under play 2, and every result under the sum plays. Otherwise it goes
				// through Html.fromHtml unstyled.
				if (playType == 1) {
					if (bit == 2) {
						list.add(DisplayUtil.getBlueSpanned(sb.toString()));
					} else {
						list.add(Html.fromHtml(sb.toString()));
					}
				} else if (playType == 2) {
					if (bit == 3) {
						list.add(DisplayUtil.getBlueSpanned(sb.toString()));
					} else {
						list.add(Html.fromHtml(sb.toString()));
					}
				} else {
					list.add(DisplayUtil.getBlueSpanned(sb.toString()));
				}
			} catch (Exception e) {

			}
			break;
		}

		return list;
	}
	
	/**
	 * 解析遗漏数据，并按百位、十位、个位拆分.
	 * @param xml
	 * @throws Exception
	 */
	private void parseXml(Xml xml) throws Exception{
		// Serializes the Xml back to UTF-8 text and pull-parses it, turning each row element into
		// a MissBean in missList.
		String game = xml.toXmlString("UTF-8");
		InputStream xmlIs = InternetUtil.getStringStream(game);
		MissBean miss = null;

		// 创建pull工厂 
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance(); 

		// 从工厂中获得pull解析器 
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser(); 

		// 装载xml到解析器中，并制定xml的编码格式 
		xmlPullParser.setInput(xmlIs, "UTF-8"); 

		// 获得事件类型 
		int eventType = xmlPullParser.getEventType(); 
		// 当事件类型不是结束文档时进入循环 
		while (eventType != XmlPullParser.END_DOCUMENT) { 
			// 获得当前节点名称 
			String nodeName = xmlPullParser.getName(); 

			LogUtils.d("bet", "nodeName : " + nodeName);

			LogUtils.d("bet", "eventType : " + eventType);

			switch (eventType) {

	            case XmlPullParser.START_TAG: // 标签元素开始事件
	                // A row's bean is created at its start tag, where MissBean.getEntity reads
	                // from the parser, but it is appended only at the matching end tag.
	                if ("row".equals(nodeName)) {
	                	miss = MissBean.getEntity(xmlPullParser);
	                } 
	                break;

	            case XmlPullParser.END_TAG:// 标签元素结束事件

	            	if ("row".equals(nodeName)) {
	                	missList.add(miss);
	                } 
	                break;
			}

			// 进入下一个元素并触发相应事件 
			eventType = xmlPullParser.next(); 
		}

		// Rows 0-9 become hundreds, rows 10-19 tens, and the last ten units, so any rows between
		// index 20 and size−10 are ignored. Fewer than 20 rows make subList throw, which
		// initGameBall catches. The three lists are views backed by missList.
		baiweiMissList = missList.subList(0, 10);
		shiweiMissList = missList.subList(10, 20);
		geweiMissList = missList.subList(missList.size() - 10, missList.size());

		MissBean.getMaxCode(baiweiMissList);
		MissBean.getMaxCode(shiweiMissList);
		MissBean.getMaxCode(geweiMissList);
	}
	/**
	 * Filled by parseMissBean and split per position by the JSON initGameBall.
	 */
	private ArrayList<MissBean> fc = new ArrayList<MissBean>();
	/**
	 * Wraps every JSON string in a MissBean, each with the first argument "03", and calls
	 * MissBean.getMaxNum on each finished list. The lists are fields and are not cleared here, so
	 * each call appends to them.
	 */
	private void parseMissBean(FC3DYiLouBean bean) {
		List<String> fs_red = bean.getFs_red();
		List<String> zx_hz = bean.getZx_hz();
		List<String> z3_hz = bean.getZ3_hz();
		List<String> z6_hz = bean.getZ6_hz();
		for (String fcred: fs_red) {
			fc.add(new MissBean("03", fcred));
		}
		MissBean.getMaxNum(fc);
		for (String hz: zx_hz) {
			zxhz.add(new MissBean("03", hz));
		}
		MissBean.getMaxNum(zxhz);
		for (String z3: z3_hz) {
			z3hz.add(new MissBean("03", z3));
		}
		MissBean.getMaxNum(z3hz);
		for (String z6: z6_hz) {
			z6hz.add(new MissBean("03", z6));
		}
		MissBean.getMaxNum(z6hz);
	}
	/**
	 * Sum-play miss lists, each passed whole to its sum area in the JSON overload.
	 */
	private ArrayList<MissBean> zxhz = new ArrayList<MissBean>();
	private ArrayList<MissBean> z3hz = new ArrayList<MissBean>();
	private ArrayList<MissBean> z6hz = new ArrayList<MissBean>();
}
