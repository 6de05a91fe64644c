/*
 * Shows one user's record history for a single game as a paged, pull-to-refresh list, with the
 * user's fan count and a level display above it. Each reload goes through loadData, which posts
 * the paged record query and also fires the fan-count and level requests, so the header and list
 * refresh together. The state shared by the listeners decides which list is requested: gameType
 * selects the "award" or "jp" list, gameId the game, and isJp whether the jp column shows. The tab
 * group, the game-picker dialog, pull gestures and the return from the custom-doc screen all
 * change that state and then call loadData from page 1. parserData keeps pageIndex, pageSum and
 * recordList consistent, and isLoaded decides whether failures show as a full error page or a
 * toast.
 */
package com.prirara.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.record.doc.CustomDocActivity;
import com.prirara.adapter.main.ZhanjiAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.Project;
import com.prirara.bean.record.HMRecordBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.ui.radiogroup.MyRadioGroup;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HMZhanjiActivity extends BaseNActivity implements View.OnClickListener {
    private TextView mTitleTv, mDingZhiBt, mFansValue, mRecordRuler, mGameType, mjpTv;
    private Project mProject;
    private ImageButton backIb, mBackIb;
    private LoadingLayout loadingLayout;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Backing list shared with zhanjiAdapter: page 1 replaces its contents and later pages are
     * appended, always through parserData.
     */
    private ArrayList<HMRecordBean> recordList = new ArrayList<>();

    private LinearLayout mRecord, mChoseType;
    private Spinner mSelectSp;
    private RadioGroup mFuncRg;
    /**
     * pageIndex is the last page that parsed with data, and pageSum is the page total from the
     * server's "tp"; pull-up compares them to decide whether another page exists.
     */
    private int pageIndex = 0, pageSum;
    private ZhanjiAdapter zhanjiAdapter;
    /**
     * gameType is sent as "func" and is either "award" or "jp"; gameId is replaced in
     * initialization by the game id from the launching intent.
     */
    private String mUserName, userId, gameId = "70 ", gameType = "award";
    /**
     * isLoaded becomes true after the first page with data, and from then on load errors show as a
     * toast instead of replacing the screen with the error state.
     */
    private boolean isLoaded = false, isJp;
    /**
     * allc holds the fan count and aunum the level value, as last read from the fans and level
     * responses.
     */
    private int allc = 0, aunum = 0;
    /**
     * Created once in doMoreInOnCreate and reused; showSelectDiglog gives it a freshly inflated
     * content view on every opening.
     */
    protected BaseDialog choseTypeDialog;
    /**
     * Views of the current picker dialog content; showSelectDiglog reassigns them on each opening,
     * so they refer only to the dialog shown most recently.
     */
    private MyRadioGroup mRg, mRg2;
    private Button mSureBt, mCancelBt;


    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_hemai_zhanji);
    }

    @Override
    protected void findViews() {
        backIb = (ImageButton) findViewById(R.id.back_btn);
        mTitleTv = (TextView) findViewById(R.id.header_title);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.together_buy);
        mGameType = (TextView) findViewById(R.id.tv_game_type);
        mChoseType = (LinearLayout) findViewById(R.id.chose_game_type);
        mRecord = (LinearLayout) findViewById(R.id.hm_zhanjn_record);
        mDingZhiBt = (TextView) findViewById(R.id.hm_zhanji_dingzhi);
        mFansValue = (TextView) findViewById(R.id.hm_fans_value);
        mFuncRg = (RadioGroup) findViewById(R.id.rg_func);
        mRecordRuler = (TextView) findViewById(R.id.record_ruler);
        mjpTv = (TextView) findViewById(R.id.hm_zj_jp);
    }

    private void setSpinner() {
        String[] mItems = getResources().getStringArray(R.array.playtype);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_new, mItems);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item_new);
        isJp = false;
        mSelectSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        gameType = "award";
                        mjpTv.setVisibility(View.GONE);
                        isJp = false;
                        break;
                    case 1:
                        gameType = "jp";
                        mjpTv.setVisibility(View.VISIBLE);
                        isJp = true;
                        break;
                }
                loadData(gameType, gameId, userId, 1, isJp);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void initialization() {
        // The loading state stays up until parserData or an error path sets the status to success,
        // empty, error or no-network.
        loadingLayout.setStatus(LoadingLayout.Loading);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Reads the launch extras without a null check, so the activity needs a Bundle with the
        // user name, user id, game id and HM_PROJECT entries.
        mUserName = extras.getString(SystemConfig.USER_NAME);
        userId = extras.getString(SystemConfig.USER_ID);
        gameId = extras.getString(SystemConfig.GAME_TYPE);
        mProject = (Project) extras.getSerializable(SystemConfig.HM_PROJECT);
        mTitleTv.setText(mUserName + "的战绩");
        LogUtils.d(TAG, "gameid :  " + gameId + " gameType   : " + GameConfig.getGameName(gameId));
        mGameType.setText("" + GameConfig.getGameName(gameId));
        // Draws the level view first from the project's aunum; getZhanjiLevle later redraws it
        // with the value from the server.
        PublicMethod.setRecordView(this, mRecord, mProject.getAunum());
        // Marks the award tab so the tab group starts in step with the default gameType "award".
        mFuncRg.check(R.id.hm_rb_award);
    }

    @Override
    protected void bindEvent() {
        backIb.setOnClickListener(this);
        mChoseType.setOnClickListener(this);
        mDingZhiBt.setOnClickListener(this);
        mRecordRuler.setOnClickListener(this);
        // Switching the top tab changes func, isJp and the jp column, and reloads from page 1.
        mFuncRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.hm_rb_award:
                        gameType = "award";
                        mjpTv.setVisibility(View.GONE);
                        isJp = false;
                        break;
                    case R.id.hm_rb_ftj:
                        gameType = "jp";
                        mjpTv.setVisibility(View.VISIBLE);
                        isJp = true;
                        break;
                }
                loadData(gameType, gameId, userId, 1, isJp);
            }
        });
        // Pull-down reloads page 1; pull-up asks for the next page only while pages remain.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(gameType, gameId, userId, 1, isJp);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Worked case: with pageSum 3 and pageIndex 3 no request is sent, the refresh
                // indicator is closed and the last-page toast is shown. With pageIndex 2 the next
                // call asks for page 3.
                if (pageIndex >= pageSum) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                            showShortToast(R.string.usercenter_hasgonelast);
                        }
                    });
                } else {
                    // The next page is requested after a one-second delay and reads pageIndex when
                    // the delay ends, not when the pull began.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(gameType, gameId, userId, pageIndex + 1, isJp);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        choseTypeDialog = new BaseDialog(this, "", "");
        // The adapter must exist before any response reaches parserData, which calls
        // zhanjiAdapter.refresh.
        zhanjiAdapter = new ZhanjiAdapter(this, recordList, gameId);
        pullToRefreshListView.setAdapter(zhanjiAdapter);
        // First load uses page 1 with the current gameType and isJp.
        loadData(gameType, gameId, userId, 1, isJp);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the record query with page size 10 and page number pn. pn and isJp are final so the
     * response callbacks can pass them to parserData, which uses pn to choose between replacing
     * and appending. Each call also sends the fan-count and level requests, so every page load,
     * including pull-up pages, refreshes the header as well.
     */
    private void loadData(String func, String gid, String uid, final int pn, final boolean isJp) {
        final String url = ProtocolConfig.getQueryHMRcord();
        final HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("func", func);
        datas.put("gid", gid);
        datas.put("uid", uid);
        datas.put("ps", "10");
        datas.put("pn", String.valueOf(pn));
        LogUtils.d(TAG, "pn : " + pn);
        LogUtils.d(TAG, "func : " + func + " gid " + gid + " uid : " + uid);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "response : " + response);
                        try {
                            // Any exception from parsing, such as a missing "rows" object, is
                            // caught here and reported by the isLoaded rule. The refresh indicator
                            // is closed after this in every case.
                            parserData(response, pn, isJp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                            }
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                // On a network error the response cached on disk for this url is parsed in place
                // of a live one. With no cached copy the no-network state is shown, even if a list
                // is already on screen.
                if (VolleyController.getInstance(HMZhanjiActivity.this).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(HMZhanjiActivity.this).getFromDiskCacheData(url);
                    try {
                        parserData(response, pn, isJp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isLoaded) {
                            showShortToast("加载数据发生错误");
                        } else {
                            loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                        }
                    }
                } else {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        VolleyController.getInstance(this).addToQueue(volleyRequest, TAG);
        getZhanjiFans(gameId, userId);
        getZhanjiLevle(gameId, userId);
    }

    /**
     * Fetches the owner's fan count for the game. On success it reads count.allc into allc and
     * writes it to mFansValue; with no live response it tries the disk cache for the same url.
     */
    private void getZhanjiFans(String gid, String uid) {
        final String url = ProtocolConfig.getHMFans();
        final HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("gid", gid);
        datas.put("owner", uid);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "response : " + response);
                        try {
                            ResponseResult responseResult = new ResponseResult(response);
                            if (responseResult.isReqCodeSuccess()) {
                                JSONObject jsonObject = responseResult.getJsonObj();
                                // If "count" is absent optJSONObject returns null, and the next
                                // line then throws. The catch below reports that through the same
                                // isLoaded rule as a record-list failure.
                                JSONObject rowObject = jsonObject.optJSONObject("count");

                                allc = rowObject.optInt("allc");
                                mFansValue.setText(String.valueOf(allc));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                            }
                        }
                        // This callback also closes the list's refresh indicator, so it can close
                        // before the record page itself has arrived.
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                if (VolleyController.getInstance(HMZhanjiActivity.this).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(HMZhanjiActivity.this).getFromDiskCacheData(url);
                    ResponseResult responseResult = new ResponseResult(response);
                    if (responseResult.isReqSuccess()) {
                        try {
                            JSONObject jsonObject = responseResult.getJsonObj();
                            JSONObject rowObject = jsonObject.optJSONObject("count");
                            allc = rowObject.optInt("allc");
                            mFansValue.setText(String.valueOf(allc));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                            }
                        }
                    }

                } else {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        VolleyController.getInstance(this).addToQueue(volleyRequest, TAG);


    }

    /**
     * Turns one page response into list state. With a success code and a "tp" of 0 it shows the
     * empty state and leaves pageIndex and recordList as they were. Otherwise it records pn as
     * pageIndex, clears the list when pn is 1 or less, and appends the parsed rows. A
     * not-logged-in code opens the login screen. Any other code reports the error by the isLoaded
     * rule.
     */
    private void parserData(String response, final int pn, final boolean isJp) {
        ResponseResult responseResult = new ResponseResult(response);
        if (responseResult.isReqCodeSuccess()) {
            JSONObject jsonObject = responseResult.getJsonObj();
            JSONObject rowObject = jsonObject.optJSONObject("rows");
            pageSum = rowObject.optInt("tp");
            // A total of zero pages is treated as no data, whichever page was asked for.
            if (pageSum == 0) {
                LogUtils.d(TAG, "json is Null");
                loadingLayout.setEmptyText("暂无数据").setStatus(LoadingLayout.Empty);
            } else {

                // pageIndex moves only when a page with data arrives, so a failed next-page
                // request is tried again with the same number on the next pull-up.
                pageIndex = pn;
                if (pageIndex <= 1) {
                    recordList.clear();
                }
                recordList.addAll(HMRecordBean.getList(rowObject
                        .opt("row")));
                // The adapter is given the current gameId and isJp so its rows match the list type
                // just loaded.
                zhanjiAdapter.refresh(recordList, gameId, isJp);
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }

        } else if (responseResult.isReqCodeNoLogin()) {
            // NEW_TASK starts the login screen. The error page is shown only if no list has been
            // loaded yet; otherwise the existing list stays visible.
            Intent intent = new Intent(this, UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LogUtils.d(TAG, "用户未登录.....");
            if (!isLoaded) {
                loadingLayout.setErrorText(responseResult.getDesc()).setStatus(LoadingLayout.Error);
            }
        } else if (isLoaded) {
            showShortToast("加载数据发生错误");
        } else {
            loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.chose_game_type:
                showSelectDiglog();
                break;
            case R.id.record_ruler:
                // Opens RecordRulerActivity with no extras.
                Intent recordIntent = new Intent(this, RecordRulerActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.hm_zhanji_dingzhi:
                // Passes the current game, user id and user name to the custom-doc screen. Its
                // result comes back in onActivityResult under request code 1.
                Intent cusIntent = new Intent(this, CustomDocActivity.class);
                cusIntent.putExtra("GAME_ID", gameId);
                cusIntent.putExtra("USER_ID", userId);
                cusIntent.putExtra("USER_NAME", mUserName);
                startActivityForResult(cusIntent, 1);
                break;
        }
    }


    /**
     * Inflates a new picker layout each time and binds it to the shared dialog at full display
     * width. initView runs before initBind so that pre-checking the radio buttons for the current
     * state happens before any listener is attached, and therefore does not trigger a reload.
     */
    private void showSelectDiglog() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_game_type_chose, null);
        mRg = (MyRadioGroup) view.findViewById(R.id.rg);
        mRg2 = (MyRadioGroup) view.findViewById(R.id.rg2);
        mSureBt = (Button) view.findViewById(R.id.btn_confirm);
        mCancelBt = (Button) view.findViewById(R.id.btn_cancel);
        mBackIb = (ImageButton) view.findViewById(R.id.back_btn);
        initView();
        initBind();
        choseTypeDialog.showDialog();
        choseTypeDialog.showView(view, DisplayUtil.getDisplayWidth(this));
    }

    //获取战绩等级
    private void getZhanjiLevle(String gid, String uid) {
        final String url = ProtocolConfig.getQueryHMRcord();
        final HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("func", "tjp");
        datas.put("gid", gid);
        datas.put("uid", uid);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, datas,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(TAG, "response : " + response);
                        try {
                            ResponseResult responseResult = new ResponseResult(response);
                            if (responseResult.isReqCodeSuccess()) {
                                JSONObject jsonObject = responseResult.getJsonObj();
                                JSONObject rowObject = jsonObject.optJSONObject("rows");
                                // The cast needs "row" to be a JSON object here; an array or
                                // absent value throws, and the catch below reports it.
                                JSONObject rowsbj = (JSONObject) rowObject.opt("row");
                                LogUtils.d(TAG, "row : " + rowsbj);
                                aunum = rowsbj.optInt("aunum", 0);
                                LogUtils.d(TAG, "aunum : " + aunum);
                                PublicMethod.setRecordView(HMZhanjiActivity.this, mRecord, aunum);
                            } else if (responseResult.isReqCodeNoLogin()) {
                                Intent intent = new Intent(HMZhanjiActivity.this, UserLogin.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                LogUtils.d(TAG, "用户未登录.....");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isLoaded) {
                                showShortToast("加载数据发生错误");
                            } else {
                                loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                            }
                        }
                        // Like the fans request, this also closes the refresh indicator.
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                // The disk-cache fallback looks up the same url as loadData; the lookup is by url
                // only, not by the posted parameters.
                if (VolleyController.getInstance(HMZhanjiActivity.this).getFromDiskCacheData(url) != null) {
                    String response = VolleyController.getInstance(HMZhanjiActivity.this).getFromDiskCacheData(url);
                    try {
                        ResponseResult responseResult = new ResponseResult(response);
                        if (responseResult.isReqCodeSuccess()) {
                            JSONObject jsonObject = responseResult.getJsonObj();
                            JSONObject rowObject = jsonObject.optJSONObject("rows");
                            JSONObject rowsbj = (JSONObject) rowObject.opt("row");
                            aunum = rowsbj.optInt("aunum", 0);
                            LogUtils.d(TAG, "aunum : " + aunum);
                            PublicMethod.setRecordView(HMZhanjiActivity.this, mRecord, aunum);
                        } else if (responseResult.isReqCodeNoLogin()) {
                            Intent intent = new Intent(HMZhanjiActivity.this, UserLogin.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            LogUtils.d(TAG, "用户未登录.....");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isLoaded) {
                            showShortToast("加载数据发生错误");
                        } else {
                            loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                        }
                    }
                } else {
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
            }
        });
        VolleyController.getInstance(this).addToQueue(volleyRequest, TAG);

    }

    /**
     * Wires the controls of the current picker content. Back and cancel only close the dialog.
     * Confirm shows the loading state, closes the dialog and reloads page 1 with the current
     * gameType and gameId.
     */
    private void initBind() {
        mBackIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseTypeDialog.dialogCancel();
            }
        });
        mCancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseTypeDialog.dialogCancel();
            }
        });
        mSureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading state is set before the reload, so the screen shows progress until
                // parserData or an error path changes the status.
                loadingLayout.setStatus(LoadingLayout.Loading);
                choseTypeDialog.dialogCancel();
                loadData(gameType, gameId, userId, 1, isJp);
            }
        });
        // The type group only updates gameType, isJp and the jp column; the list is not refetched
        // until confirm is pressed.
        mRg2.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.hm_rb_award:
                        gameType = "award";
                        isJp=false;
                        mjpTv.setVisibility(View.GONE);
                        break;
                    case R.id.hm_rb_ftj:
                        gameType = "jp";
                        mjpTv.setVisibility(View.VISIBLE);
                        isJp=true;
                        break;
                }
            }
        });
        // Picking a game sets gameId and at once updates the title, fan count and level. The
        // record list also reloads from page 1, so cancelling keeps the list in step with the new
        // gameId and header.
        mRg.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                switch (checkedId) {
                    /****竞彩足球*****/
                    case R.id.jczq_rb_spf:
                        gameId = "90";
                        break;
                    case R.id.jczq_rb_rqspf:
                        gameId = "72";
                        break;
                    case R.id.jczq_rb_jqs:
                        gameId = "93";
                        break;
                    case R.id.jczq_rb_bqc:
                        gameId = "92";
                        break;
                    case R.id.jczq_rb_bf:
                        gameId = "91";
                        break;
                    case R.id.jczq_rb_hh:
                        gameId = "70";
                        break;
                    /*****竞彩篮球*******/
                    case R.id.jclq_rb_sf:
                        gameId = "94";
                        break;
                    case R.id.jclq_rb_rfsf:
                        gameId = "95";
                        break;
                    case R.id.jclq_rb_sfc:
                        gameId = "96";
                        break;
                    case R.id.jclq_rb_dxf:
                        gameId = "97";
                        break;
                    case R.id.jclq_rb_hh:
                        gameId = "71";
                        break;
                    /*****北单*****/
                    case R.id.bd_rb_spf:
                        gameId = "85";
                        break;
                    case R.id.bd_rb_jqs:
                        gameId = "89";
                        break;
                    case R.id.bd_rb_bqc:
                        gameId = "87";
                        break;
                    case R.id.bd_rb_bf:
                        gameId = "86";
                        break;
                    case R.id.bd_rb_sxds:
                        gameId = "88";
                        break;
                    case R.id.bd_rb_dcsf:
                        gameId = "84";
                        break;

                    /**** 足彩****/
                    case R.id.zc_rb_sfc:
                        gameId = "80";
                        break;
                    case R.id.zc_rb_rx9:
                        gameId = "81";
                        break;
                    case R.id.zc_rb_jqc:
                        gameId = "82";
                        break;
                    case R.id.zc_rb_bqc:
                        gameId = "83";
                        break;

                    /**** 慢票****/
                    case R.id.mp_rb_ssq:
                        gameId = "01";
                        break;
                    case R.id.mp_rb_dlt:
                        gameId = "50";
                        break;
                    case R.id.mp_rb_fc3d:
                        gameId = "03";
                        break;
                    case R.id.mp_rb_qlc:
                        gameId = "07";
                        break;
                    case R.id.mp_rb_pl3:
                        gameId = "53";
                        break;
                    case R.id.mp_rb_pl5:
                        gameId = "52";
                        break;
                    case R.id.mp_rb_qxc:
                        gameId = "51";
                        break;

                }
                // The title now includes the game name, unlike the plain title set in
                // initialization.
                LogUtils.d(TAG, "gameId : " + gameId);
                mTitleTv.setText(mUserName + GameConfig.getGameName(gameId) + "的战绩");
                // Reloads page 1 with the type currently stored in gameType, which may already be
                // a value picked in mRg2 but not yet confirmed.
                loadData(gameType, gameId, userId, 1, isJp);
                mGameType.setText("" + GameConfig.getGameName(gameId));

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData(gameType, gameId, userId, 1, isJp);
    }

    /**
     * Pre-checks the picker to match the current state. gameType picks the award or jp button in
     * mRg2. gameId goes through a two-step mapping: first to an index, then from that index to a
     * radio button in mRg. Worked case: gameId "91" gives i = 21, which checks jczq_rb_bf; "01"
     * gives 4, which checks mp_rb_ssq.
     */
    private void initView() {
        switch (gameType) {
            case "award":
                mRg2.check(R.id.hm_rb_award);
                break;
            case "jp":
                mRg2.check(R.id.hm_rb_ftj);
                break;
        }

        int i;
        // Indices 0 to 3 cover the 足彩 group, 4 to 10 the 慢票 group, 11 to 16 the 北单 group, 17 to 22
        // the 竞彩足球 group and 23 to 27 the 竞彩篮球 group. Each index has one case in the switch below.
        switch (gameId) {
            /****竞彩足球*****/
            case "90":
                i = 17;
                break;
            case "72":
                i = 18;
                break;
            case "93":
                i = 19;
                break;
            case "92":
                i = 20;
                break;
            case "91":
                i = 21;
                break;
            case "70":
                i = 22;
                break;
            /*****竞彩篮球*******/
            case "94":
                i = 23;
                break;
            case "95":
                i = 24;
                break;
            case "96":
                i = 25;
                break;
            case "97":
                i = 26;
                break;
            case "71":
                i = 27;
                break;
            /*****北单*****/
            case "85":
                i = 11;
                break;
            case "89":
                i = 12;
                break;
            case "87":
                i = 13;
                break;
            case "86":
                i = 14;
                break;
            case "88":
                i = 15;
                break;
            case "84":
                i = 16;
                break;
            /**** 足彩****/
            case "80":
                i = 0;
                break;
            case "81":
                i = 1;
                break;
            case "82":
                i = 2;
                break;
            case "83":
                i = 3;
                break;
            /**** 慢票****/
            case "01":
                i = 4;
                break;
            case "50":
                i = 5;
                break;
            case "03":
                i = 6;
                break;
            case "07":
                i = 7;
                break;
            case "53":
                i = 8;
                break;
            case "52":
                i = 9;
                break;
            case "51":
                i = 10;
                break;
            default:
                // An id not in the table gives -1, which matches no case below, so no game button
                // is pre-checked.
                i = -1;
                break;
        }
        switch (i) {
            /**** 足彩****/
            case 0:
                mRg.check(R.id.zc_rb_sfc);
                break;
            case 1:
                mRg.check(R.id.zc_rb_rx9);
                break;
            case 2:
                mRg.check(R.id.zc_rb_jqc);
                break;
            case 3:
                mRg.check(R.id.zc_rb_bqc);
                break;
            /*****北单*****/
            case 11:
                mRg.check(R.id.bd_rb_spf);
                break;
            case 12:
                mRg.check(R.id.bd_rb_jqs);
                break;
            case 13:
                mRg.check(R.id.bd_rb_bqc);
                break;
            case 14:
                mRg.check(R.id.bd_rb_bf);
                break;
            case 15:
                mRg.check(R.id.bd_rb_sxds);
                break;
            case 16:
                mRg.check(R.id.bd_rb_dcsf);
                break;
            /****竞彩足球*****/
            case 17:
                mRg.check(R.id.jczq_rb_spf);
                break;
            case 18:
                mRg.check(R.id.jczq_rb_rqspf);
                break;
            case 19:
                mRg.check(R.id.jczq_rb_jqs);
                break;
            case 20:
                mRg.check(R.id.jczq_rb_bqc);
                break;
            case 21:
                mRg.check(R.id.jczq_rb_bf);
                break;
            case 22:
                mRg.check(R.id.jczq_rb_hh);
                break;
            /*****竞彩篮球*******/
            case 23:
                mRg.check(R.id.jclq_rb_sf);
                break;

            case 24:
                mRg.check(R.id.jclq_rb_rfsf);
                break;

            case 25:
                mRg.check(R.id.jclq_rb_sfc);
                break;

            case 26:
                mRg.check(R.id.jclq_rb_dxf);
                break;
            case 27:
                mRg.check(R.id.jclq_rb_hh);
                break;
            /**** 慢票****/
            case 4:
                mRg.check(R.id.mp_rb_ssq);
                break;
            case 5:
                mRg.check(R.id.mp_rb_dlt);
                break;
            case 6:
                mRg.check(R.id.mp_rb_fc3d);
                break;
            case 7:
                mRg.check(R.id.mp_rb_qlc);
                break;
            case 8:
                mRg.check(R.id.mp_rb_pl3);
                break;
            case 9:
                mRg.check(R.id.mp_rb_pl5);
                break;
            case 10:
                mRg.check(R.id.mp_rb_qxc);
                break;
            default:
                break;
        }
    }


}
