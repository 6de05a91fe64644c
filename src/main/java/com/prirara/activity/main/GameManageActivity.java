/*
 * Lets the user choose which lottery games appear in the home game list, keeping the chosen ids as
 * one comma-separated string in app preferences. initialization splits that string into
 * myGameIdList and hands this same list object to all four grid adapters, along with this activity
 * as both the edit-mode and list-change listener. Toggling edit mode, whether from the header
 * button or an adapter, goes through onEditableChanged so every grid switches together. A worker
 * thread fetches the games on sale as XML and parses it on the handler's thread into saleGameList,
 * which then refreshes the third grid.
 */
package com.prirara.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.adapter.main.GameManageGridAdapter;
import com.prirara.adapter.main.GameMyManageGridAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.game.SaleGame;
import com.prirara.bridge.OnEditableChangeListener;
import com.prirara.bridge.OnGameListChangeListener;
import com.prirara.config.GameTypeManager;
import com.prirara.net.InternetUtil;
import com.prirara.net.protocal.ScoreProtocal;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @功能描述:彩种管理类
 */
public class GameManageActivity extends BaseNActivity implements View.OnClickListener, OnEditableChangeListener, OnGameListChangeListener{
	
	private View mView;
	// 控件声明
	private ImageButton backBtn;
	private TextView titleTv, manageTv;
	private GridView myGameGv, jjcGv, szcGv, kpcGv;
	private SmoothProgressBar topProgressBar;

	private GameMyManageGridAdapter myGameAdapter;
	private GameManageGridAdapter jjcAdapter, szcAdapter, kpcAdapter;
	private List<String> myGameIdList;
	// 是否编辑状态
	private boolean isEdit;
	
	@Override
    protected boolean onRestoreState(Bundle paramBundle) {
        return false;
    }

	@Override
	protected void setContentView() {
		mView = LayoutInflater.from(this).inflate(R.layout.activity_game_manage, null);
		setContentView(mView);
	}

	@Override
	protected void findViews() {
		topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		backBtn = (ImageButton) findViewById(R.id.btn_header_back);
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		manageTv = (TextView) findViewById(R.id.tv_header_right);
		myGameGv = (GridView) findViewById(R.id.gv_my);
		jjcGv = (GridView) findViewById(R.id.gv_jjc);
		szcGv = (GridView) findViewById(R.id.gv_szc);
		kpcGv = (GridView) findViewById(R.id.gv_kpc);
	}

	@Override
	protected void initialization() {
		titleTv.setText("更多彩种");
		manageTv.setText("管理");
		String gameIds = appSp.getIndexGames();
		String[] indexGameIdsArray = gameIds.split(",");
		// "".split(",") returns one empty string, so an empty preference is checked here to give
		// an empty list rather than a list holding a single "" id.
		if(gameIds.length()<1)
	    {
			myGameIdList = new ArrayList<String>();
	    }else{
	    	// The list is wrapped in a new ArrayList because the one from Arrays.asList is
	    	// fixed-size and the adapters share and change this list.
	    	myGameIdList = new ArrayList<String>(Arrays.asList(indexGameIdsArray));	
	    }
		
		isEdit = false;
		myGameAdapter = new GameMyManageGridAdapter(this, myGameIdList, isEdit, this,this);
		myGameGv.setAdapter(myGameAdapter);
		jjcAdapter = new GameManageGridAdapter(this, GameTypeManager.getInstance().getGameCenter(0).getGameDatas(), myGameIdList, isEdit, this, this);
		jjcGv.setAdapter(jjcAdapter);
		szcAdapter = new GameManageGridAdapter(this, GameTypeManager.getInstance().getGameCenter(1).getGameDatas(), myGameIdList, isEdit, this, this);
		szcGv.setAdapter(szcAdapter);
		
		
		// saleGameList is still empty here; the field initializer has run at construction, so the
		// adapter gets the same non-null list that parseXml later fills.
		kpcAdapter = new GameManageGridAdapter(this, GameTypeManager.getInstance().getGameCenter(2).getGameDatas(), myGameIdList, isEdit,saleGameList, this, this);
		kpcGv.setAdapter(kpcAdapter);
	}

	@Override
	protected void bindEvent() {
		backBtn.setOnClickListener(this);
		manageTv.setOnClickListener(this);
	}
	
	@Override
	protected void doMoreInOnCreate() {
		loadData();
	}
	
	private SaleGame saleGame = new SaleGame ();
	private ArrayList<SaleGame> saleGameList = new ArrayList<SaleGame>();

	private void loadData() {
		
		//开奖彩种
		new Thread(new Runnable ( ) {
			@Override
			public void run ( ) {

				// Runs off the UI thread; the XML is parsed only when the result code is 0.
				NetDataBean netDataBean = ScoreProtocal.getInstance ( ).getSaleGameType ( );
				
				if(netDataBean.getCode() == 0){
					final String xml = (String) netDataBean.getData ( );
					
					// Parsing and the adapter and progress bar updates are posted to handler
					// instead of running on this worker thread.
					handler.post ( new Runnable ( ) {
						public void run ( ) {
							parseXml(xml);
						};
					} );
				}
			}
		} ).start ( );
	}
	
	private void parseXml(String xml) {
		
		if(xml != null){
			try {
				// 把拼接后的字符串转化成流，进行解析
				InputStream xmlIs = InternetUtil.getStringStream(xml);
				// XML解析工厂
				XmlPullParserFactory pullFactroy = XmlPullParserFactory.newInstance();
				// XML解析器
				XmlPullParser xp = pullFactroy.newPullParser();
				// 输入源
				xp.setInput(xmlIs, "UTF-8");
				
				int event = xp.getEventType();
				
				while (event != XmlPullParser.END_DOCUMENT) {
					try {
						// 当前节点的名字
						String tagName = xp.getName();
						switch (event) {
						case XmlPullParser.START_TAG:
							// Each "row" start tag makes a new SaleGame from the parser, and the
							// matching end tag below adds it to the list.
							if ("row".equals(tagName)) {
								saleGame = SaleGame.getEntry(xp);
							}
							break;
						case XmlPullParser.END_TAG:
							if ("row".equals(tagName)) {
								saleGameList.add(saleGame);
							}
							break;
						}
						event = xp.next();
					} catch (NumberFormatException e){
						e.printStackTrace();
						break;
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}
		
		// Runs even when xml is null or the parse failed, so the grid is refreshed with whatever
		// rows were collected and the progress bar is hidden.
		kpcAdapter.refreshAgain(saleGameList);
		topProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.tv_header_right:// 管理按钮
			// The flag is toggled here and then pushed to every adapter through the same path an
			// adapter uses.
			isEdit = !isEdit;
			onEditableChanged(isEdit);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEditableChanged(boolean isEditable) {
		isEdit = isEditable;
		manageTv.setText(isEditable ? "完成" : "管理");
		myGameAdapter.refresh(isEditable);
		jjcAdapter.refresh(isEditable);
		szcAdapter.refresh(isEditable);
		kpcAdapter.refresh(isEditable);
	}
	
	@Override
	public void onGameListChange(List<String> gameIdList) {
		String gameIds = "";
		//将更改的彩种保存
		for(String id : gameIdList){
			// Joins ids with a trailing comma, e.g. ["1","5"] becomes "1,5," and the check below
			// trims it to "1,5"; an empty list stays "".
			gameIds += id+",";
		}
		if (gameIds.endsWith(",")){
			gameIds= gameIds.substring(0, gameIds.length()-1);
		}
		LogUtils.e(TAG, gameIds);
		appSp.putIndexGames(gameIds).apply();
		
		// Each adapter gets the updated id list so all grids redraw with the new selection.
		myGameAdapter.refresh(gameIdList);
		jjcAdapter.refresh(gameIdList);
		szcAdapter.refresh(gameIdList);
		kpcAdapter.refresh(gameIdList);
		//更新主页的彩种
		sendBroadcast(new Intent("game_type_change"));
		
		// Result code 1 tells the caller the game selection changed.
		setResult(1);
	}
	
}
