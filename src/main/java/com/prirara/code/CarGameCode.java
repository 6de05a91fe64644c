/*
 * Handles bet numbers for a car-race game with eleven play types, which the switches below address
 * as play ids 0 to 10 in registration order. Selections reach translateCode, which turns them into
 * CastCode bet strings: either one comma-joined compound bet, or one single bet per expanded
 * combination with positions split by "|". calculateCodeNum counts the bets, and
 * getSelectedBallInfo turns that count into a prompt at 2 元 per bet. Color and 大小奇偶 plays store
 * digits in bet strings, and convertCode and translateCode map between those digits and labels.
 * getRandomListId and getRandomCode build one-bet random picks, and getGameAwardCode formats a
 * draw result.
 */
package com.prirara.code;

import android.text.Spanned;

import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.data.AreaNum;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛车 投注号码处理类
 */
public class CarGameCode extends AbstractCode {
	/**
	 * Drawable pair handed to every AreaNum below; all areas share it.
	 */
	int[] redBallResId = new int[]{
			R.drawable.ball_gray,R.drawable.ball_red
	};
	
	/**
	 * Given only to the first area of each play type; later areas of the same play pass -1.
	 */
	int shake_icon = R.drawable.shake_icon_on;
	int min = 1;
	/**
	 * Twelve, matching the 0–11 index range that getRandomListId draws from for the numbered
	 * plays.
	 */
	int max = 12;
	
	public CarGameCode(String gameID){
		setGameId(gameID);
	}
	
	/**
	 * Position names used by getSelectedBallInfo to say which position (index 0–2) still lacks a
	 * pick.
	 */
	String[] ws = {"冠军","亚军","季军"};
	
	/**
	 * Left empty; play types are built only by the no-argument initGameBall.
	 */
	@Override
	protected void initGameBall(Xml gameXml, boolean has_trend) {
		
	}

	@Override
	protected void initGameBall(Xml info_cup_xml, Xml detailXml,
			boolean has_trend) {
		
	}

	@Override
	protected void initGameBall(String response, boolean has_trend) {
		
	}
	
	/**
	 * Registers the play types. The switch statements in this class follow this order (0 前一, 1 前二,
	 * 2 前三, 3 位置, 4 双车位置, 5 大小奇偶, 6 组二, 7 组三, 8 前一颜色, 9 前二颜色, 10 前三颜色), as their case comments
	 * show, so inserting or reordering a putGameBall call shifts every case label.
	 */
	@Override
	protected void initGameBall() {
		// Every area below is built with hasMiss false.
		boolean hasMiss = false;
		
		AreaNum []q1areaNums = new AreaNum[]{
				new AreaNum("冠军", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_one,shake_icon,hasMiss),
		};
		GameBall q1 = new GameBall(q1areaNums,"前一",null,R.string.car_q1_title,true);
		putGameBall(q1);

		AreaNum []q2areaNums = new AreaNum[]{
				new AreaNum("冠军", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_one,shake_icon,hasMiss),
				new AreaNum("亚军", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_two,-1,hasMiss),
		};
		GameBall q2 = new GameBall(q2areaNums,"前二",null,R.string.car_q2_title,true);
		putGameBall(q2);
		
		AreaNum []q3areaNums = new AreaNum[]{
				new AreaNum("冠军", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_one,shake_icon,hasMiss),
				new AreaNum("亚军", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_two,-1,hasMiss),
				new AreaNum("季军", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_three,-1,hasMiss),
		};
		GameBall q3 = new GameBall(q3areaNums,"前三",null,R.string.car_q3_title,true);
		putGameBall(q3);
		
		AreaNum []w1areaNums = new AreaNum[]{
				new AreaNum("位置", max, max, 1, max, redBallResId, 0, min, true, -1,R.string.car_w1_title,shake_icon,hasMiss),
		};
		GameBall w1 = new GameBall(w1areaNums,"位置",null,-1,true);
		putGameBall(w1);
		
		AreaNum []w2areaNums = new AreaNum[]{
				new AreaNum("双车位置", max, max, 2, max, redBallResId, 0, min, true, -1,R.string.car_w2_title,shake_icon,hasMiss),
		};
		GameBall w2 = new GameBall(w2areaNums,"双车位置",null,-1,true);
		putGameBall(w2);
		
		// Four choices (小奇, 小偶, 大奇, 大偶) that convertCode and translateCode map to and from digits
		// 1–4.
		AreaNum []dxareaNums = new AreaNum[]{
				new AreaNum("大小奇偶", 4, 8, 1, 4, redBallResId, 0, min, false, -1,R.string.car_dx_title,shake_icon,hasMiss),
		};
		GameBall dx = new GameBall(dxareaNums,"大小奇偶",null,-1,true);
		putGameBall(dx);
		
		AreaNum []z2areaNums = new AreaNum[]{
				new AreaNum("组二", max, max, 2, max, redBallResId, 0, min, true, -1,R.string.car_z2_title,shake_icon,hasMiss),
		};
		GameBall z2 = new GameBall(z2areaNums,"组二",null,-1,true);
		putGameBall(z2);
		
		AreaNum []z3areaNums = new AreaNum[]{
				new AreaNum("组三", max, max, 3, max, redBallResId, 0, min, true, -1,R.string.car_z3_title,shake_icon,hasMiss),
		};
		GameBall z3 = new GameBall(z3areaNums,"组三",null,-1,true);
		putGameBall(z3);
		
		// Six choices in the same order as the colors array, so color n is stored as digit n.
		AreaNum []q1careaNums = new AreaNum[]{
				new AreaNum("冠军颜色", 6, 8, 1, 6, redBallResId, 0, min, false, -1,R.string.car_c1_title,shake_icon,hasMiss),
		};
		GameBall q1c = new GameBall(q1careaNums,"前一颜色",null,-1,true);
		putGameBall(q1c);
		
		AreaNum []q2careaNums = new AreaNum[]{
				new AreaNum("冠军颜色", 6, 8, 1, 6, redBallResId, 0, min, false, -1,R.string.car_one_color,shake_icon,hasMiss),
				new AreaNum("亚军颜色", 6, 8, 1, 6, redBallResId, 0, min, false, -1,R.string.car_two_color,-1,hasMiss),
		};
		GameBall q2c = new GameBall(q2careaNums,"前二颜色",null,R.string.car_c2_title,true);
		putGameBall(q2c);
		
		AreaNum []q3careaNums = new AreaNum[]{
				new AreaNum("冠军颜色", 6, 8, 1, 6, redBallResId, 0, min, false, -1,R.string.car_one_color,shake_icon,hasMiss),
				new AreaNum("亚军颜色", 6, 8, 1, 6, redBallResId, 0, min, false, -1,R.string.car_two_color,-1,hasMiss),
				new AreaNum("季军颜色", 6, 8, 1, 6, redBallResId, 0, min, false, -1,R.string.car_three_color,-1,hasMiss),
		};
		GameBall q3c = new GameBall(q3careaNums,"前三颜色",null,R.string.car_c3_title,true);
		putGameBall(q3c);
	}

	/**
	 * Turns a stored bet into display text. Play 5 replaces digits 1–4 with its labels and returns
	 * without calling super. Plays 8–10 replace digits 1–6 with color names and then pass the
	 * result through super; for example, "1,3" for play 8 becomes "红色,绿色". Replacements run one
	 * after another over the whole string, which stays unambiguous only because no label contains
	 * a digit.
	 */
	@Override
	public String convertCode(int playtype, int index, String code) {
		String bet_content = code;
		if(playtype == 5){
			bet_content= StringUtil.replaceString(bet_content, "1", "小奇");
			bet_content= StringUtil.replaceString(bet_content, "2", "小偶");
			bet_content= StringUtil.replaceString(bet_content, "3", "大奇");
			bet_content= StringUtil.replaceString(bet_content, "4", "大偶");
			return bet_content;
		}else if(playtype == 8 || playtype == 9 || playtype == 10){
			bet_content= StringUtil.replaceString(bet_content, "1", "红色");
			bet_content= StringUtil.replaceString(bet_content, "2", "蓝色");
			bet_content= StringUtil.replaceString(bet_content, "3", "绿色");
			bet_content= StringUtil.replaceString(bet_content, "4", "黄色");
			bet_content= StringUtil.replaceString(bet_content, "5", "银色");
			bet_content= StringUtil.replaceString(bet_content, "6", "紫色");
		}
		return super.convertCode(playtype, index, bet_content);
	}
	
	/**
	 * Turns the current selections for a play id into bets. Single-area plays emit one compound
	 * CastCode whose count comes from calculateCodeNum. 前二, 前三 and 前三颜色 expand every
	 * cross-position combination into its own CastCode with count 1. An unknown play id yields an
	 * empty list.
	 */
	@Override
	public List<CastCode> translateCode(int playId) {
		List<CastCode> castCodes =  new ArrayList<CastCode>();
		switch(playId){
		case 0:
		case 3:
		case 4:
		case 6:
		// All selections joined by commas form one compound bet.
		case 7:{
				CastCode item = initCastCode();
				String bet = getSelectCode(playId, 0, ",");
				item.setCode(playId, bet, calculateCodeNum(playId));
				castCodes.add(item);
			}
			break;
		// Each ordered pair whose two numbers differ becomes a single bet. For example, first
		// {1,2} and second {2,3} give 1|2, 1|3 and 2|3, matching the count of 3 from
		// calculateCodeNum.
		case 1:
			{
				List<String> qian1 = getSelectCode(playId, 0);
				List<String> qian2 = getSelectCode(playId, 1);
				int len = qian1.size();
				int len1 = qian2.size();
				for (int i = 0; i < len; i++) {
					String num1 = qian1.get(i);
					for (int j = 0; j < len1; j++) {
						String num2 = qian2.get(j);
						if (!num1.equals(num2)) {
							CastCode item = initCastCode();
							String bet = num1 + "|" + num2;
							item.setCode(playId, bet, 1);
							castCodes.add(item);
						}
					}
				}
				qian1.clear();
				qian2.clear();
			}
			break;
		case 2://前三
			{
				// Expands to every triple of three different numbers, one bet each; the number of
				// bets must agree with case 2 of calculateCodeNum.
				List<String> qian1 = getSelectCode(playId, 0);
				List<String> qian2 = getSelectCode(playId, 1);
				List<String> qian3 = getSelectCode(playId, 2);
				int len = qian1.size();
				int len1 = qian2.size();
				int len2 = qian3.size();
				for (int i = 0; i < len; i++) {
					String num1 = qian1.get(i);
					for (int j = 0; j < len1; j++) {
						String num2 = qian2.get(j);
						for (int k = 0; k < len2; k++) {
							String num3 = qian3.get(k);
							if (!num1.equals(num2) && !num1.equals(num3)
									&& !num2.equals(num3)) {
								CastCode item = initCastCode();
								String bet = num1 + "|" + num2 + "|" + num3;
								item.setCode(playId, bet, 1);
								castCodes.add(item);
							}
						}
					}
				}
				qian1.clear();
				qian2.clear();
				qian3.clear();
			}
			break;
		case 5://大小奇偶
			{
				CastCode item = initCastCode();
				String bet = getSelectCode(playId, 0, ",");
				// Maps labels back to digits 1–4, the reverse of convertCode for play 5.
				bet = StringUtil.replaceString(bet, "小奇", "1");
				bet = StringUtil.replaceString(bet, "小偶", "2");
				bet = StringUtil.replaceString(bet, "大奇", "3");
				bet = StringUtil.replaceString(bet, "大偶", "4");
				item.setCode(playId, bet, calculateCodeNum(playId));
				castCodes.add(item);
			}
			break;
		case 8: //冠军颜色
		{
			CastCode item = initCastCode();
			String bet = getSelectCode(playId, 0, ",");
			// Color names become digits 1–6 by their index in colors, reversing convertCode.
			for (int i = 0; i < colors.length; i++) {
				String c = "" + (i + 1);
				bet = StringUtil.replaceString(bet, colors[i], c);
			}
			item.setCode(playId, bet, calculateCodeNum(playId));
			castCodes.add(item);
			}
			break;
		case 9: // 前二颜色
			{
				CastCode item = initCastCode();
				// Picks within a position are concatenated with no separator, and positions are
				// split by "|". The bet count is the product of the two selection sizes.
				String bet1 = getSelectCode(playId,0,"");
				String bet2 = getSelectCode(playId,1,"");
				String bet = bet1 + "|" + bet2;
				for (int i = 0; i < colors.length; i++) {
					String c = "" + (i + 1);
					bet = StringUtil.replaceString(bet, colors[i], c);
				}
				item.setCode(playId, bet, calculateCodeNum(playId));
				castCodes.add(item);
			}
			break;
		case 10: // 前三颜色
			{
				List<String> qian1 = getSelectCode(playId, 0);
				List<String> qian2 = getSelectCode(playId, 1);
				List<String> qian3 = getSelectCode(playId, 2);
				int len = qian1.size();
				int len1 = qian2.size();
				int len2 = qian3.size();
				for (int i = 0; i < len; i++) {
					String num1 = qian1.get(i);
					for (int j = 0; j < len1; j++) {
						String num2 = qian2.get(j);
						for (int k = 0; k < len2; k++) {
							String num3 = qian3.get(k);
							// Counts the differing pairs; total is 0 only when all three colors
							// are equal, so only those triples are dropped. For example, {红,蓝} in
							// each position gives 8 triples minus 2, which is 6 bets.
							int like0 = !num1.equals(num2) ? 1 : 0;
							int total = like0 + (!num1.equals(num3) ? 1 : 0)
									+ (!num2.equals(num3) ? 1 : 0);
							if (total != 0) {// 不能全相等
								CastCode item = initCastCode();
								String bet = num1 + "|" + num2 + "|" + num3;
								for (int z = 0; z < colors.length; z++) {
									String c = "" + (z + 1);
									bet = StringUtil.replaceString(bet, colors[z], c);
								}
								item.setCode(playId, bet, 1);
								castCodes.add(item);
							}
						}
					}
				}
				qian1.clear();
				qian2.clear();
				qian3.clear();
			}
			break;
		default:
		}
		return castCodes;
	}

	/**
	 * Counts bets for a play id from the selected balls. Single-pick plays count one bet per ball.
	 * 双车位置 and 组二 use combinations of two (5 picks give 10), and 组三 uses combinations of three.
	 * 前二颜色 multiplies both sizes. For 前二, 前三 and 前三颜色, an empty position leaves the result at 0.
	 */
	@Override
	public int calculateCodeNum(int gameID) {
		int result = 0;
		int erow = 0;
		List<Integer> qian1 = null;
		List<Integer> qian2 = null;
		List<Integer> qian3 = null;
		switch(gameID){
		case 0:
		case 3:
		case 5:
		case 8:
			result = getBallSelectedNum(gameID, 0);
			break;
		case 4:
		case 6:
			erow = getBallSelectedNum(gameID,0);
			result = (int)MathUtil.combine(erow, 2);
			break;
		case 7:
			erow = getBallSelectedNum(gameID,0);
			result =  (int)MathUtil.combine(erow, 3);
			break;
	   case 1: // 前二直选
			{
				qian1 = getBallSelectedIndex(gameID, 0);
				qian2 = getBallSelectedIndex(gameID, 1);
				if (qian1 != null && qian1.size() > 0 && qian2 != null
						&& qian2.size() > 0) {
					// Long.bitCount of each value gives the selection size, and of their AND the
					// overlap, provided convertLong sets one bit per selected index. The result is
					// ordered pairs minus same-number pairs; for example, {1,2} and {2,3} give
					// 2*2-1 = 3.
					long bq1 = MathUtil.convertLong(qian1);
					long bq2 = MathUtil.convertLong(qian2);
					result = Long.bitCount(bq1) * Long.bitCount(bq2)
							- Long.bitCount(bq1 & bq2);
					qian1.clear();
					qian2.clear();
				}
			}
			break;
		case 2:
			{
				qian1 = getBallSelectedIndex(gameID, 0);
				qian2 = getBallSelectedIndex(gameID, 1);
				qian3 = getBallSelectedIndex(gameID, 2);
				if (qian1 != null && qian1.size() > 0 && qian2 != null
						&& qian2.size() > 0 && qian3 != null && qian3.size() > 0){
					for (int i : qian1) {
						for (int j : qian2) {
							for (int k : qian3) {
								// Counts triples of three distinct indexes, the same rule
								// translateCode applies when expanding case 2.
								if (i != j && i != k && j != k) {
									result++;
								}
							}
						}
					}
					qian1.clear();
					qian2.clear();
					qian3.clear();
				}
			}
			break;
		case 9: //前二颜色
			result = getBallSelectedNum(gameID,0) * getBallSelectedNum(gameID, 1);
			break;
		case 10: //前三颜色
			{
				qian1 = getBallSelectedIndex(gameID, 0);
				qian2 = getBallSelectedIndex(gameID, 1);
				qian3 = getBallSelectedIndex(gameID, 2);
				if (qian1 != null && qian1.size() > 0 && qian2 != null
						&& qian2.size() > 0 && qian3 != null && qian3.size() > 0){
					for (int i : qian1) {
						for (int j : qian2) {
							for (int k : qian3) {
								int like0 = (i != j ? 1 : 0)
										+ (i != k ? 1 : 0) + (j != k ? 1 : 0);
								if (like0 != 0) {// 不能全相等
									result ++;
								}
							}
						}
					}
					qian1.clear();
					qian2.clear();
					qian3.clear();
				}
			}
			break;
		}
		return result;
	}

	/**
	 * Builds the prompt shown for a play: either how many picks are still missing or the bet count
	 * and price at 2 元 per bet.
	 */
	@Override
	public String getSelectedBallInfo(int gameID) {
		int len = 3;
		String codeInfo = "";
		switch(gameID){
		case 0:
		case 3:
		case 5:
		case 8:
			{
				int num0 = getBallSelectedNum(gameID, 0);
				if(num0 < 1) {
					codeInfo = "至少要选择1个号码";
				} else{
					int zhushu = calculateCodeNum(gameID);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
			}
			break;
		case 4:
		case 6:
		case 7:
			{
				// 组三 (7) needs three picks and the other two plays need two; for example, one pick
				// for play 4 asks for 1 more.
				if(gameID != 7) len = 2;
				int num0 = getBallSelectedNum(gameID, 0);
				if(num0 < len) {
					len = len - num0;
					codeInfo = "还要选择" + len + "个号码";
				} else{
					int zhushu = calculateCodeNum(gameID);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
				
			}
			break;
		// 前二 and 前二颜色 set len to 2 and fall through into the shared per-position check, while 前三
		// plays keep len 3. The first empty position stops the loop and is named from ws.
		case 1: 
		case 9: 
			len = 2;
		case 2: 
		case 10:{
				boolean isBool = true;
				for(int i = 0; i < len; i++){
					int num = getBallSelectedNum(gameID, i);
					if(num < 1){
						codeInfo = ws[i] + "至少要选择1个号码";
						isBool = false;
						break;
					}
				}
				if(isBool){
					int zhushu = calculateCodeNum(gameID);
					codeInfo = "共" + zhushu + "注,共" + zhushu * 2 + "元";
				}
			}
			break;
		}
		return codeInfo;
	}
	
	/**
	 * Draws random ball indexes for one bet, as one list per position. Numbered plays use bounds
	 * 0–11, 大小奇偶 0–3 and color plays 0–5. Only the group plays 4, 6 and 7 ask for more than one
	 * index in a list.
	 */
	@Override
	public  List<List<Integer>> getRandomListId(int gameId){
		List<List<Integer>> random_ids = new ArrayList<List<Integer>>();
		switch(gameId){
		case 0:
		case 3:
			{
				List<Integer> codes = MathUtil.getRandomNum(0, 11, 1);
				random_ids.add(codes);
			}
			break;
		case 4:
		case 6:
			{
				List<Integer> codes = MathUtil.getRandomNum(0, 11, 2);
				random_ids.add(codes);
			}
			break;
		case 7:
			{
				List<Integer> codes = MathUtil.getRandomNum(0, 11, 3);
				random_ids.add(codes);
			}
			break;
		case 1: // 前二
			{
				// The second position takes ts[0] unless it equals q1, and ts[1] otherwise, so the
				// two positions differ whenever getRandomNum returns distinct values.
				List<Integer> q1 = MathUtil.getRandomNum(0, 11, 1);
				List<Integer> ts = MathUtil.getRandomNum(0, 11, 2);
				List<Integer> q2 = new ArrayList<Integer>();
				if (q1.get(0) == ts.get(0)) {
					q2.add(ts.get(1));
				} else {
					q2.add(ts.get(0));
				}
				random_ids.add(q1);
				random_ids.add(q2);
			}
			break;
		case 2: // 前三
			{
				// If q1 equals ts[0], positions two and three take ts[2] and ts[1]. Otherwise
				// position two takes ts[0], and position three takes whichever of ts[1] and ts[2]
				// is not q1.
				List<Integer> q1 = MathUtil.getRandomNum(0, 11, 1);
				List<Integer> ts = MathUtil.getRandomNum(0, 11, 3);
				List<Integer> q2 = new ArrayList<Integer>();
				List<Integer> q3 = new ArrayList<Integer>();
				if (q1.get(0) == ts.get(0)) {
					q2.add(ts.get(2));
					q3.add(ts.get(1));
				} else {
					q2.add(ts.get(0));
					if (q1.get(0) == ts.get(1))
						q3.add(ts.get(2));
					else
						q3.add(ts.get(1));
				}
				random_ids.add(q1);
				random_ids.add(q2);
				random_ids.add(q3);
			}
			break;
		case 5: //大小奇偶
			{
				List<Integer> codes = MathUtil.getRandomNum(0, 3, 1);
				random_ids.add(codes);
			}
			break;
		case 8: //冠军颜色
			{
				List<Integer> codes = MathUtil.getRandomNum(0, 5, 1);
				random_ids.add(codes);
			}
			break;
		case 9: // 前二颜色
			{
				// Same scheme as case 1, over color indexes 0–5.
				List<Integer> q1 = MathUtil.getRandomNum(0, 5, 1);
				List<Integer> ts = MathUtil.getRandomNum(0, 5, 2);
				List<Integer> q2 = new ArrayList<Integer>();
				if (q1.get(0) == ts.get(0)) {
					q2.add(ts.get(1));
				} else {
					q2.add(ts.get(0));
				}
				random_ids.add(q1);
				random_ids.add(q2);
			}
			break;
		case 10: // 前三颜色
			{
				// Same scheme as case 2, over color indexes 0–5.
				List<Integer> q1 = MathUtil.getRandomNum(0, 5, 1);
				List<Integer> ts = MathUtil.getRandomNum(0, 5, 3);
				List<Integer> q2 = new ArrayList<Integer>();
				List<Integer> q3 = new ArrayList<Integer>();
				if (q1.get(0) == ts.get(0)) {
					q2.add(ts.get(2));
					q3.add(ts.get(1));
				} else {
					q2.add(ts.get(0));
					if (q1.get(0) == ts.get(1))
						q3.add(ts.get(2));
					else
						q3.add(ts.get(1));
				}
				random_ids.add(q1);
				random_ids.add(q2);
				random_ids.add(q3);
			}
			break;
		default:
		}
		return random_ids;
	}
	
	
	/**
	 * Builds one random bet from getRandomListId. The count is fixed at 1 because each position or
	 * group gets just enough picks for a single combination; for example, two picks for 组二 give
	 * C(2,2) = 1.
	 */
	@Override
	public CastCode getRandomCode(int gameId){
		CastCode item = initCastCode();
		List<List<Integer>>  ids =getRandomListId(gameId);
		String bet= "";
		int zhushu = 1;
		switch(gameId){
		case 0:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:{
				bet = getBallCode(ids.get(0),gameId,0,",");
			}
			break;
		case 1:
		case 2:
		case 9:
		case 10:{
				// Multi-position plays join each position's code with "|" and drop the trailing
				// separator.
				StringBuffer sb = new StringBuffer();
				int len = ids.size();
			   for(int i = 0;i < len;i++){
				   List<Integer>  codes = ids.get(i);
				   sb.append(getBallCode(codes,gameId,i,null));
					sb.append("|");
				}
				bet= sb.toString();
				if(bet.endsWith("|")){
					bet = bet.substring(0, bet.lastIndexOf("|"));
				}
			}
			break;
		}
		item.setCode(gameId, bet, zhushu);
		return  item;
	}

	/**
	 * Formats a comma-separated draw result as red text. For plays 5 and 8–10, only a result with
	 * exactly three numbers is formatted; a parse failure or any other length leaves the list
	 * empty. Other plays just replace commas with spaces.
	 */
	@Override
	public List<Spanned> getGameAwardCode(int gameId, String back_code) {
		List<Spanned> ls = new ArrayList<Spanned>();
		String[] open_code = SplitUtil.split(back_code, ",");
		switch(gameId){
		case 5: // 大小奇偶
			{
				try {
					if(open_code.length == 3){
						int num0 = Integer.parseInt(open_code[0].trim());
						// Only the first number is labelled: 6 or less is 小, above 6 is 大, and odd
						// is 奇. For example, "7,3,11" gives "7(大奇) 3 11".
						String dx = num0 <= 6 ? "小" : "大";
						dx += num0 % 2 == 1 ? "奇" : "偶";
						StringBuffer sb = new StringBuffer();
						sb.append(open_code[0]).append("(" + dx + ") ");
						sb.append(open_code[1]).append(" ");
						sb.append(open_code[2]);
						ls.add(DisplayUtil.getRedSpanned(sb.toString()));
					}
				} catch (Exception e) {}
			}
			break;
		case 8: // 冠军颜色
		case 9: // 前二颜色
		case 10: // 前三颜色
			{
				try {
					if(open_code.length == 3){
						StringBuffer sb = new StringBuffer();
						for(int i = 0; i < open_code.length; i++){
							int num = Integer.parseInt(open_code[i].trim());
							// Numbers map to colors in pairs through (num-1)/2: 7 gives index 3
							// (黄色), 3 gives 蓝色 and 11 gives 紫色.
							String color = colors[(num - 1) / 2];
							sb.append(open_code[i]).append("(" + color + ") ");
						}
						ls.add(DisplayUtil.getRedSpanned(sb.toString()));
					}
				} catch (Exception e) {}
			}
			break;
		default:
			ls.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(back_code, ",", " ")));
			break;
		}
		return ls;
	}
	
	/**
	 * The order here defines digits 1–6 in stored bets; convertCode hard-codes the same order.
	 */
	String[] colors = new String[]{"红色","蓝色","绿色","黄色","银色","紫色"};
}
