/*
 * Backs a three-card poker lottery game with 16 plays: pick-N plays over the 13 ranks,
 * single-choice plays over suits, straights, trips and pairs, and five one-ball "package" plays.
 * initGameBall registers the plays in the order the switch statements below index them (0–5
 * pick-N, 6–10 pattern plays, 11–15 package plays). Selections go out through translateCode, which
 * rewrites display labels (A/J/Q/K, suit names, rank patterns) into numeric codes; convertCode
 * does the reverse for display. calculateCodeNum feeds getSelectedBallInfo, which prices each bet
 * at 2 yuan. getGameAwardCode parses a drawn hand into suit and rank bitmasks and tags it with any
 * pattern the chosen play covers.
 */
package com.prirara.code;

import android.graphics.drawable.Drawable;
import android.text.Html;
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

public class PK3GameCode extends AbstractCode {
	/**
	 * Two images per ball; the gray one comes first.
	 */
	int[]	redBallResId	= { R.drawable.ball_gray, R.drawable.ball_red };
	int		shake_icon		= R.drawable.shake_icon_on;

	/**
	 * Lowest ball number, and also the ball count of each package play.
	 */
	int		min				= 1;
	/**
	 * Ball count for the rank plays; 13 matches the length of bzArr and dzArr.
	 */
	int		max				= 13;
	/**
	 * Ball count for the suit plays; matches the four entries of hsArr.
	 */
	int		maxT			= 4;
	/**
	 * Ball count for the straight play; matches the twelve entries of szArr.
	 */
	int		maxS			= 12;

	/**
	 * Each label's 1-based position is its numeric code, so 黑桃 is 1 and 方块 is 4; convertCode and
	 * translateCode both depend on this order.
	 */
	String[]	hsArr	=	{"黑桃","红桃","梅花","方块"};
	/**
	 * Straight labels in rank order. The wrap-around QKA comes last, as code 12.
	 */
	String[]	szArr	=	{"A12","234","345","456","567","678","789","8910","910J","10JQ","JQK","QKA"};
	String[]	bzArr	=	{"AAA","222","333","444","555","666","777","888","999","101010","JJJ","QQQ","KKK"};
	String[]	dzArr	=	{"AA","22","33","44","55","66","77","88","99","1010","JJ","QQ","KK"};
	
	public PK3GameCode(String gameID) {
		this.setGameId(gameID);
	}

	/**
	 * Registers the 16 plays in index order. Indices 0–5 take 1 to 6 ranks out of 13, indices 6–10
	 * pick from the pattern lists, and indices 11–15 each hold a single ball.
	 */
	@Override
	protected void initGameBall() {
		boolean hasMiss = false;
		// 任选1
		AreaNum[] rx1AreaNums = {
				new AreaNum("任选一", max, 9, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall rx1 = new GameBall(rx1AreaNums, "任选一", null, R.string.car_pk3_rx1_title, true);
		putGameBall(rx1);
		
		// 任选2
		AreaNum[] rx2AreaNums = {
				new AreaNum("任选二", max, 9, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall rx2 = new GameBall(rx2AreaNums, "任选二", null, R.string.car_pk3_rx2_title, true);
		putGameBall(rx2);

		// 任选3
		AreaNum[] rx3AreaNums = {
				new AreaNum("任选三", max, 9, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall rx3 = new GameBall(rx3AreaNums, "任选三", null, R.string.car_pk3_rx3_title, true);
		putGameBall(rx3);

		// 任选4
		AreaNum[] rx4AreaNums = {
				new AreaNum("任选四", max, 9, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall rx4 = new GameBall(rx4AreaNums, "任选四", null, R.string.car_pk3_rx4_title, true);
		putGameBall(rx4);
		
		// 任选5
		AreaNum[] rx5AreaNums = {
				new AreaNum("任选五", max, 9, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall rx5 = new GameBall(rx5AreaNums, "任选五", null, R.string.car_pk3_rx5_title, true);
		putGameBall(rx5);
		
		// 任选6
		AreaNum[] rx6AreaNums = {
				new AreaNum("任选六", max, 9, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall rx6 = new GameBall(rx6AreaNums, "任选六", null, R.string.car_pk3_rx6_title, true);
		putGameBall(rx6);
		
		// 同花
		AreaNum[] thAreaNums = {
				new AreaNum("同花", maxT, 6, min, maxT, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall th = new GameBall(thAreaNums, "同花", null, R.string.car_pk3_th_title, true);
		putGameBall(th);
		
		// 同花顺
		AreaNum[] thsAreaNums = {
				new AreaNum("同花顺", maxT, 6, min, maxT, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall ths = new GameBall(thsAreaNums, "同花顺", null, R.string.car_pk3_ths_title, true);
		putGameBall(ths);
		
		// 顺子
		AreaNum[] szAreaNums = {
				new AreaNum("顺子", maxS, 6, min, maxS, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall sz = new GameBall(szAreaNums, "顺子", null, R.string.car_pk3_sz_title, true);
		putGameBall(sz);
		
		// 豹子
		AreaNum[] bzAreaNums = {
				new AreaNum("豹子", max, 7, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall bz = new GameBall(bzAreaNums, "豹子", null, R.string.car_pk3_bz_title, true);
		putGameBall(bz);
		
		// 对子
		AreaNum[] dzAreaNums = {
				new AreaNum("对子", max, 7, min, max, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall dz = new GameBall(dzAreaNums, "对子", null, R.string.car_pk3_dz_title, true);
		putGameBall(dz);

		// 同花包选
		AreaNum[] thbAreaNums = {
				new AreaNum("同花包选", min, 6, min, min, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall thb = new GameBall(thbAreaNums, "同花包选", null, R.string.car_pk3_thb_title, true);
		putGameBall(thb);

		// 同花顺包选
		AreaNum[] thsbAreaNums = {
				new AreaNum("同花顺包选", min, 6, min, min, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall thsb = new GameBall(thsbAreaNums, "同花顺包选", null, R.string.car_pk3_thsb_title, true);
		putGameBall(thsb);

		// 顺子包选
		AreaNum[] szbAreaNums = {
				new AreaNum("顺子包选", min, 6, min, min, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall szb = new GameBall(szbAreaNums, "顺子包选", null, R.string.car_pk3_szb_title, true);
		putGameBall(szb);

		// 豹子包选
		AreaNum[] bzbAreaNums = {
				new AreaNum("豹子包选", min, 6, min, min, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall bzb = new GameBall(bzbAreaNums, "豹子包选", null, R.string.car_pk3_bzb_title, true);
		putGameBall(bzb);
		
		// 对子包选
		AreaNum[] dzbAreaNums = {
				new AreaNum("对子包选", min, 6, min, min, redBallResId, 0, min, false, -1, -1, shake_icon,hasMiss)};
		GameBall dzb = new GameBall(dzbAreaNums, "对子包选", null, R.string.car_pk3_dzb_title, true);
		putGameBall(dzb);
		
	}

	/**
	 * Does nothing, so only the no-argument initGameBall builds this game's plays.
	 */
	@Override
	protected void initGameBall(Xml xml, boolean missFlag) {
	}

	@Override
	protected void initGameBall(String path, boolean missFlag) {
	}

	@Override
	protected void initGameBall(Xml joinXml, Xml baoNumXml, boolean missFlag) {
	}

	/**
	 * Turns a numeric ball code into its display label. For pick-N plays only 1, 11, 12 and 13
	 * change, to A, J, Q and K. For plays 6–10 the code must be a number from 1 up to the list
	 * length: index 8 with "3" returns szArr[2], "345". That result skips super.convertCode, while
	 * every other index goes through super.
	 */
	@Override
	public String convertCode(int index, int pos, String code) {
		if (index >= 0 && index <= 5) {
			if ("1".equals(code)) {
				code = "A";
			} else if ("11".equals(code)) {
				code = "J";
			} else if ("12".equals(code)) {
				code = "Q";
			} else if ("13".equals(code)) {
				code = "K";
			}
		} else  {
			// A non-numeric code throws NumberFormatException here, and "0" or a number past the
			// list length goes out of the array bounds.
			if (index == 6 || index == 7) {
				// 同花、同花顺
				return hsArr[Integer.parseInt(code)-1];
			} else if (index == 8) {
				// 顺子
				return szArr[Integer.parseInt(code)-1];
			} else if (index == 9) {
				// 豹子
				return bzArr[Integer.parseInt(code)-1];
			} else if (index == 10) {
				// 对子
				return dzArr[Integer.parseInt(code)-1];
			} else if (index == 11) {
				// Package plays show only their pattern name, whatever the incoming code was.
				code = "同花";
			} else if (index == 12) {
				code = "同花顺";
			} else if (index == 13) {
				code = "顺子";
			} else if (index == 14) {
				code = "豹子";
			} else if (index == 15) {
				code = "对子";
			}
		}
		return super.convertCode(index, pos, code);
	}

	/**
	 * Inverse of convertCode: reads the selection joined by commas, rewrites labels into numeric
	 * codes, and returns a single CastCode whose bet count comes from calculateCodeNum. An index
	 * outside 0–15 gives an empty list.
	 */
	@Override
	public List<CastCode> translateCode(int index) {
		List<CastCode> list = new ArrayList<CastCode>();
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			CastCode castcode = this.initCastCode();
			// Rank letters become numbers, so "A,5,K" is sent as "1,5,13". Digits never contain
			// these letters, so the order of the four replacements does not matter.
			String code = StringUtil.replaceString(
					StringUtil.replaceString(
							StringUtil.replaceString(
									StringUtil.replaceString(
											this.getSelectCode(index, 0, ","),
											"A", "1"), "J", "11"), "Q", "12"),"K", "13");
			castcode.setCode(index, code, calculateCodeNum(index));
			list.add(castcode);
			break;
		case 6:
		case 7:
			CastCode castcode1 = this.initCastCode();
			String code1 = this.getSelectCode(index, 0, ",");
			// Plain substring replacement. No label in these lists contains an earlier one, and
			// each result is only one or two digits long, so replacing in list order does not
			// damage a label that comes later.
			for(int i=0;i<hsArr.length;i++){
				code1 = StringUtil.replaceString(code1,hsArr[i],""+(i+1));
			}
			castcode1.setCode(index, code1, calculateCodeNum(index));
			list.add(castcode1);
			break;
		case 8:
			CastCode castcode2 = this.initCastCode();
			String code2 = this.getSelectCode(index, 0, ",");
			// Each straight label becomes its 1-based position, so "8910" becomes "8" and "QKA"
			// becomes "12".
			for(int i=0;i<szArr.length;i++){
				code2 = StringUtil.replaceString(code2,szArr[i],""+(i+1));
			}
			castcode2.setCode(index, code2, calculateCodeNum(index));
			list.add(castcode2);	
			break;
		case 9:
			CastCode castcode3 = this.initCastCode();
			String code3 = this.getSelectCode(index, 0, ",");
			for(int i=0;i<bzArr.length;i++){
				code3 = StringUtil.replaceString(code3,bzArr[i],""+(i+1));
			}
			castcode3.setCode(index, code3, calculateCodeNum(index));
			list.add(castcode3);
			break;
		case 10:
			CastCode castcode4 = this.initCastCode();
			String code4 = this.getSelectCode(index, 0, ",");
			for(int i=0;i<dzArr.length;i++){
				code4 = StringUtil.replaceString(code4,dzArr[i],""+(i+1));
			}
			castcode4.setCode(index, code4, calculateCodeNum(index));
			list.add(castcode4);
			break;
		case 11:
			CastCode castcode5 = this.initCastCode();
			// Package plays send a fixed code per pattern: 7 to 11 for indices 11 to 15.
			String code5 = StringUtil.replaceString(this.getSelectCode(index, 0, ","), "同花", "7");
			castcode5.setCode(index, code5, calculateCodeNum(index));
			list.add(castcode5);
			break;
		case 12:
			CastCode castcode6 = this.initCastCode();
			String code6 = StringUtil.replaceString(this.getSelectCode(index, 0, ","), "同花顺", "8");
			castcode6.setCode(index, code6, calculateCodeNum(index));
			list.add(castcode6);
			break;
		case 13:
			CastCode castcode7 = this.initCastCode();
			String code7 = StringUtil.replaceString(this.getSelectCode(index, 0, ","), "顺子", "9");
			castcode7.setCode(index, code7, calculateCodeNum(index));
			list.add(castcode7);
			break;
		case 14:
			CastCode castcode8 = this.initCastCode();
			String code8 = StringUtil.replaceString(this.getSelectCode(index, 0, ","), "豹子", "10");
			castcode8.setCode(index, code8, calculateCodeNum(index));
			list.add(castcode8);
			break;
		case 15:
			CastCode castcode9 = this.initCastCode();
			String code9 = StringUtil.replaceString(this.getSelectCode(index, 0, ","), "对子", "11");
			castcode9.setCode(index, code9, calculateCodeNum(index));
			list.add(castcode9);
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Number of bets (注) for the current selection. An unknown index gives 0.
	 */
	@Override
	public int calculateCodeNum(int index) {
		int zhushu = 0;
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// Pick-N plays form every combination of index+1 ranks from those picked. For 任选三
			// (index 2) with 5 ranks picked, the count is C(5,3) = 10.
			int c = index + 1;
			int oneBallSelected = getBallSelectedNum(index, 0);
			zhushu = (int) MathUtil.combine(oneBallSelected, c);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			// Each picked suit, pattern or package ball counts as one bet.
			zhushu = getBallSelectedNum(index, 0);
			break;

		default:
			break;
		}
		return zhushu;
	}

	/**
	 * Builds the hint under the ball picker. It gives the shortfall until the play has enough
	 * picks, and after that the bet count and cost.
	 */
	@Override
	public String getSelectedBallInfo(int index) {
		String codeInfo = "";
		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			int len = index + 1;
			int ballSelected = getBallSelectedNum(index, 0);
			// For example, 任选四 with 2 ranks picked shows "还要选择2个号码".
			if (ballSelected < len) {
				codeInfo = "还要选择" + (len - ballSelected) + "个号码";
			} else {
				int zhushu = calculateCodeNum(index);
				// Cost is 2 yuan per bet, so 10 bets shows "共10注,共20元".
				codeInfo = "共" + zhushu + "注," + "共" + zhushu * 2 + "元";
			}
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			if(getBallSelectedNum(index, 0) < 1) {
				codeInfo = "至少要选择1个号码";
			}else{
				int zhushu = calculateCodeNum(index);
				codeInfo = "共" + zhushu + "注," + "共" + zhushu * 2 + "元";
			}
			break;
		default:
			break;
		}
		return codeInfo;
	}

	/**
	 * Random pick positions for one play. Each upper bound is one less than the ball count set in
	 * initGameBall: 13 ranks, 4 suits, 12 straights, or the single package ball.
	 */
	@Override
	public List<List<Integer>> getRandomListId(int index) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();

		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// Pick-N plays draw exactly index+1 positions, so the random bet is always exactly one
			// combination.
			list.add(MathUtil.getRandomNum(0, 12, index + 1));
			break;
		case 6:
		case 7:
			list.add(MathUtil.getRandomNum(0, 3, 1));
			break;
		case 8:
			list.add(MathUtil.getRandomNum(0, 11, 1));
			break;
		case 9:
		case 10:
			list.add(MathUtil.getRandomNum(0, 12, 1));
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			list.add(MathUtil.getRandomNum(0, 0, 1));
			break;
		default:
			break;
		}
		return list;
	}

	/**
	 * Random single bet. zhushu stays 1 because each case draws just the minimum one play needs.
	 */
	@Override
	public CastCode getRandomCode(int index) {
		CastCode castCode = this.initCastCode();
		List<List<Integer>> list = this.getRandomListId(index);
		String code = "";
		int zhushu = 1;

		switch (index) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			code = this.getBallCode(list.get(0), index, 0, ",");
			break;
		case 11:
			// Swaps the label for the same fixed number translateCode sends for this package play.
			code = StringUtil.replaceString(this.getBallCode(list.get(0), index, 0, ","), "同花", "7");
			break;
		case 12:
			code = StringUtil.replaceString(this.getBallCode(list.get(0), index, 0, ","), "同花顺", "8");
			break;
		case 13:
			code = StringUtil.replaceString(this.getBallCode(list.get(0), index, 0, ","), "顺子", "9");
			break;
		case 14:
			code = StringUtil.replaceString(this.getBallCode(list.get(0), index, 0, ","), "豹子", "10");
			break;
		case 15:
			code = StringUtil.replaceString(this.getBallCode(list.get(0), index, 0, ","), "对子", "11");
			break;
		default:
			break;
		}
		castCode.setCode(index, code, zhushu);
		return castCode;
	}

	/**
	 * Parses a drawn hand of three comma-separated tokens, each a suit digit followed by the rank,
	 * such as "113" for suit 1 with rank 13. The first Spanned shows the cards with suit icons. A
	 * second red label is added only when the hand matches the pattern of the given play. Any draw
	 * that does not split into exactly three tokens returns an empty list.
	 */
	@Override
	public List<Spanned> getGameAwardCode(int index, String code) {
		List<Spanned> awards = new ArrayList<Spanned>();
		String[] codes = SplitUtil.split(code,",");
        // The img src holds a drawable resource id as text, so it is parsed back into an int. The
        // image is drawn at twice its natural size.
        Html.ImageGetter img = new Html.ImageGetter()
        {
			@Override
			public Drawable getDrawable(String source)
            {
                int id = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(id);  
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*2, drawable.getIntrinsicHeight()*2);  
                return drawable;
            }
        };
		if(codes.length == 3){
			StringBuffer sb = new StringBuffer();
			long l = 0l;
			long s = 0l;
			for(int i=0;i<3;i++) {
				// Each token must have at least one character. Everything after the suit digit is
				// the rank, so "210" is suit 2 with rank 10.
				String tmp = codes[i].trim();
				String type = tmp.substring(0, 1);
				String value = tmp.substring(1);
				// Any suit digit other than 2, 3 or 4 is shown as a spade.
				int imgID = R.drawable.pk_spade_small;
				if(type.equals("2")) {
					imgID = R.drawable.pk_heart_small;
				}else if(type.equals("3")) {
					imgID = R.drawable.pk_club_small;
				}else if(type.equals("4")) {
					imgID = R.drawable.pk_diomand_small;
				}
				String html = "<img src='"+imgID+"' />"+value;
				sb.append(html).append(" ");
				// Bit n is set for each suit n and each rank n. The number of set bits is the
				// number of distinct suits or ranks: three 7s give s with one bit set.
				l = l | (1l << Integer.parseInt(type));
				s = s | (1l << Integer.parseInt(value));
			}
			Spanned spanned = Html.fromHtml(sb.toString(), img, null);
			awards.add(spanned);

			switch (index) {
			case 6:
			case 11:
				// 同花
				if (Long.bitCount(l) == 1) {
					awards.add(DisplayUtil.getRedSpanned("同花"));
				}
				break;
			case 7:
			case 12:
				// 同花顺
				if (Long.bitCount(l) == 1 && Long.bitCount(s) == 3) {
					boolean flag = false;
					for (int i = 1; i <= 12; i++) {
						if (i == 12) {
							// QKA：第1、12、13位
							if ((s & 0x3002L) == 0x3002L) {
								flag = true;
							}
						} else {
							if ((s & (7 << i)) == (7 << i)) {
								flag = true;
							}
						}
					}
					if(flag) {
						awards.add(DisplayUtil.getRedSpanned("同花顺"));
					}
				}
				break;
			case 8:
			case 13:
				// 顺子
				if (Long.bitCount(s) == 3) {
					boolean flag = false;
					for (int i = 1; i <= 12; i++) {
						if (i == 12) {
							// QKA：第1、12、13位
							if ((s & 0x3002L) == 0x3002L) {
								flag = true;
							}
						} else {
							if ((s & (7 << i)) == (7 << i)) {
								flag = true;
							}
						}
					}
					if(flag) {
						awards.add(DisplayUtil.getRedSpanned("顺子"));
					}
				}
				break;
			case 9:
			case 14:
				// 豹子
				if (Long.bitCount(s) == 1) {
					awards.add(DisplayUtil.getRedSpanned("豹子"));
				}
				break;
			case 10:
			case 15:
				// 对子
				if (Long.bitCount(s) == 2) {
					awards.add(DisplayUtil.getRedSpanned("对子"));
				}
				break;
			default:
				break;
			}
		}
		return awards;
	}

}
