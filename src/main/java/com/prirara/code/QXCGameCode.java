/*
 * Sets up a seven-position digit game where each position offers the digits 0 to 9, 8 per row.
 * Miss data is read either from XML, which parseXML splits into seven ten-row lists, or from JSON,
 * whose list initGameBall slices into tens. Each slice goes to the AreaNum of its position. A bet
 * code puts each position's digits side by side and separates the positions with commas. The bet
 * count is the product of the selections per position, priced at 2 yuan each, and a random pick
 * takes one digit per position.
 */
package com.prirara.code;

import android.text.Spanned;

import com.google.gson.Gson;
import com.prirara.base.AbstractCode;
import com.prirara.base.CastCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.misscode.MissBean;
import com.prirara.bean.yilou.QXCYiLouBean;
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

public class QXCGameCode extends AbstractCode{
	int[]  redBallResId = {  R.drawable.ball_gray, R.drawable.ball_red };
	int shake_icon = R.drawable.shake_icon_on;
	int min = 0;
	int max = 10;
	/**
	 * Ordinals indexed by position 0 to 6, used only in the missing-selection prompt.
	 */
	String[] items = { "一", "二", "三", "四", "五", "六", "七" };
	int oneRowItemNums = 8; 
	/**
	 * These lists are set only by parseXML, as subList views of one local list, and are read by
	 * the XML initGameBall.
	 */
	List<MissBean> oneMissList,twoMissList,threeMissList,
	fourMissList,fiveMissList,sixMissList,sevenMissList;
	/**
	 * Filled only by parseMissBean. The JSON initGameBall hands out subList views of it, one per
	 * position.
	 */
	private List<MissBean> qxcYiLouList = new ArrayList<MissBean>();

	public QXCGameCode(String gameID,Xml games, boolean isGroup) {
		super();
		setGameId(gameID, games, isGroup);
	}
	
	public QXCGameCode(String gameID){
		setGameId(gameID);
	}
	
	public QXCGameCode(String gameID ,String response){
		setGameId(gameID ,response, true);
	}
	
	/**
	 * parseXML must run first because it assigns the seven per-position lists read below. If it
	 * throws, for instance with fewer than 70 rows, the exception is caught and no GameBall is
	 * put. Only the first position gets shake_icon; the others pass -1.
	 */
	@Override
	protected void initGameBall(Xml termXML, final boolean isRefreshMISS) {
		try {
			parseXML(termXML);
			final boolean hasMiss = isRefreshMISS;
			AreaNum zxAreaNums[] = new AreaNum[7];
			zxAreaNums[0] = new AreaNum("第一位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_z6_w1,
					shake_icon, hasMiss,oneMissList);
			zxAreaNums[1] = new AreaNum("第二位", max, oneRowItemNums , 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_z6_w2, -1 ,hasMiss,twoMissList);
			zxAreaNums[2] = new AreaNum("第三位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_z6_w3, -1 ,hasMiss,threeMissList);
			zxAreaNums[3] = new AreaNum("第四位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w4 , -1 , hasMiss,fourMissList);
			zxAreaNums[4] = new AreaNum("第五位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w5 , -1 , hasMiss,fiveMissList);
			zxAreaNums[5] = new AreaNum("第六位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w6 , -1 , hasMiss,sixMissList);
			zxAreaNums[6] = new AreaNum("第七位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w7 , -1 , hasMiss,sevenMissList);
			GameBall zx = new GameBall(zxAreaNums, "直选", null, R.string.qxc_zx_title, true);
			putGameBall(zx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The JSON list is cut into positions 0-10, 10-20 and so on. The seventh slice runs from 60 to
	 * the end, so 70 entries give ten per position. With fewer than 60 entries subList throws, the
	 * catch prints it, and nothing is put.
	 */
	@Override
	protected void initGameBall(String termXML, boolean isRefreshMISS) {
		try {
			QXCYiLouBean qxcYiLouBean = new Gson().fromJson(termXML, QXCYiLouBean.class);
			parseMissBean(qxcYiLouBean);
			final boolean hasMiss = isRefreshMISS;
			AreaNum zxAreaNums[] = new AreaNum[7];
			zxAreaNums[0] = new AreaNum("第一位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_z6_w1,
					shake_icon, hasMiss,qxcYiLouList.subList(0, 10));
			zxAreaNums[1] = new AreaNum("第二位", max, oneRowItemNums , 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_z6_w2, -1, hasMiss,qxcYiLouList.subList(10, 20));
			zxAreaNums[2] = new AreaNum("第三位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.fc3d_z6_w3, -1,hasMiss,qxcYiLouList.subList(20, 30));
			zxAreaNums[3] = new AreaNum("第四位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w4 , -1 ,hasMiss,qxcYiLouList.subList(30, 40));
			zxAreaNums[4] = new AreaNum("第五位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w5 , -1 ,hasMiss,qxcYiLouList.subList(40, 50));
			zxAreaNums[5] = new AreaNum("第六位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w6 , -1 ,hasMiss,qxcYiLouList.subList(50, 60));
			zxAreaNums[6] = new AreaNum("第七位", max, oneRowItemNums, 1, max,
					redBallResId, 0, min, false, -1, R.string.qxc_zx_w7 , -1 ,hasMiss,qxcYiLouList.subList(60, qxcYiLouList.size()));
			GameBall zx = new GameBall(zxAreaNums, "直选", null, R.string.qxc_zx_title, true);
			putGameBall(zx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initGameBall(Xml termXML , Xml games, boolean isRefreshMISS) {
		
	}

	/**
	 * Builds the same seven areas with hasMiss fixed to false, using the constructor without miss
	 * lists.
	 */
	@Override
	protected void initGameBall() {
		final boolean hasMiss = false;
		AreaNum zxAreaNums[] = {
				new AreaNum("第一位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.fc3d_z6_w1, shake_icon,
						hasMiss),
				new AreaNum("第二位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.fc3d_z6_w2, -1 ,hasMiss),
				new AreaNum("第三位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.fc3d_z6_w3, -1, hasMiss),
				new AreaNum("第四位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.qxc_zx_w4 , -1, hasMiss),
				new AreaNum("第五位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.qxc_zx_w5 , -1, hasMiss),
				new AreaNum("第六位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.qxc_zx_w6 , -1, hasMiss),
				new AreaNum("第七位", max, oneRowItemNums, 1, max, redBallResId, 0,
						min, false, -1, R.string.qxc_zx_w7 , -1, hasMiss), };
		GameBall zx = new GameBall(zxAreaNums, "直选", null, R.string.qxc_zx_title, true);
		putGameBall(zx);
	}

	@Override
	public List<CastCode> translateCode(int playType) {
		CastCode castcode = initCastCode();
		StringBuffer sb = new StringBuffer();
		// Digits within a position are joined with no separator, and positions are joined by
		// commas. For example, picking 1 and 3 for the first position and 5 for each other
		// position yields "13,5,5,5,5,5,5" once the trailing comma is cut.
		for (int i = 0; i < 7; i++) {
			String selected = getSelectCode(playType, i, "");
			
			
			sb.append(selected).append(",");
			
		}
		String code = sb.toString();
		if (code.endsWith(",")) {
			code = code.substring(0, code.lastIndexOf(","));
		}
		castcode.setCode(playType, code, calculateCodeNum(playType));
		List<CastCode> list = new ArrayList<CastCode>();
		list.add(castcode);
		return list;
	}

	@Override
	public int calculateCodeNum(int playType)
	{
		// Multiplying the per-position counts gives every combination. For example, 2,1,1,1,1,1,1
		// selections make 2 bets, and any empty position makes the result 0.
		int zhushu = 1;
		for (int i = 0; i < 7; i++)
		{
			zhushu *= getBallSelectedNum(playType,i);
		}

		return zhushu;
	}
	
	/**获取当前投注信息
	 * */
	@Override
	public String getSelectedBallInfo(int playType) {
		// The loop does not stop at the first gap, so when several positions are empty the prompt
		// names the last one. With positions two and five empty, it names 五.
		String codeInfo = "";
		boolean flag = true;
		for (int i = 0; i < 7; i++) {
			int number = getBallSelectedNum(playType, i);
			if(number < 1){
				flag = false;
				codeInfo = "第" + items[i] + "位至少选择1个号码";
			}
		}
		if(flag){
			int zhushu = calculateCodeNum(playType);
			// 2 yuan per bet, so 4 bets show as 共4注,共8元.
			codeInfo = "共" + zhushu + "注,共" + (zhushu * 2) + "元";
		}
		return codeInfo;
		
	}
	@Override
	public List<List<Integer>> getRandomListId(int playType) {
		List<List<Integer>> list = new ArrayList<List<Integer>>();
		// One index from 0 to 9 per position gives seven single-element lists. The resulting code
		// is therefore one bet, which is why getRandomCode stores a count of 1.
		for(int i = 0 ; i < 7 ;i++){
			list.add(MathUtil.getRandomNum(0, 9, 1));
		}
		return list;
	}
	
	@Override
	public CastCode getRandomCode(int playType) {
		CastCode castCode = initCastCode();
		List<List<Integer>> list = getRandomListId(playType);
		StringBuffer sb = new StringBuffer();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			List<Integer> cs = list.get(i);
			sb.append(getBallCode(cs, playType, i,null ));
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
		// The whole award string is shown red, with commas turned into spaces.
		awards.add(DisplayUtil.getRedSpanned(StringUtil.replaceString(gameAwardCode, ",", " ")));
		return awards;
	}
	
	/**解析XML中的遗漏数据，按位分成7组，每组10个号码
	 */
	private void parseXML(Xml games) throws Exception{
		
		// Rows are collected into a local list the same way as in the single-area game before
		// being split.
		String game = games.toXmlString("UTF-8");
		
		MissBean missBean = null;
		
		InputStream xmlIs = InternetUtil.getStringStream(game);
        
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(xmlIs, "UTF-8");
        
        int eventType = xmlPullParser.getEventType();
        
        List<MissBean> missList = new ArrayList<MissBean>();
        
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
        
        // At least 70 rows are needed, or subList throws and the exception propagates to
        // initGameBall. Rows beyond 70 are left out of every group.
        oneMissList = missList.subList(0, 10);
        twoMissList = missList.subList(10, 20);
        threeMissList = missList.subList(20, 30);
        fourMissList = missList.subList(30, 40);
        fiveMissList = missList.subList(40, 50);
        sixMissList = missList.subList(50, 60);
        sevenMissList = missList.subList(60, 70);
        
        LogUtils.d("bet", "oneMissList.size() :　" + oneMissList.size());
        LogUtils.d("bet", "twoMissList.size() :　" + twoMissList.size());
        LogUtils.d("bet", "threeMissList.size() :　" + threeMissList.size());
        LogUtils.d("bet", "fourMissList.size() :　" + fourMissList.size());
        LogUtils.d("bet", "fiveMissList.size() :　" + fiveMissList.size());
        LogUtils.d("bet", "sixMissList.size() :　" + sixMissList.size());
        LogUtils.d("bet", "sevenMissList.size() :　" + sevenMissList.size());
        
        // The maximum is taken within each ten-row group, so each position is compared only
        // against its own digits.
        MissBean.getMaxCode(oneMissList);
        MissBean.getMaxCode(twoMissList);
        MissBean.getMaxCode(threeMissList);
        MissBean.getMaxCode(fourMissList);
        MissBean.getMaxCode(fiveMissList);
        MissBean.getMaxCode(sixMissList);
        MissBean.getMaxCode(sevenMissList);
        
	}
	
	private void parseMissBean(QXCYiLouBean qxcYiLouBean){
		for(String code : qxcYiLouBean.getRed()){
			// Each entry is tagged "51". Unlike the XML path, the maximum here is taken once over
			// the whole list rather than per position.
			qxcYiLouList.add(new MissBean("51",code));
		}
		MissBean.getMaxNum(qxcYiLouList);
	}
}
