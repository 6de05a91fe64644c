/*
 * Builds the selection layout for a game whose numbers run from 1 to 6, with sums from 3 to 18. It
 * also turns the player's picks into bet strings, bet counts, status messages, random picks and
 * labels for a drawn result. initGameBall registers one GameBall per play, and the play indices in
 * every switch below follow that registration order. When miss data is wanted, parseXml runs first
 * and fills the m4–m9 lists, which must be set before the AreaNum objects are built. convertCode
 * makes display labels such as "三同号", "111" or "11*", and translateCode rewrites those labels back
 * into comma-separated digits.
 */
package com.prirara.code;

import android.text.Spanned;

import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.IndexData;
import com.prirara.bean.misscode.KPMissBean;
import com.prirara.bean.misscode.MissBean;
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

public class K3GameCode extends AbstractCode {
	/**
	 * Miss lists that parseXml fills from the last parsed bean. They stay null if parseXml has not
	 * run or threw before reaching them.
	 */
	private List<MissBean> m4List;
	private List<MissBean> m5List;
	private List<MissBean> m6List;
	private List<MissBean> m7List;
	private List<MissBean> m8List;
	private List<MissBean> m9List;

	/**
	 * Drawable ids handed to every AreaNum: the gray ball at index 0 and the red ball at index 1.
	 */
	int[] redBallResId = {R.drawable.ball_gray,
			R.drawable.ball_red};
	int shake_icon = R.drawable.shake_icon_on;
	/**
	 * min and max give the 1–6 range of a single number. minH and maxH give the 3–18 range of a
	 * three-number sum, so the sum area holds 18 - 3 + 1 = 16 balls.
	 */
	int min = 1;

	int max = 6;

	int minH = 3;

	int maxH = 18;
	int shake_icon_off = R.drawable.shake_icon_off;
	/**
	 * Parallel arrays indexed by the loop that builds the two 胆拖 plays. dnum holds 2 and 1, one
	 * less than the 3 and 2 numbers that plays 8 and 9 need.
	 */
	int[] dm_titles = {R.string.rx3_dm, R.string.rx2_dm};
	int[] dt_titles = {R.string.car_k3nosame_title,
			R.string.car_k3sb_title};
	int dnum[] = {
			2, 1};
	String[] dtnames = {"三不同号", "二不同号"};
	/**
	 * Labels for the two areas of play 6. getSelectedBallInfo names whichever area is still empty.
	 */
	String[] ws = {"相同号", "不同号"};

	public K3GameCode(String gameID) {
		setGameId(gameID);
	}

	public K3GameCode(String gameID, Xml allXml, boolean showMiss) {
		setGameId(gameID, allXml, showMiss);
	}

	@Override
	protected void initGameBall(Xml allXml, boolean hasMiss) {
		try {
			// A parse failure is printed and swallowed, so the layout is still built, with the
			// miss lists left null on a first call.
			parseXml(allXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int oneRowItemNums = 7;
		// Sum area: 16 balls starting at minH, so ball index 0 stands for 3.
		AreaNum[] hzAreaNums = {new AreaNum("和值", maxH - minH + 1,
				oneRowItemNums, minH, maxH, redBallResId, 0, minH, false, -1,
				-1, shake_icon, hasMiss, m4List)};
		GameBall hz = new GameBall(hzAreaNums, "和值", null, R.string.car_k3hz_title, true);
		putGameBall(hz);

		AreaNum[] ssAreaNums = {new AreaNum(  "三同号通选", 1, 6, 1, 1,
				redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss, m5List)};
		GameBall ss = new GameBall(ssAreaNums, "三同号通选", null, R.string.car_k3same_title, true);
		putGameBall(ss);

		AreaNum[] sdAreaNums = {new AreaNum("三同号单选", 6, oneRowItemNums,
				min, max, redBallResId, 0, min, false, -1, -1, shake_icon,
				hasMiss, m6List)};
		GameBall sd = new GameBall(sdAreaNums, "三同号单选", null, R.string.car_k3sd_title, true);
		putGameBall(sd);

		AreaNum[] nsAreaNums = {new AreaNum(  "三不同号", 6, oneRowItemNums, min,
				max, redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss, m7List)};
		GameBall ns = new GameBall(nsAreaNums, "三不同号", null, R.string.car_k3nosame_title, true);
		putGameBall(ns);

		AreaNum[] slAreaNums = {new AreaNum( "三连号通选", 1, 6, 1, 1,
				redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss, m8List)};
		GameBall sl = new GameBall(slAreaNums, "三连号通选", null, R.string.car_k3l_title, true);
		putGameBall(sl);

		AreaNum[] s2AreaNums = {new AreaNum("二同号复选", 6, oneRowItemNums,
				min, max, redBallResId, 0, min, false, -1, -1, shake_icon,
				hasMiss, m9List)};
		GameBall s2 = new GameBall(s2AreaNums, "二同号复选", null, R.string.car_k3f2_title, true);
		putGameBall(s2);

		// Play 6 has two areas. The same-number area shows the m9 misses and the different-number
		// area shows the m7 misses; only the first area gets the shake icon.
		AreaNum[] s2dAreaNums = {new AreaNum("相同号", 6, oneRowItemNums, min,
				max, redBallResId, 0, min, false, -1, R.string.k3same,
				shake_icon, hasMiss, m9List),
				new AreaNum("不同号", 6, oneRowItemNums, min, max,
						redBallResId, 0, min, false, -1, R.string.k3nosame,
						-1, hasMiss, m7List)};
		GameBall s2d = new GameBall(s2dAreaNums, "二同号单选", null, R.string.car_k3f2d_title, true);
		putGameBall(s2d);

		AreaNum[] sbAreaNums = {new AreaNum("二不同号", 6, oneRowItemNums, min,
				max, redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss, m7List)};
		GameBall sb = new GameBall(sbAreaNums, "二不同号", null, R.string.car_k3sb_title, true);
		putGameBall(sb);

		// Builds plays 8 and 9 from the parallel arrays. The same dataList instance, holding one
		// IndexData(0, 1), is passed to both GameBalls.
		int len = dtnames.length;
		List<IndexData> dataList = new ArrayList<IndexData>();
		IndexData indexData = new IndexData(0, 1);
		dataList.add(indexData);
		for (int i = 0; i < len; i++) {
			// The dan area passes dnum[i] where other areas pass their upper bound, and the drag
			// area passes 2 and max.
			AreaNum[] rxdtAreaNums = {new AreaNum("胆码", max, oneRowItemNums, 1,
					dnum[i], redBallResId, 0, min, true, -1, dm_titles[i],
					shake_icon_off, hasMiss, m7List),
					new AreaNum("拖码", max, oneRowItemNums, 2, max,
					redBallResId, 0, min, true, -1, R.string.rx_tm_k3,
							-1, hasMiss, m7List)};
			GameBall rxdt = new GameBall(rxdtAreaNums, dtnames[i] + "胆拖", dataList,
					dt_titles[i], false);
			putGameBall(rxdt);
		}
	}

	@Override
	protected void initGameBall(Xml allXml, Xml basicXml, boolean needMiss) {
	}

	@Override
	protected void initGameBall(String jczqString, boolean jczqModel) {
	}

	@Override
	protected void initGameBall() {
		boolean hasMiss = false;
		int oneRowItemNums = 6;
		// 3-18
		AreaNum[] hzAreaNums = {new AreaNum("和值", maxH - minH + 1,
				oneRowItemNums, minH, maxH, redBallResId, 0, minH, false, -1,
				-1, shake_icon, hasMiss)};
		GameBall hz = new GameBall(hzAreaNums, "和值", null, R.string.car_k3hz_title, true);
		putGameBall(hz);

		AreaNum[] ssAreaNums = {new AreaNum(  "三同号通选", 1, 6, 1, 1,
				redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss)};
		GameBall ss = new GameBall(ssAreaNums, "三同号通选", null, R.string.car_k3same_title, true);
		putGameBall(ss);

		AreaNum[] sdAreaNums = {new AreaNum("三同号单选", 6, oneRowItemNums,
				min, max, redBallResId, 0, min, false, -1, -1, shake_icon,
				hasMiss)};
		GameBall sd = new GameBall(sdAreaNums, "三同号单选", null, R.string.car_k3sd_title, true);
		putGameBall(sd);

		AreaNum[] nsAreaNums = {new AreaNum(  "三不同号", 6, oneRowItemNums, min,
				max, redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss)};
		GameBall ns = new GameBall(nsAreaNums, "三不同号", null, R.string.car_k3nosame_title, true);
		putGameBall(ns);

		AreaNum[] slAreaNums = {new AreaNum( "三连号通选", 1, 6, 1, 1,
				redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss)};
		GameBall sl = new GameBall(slAreaNums, "三连号通选", null, R.string.car_k3l_title, true);
		putGameBall(sl);

		AreaNum[] s2AreaNums = {new AreaNum("二同号复选", 6, oneRowItemNums,
				min, max, redBallResId, 0, min, false, -1, -1, shake_icon,
				hasMiss)};
		GameBall s2 = new GameBall(s2AreaNums, "二同号复选", null, R.string.car_k3f2_title, true);
		putGameBall(s2);

		AreaNum[] s2dAreaNums = {new AreaNum("相同号", 6, oneRowItemNums, min,
				max, redBallResId, 0, min, false, -1, R.string.k3same,
				shake_icon, hasMiss),
				new AreaNum("不同号", 6, oneRowItemNums, min, max,
						redBallResId, 0, min, false, -1, R.string.k3nosame,
						-1, hasMiss)};
		GameBall s2d = new GameBall(s2dAreaNums, "二同号单选", null, R.string.car_k3f2d_title, true);
		putGameBall(s2d);

		AreaNum[] sbAreaNums = {new AreaNum("二不同号", 6, oneRowItemNums, min,
				max, redBallResId, 0, min, false, -1, -1, shake_icon, hasMiss)};
		GameBall sb = new GameBall(sbAreaNums, "二不同号", null, R.string.car_k3sb_title, true);
		putGameBall(sb);

		int len = dtnames.length;
		List<IndexData> dataList = new ArrayList<IndexData>();
		IndexData indexData = new IndexData(0, 1);
		dataList.add(indexData);
		for (int i = 0; i < len; i++) {
			AreaNum[] rxdtAreaNums = {new AreaNum("胆码", max, oneRowItemNums, 1,
					dnum[i], redBallResId, 0, min, true, -1, dm_titles[i],
					shake_icon_off, hasMiss),
					new AreaNum("拖码", max, oneRowItemNums, 2, max,
					redBallResId, 0, min, true, -1, R.string.rx_tm_k3,
							-1, hasMiss)};
			GameBall rxdt = new GameBall(rxdtAreaNums, dtnames[i] + "胆拖", dataList,
					dt_titles[i], false);
			putGameBall(rxdt);
		}
	}

	// 根据选择的信息产生投注串
	@Override
	public List<CastCode> translateCode(int play) {
		// Play indices match the registration order in initGameBall. Most plays yield one
		// CastCode, while plays 2 and 6 yield one CastCode per single bet.
		CastCode castcode;
		List<CastCode> lcastcode = new ArrayList<CastCode>();
		String[] cs;
		switch (play) {
			case 0:// 和值
			case 3:// 三不同号
				castcode = initCastCode();
				castcode.setCode(play, getSelectCode(play,0, ","),
						calculateCodeNum(play));
				lcastcode.add(castcode);
				break;
			case 1:// 三同号通选
				castcode = initCastCode();
				// convertCode shows this play's only ball as "三同号", so here the label is turned
				// into the code "0,0,0". Play 4 does the same with "三连号".
				String tmp = StringUtil.replaceString(getSelectCode(play,0, ","),
						"三同号", "0,0,0");
				castcode.setCode(play, tmp, calculateCodeNum(play));
				lcastcode.add(castcode);
				break;
			case 2:// 三同号单选
				// Each selected label such as "222" (a digit tripled by convertCode) becomes its
				// own one-bet code, so the picks "222,555" give "2,2,2" and "5,5,5".
				cs = SplitUtil.split(getSelectCode(play,0, ","), ",");
				for (String temp : cs) {
					castcode = initCastCode();
					temp = StringUtil.replaceString(temp, "111", "1,1,1");
					temp = StringUtil.replaceString(temp, "222", "2,2,2");
					temp = StringUtil.replaceString(temp, "333", "3,3,3");
					temp = StringUtil.replaceString(temp, "444", "4,4,4");
					temp = StringUtil.replaceString(temp, "555", "5,5,5");
					temp = StringUtil.replaceString(temp, "666", "6,6,6");
					castcode.setCode(play, temp, 1);
					lcastcode.add(castcode);
				}
				break;
			case 4:// 三连号通选
				castcode = initCastCode();
				tmp = StringUtil.replaceString(getSelectCode(play,0, ","),
						"三连号", "0,0,0");
				castcode.setCode(play, tmp, calculateCodeNum(play));
				lcastcode.add(castcode);
				break;
			case 5:// 二同号复选
				castcode = initCastCode();
				// Labels of the form "NN*" made by convertCode are mapped back to the single digit
				// N, the code this play sends.
				tmp = getSelectCode(play,0, ",");
				tmp = StringUtil.replaceString(tmp, "11\\*", "1");
				tmp = StringUtil.replaceString(tmp, "22\\*", "2");
				tmp = StringUtil.replaceString(tmp, "33\\*", "3");
				tmp = StringUtil.replaceString(tmp, "44\\*", "4");
				tmp = StringUtil.replaceString(tmp, "55\\*", "5");
				tmp = StringUtil.replaceString(tmp, "66\\*", "6");
				castcode.setCode(play, tmp, calculateCodeNum(play));
				lcastcode.add(castcode);
				break;
			case 7:// 二不同号
				castcode = initCastCode();
				castcode.setCode(play, getSelectCode(play,0, ","),
						calculateCodeNum(play));
				lcastcode.add(castcode);
				break;
			case 6:// 二同号单选
				// Pairs every same-number pick with every different-number pick and skips pairs
				// whose digits are equal. For example, same {11, 22} and different {2, 3} give
				// "1|2", "1|3" and "2|3", while 2|2 is dropped. codess.substring(0, 1) takes the
				// digit from a label like "11".
				List<String> clistss = getSelectCode(play,0);
				List<String> clisttt = getSelectCode(play,1);
				for (String codess : clistss) {
					for (String codett : clisttt) {
						if (!codess.substring(0, 1).equals(codett)) {
							castcode = initCastCode();
							String temp = codess.substring(0, 1) + "|" + codett;
							castcode.setCode(play, temp, 1);
							lcastcode.add(castcode);
						}
					}
				}
				clistss.clear();
				clisttt.clear();
				break;
			case 8:// 三不同号胆拖
			case 9:// 二不同号胆拖
				// Dan and drag codes are joined by "$"; for example, dan 1 with drag 2, 3, 4 gives
				// "1$2,3,4".
				String code_dan_ss = getSelectCode(play,0, ",");
				String code_tuo_tt = getSelectCode(play,1, ",");
				castcode = initCastCode();
				castcode.setCode(play, code_dan_ss + "$" + code_tuo_tt,
						calculateCodeNum(play));
				lcastcode.add(castcode);
				break;
		}
		return lcastcode;
	}

	@Override
	public String convertCode(int play, int position, String rowCode) {
		String result = rowCode;
		if (play == 1) {
			result = StringUtil.replaceString(rowCode, "1", "三同号");
		} else if (play == 2) {
			result = rowCode + rowCode + rowCode;
		} else if (play == 4) {
			result = StringUtil.replaceString(rowCode, "1", "三连号");
		} else if (play == 5) {
			result = rowCode + rowCode + "*";
		} else if (play == 6 && position == 0) {
			result = rowCode + rowCode;
		} else {
			result = super.convertCode(play, position, rowCode);
		}
		return result;
	}

	@Override
	public int calculateCodeNum(int play) {
		int zhushu = 0;
		switch (play) {
			case 0:// 和值
			case 1:// 三同号通选
			case 2:// 三同号单选
			case 4:// 三连号通选
			case 5:// 二同号复选
				// These plays count one bet per selected ball.
				zhushu = getBallSelectedNum(play,0);
				break;
			case 3:// 三不同号
				// Any three distinct picks form one bet, so 4 picks give C(4,3) = 4 bets. Play 7
				// uses pairs: 4 picks give C(4,2) = 6 bets.
				zhushu = (int) MathUtil.combine(getBallSelectedNum(play,0), 3);
				break;
			case 7:// 二不同号
				zhushu = (int) MathUtil.combine(getBallSelectedNum(play,0), 2);
				break;
			case 6:// 二同号单选
				List<Integer> listss = getBallSelectedIndex(play,0);
				List<Integer> listtt = getBallSelectedIndex(play,1);
				if (listss != null && listss.size() > 0 && listtt != null
						&& listtt.size() > 0) {
					// Each index list becomes a long whose set bits are the indices. The count is
					// |S|·|T| − |S∩T|, matching the pairs that translateCode keeps. With S = {1,
					// 2} and T = {2, 3}: 2·2 − 1 = 3.
					long ss = MathUtil.convertLong(listss);
					long tt = MathUtil.convertLong(listtt);
					zhushu = Long.bitCount(ss) * Long.bitCount(tt)
							- Long.bitCount((ss & tt));
					listss.clear();
					listtt.clear();
				}
				break;
			case 8:// 三不同号胆拖
			case 9:// 二不同号胆拖
				// Every dan is in each bet and the rest come from the drag list. For play 8 with 1
				// dan and 4 drag numbers, that gives C(4, 2) = 6 bets. Too few picks leave the
				// count at 0.
				int need = play == 8 ? 3 : 2;
				int malen = getBallSelectedNum(play,0);
				int gestlen = getBallSelectedNum(play,1);
				if (malen + gestlen >= need) {
					zhushu = (int) MathUtil.combine(gestlen, need - malen);
				}
				break;
		}
		return zhushu;
	}

	@Override
	public String getSelectedBallInfo(int play) {
		// Returns a hint or a total for the status line; the text prices each bet at 2 元.
		String codeInfo = "";
		int ballSelected = 0;
		switch (play) {
			case 0:// 和值
			case 1:// 三同号通选
			case 2:// 三同号单选
			case 4:// 三连号通选
			case 5:// 二同号复选
				ballSelected = getBallSelectedNum(play,0);
				if (ballSelected < 1) {
					codeInfo = "至少要选择1个号码";
				} else {
					int zhushu = calculateCodeNum(play);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
				break;
			case 3:// 三不同号
			case 7:// 二不同号
				// Plays 3 and 7 need 3 and 2 picks. With 1 pick on play 3, the message asks for 2
				// more.
				int len = play == 7 ? 2 : 3;
				ballSelected = getBallSelectedNum(play,0);
				if (ballSelected < len) {
					codeInfo = "还要选择" + (len - ballSelected) + "个号码";
				} else {
					int zhushu = calculateCodeNum(play);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
				break;
			case 6:// 二同号单选
				boolean flag = true;
				// Checks the same-number area first, so only the first empty area is reported.
				for (int i = 0; i < 2; i++) {
					if (getBallSelectedNum(play,i) < 1) {
						codeInfo = ws[i] + "至少要选择1个号码";
						flag = false;
						break;
					}
				}
				if (flag) {
					int zhushu = calculateCodeNum(play);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
				break;
			case 8:// 三不同号胆拖
			case 9:// 二不同号胆拖
				int need = 3;
				if (play == 9) {
					need = 2;
				}
				int malen = getBallSelectedNum(play,0);
				int gestlen = getBallSelectedNum(play,1);
				// At least one dan is required. Then drag numbers must fill up to need; for play 8
				// with 1 dan and 1 drag, the message asks for 1 more.
				if (malen < 1) {
					codeInfo = "胆拖投注至少要选一个胆码";
				} else if (gestlen < need - malen) {
					codeInfo = "还要选择" + (need - malen - gestlen) + "个拖码";
				} else {
					int zhushu = calculateCodeNum(play);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
				break;
		}
		return codeInfo;
	}

	@Override
	public List<List<Integer>> getRandomListId(int play) {
		List<Integer> stmp;
		List<List<Integer>> lid = new ArrayList<List<Integer>>();
		List<Integer> cs;

		switch (play) {
			case 0:// 和值
				// maxH − minH = 15, so the index falls in 0..15 and covers sums 3..18.
				cs = MathUtil.getRandomNum(0, maxH - minH, 1);
				lid.add(cs);
				break;
			case 1:// 三同号通选
			case 4:// 三连号通选
				// These plays have a single ball, so index 0 is the only choice.
				cs = MathUtil.getRandomNum(0, 0, 1);
				lid.add(cs);
				break;
			case 2:// 三同号单选
			case 5:// 二同号复选
				cs = MathUtil.getRandomNum(0, 5, 1);
				lid.add(cs);
				break;
			case 3:// 三不同号
				cs = MathUtil.getRandomNum(0, 5, 3);
				lid.add(cs);
				break;
			case 6:// 二同号单选
				cs = MathUtil.getRandomNum(0, 5, 1);
				// If the first of the two drawn indices equals the same-number index, the second
				// is used instead. This keeps the two areas on different digits whenever the two
				// drawn indices differ.
				stmp = MathUtil.getRandomNum(0, 5, 2);
				List<Integer> code = new ArrayList<Integer>();
				if (cs.get(0) == stmp.get(0)) {
					code.add(stmp.get(1));
				} else {
					code.add(stmp.get(0));
				}
				lid.add(cs);
				lid.add(code);
				break;
			case 7:// 二不同号
				cs = MathUtil.getRandomNum(0, 5, 2);
				lid.add(cs);
				break;
		}
		return lid;
	}

	@Override
	public CastCode getRandomCode(int play) {
		CastCode castcode = initCastCode();
		String code = "";
		List<List<Integer>> l = getRandomListId(play);
		// Each random pick holds exactly as many numbers as one bet needs; for example, 3 picks on
		// play 3 give C(3,3) = 1.
		int zhushu = 1;
		switch (play) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
				code = getBallCode(l.get(0), play,0, ",");
				break;
			case 6:
				// Joins the codes of play 6's two areas with "|" and trims the trailing bar.
				StringBuffer sb = new StringBuffer();
				int len = l.size();
				for (int i = 0; i < len; i++) {
					List<Integer> temp = l.get(i);
					sb.append(getBallCode(temp, play,i, null));
					sb.append("|");
				}
				code = sb.toString();
				if (code.endsWith("|")) {
					code = code.substring(0, code.lastIndexOf("|"));
				}
		}
		castcode.setCode(play, code, zhushu);
		return castcode;
	}

	@Override
	public List<Spanned> getGameAwardCode(int play, String code) {
		List<Spanned> list = new ArrayList<Spanned>();
		String[] cs = SplitUtil.split(code, ",");
		// The first entry is the drawn code with its commas shown as spaces. Any later entries
		// describe the result.
		list.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(code,  ",",
				" ")));
		switch (play) {
			case 0:
				int hz = 0;
				try {
					// Only a three-part code gets a sum; "1,4,6" adds "和值:11". A non-numeric part
					// throws, and the exception is swallowed, leaving just the first entry.
					if (cs.length == 3) {
						for (int i = 0; i < cs.length; i++) {
							hz += Integer.parseInt(cs[i].trim());
						}
						list.add(DisplayUtil.getRedSpanned("和值:" + hz));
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
					if (cs.length == 3) {
						// Sets one bit per drawn digit, so repeats collapse. One bit means all
						// three are equal, two bits means one pair, and three bits means all three
						// differ.
						long tmps = 0;
						for (int i = 0; i < cs.length; i++) {
							tmps = tmps | ((long) 1 << Integer.parseInt(cs[i]
									.trim()));
						}
						if (Long.bitCount(tmps) == 1) {
							list.add(DisplayUtil.getRedSpanned("三同号"));
						} else if (Long.bitCount(tmps) == 2) {
							list
									.add(DisplayUtil
											.getRedSpanned("二同号 二不同号"));
						} else if (Long.bitCount(tmps) == 3) {
							String tmp = "三不同号";
							boolean blt = false;
							// 三个连续的号码对应的位
							for (int i = 0; i < 5; i++) {
								// 0xe sets bits 1, 2 and 3, and shifting it by i tests each run of
								// three adjacent bits starting from bit 1 up to bit 5. A draw of
								// 2,3,4 sets 0xe << 1, so " 三连号" is appended.
								if (((long) 0xe << i & tmps) == (long) 0xe << i) {
									blt = true;
									break;
								}
							}
							if (blt) {
								tmp += " 三连号";
							}
							list.add(DisplayUtil.getRedSpanned(tmp));
						}
					}
				} catch (Exception e) {
				}
				break;
		}
		return list;
	}

	private void parseXml(Xml allXml) throws Exception {
        // Serialises the Xml to a UTF-8 string and pull-parses it again.
        String game = allXml.toXmlString("UTF-8");
        InputStream xmlIs = InternetUtil.getStringStream(game);
        KPMissBean miss = null;
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {
            // getName is null for non-tag events; "p".equals(null) is false, so those events fall
            // through.
            String nodeName = xmlPullParser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("p".equals(nodeName)) {
						// The bean is built at the <p> start tag and added to allList at the
						// matching end tag.
						miss = KPMissBean.getEntry(xmlPullParser);
						LogUtils.d("Volley", "miss.toString() : " + miss.toString());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("p".equals(nodeName)) {
                        allList.add(miss);
                    }
                    break;
            }
        }
        // Only the last bean is used. allList is never cleared, so beans from earlier calls remain
        // ahead of it. With no <p> element ever parsed, get(-1) throws IndexOutOfBoundsException,
        // which initGameBall catches. m4 feeds the sum play, m5 play 1, m6 play 2 and m8 play 4.
        // m7 is shared by plays 3, 7, 8, 9 and play 6's second area, and m9 by play 5 and play 6's
        // first area.
        KPMissBean kpMissBean = allList.get(allList.size() - 1);
		// 设置遗漏最大值
		m4List = (setRed(kpMissBean.getM4List()));
		m5List = (setRed(kpMissBean.getM5List()));
		m6List = (setRed(kpMissBean.getM6List()));
		m7List = (setRed(kpMissBean.getM7List()));
		m8List = (setRed(kpMissBean.getM8List()));
		m9List = (setRed(kpMissBean.getM9List()));
	}

	/**
	 * Collects every parsed miss bean in document order. It keeps beans across parseXml calls.
	 */
	List<KPMissBean> allList = new ArrayList<KPMissBean>();

	/**
	 * Flags, in place, each entry whose current miss is over 50 (51 → true, 50 → false) and
	 * returns the same list. A non-numeric value throws NumberFormatException out of parseXml.
	 */
	private List<MissBean> setRed(List<MissBean> mList) {
		for (MissBean bean : mList) {
			String curyl = bean.getCuryl();
			if (Integer.parseInt(curyl) > 50) {
				bean.setMax(true);
			} else {
				bean.setMax(false);
			}
		}
		return mList;
	}
}
