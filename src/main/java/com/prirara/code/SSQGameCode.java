/*
 * Builds the selection layout for a red-and-blue number draw (33 red balls, 16 blue) in two play
 * types, plain single/multiple entry (0) and banker/drag (1), and turns a player's picks into
 * ticket strings, bet counts and prompt text. Each constructor hands the base class a different
 * miss-data source: none, two XML documents, or a JSON string. The matching initGameBall overload
 * first fills redMissList and blueMissList, then builds AreaNum arrays that receive those lists.
 * translateCode, calculateCodeNum and getSelectedBallInfo read areas by index, in the order these
 * arrays are built.
 */
package com.prirara.code;

import android.content.Context;
import android.text.Spanned;

import com.google.gson.Gson;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.IndexData;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.SSQYiLouBean;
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

public class SSQGameCode extends AbstractCode{
	private static final String TAG = "bet";
	private Context context;
	/**
	 * Each array pairs the gray ball drawable with a colored one and is passed to every AreaNum of
	 * that color.
	 */
	int [] redBallResId = new int[] { R.drawable.ball_gray, R.drawable.ball_red};
	int [] blueBallResId = new int[] { R.drawable.ball_gray, R.drawable.ball_blue};
	
	/**
	 * ARGB text colors: opaque red, then opaque white; the blue set below uses a partly
	 * transparent blue as its first entry.
	 */
	int[] redBallTextResId = new int[] {
			0xffff0000,0xffffffff };

	int[] blueBallTextResId = new int[] {
			0x990000ff, 0xffffffff };
	int  shake_icon = R.drawable.shake_icon_on;
	int  shake_icon_off = R.drawable.shake_icon_off;
	int  ssq_red_title_img = R.drawable.redball_hint;
	int  ssq_blue_title_img = R.drawable.blueball_hint;
	int red_min = 1;
	/**
	 * red_max and blue_max are passed as each area's ball count, and oneRowItemNums as its row
	 * width.
	 */
	int red_max = 33;
	int blue_min = 1;
	int blue_max = 16;
	int oneRowItemNums = 8;
	
	/**
	 * These lists are handed by reference to the AreaNum objects. Nothing in this class clears
	 * them, so every parse appends to whatever entries are already there.
	 */
	protected List<MissBean> redMissList = new ArrayList<MissBean>();
	protected List<MissBean> blueMissList = new ArrayList<MissBean>();
	
	/**
	 * Constructor with no miss data; the other two pass a miss source and true to the base class.
	 */
	public SSQGameCode(String gameId){
		setGameId(gameId);
	}
	
	public SSQGameCode(String gameId,Xml redXml,Xml blueXml){
		setGameId(gameId,redXml,blueXml,true);
	}
	
	public SSQGameCode(String gameId,String missJson){
		setGameId(gameId,missJson,true);
	}

	/**
	 * Does nothing, so the single-XML form adds no GameBall from this class.
	 */
	@Override
	protected void initGameBall(Xml missXml, boolean hasMiss) {
	}
	
	@Override
	protected void initGameBall(String missJson, boolean hasMiss) {
		// The JSON is converted into MissBean lists before any AreaNum is built, because the areas
		// are given these lists.
		SSQYiLouBean entity = new Gson().fromJson(missJson, SSQYiLouBean.class);
		parseMissBean(entity);
		
		for (MissBean miss : redMissList) {
			LogUtils.d(TAG, "miss : " + miss.toString());
		}
		for (MissBean miss : blueMissList) {
			LogUtils.d(TAG, "miss " + miss.toString());
		}
		
		LogUtils.d(TAG, "b : " + hasMiss);
		// Area 0 is red and area 1 is blue. The 6 and 1 passed here match the minimums that
		// getSelectedBallInfo checks.
		AreaNum[] zx_areanum = new AreaNum[] {
				new AreaNum("红球", red_max,
						oneRowItemNums, 6, 20, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_info, shake_icon,hasMiss,redMissList,redBallTextResId),
				new AreaNum("篮球",  blue_max,
						oneRowItemNums, 1, 16, blueBallResId,
						0, 1, true, ssq_blue_title_img,
						R.string.dc_ssq_blue_info, -1,hasMiss,blueMissList,blueBallTextResId) };
		// Registered first, with no IndexData list; its two areas are what play type 0 reads.
		GameBall zx_ball = new GameBall(zx_areanum, "单复式", null, -1,
				true);
		
		putGameBall(zx_ball);

		// Banker/drag layout: area 0 holds red bankers, area 1 red drags and area 2 blue, matching
		// the indices used by translateCode for play type 1.
		AreaNum[] dt_areanum = new AreaNum[] {
				new AreaNum("红球胆码", red_max,
						oneRowItemNums, 1, 5, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_dan_info, shake_icon_off,hasMiss,redMissList,redBallTextResId),
				new AreaNum("红球拖码",  red_max,
						oneRowItemNums, 2, 16, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_tuo_info, -1,hasMiss,redMissList,redBallTextResId),
				new AreaNum("篮球",  blue_max,
						oneRowItemNums, 1, 16, blueBallResId,
						0, 1, true, ssq_blue_title_img,
						R.string.dc_ssq_blue_info, -1,hasMiss,blueMissList,blueBallTextResId),
		
				};
		List<IndexData> dataList = new ArrayList<IndexData>();
		IndexData data = new IndexData(0, 1);
		dataList.add(data);
		// Only the banker/drag GameBall is given an IndexData list, built fresh on each call.
		GameBall dt_ball = new GameBall(dt_areanum, "胆拖", dataList, -1, false);
		putGameBall(dt_ball);
	}

	@Override
	protected void initGameBall(Xml redXml, Xml blueXml, boolean hasMiss) {
		GameBall zx_ball;
		// Parse failures are only printed. The layout is still built with whatever the miss lists
		// hold, which may be partial or empty.
		try {
			initRedResult(redXml);
			initBlueResult(blueXml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same layout as the JSON overload, so a change to either area array has to be repeated in
		// all three overloads.
		AreaNum[] zx_areanum = new AreaNum[] {
				new AreaNum("红球", red_max,
						oneRowItemNums, 6, 20, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_info, shake_icon,hasMiss,redMissList,redBallTextResId),
				new AreaNum("篮球",  blue_max,
						oneRowItemNums, 1, 16, blueBallResId,
						0, 1, true, ssq_blue_title_img,
						R.string.dc_ssq_blue_info, -1,hasMiss,blueMissList,blueBallTextResId) };
		zx_ball = new GameBall(zx_areanum, "单复式", null, -1,
				true);
		
		putGameBall(zx_ball);

		AreaNum[] dt_areanum = new AreaNum[] {
				new AreaNum("红球胆码", red_max,
						oneRowItemNums, 1, 5, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_dan_info, shake_icon_off,hasMiss,redMissList,redBallTextResId),
				new AreaNum("红球拖码",  red_max,
						oneRowItemNums, 2, 16, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_tuo_info, -1,hasMiss,redMissList,redBallTextResId),
				new AreaNum("篮球",  blue_max,
						oneRowItemNums, 1, 16, blueBallResId,
						0, 1, true, ssq_blue_title_img,
						R.string.dc_ssq_blue_info, -1,hasMiss,blueMissList,blueBallTextResId),
		
				};
		List<IndexData> dataList = new ArrayList<IndexData>();
		IndexData data = new IndexData(0, 1);
		dataList.add(data);
		GameBall dt_ball = new GameBall(dt_areanum, "胆拖", dataList, -1, false);
		putGameBall(dt_ball);
	}

	@Override
	public List<CastCode> translateCode(int playtype) {
		CastCode castcode = initCastCode();
		if (playtype == 0) {
			// 出票格式： 号码1,号码2,号码3,号码4,号码5,号码6|号码7
			String rcode = getSelectCode(playtype, 0, ",");
			String bcode = getSelectCode(playtype, 1, ",");
			// If the red area gives "1,2,3,4,5,6" and blue gives "7", the code is "1,2,3,4,5,6|7".
			castcode.setCode(playtype, rcode + "|" + bcode, calculateCodeNum(playtype));
		} else if (playtype == 1) {
			// 出票格式：胆码1,胆码2,胆码3,胆码4$拖码1,拖码2,号码3,号码4,号码5,号码6|号码7
			String danRcode = getSelectCode(playtype, 0, ",");
			String tuoRcode = getSelectCode(playtype, 1, ",");
			String bcode = getSelectCode(playtype, 2, ",");
			// Bankers and drags are joined by "$", then "|" and the blue part, for example
			// "1,2$3,4,5,6,7|8".
			castcode.setCode(playtype, danRcode + "$" + tuoRcode + "|" + bcode, calculateCodeNum(playtype));
		}

		// Always a one-element list. For any other play type, the CastCode from initCastCode is
		// returned without setCode being called.
		List<CastCode> list = new ArrayList<CastCode>();
		list.add(castcode);
		return list;
	}

	@Override
	public int calculateCodeNum(int playtype) {
		int zhushu = 0;
		if (playtype == 0) {
			int rBallSelected = getBallSelectedNum(playtype, 0);
			int bBallSelected = getBallSelectedNum(playtype, 1);
			// Number of bets is C(red, 6) × C(blue, 1). For example, 8 red and 2 blue give 28 × 2
			// = 56.
			zhushu = (int)(MathUtil.combine(rBallSelected, 6) * MathUtil.combine(bBallSelected, 1));
		} else if (playtype == 1) {
			int rDanBallSelected = getBallSelectedNum(playtype, 0);
			int rTuoBallSelected = getBallSelectedNum(playtype, 1);
			int bBallSelected = getBallSelectedNum(playtype, 2);
			// Bankers are fixed in every bet, so only 6 − bankers reds are drawn from the drags.
			// For example, 2 bankers, 6 drags and 1 blue give C(6, 4) × 1 = 15. A total of 6 or
			// fewer yields 0.
			if (rDanBallSelected + rTuoBallSelected > 6) {
				zhushu = (int)(MathUtil.combine(rTuoBallSelected, 6 - rDanBallSelected) * MathUtil.combine(bBallSelected, 1));
			}
		}
		return zhushu;
	}

	@Override
	protected void initGameBall() {
		// Layout without miss data: the AreaNum constructors here take no miss lists.
		boolean hasMiss = false;
		AreaNum[] zx_areanum = new AreaNum[] {
				new AreaNum("红球", red_max,
						oneRowItemNums, 6, 20, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_info, shake_icon,hasMiss,redBallTextResId),
				new AreaNum("篮球",  blue_max,
						oneRowItemNums, 1, 16, blueBallResId,
						0, 1, true, ssq_blue_title_img,
						R.string.dc_ssq_blue_info, -1,hasMiss,blueBallTextResId) };
		GameBall zx_ball = new GameBall(zx_areanum, "单复式", null, -1,
				true);
		putGameBall(zx_ball);

		AreaNum[] dt_areanum = new AreaNum[] {
				new AreaNum("红球胆码", red_max,
						oneRowItemNums, 1, 5, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_dan_info, shake_icon_off,hasMiss,redBallTextResId),
				new AreaNum("红球拖码",  red_max,
						oneRowItemNums, 2, 16, redBallResId,
						0, 1, true, ssq_red_title_img,
						R.string.dc_ssq_red_tuo_info, -1,hasMiss,redBallTextResId),
				new AreaNum("篮球",  blue_max,
						oneRowItemNums, 1, 16, blueBallResId,
						0, 1, true, ssq_blue_title_img,
						R.string.dc_ssq_blue_info, -1,hasMiss,blueBallTextResId),
		
				};
		List<IndexData> dataList = new ArrayList<IndexData>();
		IndexData data = new IndexData(0, 1);
		dataList.add(data);
		GameBall dt_ball = new GameBall(dt_areanum, "胆拖", dataList, -1, false);
		putGameBall(dt_ball);
	}

	@Override
	public String getSelectedBallInfo(int playtype) {
		// Stays empty for play types other than 0 and 1.
		String codeInfo = "";
		if (playtype == 0) {
			int rBallSelected = getBallSelectedNum(playtype, 0);
			int bBallSelected = getBallSelectedNum(playtype, 1);
			// The case where both colors are short is checked first, so it gets its own combined
			// message.
			if (rBallSelected < 6 && bBallSelected < 1) {
				codeInfo = "请至少选择6个红球和1个蓝球";
			} else if (rBallSelected < 6) {
				codeInfo = "请选择至少6个红球";
			} else if (bBallSelected < 1) {
				codeInfo = "至少还需要1个蓝球";
			} else {
				int zhushu = calculateCodeNum(playtype);
				// Each bet costs 2, so 56 bets gives "共56注 112元".
				codeInfo = "共" + zhushu + "注 " + zhushu * 2 + "元";
			}
		} else if (playtype == 1) {
			int rDanBallSelected = getBallSelectedNum(playtype, 0);
			int rTuoBallSelected = getBallSelectedNum(playtype, 1);
			int bBallSelected = getBallSelectedNum(playtype, 2);
			// The banker-plus-drag limit repeats the > 6 guard in calculateCodeNum, so the count
			// is computed only once it can be non-zero.
			if (rDanBallSelected == 0) {
				codeInfo = "至少选择1个胆码";
			} else if (rDanBallSelected + rTuoBallSelected <= 6) {
				codeInfo = "您好，红球胆码加拖码个数必须大于6";
			} else if (bBallSelected < 1) {
				codeInfo = "至少还需要1个蓝球";
			} else {
				int zhushu = calculateCodeNum(playtype);
				codeInfo = "共" + zhushu + "注 " + zhushu * 2 + "元";
			}
		}
		return codeInfo;
	}

	@Override
	public List<List<Integer>> getRandomListId(int playtype) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		// The bounds 0–32 and 0–15 correspond to the 33 red and 16 blue positions, counted from 0.
		// The playtype argument is not used, so the result always has the two-area shape of play
		// type 0.
		List<Integer> reds = MathUtil.getRandomNum(0, 32, 6);
		List<Integer> blues = MathUtil.getRandomNum(0, 15, 1);
		list.add(reds);
		list.add(blues);
		return list;
	}
	
	@Override
	public CastCode getRandomCode(int playtype) {
		CastCode castCode = initCastCode();
		StringBuffer sb = new StringBuffer();
		// Each area's code gets a trailing "|", which is removed below, so "a|b|" becomes "a|b".
		List<List<Integer>> list = getRandomListId(playtype);
		int len = list.size();
		for (int i = 0; i < len; i++) {
			List<Integer> cs = list.get(i);
			sb.append(getBallCode(cs, playtype, i, ","));
			sb.append("|");
		}

		String code = sb.toString();
		LogUtils.d(TAG, "code : " + code);
		if(code.endsWith("|")){
			// rcode,rcode,rcode,rcode,rcode,rcode|bcode
			code = code.substring(0, code.lastIndexOf("|"));
		}
		// Always stored as play type 0 with one bet, whatever playtype was passed.
		castCode.setCode(0, code, 1);
		return castCode;
	}

	@Override
	public List<Spanned> getGameAwardCode(int playtype,String awardcode) {
		List<Spanned> awards = new ArrayList<Spanned>();
		// The red part is codes[0] and the blue part is codes[1]. Commas become spaces before each
		// part is colored.
		String[] codes = SplitUtil.split(awardcode, "|");
		awards.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(codes[0], ",", " ")));
		awards.add(DisplayUtil.getBlueSpanned(StringUtil.replaceString(codes[1], ",", " ")));
		return awards;
	}
	
	/**
	 * Serializes the XML to a string, streams it back, and pull-parses it. Each row's start tag
	 * builds a MissBean and its end tag appends it to blueMissList. Exceptions go to the caller,
	 * which catches them.
	 */
	protected void initBlueResult(Xml random) throws Exception {

		String path = random.toXmlString("UTF-8");
		MissBean entity = null;

		InputStream isInputStream = InternetUtil.getStringStream(path);
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser(); // 创建pull解析器
		parser.setInput(isInputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// 判断事件类型是否为文档结束

			String tag = parser.getName(); // 获取该标签元素名称
			switch (eventType) {

			case XmlPullParser.START_TAG: // 判断事件等于起始标签元素时进入其中并进行相关处理
				if ("row".equals(tag)) {
					entity = MissBean.getEntity(parser);
				}
				break;

			case XmlPullParser.END_TAG: // 判断事件类型等于结束标签元素时进入其中并进行相应处理
				if ("row".equals(tag)) {
					blueMissList.add(entity);
				}
				break;
			}
			eventType = parser.next(); // 取到下一个解析事件，并赋值给eventType,必要！否则陷入死循环
		}
		// Runs after every row has been appended.
		MissBean.getMaxCode(blueMissList);
	}

	/**
	 * Same parse as initBlueResult, but it fills redMissList and logs every end tag.
	 */
	protected void initRedResult(Xml random) throws Exception {

		String path = random.toXmlString("UTF-8");
		MissBean entity = null;

		InputStream isInputStream = InternetUtil.getStringStream(path);
		XmlPullParserFactory factory;
		factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser(); // 创建pull解析器
		parser.setInput(isInputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// 判断事件类型是否为文档结束

			String tag = parser.getName(); // 获取该标签元素名称
			switch (eventType) {

			case XmlPullParser.START_TAG: // 判断事件等于起始标签元素时进入其中并进行相关处理
				if ("row".equals(tag)) {
					entity = MissBean.getEntity(parser);
				}
				break;

			case XmlPullParser.END_TAG: // 判断事件类型等于结束标签元素时进入其中并进行相应处理
				LogUtils.d(TAG, "nodeName : " + tag);
				if ("row".equals(tag)) {
					redMissList.add(entity);
				}
				break;
			}
			eventType = parser.next(); // 取到下一个解析事件，并赋值给eventType,必要！否则陷入死循环
		}
		MissBean.getMaxCode(redMissList);
	}
	
	/**
	 * getRed and getBlue must not return null, since the loops iterate them directly. Each string
	 * becomes a MissBean with "01" as its first argument, in list order, and getMaxNum runs on
	 * each list once that list is complete.
	 */
	private void parseMissBean(SSQYiLouBean entity){
		List<String> list = entity.getRed();
		List<String> list2 = entity.getBlue();
		for (String s : list) {
			redMissList.add(new MissBean("01",s));
		}
		MissBean.getMaxNum(redMissList);
		for (String s : list2) {
			blueMissList.add(new MissBean("01", s));
		}
		MissBean.getMaxNum(blueMissList);
	}
}
