/*
 * Runs a keyword search over shared plans ("recommend" records) and shows the results in a
 * pull-to-refresh list. Each search, pull-down or pull-up calls loadData, which fetches one page
 * on a background thread through RecommendProtocal. That thread fills the shared rowList and tells
 * the main-thread handler which outcome to show: MSG_SUC, MSG_ERROR or MSG_NULL. The isHistory
 * flag picks between current and historical plans and is passed along on every reload. A broadcast
 * receiver, registered in onStart and removed in onDestroy, swaps updated records into rowList by
 * planid.
 */
package com.prirara.activity.shareproject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.RecommendBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.protocal.RecommendProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRecActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Message codes the worker thread sends to the handler: MSG_SUC refreshes the list, MSG_ERROR
	 * may offer a switch to history, and MSG_NULL only shows the hint text.
	 */
	private final int MSG_NULL = 2, MSG_SUC = 0, MSG_ERROR = 1;
	/**
	 * pageIndex is the last page that loaded successfully and totalPages is the "tp" count from
	 * the last response; pull-up compares the two to decide whether another page exists.
	 */
	private int pageIndex = 1, totalPages = 0;
	/**
	 * Comes from the "is_white" intent extra; when false, loadData never touches the network and
	 * always reports no data.
	 */
	private boolean isWhite = false;
	
	private EditText searchEt;
	private ImageView searchImg, deleteImg;
	private Button cancelBtn;
	private PullToRefreshListView articleLv;
	private RecordAdapter mRecordAdapter;
	private RelativeLayout nullDataRl;
	private TextView progressTv, nullDataHint;
	private View hintView, progressView;
	private List<RecommendBean> rowList = new ArrayList<RecommendBean>();
	/**
	 * Holds the most recent worker; an older worker whose response arrives after a newer search
	 * has started sees it is no longer this thread and drops its result.
	 */
	private Thread searchThread;
	private String keyWord;
	/**
	 * False searches current plans (type argument "1"); true searches historical plans ("2"), set
	 * when the user accepts the history dialog.
	 */
	private boolean isHistory = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_article);
		initParams();
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}
	
	private void initParams(){
		if(getIntent() != null){
			isWhite = getIntent().getBooleanExtra("is_white", false);
		}
	}
	
	private void initView() {
		
		searchImg = (ImageView) findViewById(R.id.img_search);
		deleteImg = (ImageView) findViewById(R.id.img_delete);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		searchEt = (EditText) findViewById(R.id.et_search);
		articleLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		nullDataRl = (RelativeLayout) findViewById(R.id.null_data);
		hintView = findViewById(R.id.view_hint);
		progressView = findViewById(R.id.view_progress);
		nullDataHint = (TextView) findViewById(R.id.null_hint);
		progressTv = (TextView) findViewById(R.id.tv_progress);
		
		// The delete icon starts hidden because the field starts empty; afterTextChanged shows it
		// again once text is entered.
		deleteImg.setVisibility(View.GONE);
        
		searchImg.setOnClickListener(this);
		deleteImg.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		searchEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// Visibility follows the raw length, so whitespace alone still shows the delete
				// icon, while the blank check below uses trimmed text.
				ViewUtil.setViewVisible(edit.length()>0, deleteImg);
				if(edit.toString().trim().length() == 0){
					showNullDataView(true, "请输入关键字查询");
				}else{
					keyWord = edit.toString().trim();
				}
			}
		});
		
		searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置软键盘的搜索按钮可以点击
		
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent key) {
				// actionId is IME_ACTION_SEARCH for the soft-keyboard search key; a hardware Enter
				// arrives with a KeyEvent instead, and that event can be null for IME actions,
				// hence the null check.
				if(keyCode == EditorInfo.IME_ACTION_SEARCH || (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					// Clears old results before a new keyword search so page 1 of the new query
					// does not appear under the previous query's rows.
					rowList.clear();
					mRecordAdapter.refresh(rowList);
					articleLv.setAdapter(mRecordAdapter);
					keyWord = searchEt.getText().toString().trim();
					isHistory = false;
					loadData(1, isHistory);
					return true;
				}else{
					return false;
				}
				
			}
		});
		
		mRecordAdapter = new RecordAdapter(this, rowList);
		articleLv.setAdapter(mRecordAdapter);
		articleLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		    	// Pull-down always reloads page 1 of the current mode after a one-second delay;
		    	// loadData then clears rowList only once that page comes back successfully.
		    	handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						loadData(1, isHistory);
					}
				}, 1000);
		    }

		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		    	// Example: pageIndex 2 and totalPages 3 loads page 3; after it succeeds pageIndex
		    	// is 3, so the next pull-up only ends the refresh and shows the "last page" toast.
		    	if(pageIndex >= totalPages){
		    		handler.post(new Runnable() {
						
						@Override
						public void run() {
			    			// The refresh indicator has to be closed here because no load runs and
			    			// nothing else would complete it.
			    			articleLv.onRefreshComplete();
			    			Toast.makeText(SearchRecActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
						}
					});
		    		
		    	}else{
			    	handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							loadData(pageIndex+1, isHistory);
							
						}
					}, 1000);
		    	}
		    	
		    }
		});
	}
	
	/**
	 * pn is the page to fetch, starting at 1. A blank keyword shows the input hint,
	 * non-whitelisted users get MSG_NULL, and otherwise a worker thread is started and its outcome
	 * is reported through the handler.
	 */
	private void loadData(final int pn, final boolean isHistory){
		if(StringUtil.isEmpty(keyWord)){
			showNullDataView(true, "请输入关键字查询");
		}else{
			if(!isWhite){//不是白名单用户
				Message message = handler.obtainMessage();
				message.what = MSG_NULL;
				if(isHistory){
					message.obj = "暂无历史晒单数据数据";
					handler.sendMessage(message);
				}else{
					message.obj = "暂无在售晒单数据数据";
					handler.sendMessage(message);
				}
				
				
			}else{
				
				// The progress panel is shown only for a first page; later pages rely on the
				// list's own pull-up indicator.
				if(pn == 1){
					showProgressView(true, "获取数据中...");
				}
				// Interrupting does not guarantee the old request stops. The identity check inside
				// run is what actually discards a stale response.
				if(searchThread != null && searchThread.isAlive()){
					searchThread.interrupt();
					searchThread = null;
				}
				
				searchThread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						NetDataBean bean = null;
						try {
							if(isHistory){
								bean = RecommendProtocal.getInstance().getSearchRecommon(pn, "2", "0", keyWord, "0", preferences);
							}else{
								bean = RecommendProtocal.getInstance().getSearchRecommon(pn, "1", "0", keyWord, "0", preferences);
							}
							// Stops here if another loadData has replaced searchThread while this
							// request was running, so rowList and the pagination fields stay tied
							// to the latest query.
							if(Thread.currentThread() != searchThread){
								return;
							}
							
							
							if(bean.getCode() == 0){
								JSONObject json = (JSONObject) bean.getData(),
										countJson = json.getJSONObject("count");
								totalPages = countJson.getInt("tp");
								// A total of zero pages or a missing "row" key counts as an empty
								// result and is sent as MSG_ERROR, so an empty current-plan search
								// can offer the history dialog.
								if(totalPages == 0 || json.isNull("row")){
									Message message = handler.obtainMessage();
									message.what = MSG_ERROR;
									if(isHistory){
										message.obj = "暂无历史晒单数据数据";
									}else{
										message.obj = "暂无在售晒单数据数据";
									}
									handler.sendMessage(message);
								}else{
									// pageIndex advances only on a non-empty successful page, so a
									// failed pull-up retries the same next page.
									pageIndex = pn;
									System.out.println("pn = "+pn);
									
									// Page 1 replaces the list contents; any later page appends to
									// them.
									if(pageIndex <= 1){
										rowList.clear();
						            }
									
									
									// rowList is changed on this worker thread, and the adapter is
									// told about it only when the handler processes MSG_SUC.
									rowList.addAll(getRecords(json.get("row")));
									handler.sendEmptyMessage(MSG_SUC);
								}
							}else{
								Message message = handler.obtainMessage();
								message.what = MSG_NULL;
								if(isHistory){
									message.obj = "暂无历史晒单数据数据";
								}else{
									message.obj = "暂无在售晒单数据数据";
								}
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							// Any failure, including a non-JSON payload or a missing "count"
							// object, ends as MSG_NULL with a generic load-error hint.
							Message message = handler.obtainMessage();
							message.what = MSG_NULL;
							message.obj = "加载数据发生错误";
							handler.sendMessage(message);
						}
						
					}
				});
				
				searchThread.start();
			}
			
		}
		
	}
	
	
	/**
	 * The "row" value may be a single JSON object or an array; a single object is wrapped in a
	 * one-element array so both shapes parse the same way. If an element fails to parse, the
	 * records built before it are still returned.
	 */
	private List<RecommendBean> getRecords(Object obj) {// row中项
        List<RecommendBean> list = new ArrayList<RecommendBean>();
        try {
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            int len = array.length();
            for (int i = 0; i < len; i++) {

                JSONObject json = array.getJSONObject(i);
                RecommendBean record = new RecommendBean();
                // Missing keys become empty strings, and missing numeric keys become 0.
                record.setPlanid(json.optString("planid"));
                record.setNickid(json.optString("nickid"));
                record.setXnum(json.optInt("xnum",0));
                record.setItype(json.optInt("itype",0));
                record.setGameid(json.optString("gid"));
                record.setPeriodid(json.optString("pid"));
                record.setCname(json.optString("cname"));
                record.setUserid(json.optString("userid"));
                record.setCdesc(json.optString("cdesc"));
                record.setCodes(json.optString("codes"));
                record.setMoney(json.optString("money"));
                record.setIopen(json.optInt("iopen"));
                record.setWrate(json.optString("wrate"));
                record.setViews(json.optString("views"));
                record.setEndtime(json.optString("endtime"));
                record.setAdddate(json.optString("adddate"));
                record.setIpreprofit(json.optString("preprofit"));
                record.setIprebonus(json.optString("prebonus"));
                record.setState(json.optInt("state"));
                record.setAward(json.optInt("award"));
                record.setAwarddate(json.optString("awarddate"));
                record.setBonus(json.optString("bonus"));
                record.setTax(json.optString("tax"));
                record.setSource(json.optString("source"));
                record.setMatchs(json.optString("matchs"));
                
                list.add(record);

            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return list;
    }
	
	
	
	/**
	 * Shows the shared empty-state container with its hint view; showProgressView uses the same
	 * container but swaps in the progress view, so only one of the two shows at a time.
	 */
	private void showNullDataView(boolean isShow, String errorMsg){
		ViewUtil.setViewVisible(isShow, nullDataRl);
		hintView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		nullDataHint.setText(errorMsg);
	}
	
	private void showProgressView(boolean isShow, String progressMsg){
		ViewUtil.setViewVisible(isShow, nullDataRl);
		hintView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		progressTv.setText(progressMsg);
	}
	
	
	/**
	 * Runs on the thread that created the activity, so every view and adapter update from the
	 * worker passes through here.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                switch (msg.what) {
                    case MSG_SUC:
                    	showNullDataView(false, "");
                    	mRecordAdapter.refresh(rowList);
                		articleLv.onRefreshComplete();
                        break;
                    case MSG_ERROR:
                        String errorStr;
                        if(msg.obj != null){
                            errorStr = msg.obj.toString();
                        }else{
                            errorStr = "获取数据失败";
                        }
                        // Only the current-plan empty message triggers the dialog; accepting it
                        // switches isHistory to true and reloads page 1 of historical plans with
                        // the same keyword.
                        if(msg.obj.equals("暂无在售晒单数据数据")){
                        	showTDialog("该用户暂无在售方案，是否跳转查看历史方案?");
                			addOKButtonOnClickListener(new ButtonOnClickListener() {
								
								@Override
								public void onButtonOnClick() {
									isHistory = true;
		        					loadData(1, isHistory);
								}
							});
                        }else{
                        	showNullDataView(true, errorStr);
                        }
                        articleLv.onRefreshComplete();
                        break;
                    case MSG_NULL:
                    	
                    	LogUtils.d(TAG, "");
                        String errorMsg;
                        if(msg.obj != null){
                        	errorMsg = msg.obj.toString();
                        }else{
                        	errorMsg = "获取数据失败";
                        }
                        showNullDataView(true, errorMsg);
                        articleLv.onRefreshComplete();
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };
    
    private boolean isReceiverRegistered = false;
    /**
     * Listens for "refresh_article_list". It takes the updated record from the "bbs_article_info"
     * extra and replaces every row with the same planid, then redraws the list.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				try {
					RecommendBean bean = (RecommendBean) intent.getSerializableExtra("bbs_article_info");
					if(rowList != null){
						for(int i = 0; i < rowList.size(); i++){
							RecommendBean entity = rowList.get(i);
							if(entity.getPlanid().equals(bean.getPlanid())){
								rowList.set(i, bean);
							}
						}
						mRecordAdapter.refresh(rowList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
			}
			
		}
    	
    };
    
    private void registerReceiver(){
    	// onStart can run many times over the activity's lifetime; the flag stops the same
    	// receiver from being registered twice.
    	if (isReceiverRegistered) {
    		return;
    	}
    	isReceiverRegistered = true;
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction("refresh_article_list");
    	registerReceiver(broadcastReceiver, intentFilter);
    }
    
    private void unRegisterReceiver(){
    	unregisterReceiver(broadcastReceiver);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.img_search:
			// Matches the keyboard search action: clears the list, reads the trimmed keyword,
			// returns to current-plan mode and loads page 1.
			rowList.clear();
			mRecordAdapter.refresh(rowList);
			articleLv.setAdapter(mRecordAdapter);
			keyWord = searchEt.getText().toString().trim();
			isHistory = false;
			loadData(1, isHistory);
			break;
		case R.id.img_delete:
			// Clearing the field also fires afterTextChanged, which hides the delete icon and
			// shows the enter-keyword hint.
			keyWord = "";
			searchEt.setText(keyWord);
			break;
		default:
			break;
		}
		
	}
    
    
	
}
