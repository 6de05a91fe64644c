/*
 * Defines the rules of a three-digit draw game with six play modes: direct, group-three,
 * group-six, and a sum variant of each. One of the initGameBall overloads builds each mode's ball
 * areas and can attach miss data, parsed from JSON by parseMissBean or from XML by parseXml. The
 * modes are registered in the same order as the tags 0 to 5 used by the switch statements below.
 * translateCode, calculateCodeNum and getSelectedBallInfo turn the current selection into bet
 * strings, bet counts and a status line. getRandomCode builds one random bet from getRandomListId,
 * and getGameAwardCode labels a drawn result.
 */
package com.prirara.code;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.P3YiLouBean;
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

public class P3GameCode extends AbstractCode {
	/**
	 * Ball images for the two states, with gray first and red second.
	 */
	int[] redBallResId = { R.drawable.ball_gray, R.drawable.ball_red };
	int shake_icon = R.drawable.shake_icon_on;
	/**
	 * Digits run from min to max - 1, so each position offers 10 balls, 0 to 9.
	 */
	int min = 0;
	int max = 10;
	/**
	 * Upper bounds of the three sum modes: 28 balls for direct sum, and 26 each, starting from 1,
	 * for group-three and group-six sums.
	 */
	int zx_min_hz = 0;
	int zx_max_hz = 28;
	int z3_min_hz = 1;
	int z3_max_hz = 26;
	int z6_min_hz = 1;
	int z6_max_hz = 26;
	int oneRowItemNums = 8;
	// 每个和值对应的注数
	int[] zxhz_value = { 1, 3, 6, 10, 15, 21, 28, 36, 45, 55, 63, 69, 73, 75,
			75, 73, 69, 63, 55, 45, 36, 28, 21, 15, 10, 6, 3, 1 };
	/**
	 * Bet count for each selected group-three sum ball, looked up by the ball's index in
	 * calculateCodeNum and getRandomCode.
	 */
	int[] z3hz_value = { 1, 2, 2, 4, 5, 6, 8, 10, 11, 13, 14, 14, 15, 15, 14,
			14, 13, 11, 10, 8, 6, 5, 4, 2, 2, 1 };
	/**
	 * Bet count for each selected group-six sum ball, looked up by index. Entries 0, 1, 24 and 25
	 * are zero, and random picks for this mode stay within indices 2 to 23.
	 */
	int[] z6hz_value = { 0, 0, 1, 1, 2, 3, 4, 5, 7, 8, 9, 10, 10, 10, 10,
			9, 8, 7, 5, 4, 3, 2, 1, 1, 0, 0 };

	// 遗漏数据
	List<MissBean> missList = new ArrayList<MissBean>();
	/**
	 * Views into missList for the three digit positions. They are set only by parseXml and stay
	 * null if it fails first.
	 */
	List<MissBean> baiweiMissList;
	List<MissBean> shiweiMissList;
	List<MissBean> geweiMissList;

	public P3GameCode(String gameId) {
		super();
		setGameId(gameId);
	}
	
	public P3GameCode(String gameId, Xml xml, boolean isShowMiss) {
		super();
		setGameId(gameId, xml, isShowMiss);
		
	}

	public P3GameCode(String gameId, String str) {
		super();
		setGameId(gameId, str, true);
	}
	
	/**
	 * Parses the JSON miss data, fills the p3/zxhz/z3hz/z6hz lists, then registers the six modes.
	 * Only the direct and sum areas receive miss lists.
	 */
	@Override
	protected void initGameBall(String str, boolean isShowMiss) {
		P3YiLouBean p3YiLouBean = new Gson().fromJson(str, P3YiLouBean.class);
		
		// Must run before the subList calls below, because they need p3 to hold at least 20
		// entries.
		parseMissBean(p3YiLouBean);

		AreaNum areaNums1[] = new AreaNum[3];
		// p3 is split positionally, with entries 0-9 for hundreds, 10-19 for tens and the rest for
		// units.
		areaNums1[0] = new AreaNum("百位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_bw,
				shake_icon, isShowMiss, p3.subList(0, 10));
		areaNums1[1] = new AreaNum("十位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_sw, -1, isShowMiss, p3
						.subList(10, 20));
		areaNums1[2] = new AreaNum("个位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_gw, -1, isShowMiss, p3
						.subList(20, p3.size()));
		GameBall gameBall1 = new GameBall(areaNums1, "直选", null, R.string.fc3d_zx_title, true);
		putGameBall(gameBall1);

		// Group-three and group-six areas never show miss data, whatever isShowMiss says.
		boolean isMiss = false;
		AreaNum areaNums2[] = new AreaNum[2];
		areaNums2[0] = new AreaNum("不同号", max, oneRowItemNums, 1, max, redBallResId, 0,
				min, false, -1, R.string.fc3d_z3_nosame,
				shake_icon, isMiss);
		areaNums2[1] = new AreaNum("同号", max, oneRowItemNums, 1, max, redBallResId, 0, min,
				false, -1, R.string.fc3d_z3_same, -1, isMiss);
		GameBall gameBall2 = new GameBall(areaNums2, "组三", null, R.string.fc3d_z3_title, true);
		putGameBall(gameBall2);

		AreaNum areaNums3[] = new AreaNum[1];
		areaNums3[0] = new AreaNum("组六", max, oneRowItemNums, 1, 8, redBallResId, 0, 0,
				false, -1, R.string.fc3d_z6_bh, shake_icon, isMiss);
		GameBall gameBall3 = new GameBall(areaNums3, "组六", null, -1, true);
		putGameBall(gameBall3);

		AreaNum areaNums4[] = new AreaNum[1];
		areaNums4[0] = new AreaNum("直选和值", zx_max_hz, oneRowItemNums, 1, zx_max_hz,
				redBallResId, 0, min, false, -1, R.string.fc3d_zxhz_title, shake_icon, isShowMiss,
				zxhz);
		GameBall gameBall4 = new GameBall(areaNums4, "直选和值", null, -1, true);
		putGameBall(gameBall4);

		AreaNum areaNums5[] = new AreaNum[1];
		areaNums5[0] = new AreaNum("组三和值", z3_max_hz, oneRowItemNums, 1, z3_max_hz,
				redBallResId, 0, z3_min_hz, false, -1, R.string.fc3d_z3hz_title, shake_icon, isShowMiss,
				z3hz);
		GameBall gameBall5 = new GameBall(areaNums5, "组三和值", null, -1, true);
		putGameBall(gameBall5);

		AreaNum areaNums6[] = new AreaNum[1];
		areaNums6[0] = new AreaNum("组六和值", z6_max_hz, oneRowItemNums, 1, z6_max_hz,
				redBallResId, 0, z6_min_hz, false, -1, R.string.fc3d_z6hz_title, shake_icon, isShowMiss,
				z6hz);
		GameBall gameBall6 = new GameBall(areaNums6, "组六和值", null, -1, true);
		putGameBall(gameBall6);
	}

	/**
	 * Same six modes as the JSON path, but here only the three direct positions get miss data,
	 * taken from the XML rows. All sum areas are built without it.
	 */
	@Override
	protected void initGameBall(Xml xml, boolean isShowMiss) {
		// A parse failure is only printed. Construction continues, and the direct areas may then
		// receive null miss lists.
		try {
			parseXml(xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		AreaNum areaNums1[] = new AreaNum[3];
		areaNums1[0] = new AreaNum("百位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_bw,
				shake_icon, isShowMiss, baiweiMissList);
		areaNums1[1] = new AreaNum("十位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_sw, -1, isShowMiss, shiweiMissList);
		areaNums1[2] = new AreaNum("个位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_gw, -1, isShowMiss, geweiMissList);
		GameBall gameBall1 = new GameBall(areaNums1, "直选", null, R.string.fc3d_zx_title, true);
		putGameBall(gameBall1);

		boolean isMiss = false;
		AreaNum areaNums2[] = new AreaNum[2];
		areaNums2[0] = new AreaNum("不同号", max, oneRowItemNums, 1, max, redBallResId, 0,
				min, false, -1, R.string.fc3d_z3_nosame,
				shake_icon, isMiss);
		areaNums2[1] = new AreaNum("同号", max, oneRowItemNums, 1, max, redBallResId, 0, min,
				false, -1, R.string.fc3d_z3_same, -1, isMiss);
		GameBall gameBall2 = new GameBall(areaNums2, "组三", null, R.string.fc3d_z3_title, true);
		putGameBall(gameBall2);

		AreaNum areaNums3[] = new AreaNum[1];
		areaNums3[0] = new AreaNum("组六", max, oneRowItemNums, 1, 8, redBallResId, 0, 0,
				false, -1, R.string.fc3d_z6_bh, shake_icon, isMiss);
		GameBall gameBall3 = new GameBall(areaNums3, "组六", null, -1, true);
		putGameBall(gameBall3);

		AreaNum areaNums4[] = new AreaNum[1];
		areaNums4[0] = new AreaNum("直选和值", zx_max_hz, oneRowItemNums, 1, zx_max_hz,
				redBallResId, 0, min, false, -1, R.string.fc3d_zxhz_title, shake_icon, isMiss);
		GameBall gameBall4 = new GameBall(areaNums4, "直选和值", null, -1, true);
		putGameBall(gameBall4);

		AreaNum areaNums5[] = new AreaNum[1];
		areaNums5[0] = new AreaNum("组三和值", z3_max_hz, oneRowItemNums, 1, z3_max_hz,
				redBallResId, 0, z3_min_hz, false, -1, R.string.fc3d_z3hz_title, shake_icon, isMiss);
		GameBall gameBall5 = new GameBall(areaNums5, "组三和值", null, -1, true);
		putGameBall(gameBall5);

		AreaNum areaNums6[] = new AreaNum[1];
		areaNums6[0] = new AreaNum("组六和值", z6_max_hz, oneRowItemNums, 1, z6_max_hz,
				redBallResId, 0, z6_min_hz, false, -1, R.string.fc3d_z6hz_title, shake_icon, isMiss);
		GameBall gameBall6 = new GameBall(areaNums6, "组六和值", null, -1, true);
		putGameBall(gameBall6);
	}

	@Override
	protected void initGameBall(Xml xml0, Xml xml1, boolean isShowMiss) {

	}

	/**
	 * Builds the six modes with no miss data at all.
	 */
	@Override
	protected void initGameBall() {
		boolean isMiss = false;
		AreaNum areaNums1[] = new AreaNum[3];
		areaNums1[0] = new AreaNum("百位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_bw,
				shake_icon, isMiss);
		areaNums1[1] = new AreaNum("十位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_sw, -1, isMiss);
		areaNums1[2] = new AreaNum("个位", max, oneRowItemNums, 1, max,
				redBallResId, 0, min, false, -1, R.string.fc3d_zx_gw, -1, isMiss);
		GameBall gameBall1 = new GameBall(areaNums1, "直选", null, R.string.fc3d_zx_title, true);
		putGameBall(gameBall1);

		
		AreaNum areaNums2[] = new AreaNum[2];
		areaNums2[0] = new AreaNum("不同号", max, oneRowItemNums, 1, max, redBallResId, 0,
				min, false, -1, R.string.fc3d_z3_nosame,
				shake_icon, isMiss);
		areaNums2[1] = new AreaNum("同号", max, oneRowItemNums, 1, max, redBallResId, 0, min,
				false, -1, R.string.fc3d_z3_same, -1, isMiss);
		GameBall gameBall2 = new GameBall(areaNums2, "组三", null, R.string.fc3d_z3_title, true);
		putGameBall(gameBall2);

		AreaNum areaNums3[] = new AreaNum[1];
		areaNums3[0] = new AreaNum("组六", max, oneRowItemNums, 1, 8, redBallResId, 0, 0,
				false, -1, R.string.fc3d_z6_bh, shake_icon, isMiss);
		GameBall gameBall3 = new GameBall(areaNums3, "组六", null, -1, true);
		putGameBall(gameBall3);

		AreaNum areaNums4[] = new AreaNum[1];
		areaNums4[0] = new AreaNum("直选和值", zx_max_hz, oneRowItemNums, 1, zx_max_hz,
				redBallResId, 0, min, false, -1, R.string.fc3d_zxhz_title, shake_icon, isMiss);
		GameBall gameBall4 = new GameBall(areaNums4, "直选和值", null, -1, true);
		putGameBall(gameBall4);

		AreaNum areaNums5[] = new AreaNum[1];
		areaNums5[0] = new AreaNum("组三和值", z3_max_hz, oneRowItemNums, 1, z3_max_hz,
				redBallResId, 0, z3_min_hz, false, -1, R.string.fc3d_z3hz_title, shake_icon, isMiss);
		GameBall gameBall5 = new GameBall(areaNums5, "组三和值", null, -1, true);
		putGameBall(gameBall5);

		AreaNum areaNums6[] = new AreaNum[1];
		areaNums6[0] = new AreaNum("组六和值", z6_max_hz, oneRowItemNums, 1, z6_max_hz,
				redBallResId, 0, z6_min_hz, false, -1, R.string.fc3d_z6hz_title, shake_icon, isMiss);
		GameBall gameBall6 = new GameBall(areaNums6, "组六和值", null, -1, true);
		putGameBall(gameBall6);
	}

	/**
	 * Turns the current selection for a mode into bet entries. Modes 0 and 2-5 yield one combined
	 * entry, while group-three expands into one entry per valid pair.
	 */
	@Override
	public List<CastCode> translateCode(int tag) {
		List<CastCode> castCodes = new ArrayList<CastCode>();

		switch (tag) {

		case 0:// 直选
		{
			// The three positions are joined as "hundreds,tens,units", and the count comes from
			// calculateCodeNum, so it is the product of the per-position selections.
			CastCode castCode = initCastCode();
			String codes1 = getSelectCode(tag, 0, "");// 百位
			String codes2 = getSelectCode(tag, 1, "");// 十位
			String codes3 = getSelectCode(tag, 2, "");// 个位
			castCode.setCode(tag, codes1 + "," + codes2 + "," + codes3,
					calculateCodeNum(tag));
			castCodes.add(castCode);
		}
			break;
		// Each non-equal pair becomes a single bet "a,b,b". For example, different {1,2} and same
		// {2} gives only "1,2,2", since "2,2,2" is skipped, and this count matches
		// calculateCodeNum's formula.
		case 1: {// 组三
			List<String> codes1 = getSelectCode(tag, 0);
			List<String> codes2 = getSelectCode(tag, 1);
			for (String code1 : codes1) {
				for (String code2 : codes2) {
					if (!code1.equals(code2)) {
						CastCode castCode = initCastCode();
						castCode.setCode(tag, code1 + "," + code2 + ","
								+ code2, 1);
						castCodes.add(castCode);
					}
				}
			}
			codes1.clear();
			codes2.clear();
		}
			break;
		// Cases 2 to 4 fall through to case 5: the single area's picks are comma-joined into one
		// entry, and its count comes from calculateCodeNum.
		case 2: // 组6
		case 3: // 直选和值
		case 4:// 组三和值

		case 5: {// 组六和值
			CastCode castCode = initCastCode();
			castCode.setCode(tag, getSelectCode(tag, 0, ","),
					calculateCodeNum(tag));
			castCodes.add(castCode);
		}
			break;
		}
		return castCodes;
	}

	/**
	 * Returns the number of bets the current selection represents for a mode, and 0 for an empty
	 * selection or an unknown tag.
	 */
	@Override
	public int calculateCodeNum(int tag) {
		int zhushu = 0;
		switch (tag) {
		case 0: {// 直选
			int num1 = getBallSelectedNum(tag, 0);// 百位
			int num2 = getBallSelectedNum(tag, 1);// 十位
			int num3 = getBallSelectedNum(tag, 2);// 个位
			// Every combination of one digit per position is a bet; for example, 2, 3 and 1
			// selected balls give 6 bets.
			zhushu = num1 * num2 * num3;
			break;
		}
		case 1: {// 组三: 不同号与同号两两组合, 去掉相同号码
			List<Integer> ids1 = getBallSelectedIndex(tag, 0);// 不同号
			List<Integer> ids2 = getBallSelectedIndex(tag, 1);// 同号
			if (ids1 != null && ids1.size() > 0 && ids2 != null
					&& ids2.size() > 0) {
				long num1 = MathUtil.convertLong(ids1);
				long num2 = MathUtil.convertLong(ids2);
				// Pairs of one different and one same digit, minus the pairs where both are equal,
				// are counted with Long.bitCount on the values MathUtil.convertLong builds from
				// the index lists. For example, different {1,2} and same {2,3} gives 2*2 - 1 = 3.
				zhushu = Long.bitCount(num1) * Long.bitCount(num2)
						- Long.bitCount(num1 & num2);
				ids1.clear();
				ids2.clear();
			}

		}

			break;
		case 2: // 组6
		{
			int num = getBallSelectedNum(tag, 0);
			// Any 3 of the selected distinct digits form a bet; for example, 4 selected balls give
			// C(4,3) = 4.
			zhushu = (int) MathUtil.combine(num, 3);
		}
			break;
		case 5: { // 组六和值
			List<Integer> ids3 = getBallSelectedIndex(tag, 0);
			// Sums the table entries of every selected sum ball; the same pattern is used for the
			// other two sum modes.
			for (int i : ids3) {
				zhushu += z6hz_value[i];
			}
		}
			break;
		case 4: { // 组三和值
			List<Integer> ids4 = getBallSelectedIndex(tag, 0);
			for (int i : ids4) {
				zhushu += z3hz_value[i];
			}
		}
			break;
		case 3:// 直选和值
		{
			// The 28 entries of zxhz_value add up to 1000, one per ordered three-digit result.
			// Entry 2 is 6, for 002, 020, 200, 011, 101 and 110. This case is last in the switch,
			// so it needs no break.
			List<Integer> ids3 = getBallSelectedIndex(tag, 0);
			for (int i : ids3) {
				zhushu += zxhz_value[i];
			}
		}

		}
		return zhushu;
	}

	@Override
	public String getSelectedBallInfo(int ta) {
		String codeInfo = "";
		switch (ta) {
		case 0:// 直选
		{
			int num1 = getBallSelectedNum(ta, 0);// 百位
			int num2 = getBallSelectedNum(ta, 1);// 十位
			int num3 = getBallSelectedNum(ta, 2);// 个位
			// Positions are checked in order, so only the first empty one is reported.
			if (num1 < 1) {
				codeInfo = "百位至少选择1个号码";
			} else if (num2 < 1) {
				codeInfo = "十位至少选择1个号码";
			} else if (num3 < 1) {
				codeInfo = "个位至少选择1个号码";
			} else {
				int zhushu = calculateCodeNum(ta);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
		}

			break;
		case 1:
		{
			int num1 = getBallSelectedNum(ta, 0);// 不同号
			int num2 = getBallSelectedNum(ta, 1);// 同号
			if (num1 < 1) {
				codeInfo = "不同号至少选择1个号码";
			} else if (num2 < 1) {
				codeInfo = "同号至少选择1个号码";
			} else {
				int zhushu = calculateCodeNum(ta);
				// Both areas can be non-empty and still give 0 bets, for example when the only
				// different digit is also the only same digit, which gives 1*1 - 1 = 0.
				if (zhushu > 0) {
					codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
				} else {
					codeInfo = "非有效号码,不同号号码与同号号码不能相同";
				}
			}
		}
			
			break;
		case 2: {// 组6
			int num1 = getBallSelectedNum(ta, 0);

			// Group six needs at least 3 balls, because fewer gives C(n,3) = 0.
			if (num1 < 3) {
				codeInfo = "请至少选择3个号码(组六)";
			} else {
				int zhushu = calculateCodeNum(ta);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
		}

			break;
		case 3:// 直选和值
		{
			int num1 = getBallSelectedNum(ta, 0);

			if (num1 < 1) {
				codeInfo = "请至少选择1个号码(直选和值)";
			} else {
				int zhushu = calculateCodeNum(ta);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
		}


			break;
		case 4: {// 组三和值
			int num1 = getBallSelectedNum(ta, 0);

			if (num1 < 1) {
				codeInfo = "请至少选择1个号码(组三和值)";
			} else {
				int zhushu = calculateCodeNum(ta);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
		}

			break;
		case 5:
	{// 组六和值
			int num1 = getBallSelectedNum(ta, 0);

			if (num1 < 1) {
				codeInfo = "请至少选择1个号码(组六和值)";
			} else {
				int zhushu = calculateCodeNum(ta);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
		}
			break;

		}
		return codeInfo;
	}

	@Override
	public List<List<Integer>> getRandomListId(int tag) {
		List<List<Integer>> random = new ArrayList<List<Integer>>();
		List<Integer> codes = null;
		List<Integer> duplicate = null;
		switch (tag) {
		case 0:// 直选
		{
			codes = MathUtil.getRandomNum(0, 9, 1);
			random.add(codes);
			codes = MathUtil.getRandomNum(0, 9, 1);
			random.add(codes);
			codes = MathUtil.getRandomNum(0, 9, 1);
			random.add(codes);
		}
			break;
		case 1:// 组三
		{
			codes = MathUtil.getRandomNum(0, 9, 1);
			duplicate = MathUtil.getRandomNum(0, 9, 2);
			List<Integer> temp = new ArrayList<Integer>();
			// 同号不能与不同号相同
			if (codes.get(0) == duplicate.get(0)) {
				temp.add(duplicate.get(1));
			} else {
				temp.add(duplicate.get(0));
			}
			random.add(codes);
			random.add(temp);
		}
			break;
		case 2: // 组六
		{
			codes = MathUtil.getRandomNum(0, 9, 3);
			random.add(codes);
			break;
		}

		case 3:// 直选和值
		{
			codes = MathUtil.getRandomNum(0, 27, 1);
			random.add(codes);
			break;
		}
		case 4: // 组三和值
		{
			codes = MathUtil.getRandomNum(0, 25, 1);
			random.add(codes);
			break;
		}
		case 5:
	{ // 组六和值
			// Group-six sum indices stay within 2 to 23, which are exactly the non-zero entries of
			// z6hz_value.
			codes = MathUtil.getRandomNum(2, 23, 1);
			random.add(codes);
			break;
		}
		}
		return random;
	}

	@Override
	public CastCode getRandomCode(int tag) {
		CastCode castCode = initCastCode();
		List<List<Integer>> rand = getRandomListId(tag);
		String code = "";
		int zhushu = 1;
		switch (tag) {
		case 0:// 直选
		case 3:// 直选和值
		case 4:// 组三和值
		case 5: {// 组六和值
			StringBuffer buff = new StringBuffer();
			int len = rand.size();
			// Each area's codes are followed by a comma, and the trailing one is removed below.
			// The three direct positions give "a,b,c", and the sum modes give a single code.
			for (int i = 0; i < len; i++) {
				List<Integer> cs = rand.get(i);
				buff.append(getBallCode(cs, tag, i, null));
				buff.append(",");
			}
			code = buff.toString();
			if (code.endsWith(",")) {
				code = code.substring(0, code.lastIndexOf(","));
			}
		}

			break;
		case 1:// 组三
		{
			// rand.get(0) holds the different digit and rand.get(1) the same digit, which is
			// written twice, giving "a,b,b".
			List<Integer> duplicate = rand.get(0);
			List<Integer> temp = rand.get(1);
			StringBuffer buff = new StringBuffer();
			buff.append(getBallCode(duplicate, tag, 0, null));
			buff.append(",");
			buff.append(getBallCode(temp, tag, 1, null));
			buff.append(",");
			buff.append(getBallCode(temp, tag, 1, null));
			code = buff.toString();
			break;
		}
		case 2:// 组六
		{
			List<Integer> codeList = rand.get(0);
			code = getBallCode(codeList, tag, 0, ",");
		}
			break;

		}
		switch (tag) {
		case 0:// 直选
		{
			zhushu = 1;
		}
			break;
		case 1:// 组三
		{
			zhushu = 1;
		}
			break;
		case 2: // 组六
		{
			zhushu = 1;
		}
			break;
		case 3:// 直选和值
		{
			// For sum modes, the bet count of a single random sum ball is that sum's table entry,
			// for example 6 for direct-sum index 2.
			List<Integer> id = rand.get(0);
			zhushu = zxhz_value[id.get(0)];
		}
			break;
		case 4: // 组三和值
		{
			List<Integer> id = rand.get(0);
			zhushu = z3hz_value[id.get(0)];
		}
			break;
		case 5:// 组六和值
		{
			List<Integer> id = rand.get(0);
			zhushu = z6hz_value[id.get(0)];
		}
			break;
		}
		castCode.setCode(tag, code, zhushu);
		return castCode;
	}
	

	/**
	 * 获取所有的游戏奖号集合
	 * 
	 * @param tag
	 * @param str
	 * @return
	 */
	@Override
	public List<Spanned> getGameAwardCode(int tag, String str) {
		List<Spanned> spannedCode = new ArrayList<Spanned>();
		String numbers[] = SplitUtil.split(str, ",");
		spannedCode.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(str,
				",", " ")));
		int bit;
		switch (tag) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			long sum_bit = 0;
			int hz = 0;
			try {
				for (String num_str : numbers) {
					int num = Integer.parseInt(num_str.trim());
					hz += num;
					// Sets one bit per digit, so the bit count gives the number of distinct
					// digits: 1 is a triple, 2 is group three and 3 is group six. For example,
					// "1,1,5" gives bits {1,5}, a count of 2 and a sum of 7.
					sum_bit |= (long) 1 << num;
				}
				// 不同号码的个数
				bit = Long.bitCount(sum_bit);
				StringBuffer result = new StringBuffer();
				if (bit == 1) {
					result.append("豹子号");
				} else if (bit == 2) {
					result.append("组三");
				} else {
					result.append("组六");
				}
				// Only the sum modes (tags 3 to 5) append the digit sum.
				if (tag > 2) {
					result.append(" " + "和值:" + hz);
				}

				// Group-three mode (tag 1) highlights only a two-distinct result, and group-six
				// mode (tag 2) only a three-distinct one. The sum modes always highlight.
				if (tag == 1) {
					if (bit == 2) {
						spannedCode.add(DisplayUtil.getBlueSpanned(result
								.toString()));
					} else {
						spannedCode.add(Html.fromHtml(result.toString()));
					}
				} else if (tag == 2) {
					if (bit == 3) {
						spannedCode.add(DisplayUtil.getBlueSpanned(result
								.toString()));
					} else {
						spannedCode.add(Html.fromHtml(result.toString()));
					}
				} else {
					spannedCode.add(DisplayUtil.getBlueSpanned(result
							.toString()));
				}
			} catch (Exception e) {
			}
			break;
		}
		return spannedCode;
	}
	
	/**
	 * Serializes the Xml to UTF-8 and pull-parses it, appending one MissBean for each closed "row"
	 * element to missList.
	 */
	private void parseXml(Xml xml) throws Exception {
		
		String game = xml.toXmlString("UTF-8");
		MissBean missBean = null;
		
		InputStream xmlIs = InternetUtil.getStringStream(game);
		XmlPullParserFactory pullParserFactory= XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			LogUtils.d("bet","nodeName : " + nodeName);
			LogUtils.d("bet","eventType : "+eventType);
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Every start tag replaces missBean, and only "row" tags are filled by
				// MissBean.getEntity. The bean added at a row's end tag is therefore whatever the
				// last start tag inside that row produced.
				missBean = new MissBean();
				if ("row".equals(nodeName)) {
					missBean = MissBean.getEntity(xmlPullParser);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("row".equals(nodeName)) {
					missList.add(missBean);
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		// Needs at least 20 rows, or subList throws. The units slice is the last 10 rows. missList
		// is never cleared here, so a second call would append more rows, and these views reflect
		// later changes to the list.
		baiweiMissList = missList.subList(0, 10);
		shiweiMissList = missList.subList(10, 20);
		geweiMissList = missList.subList(missList.size() - 10, missList.size());
		MissBean.getMaxCode(baiweiMissList);
		MissBean.getMaxCode(shiweiMissList);
		MissBean.getMaxCode(geweiMissList);
		
	}
	
	/**
	 * Wraps each JSON string in a MissBean in list order, with p3 holding all three positions back
	 * to back. initGameBall slices p3 afterwards.
	 */
	private void parseMissBean(P3YiLouBean p3YiLouBean) {
		List<String> p3zx = p3YiLouBean.getFs_red();
		List<String> zx_hz = p3YiLouBean.getZx_hz();
		List<String> z3_hz = p3YiLouBean.getZ3_hz();
		List<String> z6_hz = p3YiLouBean.getZ6_hz();
		for (String p : p3zx) {
			p3.add(new MissBean("53", p));
		}
		MissBean.getMaxNum(p3);
		for (String p : zx_hz) {
			zxhz.add(new MissBean("53", p));
		}
		MissBean.getMaxNum(zxhz);
		for (String p : z3_hz) {
			z3hz.add(new MissBean("53", p));
		}
		MissBean.getMaxNum(z3hz);
		for (String p : z6_hz) {
			z6hz.add(new MissBean("53", p));
		}
		// A shorter group-six sum list is padded with "0" entries. The loop runs through i == 26,
		// so padding stops at 27 entries, while a list of exactly 26 is left as it is.
		if (z6hz.size() < 26) {
			for (int i = z6hz.size(); i <= 26; i++) {
				z6hz.add(new MissBean("53", String.valueOf(0)));
			}
		}
		MissBean.getMaxNum(z6hz);
	}
	
	// 遗漏数据
	private ArrayList<MissBean> p3 = new ArrayList<MissBean>();
	private ArrayList<MissBean> zxhz = new ArrayList<MissBean>();
	private ArrayList<MissBean> z3hz = new ArrayList<MissBean>();
	private ArrayList<MissBean> z6hz = new ArrayList<MissBean>();

}
