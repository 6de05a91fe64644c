/*
 * Sets up the bet areas for a game whose numbers run from 1 to 6, and turns a player's selections
 * into bet codes, bet counts, prompt text and random picks. initGameBall registers one GameBall
 * per play, each built from its AreaNum areas. The other methods switch on an int playtype and
 * read the current selections through the base class's getters, so they share the selection state
 * held there. translateCode and getSelectedBallInfo both rely on calculateCodeNum for the bet
 * count, and getRandomCode builds on getRandomListId. getGameAwardCode labels a comma-separated
 * three-number draw result.
 */
package com.prirara.activity.game.gxK3;

import android.text.Spanned;

import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.IndexData;
import com.prirara.data.AreaNum;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class GXK3GameCode extends AbstractCode {
	/**
	 * Drawable pair passed to every area.
	 */
	int[] redBallResId = new int[] { R.drawable.rect_gray, R.drawable.rect_red };
	int shake_icon = R.drawable.shake_icon_on;
	int min = 1, max = 6;
	/**
	 * Bounds of the sum play: the smallest and largest total of three numbers from 1 to 6.
	 */
	int minH = 3, maxH = 18;
	int shake_icon_off = R.drawable.shake_icon_off;
	int[] dm_titles = new int[] { R.string.rx3_dm, R.string.rx2_dm };
	int[] dt_titles = new int[] { R.string.car_k3nosame_title, R.string.car_k3sb_title };
	/**
	 * Parallel to dtnames, dm_titles and dt_titles, indexed by the dan-tuo loop in initGameBall:
	 * the largest value each dan area is given, 2 for the first dan-tuo play and 1 for the second.
	 */
	int[] dnum = new int[] { 2, 1 };
	String[] dtnames = new String[] { "三不同号", "二不同号" };
	/**
	 * Area labels used in the two-area prompt of getSelectedBallInfo, indexed by area.
	 */
	String[] ws = new String[] { "相同号", "不同号" };

	public GXK3GameCode(String gameID) {
		super();
		setGameId(gameID);
	}

	protected void initGameBall() {
		boolean hasMiss = false;
		int oneRowItemNums = 6;
		AreaNum[] hzAreaNums = new AreaNum[1];
		// maxH - minH + 1 gives 16 balls, one for each total from 3 to 18.
		hzAreaNums[0] = new AreaNum("和值", maxH - minH + 1, oneRowItemNums, minH, maxH,
				redBallResId, 0, minH, false, -1, -1, shake_icon, hasMiss);
		GameBall hz = new GameBall(hzAreaNums, "和值", null, R.string.car_k3hz_title, true);
		putGameBall(hz);

		AreaNum[] ssAreaNums = new AreaNum[] { new AreaNum("三同号通选", 1, 6, 1, 1, redBallResId, 0,
				min, false, -1, -1, shake_icon, hasMiss) };
		GameBall ss = new GameBall(ssAreaNums, "三同号通选", null, R.string.car_k3same_title, true);
		putGameBall(ss);

		AreaNum[] sdAreaNums = new AreaNum[] { new AreaNum("三同号单选", 6, oneRowItemNums, min, max,
				redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss) };
		GameBall sd = new GameBall(sdAreaNums, "三同号单选", null, R.string.car_k3sd_title, true);
		putGameBall(sd);

		AreaNum[] nsAreaNums = new AreaNum[1];
		nsAreaNums[0] = new AreaNum("三不同号", 6, oneRowItemNums, min, max, redBallResId, 0, min,
				false, -1, -1, shake_icon, hasMiss);
		GameBall ns = new GameBall(nsAreaNums, "三不同号", null, R.string.car_k3nosame_title, true);
		putGameBall(ns);

		AreaNum[] slAreaNums = new AreaNum[1];
		slAreaNums[0] = new AreaNum("三连号通选", 1, 6, 1, 1, redBallResId, 0, min, false, -1, -1,
				shake_icon, hasMiss);
		GameBall sl = new GameBall(slAreaNums, "三连号通选", null, R.string.car_k3l_title, true);
		putGameBall(sl);

		AreaNum[] s2AreaNums = new AreaNum[1];
		s2AreaNums[0] = new AreaNum("二同号复选", 6, oneRowItemNums, min, max, redBallResId, 0, min,
				false, -1, -1, shake_icon, hasMiss);
		GameBall s2 = new GameBall(s2AreaNums, "二同号复选", null, R.string.car_k3f2_title, true);
		putGameBall(s2);

		// The only play registered with two fixed areas; translateCode and calculateCodeNum pair
		// its areas in case 6.
		AreaNum[] s2dAreaNums = new AreaNum[2];
		s2dAreaNums[0] = new AreaNum("相同号", 6, oneRowItemNums, min, max, redBallResId, 0, min,
				false, -1, R.string.k3same, shake_icon, hasMiss);
		s2dAreaNums[1] = new AreaNum("不同号", 6, oneRowItemNums, min, max, redBallResId, 0, min,
				false, -1, R.string.k3nosame, -1, hasMiss);
		GameBall s2d = new GameBall(s2dAreaNums, "二同号单选", null, R.string.car_k3f2d_title, true);
		putGameBall(s2d);

		AreaNum[] sbAreaNums = new AreaNum[1];
		sbAreaNums[0] = new AreaNum("二不同号", 6, oneRowItemNums, min, max, redBallResId, 0, min,
				false, -1, -1, shake_icon, hasMiss);
		GameBall sb = new GameBall(sbAreaNums, "二不同号", null, R.string.car_k3sb_title, true);
		putGameBall(sb);

		int len = dtnames.length;
		List<IndexData> dataList = new ArrayList<IndexData>();
		// One list instance is shared by both dan-tuo balls built in the loop below.
		IndexData indexData = new IndexData(0, 1);
		dataList.add(indexData);

		// Builds one two-area dan-tuo ball per dtnames entry; dan gets upper value dnum[i], while
		// tuo gets 2 and max.
		for (int i = 0; i < len; i++) {
			AreaNum[] rxdtAreaNums = new AreaNum[2];
			rxdtAreaNums[0] = new AreaNum("胆码", max, oneRowItemNums, 1, dnum[i], redBallResId, 0, min, true, -1,
					dm_titles[i], shake_icon_off, hasMiss);
			rxdtAreaNums[1] = new AreaNum("拖码", max, oneRowItemNums, 2, max, redBallResId, 0, min, true, -1,
					R.string.rx_tm_k3, -1, hasMiss);
			GameBall rxdt = new GameBall(rxdtAreaNums, dtnames[i] + "胆拖", dataList, dt_titles[i], false);
			putGameBall(rxdt);
		}
	}

	/**
	 * Rewrites one selected value for display: playtype 2 turns "3" into "333", playtype 5 turns
	 * "4" into "44*", and area 0 of playtype 6 turns "2" into "22"; other cases fall through to
	 * the base class.
	 */
	public String convertCode(int playtype, int index, String textValue) {
		if (playtype == 1) {
			return StringUtil.replaceString(textValue, "1", "三同号");
		} else if (playtype == 2) {
			return textValue + textValue + textValue;
		} else if (playtype == 4) {
			return StringUtil.replaceString(textValue, "1", "三连号");
		} else if (playtype == 5) {
			return textValue + textValue + "*";
		} else if (playtype == 6 && index == 0) {
			return textValue + textValue;
		} else {
			return super.convertCode(playtype, index, textValue);
		}
	}

	/**
	 * Returns one CastCode per bet line; playtypes 2 and 6 give one entry per single bet with
	 * count 1, the rest a single entry carrying calculateCodeNum as its count. Other playtypes
	 * give an empty list.
	 */
	public List<CastCode> translateCode(int playtype) {
		List<CastCode> list = new ArrayList<CastCode>();
		String code;
		String tmp;
		CastCode castcode = null;
		switch (playtype) {
		case 0:
			castcode = initCastCode();
			code = getSelectCode(playtype, 0, ",");
			castcode.setCode(playtype, code, calculateCodeNum(playtype));
			list.add(castcode);
			break;
		case 1:
			castcode = initCastCode();
			code = getSelectCode(playtype, 0, ",");
			// Swaps the displayed label back to the code string "0,0,0".
			tmp = StringUtil.replaceString(code, "三同号", "0,0,0");
			castcode.setCode(playtype, tmp, calculateCodeNum(playtype));
			list.add(castcode);
			break;
		case 2:
			// Splits the joined selection so each tripled value becomes its own entry, e.g.
			// "111,333" gives "1,1,1" and "3,3,3".
			String[] cs = SplitUtil.split(getSelectCode(playtype, 0, ","), ",");
			for (String str : cs) {
				castcode = initCastCode();
				tmp = StringUtil.replaceString(str, "111", "1,1,1");
				tmp = StringUtil.replaceString(tmp, "222", "2,2,2");
				tmp = StringUtil.replaceString(tmp, "333", "3,3,3");
				tmp = StringUtil.replaceString(tmp, "444", "4,4,4");
				tmp = StringUtil.replaceString(tmp, "555", "5,5,5");
				tmp = StringUtil.replaceString(tmp, "666", "6,6,6");
				castcode.setCode(playtype, tmp, 1);
				list.add(castcode);
			}
			break;
		case 3:
		case 7:
			castcode = initCastCode();
			code = getSelectCode(playtype, 0, ",");
			castcode.setCode(playtype, code, calculateCodeNum(playtype));
			list.add(castcode);
			break;
		case 4:
			castcode = initCastCode();
			code = getSelectCode(playtype, 0, ",");
			tmp = StringUtil.replaceString(code, "三连号", "0,0,0");
			castcode.setCode(playtype, tmp, calculateCodeNum(playtype));
			list.add(castcode);
			break;
		case 5:
			castcode = initCastCode();
			code = getSelectCode(playtype, 0, ",");
			// Undoes the "NN*" form from convertCode, so "11*,44*" becomes "1,4".
			tmp = StringUtil.replaceString(code, "11\\*", "1");
			tmp = StringUtil.replaceString(tmp, "22\\*", "2");
			tmp = StringUtil.replaceString(tmp, "33\\*", "3");
			tmp = StringUtil.replaceString(tmp, "44\\*", "4");
			tmp = StringUtil.replaceString(tmp, "55\\*", "5");
			tmp = StringUtil.replaceString(tmp, "66\\*", "6");
			castcode.setCode(playtype, tmp, calculateCodeNum(playtype));
			list.add(castcode);
			break;
		case 6:
			List<String> ones = getSelectCode(playtype, 0);
			List<String> twos = getSelectCode(playtype, 1);
			for (String one : ones) {
				for (String two : twos) {
					// Only the first character of an area-0 value is compared and used, so a value
					// like 22 is treated as digit 2; pairs where both areas name the same digit
					// are skipped.
					if (!one.substring(0, 1).equals(two)) {
						castcode = initCastCode();
						tmp = one.substring(0, 1) + "|" + two;
						castcode.setCode(playtype, tmp, 1);
						list.add(castcode);
					}
				}
			}
			ones.clear();
			twos.clear();
			break;
		case 8:
		case 9:
			String danBalls = getSelectCode(playtype, 0, ",");
			String tuoBalls = getSelectCode(playtype, 1, ",");
			castcode = initCastCode();
			// Dan and tuo lists are joined with "$" in one entry.
			castcode.setCode(playtype, danBalls + "$" + tuoBalls, calculateCodeNum(playtype));
			list.add(castcode);
			break;
		}
		return list;
	}

	/**
	 * Returns the number of single bets for the current selection, or 0 for playtypes not listed.
	 */
	public int calculateCodeNum(int playtype) {
		int zhushu = 0;
		switch (playtype) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
			zhushu = getBallSelectedNum(playtype, 0);
			break;
		case 3:
			// Any 3 of the n selected numbers form a bet, so 4 selected give C(4,3) = 4.
			zhushu = (int) MathUtil.combine(getBallSelectedNum(playtype, 0), 3);
			break;
		case 6:
			// 二同号单选
			List<Integer> ones = getBallSelectedIndex(playtype, 0);
			List<Integer> twos = getBallSelectedIndex(playtype, 1);
			if (ones != null && ones.size() > 0 && twos != null && twos.size() > 0) {
				long one = MathUtil.convertLong(ones);
				long two = MathUtil.convertLong(twos);
				// Treats both index lists as bit sets: every pairing counts except those where the
				// same number appears in both areas. Picks {1,2} and {2,5} give 2*2 - 1 = 3.
				zhushu = Long.bitCount(one) * Long.bitCount(two) - Long.bitCount(one & two);
				ones.clear();
				twos.clear();
			}
			break;
		case 7:
			zhushu = (int) MathUtil.combine(getBallSelectedNum(playtype, 0), 2);
			break;
		case 8:
		case 9:
			int neednum = playtype == 8 ? 3 : 2;
			int danBallSelected = getBallSelectedNum(playtype, 0);
			int tuoBallSelected = getBallSelectedNum(playtype, 1);
			// Playtype 8 needs 3 numbers per bet and 9 needs 2; the dans are fixed and the rest
			// come from the tuo picks. With 1 dan and 4 tuo on playtype 8 this gives C(4, 2) = 6.
			// Below the needed total the count stays 0.
			if (danBallSelected + tuoBallSelected >= neednum) {
				zhushu = (int) MathUtil.combine(tuoBallSelected, neednum - danBallSelected);
			}
			break;
		}
		return zhushu;
	}

	/**
	 * Builds the prompt line: either what is still missing, or the bet count and cost at 2 per
	 * bet.
	 */
	public String getSelectedBallInfo(int playtype) {
		String codeInfo = "";
		switch (playtype) {
		case 0:
		case 1:
		case 2:
		case 4:
		case 5:
			int ballSelected = getBallSelectedNum(playtype, 0);
			if (ballSelected < 1) {
				codeInfo = "至少要选择1个号码";
			} else {
				int zhushu = calculateCodeNum(playtype);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
			break;
		case 8:
		case 9:
			int neednum = playtype == 8 ? 3 : 2;
			int danBallSelected = getBallSelectedNum(playtype, 0);
			int twoBallSelected = getBallSelectedNum(playtype, 1);
			if (danBallSelected < 1) {
				codeInfo = "胆拖投注至少要选一个胆码";
			} else if (twoBallSelected < neednum - danBallSelected) {
				codeInfo = "还要选择" + (neednum - danBallSelected - twoBallSelected) + "个拖码";
			} else {
				int zhushu = calculateCodeNum(playtype);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
			break;
		case 3:
		case 7:
			int len = playtype == 7 ? 2 : 3;
			ballSelected = getBallSelectedNum(playtype, 0);
			if (ballSelected < len) {
				codeInfo = "还要选择" + (len - ballSelected) + "个号码";
			} else {
				int zhushu = calculateCodeNum(playtype);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
			break;
		case 6:
			boolean flag = true;
			len = 2;
			// Stops at the first empty area, so the prompt names only that area.
			for (int i = 0; i < len; i++) {
				ballSelected = getBallSelectedNum(playtype, i);
				if (ballSelected < 1) {
					codeInfo = ws[i] + "至少要选择1个号码";
					flag = false;
					break;
				}
			}
			if (flag) {
				int zhushu = calculateCodeNum(playtype);
				codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
			}
			break;
		}
		return codeInfo;
	}

	protected void initGameBall(Xml xml, boolean isRefresh) {
	}

	protected void initGameBall(String response, boolean isRefresh) {
	}

	protected void initGameBall(Xml firstXml, Xml secondXml, boolean isRefresh) {
	}

	/**
	 * Returns, per area, random ball indices (0-based) to select: one of the 16 sum balls for 0,
	 * the single ball for 1 and 4, and distinct indices among 6 for the others. Playtypes 8 and 9
	 * get an empty list.
	 */
	public List<List<Integer>> getRandomListId(int playtype) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		switch (playtype) {
		case 0:
			list.add(MathUtil.getRandomNum(0, maxH - minH, 1));
			break;
		case 1:
		case 4:
			list.add(MathUtil.getRandomNum(0, 0, 1));
			break;
		case 2:
		case 5:
			list.add(MathUtil.getRandomNum(0, 5, 1));
			break;
		case 3:
			list.add(MathUtil.getRandomNum(0, 5, 3));
			break;
		case 6:
			List<Integer> one = MathUtil.getRandomNum(0, 5, 1);
			List<Integer> tmp = MathUtil.getRandomNum(0, 5, 2);
			List<Integer> two = new ArrayList<Integer>();
			// Takes whichever of the two draws differs from the first area's pick, so the random
			// two-area bet does not repeat a number.
			if (one.get(0) == tmp.get(0)) {
				two.add(tmp.get(1));
			} else {
				two.add(tmp.get(0));
			}
			list.add(one);
			list.add(two);
			break;
		case 7:
			list.add(MathUtil.getRandomNum(0, 5, 2));
			break;
		}
		return list;
	}

	/**
	 * Every random bet counts as one, whatever the playtype; playtypes 8 and 9 have no case here
	 * and get an empty code.
	 */
	public CastCode getRandomCode(int playtype) {
		CastCode castCode = initCastCode();
		List<List<Integer>> list = getRandomListId(playtype);

		String code = "";
		int zhushu = 1;
		switch (playtype) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
			code = getBallCode(list.get(0), playtype, 0, ",");
			break;
		case 6:
			StringBuffer sb = new StringBuffer();
			int len = list.size();
			for (int i = 0; i < len; i++) {
				List<Integer> ballIds = list.get(i);
				sb.append(getBallCode(ballIds, playtype, i, null));
				sb.append("|");
			}
			code = sb.toString();
			// Drops the trailing separator left by the loop, so two areas give "a|b".
			if (code.endsWith("|")) {
				code = code.substring(0, code.lastIndexOf("|"));
			}
			break;
		}
		castCode.setCode(playtype, code, zhushu);
		return castCode;
	}

	/**
	 * The first entry is always the code with commas turned into spaces; a second label is added
	 * only for exactly three parsable numbers, and parse failures leave the list with just the
	 * first entry.
	 */
	public List<Spanned> getGameAwardCode(int playtype, String code) {
		List<Spanned> awards = new ArrayList<Spanned>();
		String[] codes = SplitUtil.split(code, ",");
		awards.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(code, ",", " ")));
		String str;
		switch (playtype) {
		case 0:
			try {
				if (codes.length == 3) {
					int hz = 0;
					for (int i = 0; i < codes.length; i++) {
						hz = hz + Integer.parseInt(codes[i].trim());
					}
					awards.add(DisplayUtil.getRedSpanned("和值:" + hz));
				}
			} catch (Exception e) {

			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			try {
				if (codes.length == 3) {
					long ballBits = 0;
					for (int i = 0; i < codes.length; i++) {
						// Sets one bit per distinct number, so the bit count gives how many
						// different values were drawn: 1 for all equal, 2 for one pair, 3 for all
						// different.
						ballBits = ballBits | (1L << Integer.parseInt(codes[i].trim()));
					}
					if (Long.bitCount(ballBits) == 1) {
						awards.add(DisplayUtil.getRedSpanned("三同号"));
					} else if (Long.bitCount(ballBits) == 2) {
						awards.add(DisplayUtil.getRedSpanned("二同号 二不同号"));
					} else if (Long.bitCount(ballBits) == 3) {
						str = "三不同号";
						boolean flag = false;
						for (int i = 0; i < 5; i++) {
							// 14 is binary 1110, so 14L << i covers three adjacent bits i+1 to
							// i+3; a draw of 2,3,4 matches at i = 1.
							if (((ballBits & (14L << i)) == (14L << i))) {
								// 三个号码连续
								flag = true;
								break;
							}
						}
						if (flag) {
							str += " 三连号";
						}
						awards.add(DisplayUtil.getRedSpanned(str));
					}
				}
			} catch (Exception e) {

			}
			break;
		}
		return awards;
	}

}
