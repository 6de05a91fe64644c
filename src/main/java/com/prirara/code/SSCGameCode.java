/*
 * Defines the play types of a digit lottery game and turns the player's ball selections into bet
 * codes, bet counts, prompts and random picks. initGameBall registers eight play types in the same
 * order as the playType numbers used by every switch below: 0 is 二星组选 and 7 is 大小单双. For a
 * playType, getSelectedBallInfo first checks that enough balls are chosen and then calls
 * calculateCodeNum for the count and price. translateCode builds CastCode entries from the
 * selected codes, and getRandomCode builds one CastCode from the indices returned by
 * getRandomListId. getGameAwardCode formats a comma-separated draw, coloring its last digits
 * according to the play type.
 */
package com.prirara.code;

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

public class SSCGameCode extends AbstractCode {
	
	public SSCGameCode(String gameId){
		setGameId(gameId);
	}
	/**
	 * Drawable pair handed to every AreaNum below; min and max are likewise shared by all areas,
	 * and min is also the lower bound for random picks.
	 */
	int[] redBallResId = new int[] { R.drawable.ball_gray, R.drawable.ball_red };
	
	int shake_icon = R.drawable.shake_icon_on;
	
	int min = 0;
	int max = 10;

	
	@Override
	protected void initGameBall(String xml, boolean hasMiss) {
	}
	
	@Override
	protected void initGameBall(Xml ballxml, boolean hasMiss) {

	}
	
	
	@Override
	protected void initGameBall(Xml ballxml, Xml missxml, boolean hasMiss) {

	}
	
	@Override
	protected void initGameBall() {
		boolean hasMiss = false;
		// Registration order matters: it lines up with playType 0 to 7 as handled in
		// translateCode, calculateCodeNum, getSelectedBallInfo and the random methods.
		AreaNum[] z2 = new AreaNum[] {
			new AreaNum("二星组选", max, max, 2,6, redBallResId,0,min, false, -1,R.string.ssc_2xz, shake_icon, hasMiss ),
		};
		GameBall gameBall3 = new GameBall(z2, "二星组选", null, -1,true);
		putGameBall(gameBall3);
		
		AreaNum[] x1 = new AreaNum[] {
			new AreaNum("一星直选", max, max, 1,  max, redBallResId,0,min, false, -1,-1, shake_icon, hasMiss ),
		};
		GameBall gameBall0 = new GameBall(x1, "一星直选", null, R.string.ssc_1x,true);
		putGameBall(gameBall0);
		
		AreaNum[] x2 = new AreaNum[] {
				new AreaNum("十位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_sw, shake_icon, hasMiss ),
				new AreaNum("个位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_gw, -1, hasMiss),
			};
		GameBall gameBall1 = new GameBall(x2, "二星直选", null, R.string.ssc_2x,true);
		putGameBall(gameBall1);
		

		AreaNum[] x3= new AreaNum[] {
				new AreaNum("第一位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_bw, shake_icon, hasMiss ),
				new AreaNum("第二位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_sw, -1, hasMiss),
				new AreaNum("第三位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_gw, -1, hasMiss),
		};
		GameBall gameBall2= new GameBall(x3, "三星直选", null, R.string.ssc_3x,true);
		putGameBall(gameBall2);
		
		AreaNum[] x5 = new AreaNum[] {
			new AreaNum("第一位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.p5_zx_ww, shake_icon, hasMiss ),
			new AreaNum("第二位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.p5_zx_qw, -1, hasMiss),
				new AreaNum("第三位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_bw, -1, hasMiss ),
				new AreaNum("第四位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_sw, -1, hasMiss ),
				new AreaNum("第五位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_gw, -1, hasMiss ),
		};
		GameBall gameBall6 = new GameBall(x5, "五星直选", null, R.string.ssc_5x,true);
		putGameBall(gameBall6);
		
		AreaNum[] t5 = new AreaNum[] {
			new AreaNum("第一位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.p5_zx_ww, shake_icon, hasMiss),
			new AreaNum("第二位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.p5_zx_qw, -1, hasMiss),
			new AreaNum("第三位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_bw, -1, hasMiss),
			new AreaNum("第四位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_sw, -1, hasMiss),
			new AreaNum("第五位", max, max, 1,  max, redBallResId,0,min, false, -1,R.string.fc3d_zx_gw, -1, hasMiss)
		};
		GameBall gameBall8 = new GameBall(t5, "五星通选", null, R.string.ssc_5xt,true);
		putGameBall(gameBall8);
		
		// Uses 19 where the other areas use max, matching the 19 entries of x2z2hz_value and the 0
		// to 18 random draw in getRandomListId.
		AreaNum[] x2h = new AreaNum[] {
			new AreaNum("二星组选和值", 19, max, 1,  19, redBallResId,0,min, false,-1,-1, shake_icon, hasMiss ),
		};
		GameBall gameBall2h = new GameBall(x2h, "二星组选和值", null, R.string.ssc_2xh,true);
		putGameBall(gameBall2h);
		
		
		// Uses 4 in place of max; convertCode shows indices 0 to 3 of these two areas as 大, 小, 单,
		// 双.
		AreaNum[] dxds = new AreaNum[] {
			new AreaNum("十位", 4, max, 1,  4, redBallResId,0,min, false,-1,R.string.fc3d_zx_sw, shake_icon, hasMiss ),
			new AreaNum("各位", 4, max, 1,  4, redBallResId,0,min, false,-1,R.string.fc3d_zx_gw, -1, hasMiss ),
		};
		GameBall dxdsgb = new GameBall(dxds, "大小单双", null, R.string.ssc_dxds,true);
		putGameBall(dxdsgb);
	}
	
	//因为大小单双过滤不一样，所以重写
	@Override
	public String convertCode(int playType, int index, String source){
		// For 大小单双, a source of "2" becomes "单"; every other play type keeps the inherited
		// conversion.
		if(playType==7){
			source = StringUtil.replaceString(source, "0", "大");
			source = StringUtil.replaceString(source, "1", "小");
			source = StringUtil.replaceString(source, "2", "单");
			source = StringUtil.replaceString(source, "3", "双");  
		}
		else{
			source = super.convertCode(playType, index, source);
		}
		return source;
	}
	
	/**
	 * Indexed by the selected ball index of 二星组选和值; calculateCodeNum adds the entries for all
	 * selected indices, and getRandomCode uses one entry as its bet count.
	 */
	int[] x2z2hz_value=new int[]{1,1,2,2,3,3,4,4,5,5,5,4,4,3,3,2,2,1,1};
	/**
	 * getSelectedBallInfo reads these as ws[pos + i], so the last len names label the areas of a
	 * play type.
	 */
	String[] ws=new String[]{"万位","千位","百位","十位","个位"};
	@Override
	public  List<CastCode> translateCode(int playType) {
		List<CastCode> list=new ArrayList<CastCode>();
		switch(playType){
		case 0:	//二星组选
		case 6:	//二星组选和值
			{
				CastCode castCode=initCastCode();
				castCode.setCode(playType, getSelectCode(playType,0,","), calculateCodeNum(playType));
				list.add(castCode);
			}
			break;
		case 1: //一星直选
			{
				CastCode castCode=initCastCode();
				String code =getSelectCode(playType,0,null);
				castCode.setCode(playType, code, calculateCodeNum(playType));
				list.add(castCode);
			}
			break;	
		case 2:	//二星直选
		case 3:	//三星直选
		case 4:	//五星直选
		case 5:	//五星通选
			{
				CastCode castCode=initCastCode();
				// Gives 2 areas for 二星直选, 3 for 三星直选 and 5 for both five-position types; each
				// area's code is joined with commas in area order.
				int len = 2;
				if(playType<=3){
					len =playType;
				}
				else{
					len =5;
				}
				StringBuffer codebuffer=new StringBuffer();
				for(int i=0;i<len;i++){
					codebuffer.append(getSelectCode(playType,i,null));
					if(i!=len-1){
						codebuffer.append(",");
					}
				}
				castCode.setCode(playType, codebuffer.toString(), calculateCodeNum(playType));
				list.add(castCode);
			}
			break;
			
		case 7: //大小单双
			{
				// Each pair of choices from the two areas becomes its own CastCode with count 1,
				// so 2 picks by 2 picks give four entries, the same as the product in
				// calculateCodeNum.
				List<String> os = getSelectCode(playType,0);
				List<String> ts = getSelectCode(playType,1);
				for (String s1: os){
					for(String s2:ts){
						CastCode castCode=initCastCode();
						// Maps the display words to the bet digits 大→2, 小→1, 单→5, 双→4;
						// getRandomCode produces the same digits.
						String dd = s1+","+s2;
						dd = StringUtil.replaceString(dd, "大", "2");
						dd = StringUtil.replaceString(dd, "小", "1");
						dd = StringUtil.replaceString(dd, "单", "5");
						dd = StringUtil.replaceString(dd, "双", "4");
						castCode.setCode(playType, dd, 1);
						list.add(castCode);
					}
				}
				os.clear();
				ts.clear();
			}
			break;
		}
		return list;
		
	}


	@Override
	public int calculateCodeNum(int playType) {
		int zhushu=0;
		int i=0;
		switch(playType){
		case 0:
			// Any two of the chosen balls form one bet: 4 chosen gives C(4,2) = 6.
			zhushu = (int) MathUtil.combine(getBallSelectedNum(playType, 0), 2);
			break;
		case 1:
			zhushu=getBallSelectedNum(playType,0);
			break;
		case 2:
		case 3:
		case 4:
		case 5:{
			int len = 2;
			if(playType<=3){
				len =playType;
			}
			else{
				len =5;
			}
				// The product starts at 1, so any empty area makes the total 0; choosing 2, 3 and
				// 1 balls for 三星直选 gives 6.
				zhushu=1;
				for(i=0;i<len;i++){
					zhushu*=getBallSelectedNum(playType, i);
				}
			}
			break;
		case 6:{
			List<Integer> list=getBallSelectedIndex(playType, 0);
			// Selecting sums 9 and 10 gives 5 + 5 = 10 bets.
			for(int integer:list){
				zhushu+=x2z2hz_value[integer];
			}
			break;
		}
		case 7:
			zhushu = getBallSelectedNum(playType, 0)*getBallSelectedNum(playType, 1);
		}
		return zhushu;
	}


	//选号提示：缺号时提示还需选择的号码，否则显示注数和金额
	@Override
	public String getSelectedBallInfo(int playType) {
		String codeInfo="";
		boolean canCalc=true;
		int ballSelectedNum=0;
		int i=0;
		switch(playType){
		case 0:
			ballSelectedNum=getBallSelectedNum(playType,0);
			// Needs two balls before it shows a count; each bet is priced at 2 yuan in the
			// message.
			if(ballSelectedNum<2){
				codeInfo = "还要选择"+(2-ballSelectedNum)+"个号码";
				canCalc=false;
			}
			else{
				int zhushu=calculateCodeNum(playType);
				codeInfo = "共"+zhushu+"注,共"+(zhushu*2)+"元";
			}
			break;
		case 1:
		case 6:{
			int m=1;
			ballSelectedNum=getBallSelectedNum(playType,0);
			if(ballSelectedNum<m){
				codeInfo = "至少要选择"+m+"个号码";
				canCalc=false;
			}
			else{
				int zhushu=calculateCodeNum(playType);
				codeInfo = "共"+zhushu+"注,共"+(zhushu*2)+"元";
			}
			break;
		}
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		{
			int len = 2;
			if(playType<=3){
				len =playType;
			} 
			else{
				len =5;
			}
			// pos skips the leading names in ws, so for 三星直选 the length is 3 and pos is 2, and an
			// empty first area reports 百位. 大小单双 is forced to 十位 and 个位.
			int pos = 5 - len;
			if(playType==7){
				pos = 3;
				len=2;
			}
			// Stops at the first empty area, so only one missing position is reported at a time.
			for(i=0;i<len;i++){
				ballSelectedNum = getBallSelectedNum(playType, i);
				if(ballSelectedNum<1){
					codeInfo = ws[pos+i]+"至少要选择1个号码";
					canCalc=false;
					break;
				}
			}
			if(canCalc){
				int zhushu=calculateCodeNum(playType);
				codeInfo = "共"+zhushu+"注,共"+(zhushu*2)+"元";
			}
		}
		}
		return codeInfo;
	}


	//随机生成各位的号码索引
		@Override
		public  List<List<Integer>> getRandomListId(int playType){
			List<List<Integer>> list=new ArrayList<List<Integer>>();
			int j=0;
			
			List<Integer> cs;
			switch(playType){
			case 0:
				// Both picks go into one list because 二星组选 has a single area.
				cs=MathUtil.getRandomNum(min, 9, 2);
				list.add(cs);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				int len = 2;
				if(playType<=3){
					len =playType;
				}
				else{
					len =5;
				}
				// One random index per area; 一星直选 falls through with len 1.
				for(j=0;j<len;j++){
					cs=MathUtil.getRandomNum(min, 9, 1);
					list.add(cs);
				}
				break;
			case 6:
				cs=MathUtil.getRandomNum(min, 18, 1);
				list.add(cs);
				break;
			case 7:
				// Indices 0 to 3 stand for 大, 小, 单, 双, one for each of the two areas.
				cs=MathUtil.getRandomNum(0, 3, 1);
				list.add(cs);
				cs=MathUtil.getRandomNum(0, 3, 1);
				list.add(cs);
				break;
			}
			
			return list;
		}
		
		@Override
		public  CastCode  getRandomCode(int playType){
			CastCode castCode=initCastCode();
			List<List<Integer>> list=getRandomListId(playType);
			int i=0;
			List<Integer> cs;
			String code="";
			int zhushu=1;
			switch(playType){
			case 0:
				{
					StringBuffer sb = new StringBuffer();
					int len = list.size();
					for(i = 0;i<len;i++){
						 cs = list.get(i);
						String icode = getBallCode(cs, playType, i,",");
						sb.append(icode);
						sb.append(",");
					}
					code = sb.toString();
					// Removes the comma left after the last area so the code matches the format
					// built in translateCode.
					if(code.endsWith(",")){
						code=code.substring(0,code.lastIndexOf(","));
					}
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:{
				StringBuffer sb = new StringBuffer();
				int len = list.size();
				for(i = 0;i<len;i++){
					String icode = getBallCode(list.get(i), playType, i,null);
					sb.append(icode);
					if(i!=len-1){
						sb.append(",");
					}
				}
				code = sb.toString();
			}
			break;
			case 6:{
				int dd = list.get(0).get(0);
				code = getBallCode(list.get(0), playType, 0,null);
				// The bet count comes from the table entry for the random sum, not from the
				// default 1.
				zhushu=x2z2hz_value[dd];
				break;
			}
			case 7:{
				int o = list.get(0).get(0); 
				int t = list.get(1).get(0); 
				code +=o+","+t;
				// The replacement order matters: 2→5 and 3→4 run before 0→2, so a new 2 is not
				// turned into 5 again. For example, "0,3" becomes "0,4" and then "2,4", which is
				// 大,双 in translateCode's digits.
				code = StringUtil.replaceString(code, "2", "5");
				code = StringUtil.replaceString(code, "3", "4");
				code = StringUtil.replaceString(code, "0","2");
			}
			}
			castCode.setCode(playType, code, zhushu);
			return castCode;
		}
		
		
		@Override
		public List<Spanned> getGameAwardCode(int playType,String value) {
			List<Spanned> spans = new ArrayList<Spanned>();
			String[] vs = SplitUtil.split(value, ",");
			int len = vs.length;
			StringBuffer spanbuffer= new StringBuffer();
			StringBuffer rbuffer= new StringBuffer();
			StringBuffer bbuffer = new StringBuffer();
			
			int num = 0;
			switch(playType){
			case 0 : num = 2;break;
			case 1 : num = 1;break;
			case 2 : num = 2;break;
			case 3 : num = 3;break;
			case 4 : num = 5;break;
			case 5 : num = 5;break;
			case 6 : num = 2;
					 try{
						 // Adds the fourth and fifth draw values; if there are fewer values or one
						 // is not a number, the exception is ignored and no blue line is added.
						 int id = Integer.parseInt(vs[3])+Integer.parseInt(vs[4]);
						 bbuffer.append("二星组选和值:"+id );
					 }
					 catch (Exception e){
						 
					 }
					break;
			case 7 : num = 2;
					 try{
						 int dxds1 = Integer.parseInt(vs[3]);
						 int dxds2 = Integer.parseInt(vs[4]);
						 // Values below 5 are 小 and others are 大, and odd values are 单: a draw
						 // ending 7,4 yields "大单,小双".
						 String dxds = dxds1<5 ?"小":"大";
						 dxds += (dxds1%2 != 0 ?"单":"双");
						 dxds+=",";
						 dxds+= dxds2<5 ?"小":"大";
						 dxds += (dxds2%2 != 0 ?"单":"双");
						 bbuffer.append(dxds);
						 
					 }
					 catch (Exception e){
						 
					 }
					break;
			}
			// Only the last num numbers of the draw are drawn red, and the rest are gray. If the
			// draw has fewer than num numbers, gnum is held at 0 and everything is red.
			int gnum = Math.max(len-num, 0);
			spanbuffer.append("<font color='#ffa4a4a4'>");
			int i = 0;
			for(i=0;i<gnum;i++){
				spanbuffer.append(vs[i]);
				spanbuffer.append(",");
			}
			spanbuffer.append("</font>");
			for(i=gnum;i<len;i++){
				rbuffer.append(vs[i]);
				if(i!=len-1){
					rbuffer.append(",");
				}
			}
			spanbuffer.append(DisplayUtil.getRedString(rbuffer.toString()));
			// Commas become spaces only after the HTML is built, so the numbers are separated by
			// spaces when shown.
			spans.add(Html.fromHtml(StringUtil.replaceString(spanbuffer.toString(),",", " ")));
			String bluestr = bbuffer.toString();
			// The second span exists only for the two play types that filled bbuffer and parsed
			// successfully.
			if(StringUtil.isNotEmpty(bluestr)){
				spans.add(DisplayUtil.getBlueSpanned(StringUtil.replaceString(bluestr,",", " ")));
			}
			return spans;
		}

}
