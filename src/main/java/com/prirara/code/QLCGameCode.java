/*
 * Sets up a single-area pick game whose balls run from 1 to 30, laid out 8 per row, and prices
 * selections as combinations of 7. Miss data comes in as JSON through parseMissBean or as XML
 * through parseXML, is collected in missList, and that same list is handed to the one AreaNum
 * built by the matching initGameBall. A bet code joins the selected balls with commas, and the bet
 * count is C(selected, 7) at 2 yuan per bet. A random pick draws 7 indices from 0 to 29 and turns
 * them into one comma-joined code.
 */
package com.prirara.code;

import android.text.Spanned;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.QLCYiLouBean;
import com.prirara.data.AreaNum;
import com.prirara.net.InternetUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QLCGameCode extends AbstractCode{
	
	int[]  redBallResId = { R.drawable.ball_gray, R.drawable.ball_red };
	int shake_icon = R.drawable.shake_icon_on;
	/**
	 * max is passed both as the ball count and as the upper selection limit of the AreaNum, so
	 * changing it changes both.
	 */
	int min = 1;
	int max = 30;
	int oneRowItemNums = 8; 
	/**
	 * Entries are only ever appended to this list, so each parse adds to whatever an earlier parse
	 * on the same instance left behind.
	 */
	private List<MissBean> missList = new ArrayList<MissBean>();
	public QLCGameCode(String gameID, Xml games, boolean isGroup) {
		super();
		setGameId(gameID, games, isGroup);
	}
	public QLCGameCode(String gameID) {
		setGameId(gameID);
	}
	public QLCGameCode(String gameID ,String response) {
		setGameId(gameID ,response, true);
	}
	
	/**
	 * Reads the miss data as JSON. On a JsonSyntaxException the trace is printed and no GameBall
	 * is put.
	 */
	@Override
	protected void initGameBall(String termXML , final boolean isRefreshMISS) {
		try {
			QLCYiLouBean qlcYiLouBean = new Gson().fromJson(termXML, QLCYiLouBean.class);
			parseMissBean(qlcYiLouBean);
			final boolean hasMiss = isRefreshMISS;
			AreaNum zxAreaNums[] = new AreaNum[1];
			zxAreaNums[0] = new AreaNum("直选", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, true, -1, R.string.qlc_zx,shake_icon, hasMiss,missList);
			GameBall zx = new GameBall(zxAreaNums, "直选", null, -1, true);
			putGameBall(zx);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the miss data as XML. Any exception from parsing or construction is caught, which
	 * leaves no GameBall put while missList may already hold the rows read before the failure.
	 */
	@Override
	protected void initGameBall(Xml termXML , final boolean isRefreshMISS) {
		try {
			parseXML(termXML);
			final boolean hasMiss = isRefreshMISS;
			AreaNum zxAreaNums[] = new AreaNum[1];
			zxAreaNums[0] = new AreaNum("直选", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, true, -1, R.string.qlc_zx,shake_icon, hasMiss,missList);
			GameBall zx = new GameBall(zxAreaNums, "直选", null, -1, true);
			putGameBall(zx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void initGameBall(Xml termXML, Xml games, boolean isRefreshMISS) {
		
	}
	
	/**
	 * Builds the same single area with the constructor that takes no miss list, and hasMiss fixed
	 * to false.
	 */
	@Override
	protected void initGameBall() {
		final boolean hasMiss = false;
		AreaNum[] zxAreaNums = {
				new AreaNum("直选", max, oneRowItemNums, 1, max,
						redBallResId, 0, min, true, -1, R.string.qlc_zx,
						shake_icon, hasMiss) };
		GameBall zx = new GameBall(zxAreaNums, "直选", null, -1, true);
		putGameBall(zx);

	}
	
	@Override
	public List<CastCode> translateCode(int playType) {
		CastCode castcode = initCastCode();
		String code = getSelectCode(playType, 0, ",");
		castcode.setCode(playType, code, calculateCodeNum(playType));
		List<CastCode> list = new ArrayList<CastCode>();
		list.add(castcode);
		return list;
	}
	
	/**
	 * The count is the number of ways to choose 7 from the selected balls. For example, 8 selected
	 * gives C(8,7) = 8 bets and 7 selected gives 1.
	 */
	@Override
	public int calculateCodeNum(int playType) {
		return (int) MathUtil.combine(getBallSelectedNum(playType, 0), 7);
	}
	
	@Override
	public String getSelectedBallInfo(int playType) {
		String codeInfo = "";
		int number = getBallSelectedNum(playType, 0);
		// Below 7 selections a prompt is returned instead of a count. With 9 selected, C(9,7) =
		// 36, so the text is 共36注,共72元 at 2 yuan per bet.
		if(number < 7){
			codeInfo = "至少要选择7个号码";
		}else{
			int zhushu = calculateCodeNum(playType);
			codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
		}
		return codeInfo;
	}
	
	@Override
	public List<List<Integer>> getRandomListId(int playType) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		// Indices 0 through 29 cover the 30 balls. getRandomCode maps them to ball codes through
		// getBallCode.
		list.add(MathUtil.getRandomNum(0, 29, 7));
		return list;
	}
	@Override
	public CastCode getRandomCode(int playType) {
		CastCode castCode = initCastCode();
		List<List<Integer>> list = getRandomListId(playType);
		StringBuffer sb = new StringBuffer();
		int len = list.size();
		// The list holds a single entry, so one comma-joined group is produced and its trailing
		// comma is cut. The code is stored with play type 0 and a count of 1.
		for (int i = 0; i < len; i++) {
			List<Integer> cs = list.get(i);
			sb.append(getBallCode(cs, playType, i, ","));
			sb.append(",");
		}
		String code = sb.toString();
		if (code.endsWith(",")) {
			code = code.substring(0, code.lastIndexOf(","));
		}
		castCode.setCode(0,code,1);
		return castCode;
	}
	
	@Override
	public List<Spanned> getGameAwardCode(int playType, String gameAwardCode) {
		List<Spanned> awards = new ArrayList<Spanned>();
		// Both segments are read, so the award string must contain a "|". The first segment is
		// shown red and the second blue, each with commas turned into spaces.
		String[] newCodes = SplitUtil.split(gameAwardCode, "|");
		awards.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(newCodes[0], ",", " ")));
		awards.add(DisplayUtil.getBlueSpanned(StringUtil.replaceString(newCodes[1], ",", " ")));
		return awards;
	}
	
	/**解析XML中的遗漏数据
	 */
	private void parseXML(Xml games) throws Exception{

		// The Xml is serialized to a UTF-8 string and re-read through a pull parser.
		String game = games.toXmlString("UTF-8");
		
		MissBean missBean = null;

		InputStream xmlIs = InternetUtil.getStringStream(game);
		
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		
		int eventType = xmlPullParser.getEventType();
		
		// Each row start tag builds a MissBean from the parser and the matching end tag appends
		// it. The maximum is then taken over all rows together.
		while(eventType != XmlPullParser.END_DOCUMENT){
			String nodeName = xmlPullParser.getName();
			switch (eventType) {
				case XmlPullParser.START_TAG:
					if("row".equals(nodeName)){
						missBean = MissBean.getEntity(xmlPullParser);
					}
					break;
				case XmlPullParser.END_TAG:
					if("row".equals(nodeName)){
						missList.add(missBean);
					}
					break;
			}
			eventType = xmlPullParser.next();
		}
		MissBean.getMaxCode(missList);
	}
	
	/**
	 * Every red entry in the JSON bean is wrapped as a MissBean tagged "07" before the maximum is
	 * computed over the whole list.
	 */
	private void parseMissBean(QLCYiLouBean qlcYiLouBean){
		for(String qlcCode : qlcYiLouBean.getRed()){
			missList.add(new MissBean("07",qlcCode));
		}
		MissBean.getMaxNum(missList);
	}
}
