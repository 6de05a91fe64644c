/*
 * Shows a basketball match's head-to-head page in three sections: team comparison, player stats
 * grouped under captions, and absent players. loadData fetches XML for matchId on a worker thread,
 * and parseData rebuilds all lists and titles from it. The handler then sets the titles and, for
 * each section, shows either its list or its no-data text. The adapters are built over the initial
 * empty lists and receive the parsed lists through refresh.
 */
package com.prirara.fragment.live;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.adapter.BasketBallPkAbsenceAdapter;
import com.prirara.adapter.BasketBallPkPlayerAdapter;
import com.prirara.adapter.BasketBallPkTeamAdapter;
import com.prirara.base.BaselqScoreFragment;
import com.prirara.bean.LqbfPkAbsenceBean;
import com.prirara.bean.LqbfPkPlayerBean;
import com.prirara.bean.LqbfPkTeamBean;
import com.prirara.bean.NetDataBean;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 篮彩对阵详情
 *
 */
public class BasketBallPkFragment extends BaselqScoreFragment{

	private TextView teamTitleTv;
	private TextView playerTitleTv;
	private TextView absenceTitleTv;
	private ListView teamLv;
	private ListView playerLv;
	private ListView absenceLv;
	/**
	 * The absence section toggles this whole container; the team and player sections toggle only
	 * their ListView.
	 */
	private LinearLayout absenceLl;
	private TextView teamNulDataTv;
	private TextView playerNullDataTv;
	private TextView absenceNullDataTv;
	
	private String matchId;
	
	private List<LqbfPkTeamBean> teamList;
	private BasketBallPkTeamAdapter teamAdapter;
	
	/**
	 * playerDescList and playerRowsList keep one entry per group that has rows, in the same
	 * order.
	 */
	private List<String> playerDescList;
	private List<List<LqbfPkPlayerBean>> playerRowsList;
	private BasketBallPkPlayerAdapter playerAdapter;
	
	private List<LqbfPkAbsenceBean> absenceList;
	private BasketBallPkAbsenceAdapter absenceAdapter;
	
	/**
	 * Taken from the desc attribute of the tech, pinfo and absence tags; null if the tag or the
	 * attribute is absent.
	 */
	private String teamTitle;
	private String playerTitle;
	private String absenceTitle;
	
	private final int MSG_SUC=0;	//成功的message的值
	
	private final int MSG_ERROR=1;	//汇报错误的message的值

	@Override
	public int setLayoutId() {
		return R.layout.fragment_basketball_pk;
	}

	@Override
	public void initParams() {
		if(getArguments()!=null){
			matchId=getArguments().getString("match_id");
		}
		teamList=new ArrayList<LqbfPkTeamBean>();
		playerDescList=new ArrayList<String>();
		playerRowsList=new ArrayList<List<LqbfPkPlayerBean>>();
		absenceList=new ArrayList<LqbfPkAbsenceBean>();
	}

	@Override
	public void initView(View view) {
		teamTitleTv=(TextView)view.findViewById(R.id.tv_team_title);
		playerTitleTv=(TextView)view.findViewById(R.id.tv_player_title);
		absenceTitleTv=(TextView)view.findViewById(R.id.tv_absence_title);
		
		teamLv=(ListView)view.findViewById(R.id.lv_team);
		playerLv=(ListView)view.findViewById(R.id.lv_player);
		absenceLv=(ListView)view.findViewById(R.id.lv_absence);
		absenceLl=(LinearLayout)view.findViewById(R.id.ll_absence);
		
		teamNulDataTv=(TextView)view.findViewById(R.id.tv_team_null_data);
		playerNullDataTv=(TextView)view.findViewById(R.id.tv_player_null_data);
		absenceNullDataTv=(TextView)view.findViewById(R.id.tv_absence_null_data);
		
		//对战
		teamAdapter=new BasketBallPkTeamAdapter(getActivity(),teamList);
		teamLv.setAdapter(teamAdapter);
		
		//球员
		playerAdapter=new BasketBallPkPlayerAdapter(getActivity(),playerDescList,playerRowsList);
		playerLv.setAdapter(playerAdapter);
		
		//缺阵
		absenceAdapter=new BasketBallPkAbsenceAdapter(getActivity(),absenceList);
		absenceLv.setAdapter(absenceAdapter);
	}

	@Override
	public void loadData() {
		// Each call starts a new thread, and every outcome posts exactly one message to the
		// handler.
		Thread loadThread=new Thread(new Runnable(){

			@Override
			public void run() {
				Message message = handler.obtainMessage();
				try{
					NetDataBean netDataBean=ScoreProtocal.getInstance().getBasketBallPkData(matchId);
					if(netDataBean.getCode()==0){
						String xml=(String)netDataBean.getData();
						parseData(xml);
						
						handler.sendEmptyMessage(MSG_SUC);
					}else{
						message.what = MSG_ERROR;
						message.obj= "获取数据失败!";
						handler.sendMessage(message);
					}
				}catch(Exception e){
					message.what = MSG_ERROR;
					message.obj= "暂无数据";
					handler.sendMessage(message);
				}
			}
			
		});
		loadThread.start();
	}
	
	/**
	 * listType remembers the last section tag seen (tech 0, pinfo 1, absence 2), so each row goes
	 * to that section's list. Rows before any section tag count as team rows, since listType
	 * starts at 0. For example, pinfo with a rows group A holding two rows and a rows group B
	 * holding none gives playerDescList [A] and playerRowsList [[two rows]].
	 */
	private void parseData(String xml) throws Exception {
		InputStream xmlIs=InternetUtil.getStringStream(xml);
		XmlPullParser xmlPullParser= XmlPullParserFactory.newInstance().newPullParser();
		xmlPullParser.setInput(xmlIs, "UTF-8");
		
		int event_type = xmlPullParser.getEventType();
		String node="";
		int listType=0;
		List<LqbfPkPlayerBean> playerRowList=new ArrayList<LqbfPkPlayerBean>();
		while(event_type != XmlPullParser.END_DOCUMENT){
			node=xmlPullParser.getName();
			switch(event_type){
			case XmlPullParser.START_DOCUMENT:
				// Fresh lists on every parse. The fields stop pointing at the adapters' lists,
				// which is why the handler passes them to refresh.
				teamList=new ArrayList<LqbfPkTeamBean>();
				playerDescList=new ArrayList<String>();
				playerRowsList=new ArrayList<List<LqbfPkPlayerBean>>();
				absenceList=new ArrayList<LqbfPkAbsenceBean>();
				playerRowList=new ArrayList<LqbfPkPlayerBean>();
				break;
			case XmlPullParser.START_TAG:
				if("tech".equals(node)){
					listType=0;
					teamTitle=xmlPullParser.getAttributeValue(null, "desc");
				}else if("pinfo".equals(node)){
					listType=1;
					playerTitle=xmlPullParser.getAttributeValue(null, "desc");
				}else if("absence".equals(node)){
					listType=2;
					absenceTitle=xmlPullParser.getAttributeValue(null, "desc");
				}else if("row".equals(node)){
					switch(listType){
					case 0:
						teamList.add(getTeamBeanFromXml(xmlPullParser));
						break;
					case 1:
						playerRowList.add(getPlayerBeanFromXml(xmlPullParser));
						break;
					case 2:
						absenceList.add(getAbsenceBeanFromXml(xmlPullParser));
						break;
					}
				}else if("rows".equals(node)){
					// Each rows tag starts a new group. Its desc is added now and removed again at
					// the end tag if the group stays empty.
					playerRowList=new ArrayList<LqbfPkPlayerBean>();
					playerDescList.add(xmlPullParser.getAttributeValue(null, "desc"));
				}
				break;
			case XmlPullParser.END_TAG:
				// A group is stored only if it has rows; otherwise its desc is taken back out of
				// playerDescList, so the two lists keep the same length.
				if("rows".equals(node)){
					if(playerRowList.size()>0){
						playerRowsList.add(playerRowList);
					}else{
						playerDescList.remove(playerDescList.size()-1);
					}
				}
				break;
			}
			event_type = xmlPullParser.next();
		}
	}
	
	/**
	 * Bound to the looper of the thread that creates the fragment; the loader posts here so views
	 * are touched only on that thread.
	 */
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				switch(msg.what){
				case MSG_SUC:
					// Tells the base fragment that there is content and that it is shown.
					setContentEmpty(false);
					setContentShown(true);
					
					teamTitleTv.setText(teamTitle);
					playerTitleTv.setText(playerTitle);
					absenceTitleTv.setText(absenceTitle);
					
					// Each section decides on its own between its list and its no-data text; an
					// adapter is refreshed only when its section has something to show.
					ViewUtil.setViewVisible(teamList.size()>0,teamLv);
					ViewUtil.setViewVisible(teamList.size()<=0,teamNulDataTv);
					if(teamList.size()>0){
						teamAdapter.refresh(teamList);
					}
					
					// The player section counts only groups with rows, because parseData has
					// already dropped the empty groups.
					ViewUtil.setViewVisible(playerRowsList.size()>0,playerLv);
					ViewUtil.setViewVisible(playerRowsList.size()<=0,playerNullDataTv);
					if(playerRowsList.size()>0){
						playerAdapter.refresh(playerDescList,playerRowsList);
					}
					
					ViewUtil.setViewVisible(absenceList.size()>0,absenceLl);
					ViewUtil.setViewVisible(absenceList.size()>0?false:true,absenceNullDataTv);
					if(absenceList.size()>0){
						absenceAdapter.refresh(absenceList);
					}
					
					
					break;
				case MSG_ERROR:
					// A null obj falls back to 数据获取失败, and the base fragment's empty text then
					// replaces the content.
					setEmptyText(msg.obj==null?"数据获取失败":msg.obj.toString());
					setContentEmpty(true);
					setContentShown(true);
					break;
				}
			}catch(Exception e){}
		}
	};

	/**
	 * Like the two readers below, this reads the current row tag's attributes, and a missing
	 * attribute gives null.
	 */
	private LqbfPkTeamBean getTeamBeanFromXml(XmlPullParser xmlPullParser) throws Exception{
		return new LqbfPkTeamBean(
				xmlPullParser.getAttributeValue(null, "title"),
				xmlPullParser.getAttributeValue(null, "h"),
				xmlPullParser.getAttributeValue(null, "g")
				);
	}
	
	private LqbfPkPlayerBean getPlayerBeanFromXml(XmlPullParser xmlPullParser) throws Exception{
		return new LqbfPkPlayerBean(
				xmlPullParser.getAttributeValue(null, "pn"),
				xmlPullParser.getAttributeValue(null, "time"),
				xmlPullParser.getAttributeValue(null, "score"),
				xmlPullParser.getAttributeValue(null, "lb"),
				xmlPullParser.getAttributeValue(null, "zg"),
				xmlPullParser.getAttributeValue(null, "qd")
				);
	}
	
	private LqbfPkAbsenceBean getAbsenceBeanFromXml(XmlPullParser xmlPullParser) throws Exception{
		return new LqbfPkAbsenceBean(
				xmlPullParser.getAttributeValue(null, "pn"),
				xmlPullParser.getAttributeValue(null, "tn"),
				xmlPullParser.getAttributeValue(null, "rea")
				);
	}
}
