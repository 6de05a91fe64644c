/*
 * Builds the five-position direct-pick board, ten digits per position. The missed-draw data for it
 * comes from JSON, from XML, or from nothing, and the class then turns the picks into a bet
 * string, a bet count and a price. JSON goes through parseMissBean into p5YilouList, which is cut
 * into five slices. XML goes through parseXML into the five per-position lists. The no-argument
 * path builds the board without miss data. The bet count is the product of the picks in each
 * position, and each bet costs 2.
 */
package com.prirara.code;

import android.text.Spanned;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.P5YiLouBean;
import com.prirara.data.AreaNum;
import com.prirara.net.InternetUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 排列五投注号码
 */
public class P5GameCode extends AbstractCode {

	/**
	 * These are set only by parseXML, as subList views over one parsed list, and stay null until
	 * it runs.
	 */
	List<MissBean> oneMissList;
	List<MissBean> twoMissList;
	List<MissBean> threeMissList;
	List<MissBean> fourMissList;
	List<MissBean> fiveMissList;

	/**
	 * parseMissBean appends to this list, and initGameBall(String, boolean) reads it in slices of
	 * ten in position order.
	 */
	private List<MissBean> p5YilouList = new ArrayList<MissBean>();

	int[] redBallResId = new int[] { R.drawable.ball_gray, R.drawable.ball_red };
	int shake_icon = R.drawable.shake_icon_on;
	int min = 0;
	int max = 10;
	/**
	 * The labels are indexed by position 0–4, ten-thousands through units, and are used in the
	 * missing-selection message.
	 */
	String[] items = { "万", "千", "百", "十", "个" };
	int oneRowItemNums = 8;

	public P5GameCode(String id) {
		super();
		setGameId(id);
	}

	public P5GameCode(String id, Xml mXml, boolean hasMiss) {
		super();
		setGameId(id, mXml, hasMiss);

	}

	public P5GameCode(String id, String result) {
		super();
		setGameId(id, result, true);
	}

	@Override
	protected void initGameBall(String result, boolean hasMiss) {
		// A null parse result or a JsonSyntaxException falls back to the board without miss data.
		// The slices below need at least 40 entries; fewer throw IndexOutOfBoundsException, which
		// this catch does not handle.
		try {
			Gson gson = new Gson();
			P5YiLouBean lottory = gson.fromJson(result, P5YiLouBean.class);
			if (lottory == null) {
				initGameBall();
				return;
			}
			parseMissBean(lottory);
			AreaNum[] zxAreaNums = new AreaNum[5];

			zxAreaNums[0] = new AreaNum("万位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.p5_zx_ww,
					shake_icon, hasMiss, p5YilouList.subList(0, 10));
			zxAreaNums[1] = new AreaNum("千位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.p5_zx_qw,
					-1, hasMiss, p5YilouList.subList(10, 20));
			zxAreaNums[2] = new AreaNum("百位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_zx_bw,
					-1, hasMiss, p5YilouList.subList(20, 30));
			zxAreaNums[3] = new AreaNum("十位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_zx_sw,
					-1, hasMiss, p5YilouList.subList(30, 40));
			zxAreaNums[4] = new AreaNum("个位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_zx_gw,
					-1, hasMiss,p5YilouList.subList(40, p5YilouList.size()));
			GameBall zx = new GameBall(zxAreaNums, "直选", null,
					R.string.p5_zx_title, true);

			putGameBall(zx);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			initGameBall();
		}
	}

	@Override
	protected void initGameBall(Xml mXml, boolean hasMiss) {
		// Any exception, including one from parseXML, is only printed, and then no game ball is
		// registered. There is no fallback as in the JSON path.
		try {
			parseXML(mXml);
			AreaNum[] zxAreaNums = new AreaNum[5];
			zxAreaNums[0] = new AreaNum("万位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.p5_zx_ww,
					shake_icon, hasMiss, oneMissList);
			zxAreaNums[1] = new AreaNum("千位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.p5_zx_qw,
					-1, hasMiss, twoMissList);
			zxAreaNums[2] = new AreaNum("百位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_zx_bw,
					-1, hasMiss, threeMissList);
			zxAreaNums[3] = new AreaNum("十位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_zx_sw,
					-1, hasMiss, fourMissList);
			zxAreaNums[4] = new AreaNum("个位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_zx_gw,
					-1, hasMiss, fiveMissList);
			GameBall zx = new GameBall(zxAreaNums, "直选", null,
					R.string.p5_zx_title, true);
			putGameBall(zx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void initGameBall(Xml mJikouXml, Xml mIntellXml, boolean hasMiss) {	
		
	}
	@Override
	protected void initGameBall() {
		// Uses the AreaNum constructors without miss lists, so no missed-draw data is shown.
		boolean hasMiss = false;
		AreaNum[] zxAreaNums = {
				new AreaNum("万位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.p5_zx_ww, shake_icon, hasMiss),
				new AreaNum("千位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.p5_zx_qw, -1, hasMiss),
				new AreaNum("百位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.fc3d_zx_bw, -1, hasMiss),
				new AreaNum("十位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.fc3d_zx_sw, -1, hasMiss),
				new AreaNum("个位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.fc3d_zx_gw, -1, hasMiss) };
		GameBall zx = new GameBall(zxAreaNums, "直选", null,
				R.string.p5_zx_title, true);
		
		putGameBall(zx);
	}

	@Override
	public List<CastCode> translateCode(int playType) {
		CastCode castcode = initCastCode();

		StringBuffer buf = new StringBuffer();
		String select = "";
		// Appends the five position selections, each followed by a comma, then strips the trailing
		// comma.
		for (int i = 0; i < 5; i++) {
			select = getSelectCode(playType, i, "");
			buf.append(select).append(",");
		}
		String code = buf.toString();
		if (code.endsWith(",")) {
			code = code.substring(0, code.lastIndexOf(","));
		}
		castcode.setCode(playType, code, calculateCodeNum(playType));
		List<CastCode> list = new ArrayList<CastCode>();
		list.add(castcode);
		return list;
	}

	@Override
	public int calculateCodeNum(int playType) {
		int zhushu = 1;
		// For picks of 2, 1, 1, 3 and 1 digits the count is 2×1×1×3×1 = 6; any empty position
		// makes it 0.
		for (int i = 0; i < 5; i++) {
			zhushu = zhushu * getBallSelectedNum(playType, i);
		}
		return zhushu;
	}

	@Override
	public String getSelectedBallInfo(int playType) {
		String codeInfo = "";
		boolean flag = true;
		// The loop does not break, so the message names the last empty position. With the
		// thousands and tens empty it reports the tens.
		for (int i = 0; i < 5; i++) {
			int selectedNum = getBallSelectedNum(playType, i);
			if (selectedNum < 1) {
				codeInfo = items[i] + "位至少选择1个号码";
				flag = false;
			}
		}
		if (flag) {
			// 注数
			int zhushu = calculateCodeNum(playType);
			// 总金额
			codeInfo = "共" + zhushu + "注," + "共"
					+ (zhushu * 2) + "元";
		}
		return codeInfo;
	}

	@Override
	public List<List<Integer>> getRandomListId(int playType) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();

		// Produces one list per position, five in all, each from MathUtil.getRandomNum(0, 9, 1).
		for (int i = 0; i < 5; i++) {
			list.add(MathUtil.getRandomNum(0, 9, 1));
		}
		return list;
	}

	@Override
	public CastCode getRandomCode(int playType) {
		CastCode castCode = initCastCode();

		StringBuffer buf = new StringBuffer();
		List<List<Integer>> list = getRandomListId(playType);

		int len = list.size();
		List<Integer> cs = null;
		for (int i = 0; i < len; i++) {
			cs = list.get(i);
			buf.append(getBallCode(cs, playType, i, null));
			buf.append(",");
		}
		String code = buf.toString();
		if (code.endsWith(",")) {
			code = code.substring(0, code.lastIndexOf(","));
		}
		// The result is stored under play type 0 with a count of 1 whatever playType is passed.
		castCode.setCode(0, code, 1);

		return castCode;
	}

	@Override
	public List<Spanned> getGameAwardCode(int playId, String content) {
		List<Spanned> awards = new ArrayList<Spanned>();
		// The commas in content become spaces, and the whole string is styled red as one span.
		String num = StringUtil.replaceString(content, ",", " ");
		awards.add(DisplayUtil.getRedSpanned(num));
		return awards;
	}

	/**
	 * 解析xml
	 * 
	 * @param mXml
	 * @throws Exception
	 */
	private void parseXML(Xml mXml) throws Exception {
		// Serializes the Xml to a UTF-8 string and parses it again with a pull parser.
		String gameNum = mXml.toXmlString("UTF-8");
		MissBean miss = null;
		InputStream xmlIs = InternetUtil.getStringStream(gameNum);
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		int eventType = xmlPullParser.getEventType();
		List<MissBean> missList = new ArrayList<MissBean>();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// A MissBean is read at each opening row tag and added at its closing tag, so the
				// rows keep document order.
				if ("row".equals(nodeName)) {
					miss = MissBean.getEntity(xmlPullParser);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("row".equals(nodeName)) {
					missList.add(miss);
				}
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		// These views need at least 50 rows in position order. Fewer throw an exception, which
		// initGameBall(Xml, boolean) catches and prints.
		oneMissList = missList.subList(0, 10);
		twoMissList = missList.subList(10, 20);
		threeMissList = missList.subList(20, 30);
		fourMissList = missList.subList(30, 40);
		fiveMissList = missList.subList(40, 50);

		LogUtils.d("bet", "oneMissList.size() :　" + oneMissList.size());
		LogUtils.d("bet", "twoMissList.size() :　" + twoMissList.size());
		LogUtils.d("bet", "threeMissList.size() :　" + threeMissList.size());
		LogUtils.d("bet", "fourMissList.size() :　" + fourMissList.size());
		LogUtils.d("bet", "fiveMissList.size() :　" + fiveMissList.size());

		// getMaxCode is called on each position list separately, not on the whole row list.
		MissBean.getMaxCode(oneMissList);
		MissBean.getMaxCode(twoMissList);
		MissBean.getMaxCode(threeMissList);
		MissBean.getMaxCode(fourMissList);
		MissBean.getMaxCode(fiveMissList);
	}
   
	private void parseMissBean(P5YiLouBean lottory){			
		// Each entry of getRed() becomes a MissBean with "52". Unlike the XML path, getMaxNum then
		// runs once over the combined list.
		for(String ball : lottory.getRed()){			
		 p5YilouList.add(new MissBean("52",ball));
		}		
		MissBean.getMaxNum(p5YilouList);
	}
}
