/*
 * Lets the user spread one bet over a run of upcoming draw periods, shape the multiple for each
 * period, and send the result on to payment or login. On creation it reads the incoming TradeBean,
 * shows its bet lines, and starts two one-second loops. One loop fetches the periods on sale
 * whenever nearLoad is set. The other counts sec down on screen and raises nearLoad when the
 * period closes or every thirty ticks. Fetched periods pass through CacheManage and a reader
 * thread into SeniorChaseAdapter on the main thread, and the adapter reports the chosen periods,
 * multiples and totals back through the public setters. Every loop ends once onDestroy clears
 * living.
 */
package com.prirara.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.adapter.SeniorChaseAdapter;
import com.prirara.adapter.recommend.SelectCodeAdapter;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Period;
import com.prirara.bean.TradeBean;
import com.prirara.cache.CacheManage;
import com.prirara.cache.CachePeriod;
import com.prirara.config.GameConfig;
import com.prirara.config.ZhuiHaoConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.ui.numKeyboard.NumKeyboardPopView;
import com.prirara.ui.numKeyboard.OnKeyClickListener;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.weavey.loading.lib.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * 追号界面
 */
public class ZhuiHaoActivity extends BaseNActivity implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mPeriodNumTv;
    private TextView mPricipalNumTv;
    private TextView mCoastPlayTv;
    private TextView mCoastcodeTv;
    private Button mCoastShowBt;
    private Button mNextBt;
    private LinearLayout mCoastCodeLl, mEndDateContent;
    /**
     * Bet lines carried by the incoming trade. The first entry supplies code, and for a single
     * line also playtype, both of which feed the bonus lookup in adapterRefresh.
     */
    private List<CastCode> codeList;
    private View cartView, footView;
    private Spanned castCode;

    private Button mDisplayCoastCode;

    private BaseDialog mDialog;

    private RadioGroup radioGroup;
    private ExpandableListView mSelectCodeList;
    private TradeBean mTradeBean;
    private String code;
    private Context context;
    private int playtype;
    private LoadingLayout loadingLayout;
    private SeniorView seniorView;
    protected RWSharedPreferences preferences;
    private Thread checkLoginThread;
    private Thread fetchPeriodThread;

    /**
     * sec is written by initPeriodView and decremented by the countdown thread, both under the
     * activity's lock. stop becomes 1 while the stop-tracking box is checked and is sent as the
     * trade's zflag.
     */
    private volatile int sec = 0, stop; //期次剩余时间(秒)、停止追号设置
    /**
     * nearLoad asks the polling thread for a fetch on its next tick. living set to false ends
     * every loop. loading turns true only after the first periods reach the adapter, so the period
     * radio group does nothing while mSeniorAdapter is still null.
     */
    private Boolean nearLoad = true, living = true, loading = false;

    private int muli, mMoney;
    private String mGid, mGameName;
    private String mPeriodId;

    //下拉相关
    private List<Period> periods = new ArrayList<Period>(); //数据列表
    private SeniorChaseAdapter mSeniorAdapter; //适配器
    private TextView mZhuiHaoTitleTv, mEndTime, mLoadTv, mPeriodTv;
    private ListView refreshLv;
    /**
     * While true, a non-zero reply code from the period request is reported by toast instead of
     * switching the loading layout to its error state.
     */
    private boolean isLoaded = true;
    /**
     * Both are set by the adapter through setPeriod and setMatch. A zero is ignored there, so the
     * last non-zero value stays.
     */
    private int mPeriod = 0; //选中期数
    private int mMatch = 0; //所需投注金额
    /**
     * Row index to period id, and row index to multiple. Both are replaced in place by the setters
     * and read when Next is pressed.
     */
    private Map PeriodsMap = new HashMap();
    private Map mulMap = new HashMap();

    /**
     * Created as a field of the activity, so the runnables posted from the worker threads run on
     * the main thread.
     */
    private Handler mHandler = new Handler();
    private CheckBox stopTrackCb;

    private String planPeriod; //追号期数
    private String planBeiShu; //追号倍数
    private String plan1Num; //方案一追号金额值
    private String plan2Percent; //方案二追号比例值
    private String plan3First; //方案三前期比例
    private String plan3Second; //方案三后期比例
    private String plan3Period; //方案三前期数量

    private Button mSeniorZhuiHao;
    private BaseDialog mSeniorDialog;
    /**
     * Cost of one bet at multiple one. Every plan formula uses it as the price unit, and
     * cumulative spend is stored as this value times the summed multiples.
     */
    int danzhu = 2;
    private NumKeyboardPopView numKeyboardPopView;

    @Override
    protected boolean onRestoreState(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhuihao_gj_new);
    }

    @Override
    protected void findViews() {
        mPeriodTv = (TextView) findViewById(R.id.tv_zhuihao_peroid);
        mEndTime = (TextView) findViewById(R.id.tv_zhuihao_end_date);
        mZhuiHaoTitleTv = (TextView) findViewById(R.id.header_title);
        mEndDateContent = (LinearLayout) findViewById(R.id.end_data_content);
        mLoadTv = (TextView) findViewById(R.id.dc_inner_pid);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (ListView) findViewById(R.id.lv_refresh);

        mBack = (ImageButton) findViewById(R.id.back_btn);

        mPeriodNumTv = (TextView) findViewById(R.id.tv_selected_match);
        mPricipalNumTv = (TextView) findViewById(R.id.tv_selected_match_principal);

        mCoastPlayTv = (TextView) findViewById(R.id.coast_code_play_tv);
        mCoastcodeTv = (TextView) findViewById(R.id.coast_code_tv);
        mCoastShowBt = (Button) findViewById(R.id.coast_code_select);
        mNextBt = (Button) findViewById(R.id.btn_next);
        mDisplayCoastCode = (Button) findViewById(R.id.bt_display_coast_code);
        stopTrackCb = (CheckBox) findViewById(R.id.cb_stop_track);

        mSelectCodeList = (ExpandableListView) findViewById(R.id.coast_code_list);
        mCoastCodeLl = (LinearLayout) findViewById(R.id.view_coast_code_list);

        mSeniorZhuiHao = (Button) findViewById(R.id.senior_setting);
        // One dialog instance is reused for every opening of the senior settings. Only its content
        // view is rebuilt each time.
        mSeniorDialog = new BaseDialog(this, "", "");

        stopTrackCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to 1 and unchecked to 0. The value is read again when the trade is
                // built.
                stop = isChecked ? 1 : 0;
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Ten periods are preselected before the listener is attached, so this initial check does
        // not reach the adapter.
        radioGroup.check(R.id.radio_ten);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Changes made before the first data load are ignored, because the adapter does
                // not exist yet.
                if (loading) {
                    switch (checkedId) {
                        case R.id.radio_five:
                            mSeniorAdapter.refresh(5);
                            break;
                        case R.id.radio_ten:
                            mSeniorAdapter.refresh(10);
                            break;
                        case R.id.radio_twenty:
                            mSeniorAdapter.refresh(20);
                            break;
                    }
                }
            }
        });

        // Inflated once here and attached below the list by initAdapter on first load. A tap on it
        // calls refresh() with no arguments.
        footView = LayoutInflater.from(this).inflate(R.layout.item_foot_view, null);
    }

    @Override
    protected void initialization() {
        // The trade arrives under "key_trade". The same key is used when the built trade is
        // forwarded to payment or login.
        mTradeBean = (TradeBean) getIntent().getSerializableExtra("key_trade");
        mGid = mTradeBean.getGid();
        mGameName = GameConfig.getGameName(mGid);
        mZhuiHaoTitleTv.setText(mGameName + "追号");

        codeList = mTradeBean.getCodeList();
        // Assumes at least one bet line, because get(0) is read unconditionally.
        code = codeList.get(0).getCode();
        context = this.getApplicationContext();
        muli = mTradeBean.getMuli();
        mMoney = mTradeBean.getMoney();
        LogUtils.d(TAG, "mTradeBean.toString() : " + mTradeBean.toString());
        LogUtils.d(TAG, "muli : " + muli);
        // A multiple of zero from the trade is treated as 1 before it is handed to the adapter.
        if (muli == 0) {
            muli = 1;
        }

    }

    @Override
    protected void bindEvent() {
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Only raises nearLoad. The already running polling loop performs the fetch within
                // about a second, and no new threads are started.
                loadingLayout.setStatus(LoadingLayout.Loading);
                nearLoad = true;
            }
        });
        mBack.setOnClickListener(this);
        mCoastShowBt.setOnClickListener(this);
        mNextBt.setOnClickListener(this);
        mDisplayCoastCode.setOnClickListener(this);
        mSeniorZhuiHao.setOnClickListener(this);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeniorAdapter.refresh();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // The code list is shown and preferences created before loading starts. toPay later relies
        // on preferences for the login check.
        showSelectCodeList();
        preferences = new RWSharedPreferences(this, "key_user");
        /**
         * 首次进入需要加载数据
         */
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Starts the polling and countdown loops. Both run until living is cleared.
        loadData();
    }

    private void showSelectCodeList() {
        SelectCodeAdapter selectCode = new SelectCodeAdapter(codeList, this);
        mSelectCodeList.setGroupIndicator(null);
        mSelectCodeList.setAdapter(selectCode);
        // Several lines go into the expandable list. A single line is shown inline, and only then
        // are playtype and castCode taken from it. The senior plan is refused when more than one
        // line exists, so playtype matters only in the single-line case.
        if (codeList.size() > 1) {
            mCoastCodeLl.setVisibility(View.GONE);
            mSelectCodeList.setVisibility(View.VISIBLE);
        } else {
            mSelectCodeList.setVisibility(View.GONE);
            playtype = codeList.get(0).getPlaytype();
            mCoastPlayTv.setText("[" + codeList.get(0).getCastCodePlay() + "]");
            castCode = codeList.get(0).getCastCode();
            mCoastcodeTv.setText(castCode);
        }
    }

    /**
     * 数据获取
     */
    private void loadData() {
        //下一期期次
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls once a second. The network work happens on its own thread inside
                    // loadSalePeriodData, so clearing nearLoad right after the call only means a
                    // fetch was requested.
                    while (true) {
                        if (nearLoad) {
                            loadSalePeriodData();
                            nearLoad = false;
                        }

                        Thread.sleep(1000);
                        // living is checked after the sleep, so this loop stops at most about a
                        // second after onDestroy.
                        if (!living)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //倒计时
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts ticks of this loop independently of sec. It is used only to force a
                // reload every thirty ticks.
                int second = 0;
                try {
                    while (true) {
                        // The posted runnable reads sec when it runs on the main thread, not when
                        // it is posted, so it may already show the decremented value.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String mm = "";
                                String ss = "";

                                // Hours are dropped and only minutes and seconds are shown. For
                                // example, sec = 3725 gives mc = 125, so minute 2 and second 5,
                                // and the display is "02:05".
                                int mc = sec % (60 * 60);
                                //计算剩余的分钟
                                int minute = mc / 60;
                                //计算剩余的秒
                                int second = mc % 60;

                                // Zero or negative parts print as "00". A countdown past zero,
                                // such as sec = -5 with minute 0 and second -5, therefore shows
                                // "00:00".
                                if (minute > 0 && minute < 10) mm = "0" + minute + ":";
                                else if (minute >= 10) mm = minute + ":";
                                else mm = "00:";

                                if (second > 0 && second < 10) ss = "0" + second;
                                else if (second >= 10) ss = "" + second;
                                else ss = "00";

                                mEndTime.setText(DisplayUtil.getRedSpanned(mm + ss));
                            }
                        });
                        boolean ended;
                        // The decrement and the test share the lock with initPeriodView's write,
                        // so a freshly loaded value cannot be overwritten between the read and the
                        // write.
                        synchronized (ZhuiHaoActivity.this) {
                            sec--;
                            // Only the exact hit on zero counts. After that, sec keeps falling
                            // below zero without triggering again until new period data resets it.
                            ended = sec == 0;
                        }
                        if (ended) {
                            // The closed period triggers both a refetch and a notice that names
                            // the closed period and the next one.
                            nearLoad = true;
                            LogUtils.d(TAG, "切换期次");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The next period id is the numeric id plus one, and only its
                                    // last three digits are shown. For example, "123456" gives
                                    // "456" closed and "457" current.
                                    int nextPeriodId = Integer.parseInt(mPeriodId);
                                    nextPeriodId += 1;

                                    String pid = mPeriodId.substring(mPeriodId.length() - 3);
                                    String nextPer = "" + nextPeriodId;
                                    // The cut position is taken from the old id's length. The next
                                    // id is expected to have the same number of digits.
                                    String nextPid = nextPer.substring(mPeriodId.length() - 3);

                                    showXDialog("   " + pid + "  期次已经截止，当前是 " + DisplayUtil.getRedSpanned(nextPid) + " 期，请确认后再投注 ");

                                }
                            });

                        }
                        second++;
                        // Forces a refetch every thirty ticks even when no period has closed,
                        // which keeps the list and the countdown in line with the server.
                        if (second % 30 == 0) {
                            nearLoad = true;
                        }
                        Thread.sleep(1000);
                        if (!living)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void loadSalePeriodData() {
        // A fetch that is still running is left alone, so repeated nearLoad ticks never stack
        // requests.
        if (fetchPeriodThread != null && fetchPeriodThread.isAlive()) {
            return;
        }
        final Thread getPeriodThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // Without a network, nothing is requested. The loop sleeps a second and
                        // tries again.
                        if (NetWorkUtil.checkNetWork(ZhuiHaoActivity.this)) {
                            NetDataBean bean = PeriodProtocal.getInstance().getZhuiHaoPeriodData(mGid);
                            // Reply code 0 means success. Any other code is reported and retried
                            // after the sleep.
                            if (bean.getCode() == 0) {
                                List<Period> pList = (List<Period>) bean.getData();
                                // The server time arrives as an HTTP-style date string. The US
                                // locale makes the English day and month names parse on any device
                                // language.
                                SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);//设置日期格式
                                Date sysTime = df.parse(bean.getSysTime());

                                // An empty list is not cached, and the loop retries a second
                                // later.
                                if (pList.size() > 0) {
                                    //缓存数据
                                    CachePeriod cache = new CachePeriod();
                                    cache.setPeriodList(pList);
                                    // The server time is stored as the cache time. It later serves
                                    // as "now" for the countdown, so the device clock does not
                                    // shift the remaining time.
                                    cache.setCacheTime(sysTime.getTime());
                                    CacheManage.getInstance().putCachePeriod(mGid, cache);
                                    // Hands off to the cache reader, and the return ends this
                                    // fetch thread after one successful load.
                                    loadCacheSalePeriodData();
                                    return;
                                }
                            } else {
                                if (isLoaded) {
                                    showShortToast("加载数据发生错误");
                                } else {
                                    loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                                }
                            }
                        }
                        Thread.sleep(1000);
                        if (!living)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setErrorText("没有网络").setStatus(LoadingLayout.Error);
                        }
                    });
                }
            }
        });
        getPeriodThread.start();
        // Recorded so the next loadSalePeriodData call can tell whether this fetch is still
        // running.
        fetchPeriodThread = getPeriodThread;
    }

    public void loadCacheSalePeriodData() {
        Thread getPeriodThread = new Thread(new Runnable() {
            // Starts at 0, so the first cached entry with a non-zero time is taken. The field is
            // per thread, so every call starts fresh.
            long time = 0L;

            @Override
            public void run() {
                try {
                    // Polls the cache with no pause until an entry with a new time shows up or
                    // living is cleared.
                    while (true) {
                        CachePeriod cache = CacheManage.getInstance().getCachePeriod(mGid);
                        if (cache != null && time != cache.getCacheTime()) {
                            time = cache.getCacheTime();
                            List<Period> plist = cache.getPeriodList();
                            // periods is cleared and refilled on this worker thread. The adapter
                            // and views are then updated only in the posted runnable.
                            periods.clear();

                            periods.addAll(plist);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.setStatus(LoadingLayout.Success);
                                    initAdapter(periods);
                                    // Passes the server time of the fetch so the countdown is
                                    // computed as end time minus server time.
                                    initPeriodView(time);
                                    // From now on, the period radio group may call the adapter.
                                    loading = true;
                                }
                            });
                            return;
                        }
                        if (!living)
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getPeriodThread.start();
    }

    /**
     * 数据在子线程中获取，对adapter的操作需在主线程中进行
     * 否则会报CalledFromWrongThreadException
     *
     * @param periods
     */
    private void initAdapter(List<Period> periods) {
        // The adapter is built once, with the footer added before setAdapter. Later loads only
        // pass the new list to refresh.
        if (mSeniorAdapter == null) {
            mSeniorAdapter = new SeniorChaseAdapter(periods, this, mGid, codeList, codeList.size(), muli,mTradeBean.getZhushu());
            refreshLv.addFooterView(footView, null, false);
            refreshLv.setAdapter(mSeniorAdapter);
        } else {
            mSeniorAdapter.refresh(periods);
        }
    }

    private void initPeriodView(long time) {
        Period curPeriod = null;
        if (periods.size() > 0) {
            // The first period in the list is treated as the one currently on sale.
            curPeriod = periods.get(0);
        }
        if (curPeriod != null) {
            mEndDateContent.setVisibility(View.VISIBLE);
            mLoadTv.setVisibility(View.GONE);

            mPeriodId = curPeriod.getPeriodId();
            String pid = mPeriodId.substring(mPeriodId.length() - 3);
            mPeriodTv.setText(DisplayUtil.getRedSpanned(pid));
            synchronized (this) {
                // Seconds left equal the end time minus the server time, divided by 1000. For
                // example, an end at 10:05:00 and a server time of 10:03:30 give 90, shown as
                // "01:30".
                sec = (int) ((DateUtil.getDate(curPeriod.getEndTime(), "yyyy-MM-dd HH:mm:ss").getTime() - time) / 1000);
            }
        } else {
            mEndDateContent.setVisibility(View.GONE);
            mLoadTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing living makes every loop stop at its next check. Threads already sleeping finish
        // their current tick first.
        living = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:

                // Copies of the adapter-fed maps, so the trade is built from one fixed snapshot.
                Map<Integer, String> pMap = new HashMap<Integer, String>();
                pMap.putAll(getPeriodsMap());
                Map<Integer, Integer> mMap = new HashMap<Integer, Integer>();
                mMap.putAll(getMulMap());

                // At least one period must be selected before a trade is built.
                if (pMap.keySet().size() <= 0) {
                    showShortToast("至少选则一期进行投注");
                } else {

                    TradeBean trade = new TradeBean();
                    trade.setCodes(mTradeBean.getCodes());
                    trade.setGid(mGid);
                    trade.setZflag(stop);
                    trade.setPayType(5);
                    trade.setMoney(getmMatch());
                    trade.setPlay(1);
                    trade.setMuli(getmMatch());
                    trade.setPeriods(getPeriod() + "");
                    // The first listed period, the one on sale, is used as the trade's bid.
                    trade.setBid(periods.get(0).getPeriodId());
                    LogUtils.d(TAG, " code : " + code + " gid : " + mGid + " peroid : " + getPeriod() + " total : " + getmMatch());

                    DebugLogUtil.d("test============= " + stop);
                    trade.setZflag(stop);

                    StringBuffer psb = new StringBuffer();
                    StringBuffer msb = new StringBuffer();

                    // Both buffers walk the same key order, so the nth period lines up with the
                    // nth multiple. For example, {0:"A",1:"B"} with {0:3,1:6} gives "A,B" and
                    // "3,6".
                    for (Integer key : pMap.keySet()) {
                        psb.append(pMap.get(key) + ",");
                        msb.append(mMap.get(key) + ",");
                    }
                    // Drops the trailing comma. The map is known to be non-empty here, so the
                    // buffers hold at least one character.
                    String psbString = psb.toString().substring(0, psb.length() - 1);
                    String msbString = msb.toString().substring(0, msb.length() - 1);
                    // Replaces the period count set above with the comma-joined period ids.
                    trade.setPeriods(psbString);
                    trade.setMulitys(msbString);
                    trade.setType(0);
                    LogUtils.d(TAG, "psb : " + psbString + "  msb : " + msbString);
                    // Hands off to a background login check, which opens either payment or login.
                    toPay(trade);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_cancel:
                // btn_cancel here belongs to the bet-detail popup. The senior dialog's cancel
                // button has its own listener.
                mDialog.dialogCancel();
                break;

            case R.id.senior_setting:
                // The senior plans assume a single bet, so more than one line or more than one
                // zhushu only shows a notice.
                if (codeList.size() > 1 || mTradeBean.getZhushu() > 1) {
                    showXDialog("您好，高级追号方案只能支持单注投注方案");
                } else {
                    shwoSeniorDialog();
                }
                break;
            case R.id.coast_code_select:
                showSelectPopuWindow();
                break;
        }
    }

    private void toPay(final TradeBean tradeBean) {
        // An earlier check still in flight is interrupted and forgotten. If its result still
        // arrives, the self test below drops it.
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }

        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The network check runs on this worker thread. Its result is acted on only in the
                // runnable posted to the main thread.
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                final Thread self = Thread.currentThread();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the most recently started check may launch a screen, so repeated
                        // Next taps open one screen.
                        if (checkLoginThread != self) {
                            return;
                        }
                        Intent intent;
                        // Code 0 opens payment directly. Otherwise login opens, with PayActivity
                        // recorded on the trade first.
                        if (netBean.getCode() == 0) {
                            intent = new Intent(ZhuiHaoActivity.this, PayActivity.class);
                        } else {
                            intent = new Intent(ZhuiHaoActivity.this, UserLogin.class);
                            tradeBean.setXClass(PayActivity.class);
                        }
                        intent.putExtra("key_trade", tradeBean);
                        // NEW_TASK is set on the intent before it is started.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
        checkLoginThread.start();
    }

    /**
     * 投注详情 popuWindow
     */
    private void showSelectPopuWindow() {
        // A new dialog is built on every opening and kept in mDialog so btn_cancel can close it.
        mDialog = new BaseDialog(this, "", "");
        View view = LayoutInflater.from(this).inflate(R.layout.pop_coast_code_select, null);
        ListView mCoastShowLv = (ListView) view.findViewById(R.id.coast_code_show_lv);
        Button mCancle = (Button) view.findViewById(R.id.btn_cancel);
        mCancle.setOnClickListener(this);
        mDialog.showDialog();
        mDialog.showView(view, DisplayUtil.getDisplayWidth(this));
        CoastPopAdapter mCoastPopAdapter = new CoastPopAdapter(this);
        mCoastShowLv.setAdapter(mCoastPopAdapter);
    }

    /**
     * 设置期数
     *
     * @param text
     */
    public void setMatchNoText(String text, boolean needRefresh) {
        // Empty text leaves the previous value. needRefresh only forces a redraw.
        if (StringUtil.isNotEmpty(text)) {
            mPeriodNumTv.setText(text);
        }
        if (needRefresh) {
            mPeriodNumTv.invalidate();
        }
    }

    /**
     * 设置本金
     *
     * @param text
     */
    public void setPrincipalNoText(String text, boolean needRefresh) {
        if (StringUtil.isNotEmpty(text)) {
            mPricipalNumTv.setText(text);
        }
        if (needRefresh) {
            mPricipalNumTv.invalidate();
        }
    }

    /**
     * Zero is ignored, so the previous count survives a zero from the adapter.
     */
    public void setPeriod(int period, boolean needRefresh) {
        if (period != 0)
            this.mPeriod = period;
    }

    public void setMatch(int match, boolean needRefresh) {
        if (match != 0)
            this.mMatch = match;
    }

    public int getPeriod() {
        return this.mPeriod;
    }

    public int getmMatch() {
        return this.mMatch;
    }

    public Map getPeriodsMap() {
        return PeriodsMap;
    }

    public Map getMulMap() {
        return mulMap;
    }

    /**
     * Contents are replaced while the same map instance is kept, so getPeriodsMap always returns
     * the live map.
     */
    public void setPeriodsMap(Map map, boolean needRefresh) {
        this.PeriodsMap.clear();
        this.PeriodsMap.putAll(map);
    }

    public void setMulMap(Map map, boolean needRefresh) {
        this.mulMap.clear();
        this.mulMap.putAll(map);
    }

    /**
     * Index 2 selects ten periods and 3 selects twenty. Any other index leaves the selection as it
     * is. Once data is loaded, the group listener then refreshes the adapter.
     */
    public void setRadioGroup(int index) {
        switch (index) {
            case 2:
                radioGroup.check(R.id.radio_ten);
                break;
            case 3:
                radioGroup.check(R.id.radio_twenty);
                break;
        }
    }

    /**
     * Holds the senior dialog's widgets. A fresh instance is filled on every opening, so no input
     * carries over between openings.
     */
    class SeniorView {
        private TextView periodNum;
        private TextView periodAdd;
        private TextView periodSubtract;
        private TextView beiShuNum;
        private TextView beiShuAdd;
        private TextView beishuSubtract;
        private Spinner spinner;
        private RadioGroup planGroup;
        private RadioButton plan1;
        private RadioButton plan2;
        private RadioButton plan3;
        private EditText editPlan1;

        private EditText editPlan2Num;    //方案二追号比例值
        private EditText etPlan3first;  //方案三前期比例
        private EditText etPlan3Second; //方案三后期比例
        private EditText etPlan3Period; //方案三前期数量
        private Button confirm;
        private Button cancel;
    }

    private void initView(SeniorView seniorView, View cartView) {
        seniorView.periodNum = (TextView) cartView.findViewById(R.id.pop_zhuihao_edit);
        seniorView.periodAdd = (TextView) cartView.findViewById(R.id.pop_zhuihao_add_tv);
        seniorView.periodSubtract = (TextView) cartView.findViewById(R.id.pop_zhuihao_lost_tv);
        seniorView.beiShuNum = (TextView) cartView.findViewById(R.id.pop_zhuihao_edit_beishu);
        seniorView.beiShuAdd = (TextView) cartView.findViewById(R.id.pop_zhuihao_add_beishu);
        seniorView.beishuSubtract = (TextView) cartView.findViewById(R.id.pop_zhuihao_lost_beishu);

        seniorView.planGroup = (RadioGroup) cartView.findViewById(R.id.pop_radiogroup);
        seniorView.plan1 = (RadioButton) cartView.findViewById(R.id.radio_senior_plan1);
        seniorView.plan2 = (RadioButton) cartView.findViewById(R.id.radio_senior_plan2);
        seniorView.plan3 = (RadioButton) cartView.findViewById(R.id.radio_senior_plan3);
        seniorView.editPlan1 = (EditText) cartView.findViewById(R.id.et_plan1);


        seniorView.editPlan2Num = (EditText) cartView.findViewById(R.id.ed_plane2_number);  //方案二追号比例值
        seniorView.etPlan3Period = (EditText) cartView.findViewById(R.id.et_plane3_period);  //方案三前期数量(超出部分用后期比例)
        seniorView.etPlan3first = (EditText) cartView.findViewById(R.id.et_plane3_percentage_first);  //方案三前期比例
        seniorView.etPlan3Second = (EditText) cartView.findViewById(R.id.et_plane3_percentage_seconde);//方案三后期比例

        seniorView.confirm = (Button) cartView.findViewById(R.id.btn_confirm);
        seniorView.cancel = (Button) cartView.findViewById(R.id.btn_cancel);
    }

    /**
     * Each opening inflates a new view and asks for the soft keyboard before the dialog is shown.
     */
    private void shwoSeniorDialog() {
        cartView = LayoutInflater.from(context).inflate(R.layout.pop_seniro_zhuihao, null);
        seniorView = new SeniorView();
        initView(seniorView, cartView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(cartView, 0);

        // The default plan is checked before the listener is attached, so initCart calls
        // chosePlan2 itself.
        initCart();
        initCartEvent();

        mSeniorDialog.showDialog();
        mSeniorDialog.showView(cartView, DisplayUtil.getDisplayWidth(context), true);
    }

    private void initCart() {
        seniorView.planGroup.check(R.id.radio_senior_plan2);
        chosePlan2();
    }

    private void initCartEvent() {

        seniorView.planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_senior_plan1:
                        chosePlan1();
                        break;
                    case R.id.radio_senior_plan2:
                        chosePlan2();
                        break;
                    case R.id.radio_senior_plan3:
                        chosePlan3();
                        break;
                }
            }
        });
        seniorView.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. A field that does not parse as a number makes
                // adapterRefresh throw, and the catch applies the ten-period default.
                mSeniorDialog.dialogCancel();
                try {
                    adapterRefresh();
                } catch (NumberFormatException e) {
                    // A cleared plan field: the default plan, as for a plan that does not fit.
                    showShortToast("设置的条件不符合 将为您设置为默认方案");
                    mSeniorAdapter.refresh(10);
                    radioGroup.check(R.id.radio_ten);
                }
            }
        });
        seniorView.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeniorDialog.dialogCancel();
            }
        });
        seniorView.periodAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planPeriod = seniorView.periodNum.getText().toString();
                int p = Integer.parseInt(planPeriod);
                // The period count can grow by one up to the number of loaded periods. A press at
                // the limit keeps the limit and shows a notice.
                if (p >= periods.size()) {
                    p = periods.size();
                    showShortToast("最大可以追" + periods.size() + "期");
                } else
                    p++;
                seniorView.periodNum.setText(p + "");
            }
        });
        seniorView.periodSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planPeriod = seniorView.periodNum.getText().toString();
                int p = Integer.parseInt(planPeriod);
                // Never goes below one period.
                if (p <= 1)
                    p = 1;
                else
                    p--;
                seniorView.periodNum.setText(p + "");
            }
        });
        seniorView.periodNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogUtil.e("打开自定义键盘");
                numKeyboardPopView = new NumKeyboardPopView(context, seniorView.periodNum, new OnKeyClickListener() {
                    @Override
                    public void onKeyDone() {
                        DebugLogUtil.e("键盘消失了，最后的数字是" + seniorView.periodNum.getText().toString());
                        // Keyboard input is clamped to the range from 1 to the number of loaded
                        // periods.
                        int mul = Integer.parseInt(seniorView.periodNum.getText().toString());
                        if (mul < 1) {
                            mul = 1;
                        } else if (mul > periods.size()) {
                            mul = periods.size();
                            showShortToast("最大可以追" + periods.size() + "期");
                        }
                        seniorView.periodNum.setText(mul + "");
                    }
                });
                numKeyboardPopView.showAsDropDown(seniorView.periodNum);
            }
        });
        seniorView.beiShuAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planBeiShu = seniorView.beiShuNum.getText().toString();
                int p = Integer.parseInt(planBeiShu);
                // The multiple stays between 1 and 9999, and both limits show the same notice.
                if (p >= 9999) {
                    p = 9999;
                    showShortToast("最小1倍，最大9999倍");
                } else p++;
                seniorView.beiShuNum.setText(p + "");
            }
        });
        seniorView.beishuSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planBeiShu = seniorView.beiShuNum.getText().toString();
                int p = Integer.parseInt(planBeiShu);
                if (p <= 1) {
                    p = 1;
                    showShortToast("最小1倍，最大9999倍");
                } else p--;
                seniorView.beiShuNum.setText(p + "");
            }
        });

        seniorView.beiShuNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numKeyboardPopView = new NumKeyboardPopView(context, seniorView.beiShuNum, new OnKeyClickListener() {
                    @Override
                    public void onKeyDone() {
                        DebugLogUtil.e("键盘消失了，最后的数字是" + seniorView.beiShuNum.getText().toString());
                        // Typed multiples are clamped to the same range from 1 to 9999.
                        int mul = Integer.parseInt(seniorView.beiShuNum.getText().toString());
                        if (mul < 1) {
                            mul = 1;
                            showShortToast("最小1倍，最大9999倍");
                        } else if (mul >= 9999) {
                            mul = 9999;
                            showShortToast("最小1倍，最大9999倍");
                        }
                        seniorView.beiShuNum.setText(mul + "");
                    }
                });
                numKeyboardPopView.showAsDropDown(seniorView.beiShuNum);
            }
        });
    }

    private void adapterRefresh() {
        // The bonus for this game, play type and code drives every plan. Each formula below
        // divides by the bonus minus danzhu.
        int kpGameBonus = ZhuiHaoConfig.getKPGameBonus(mGid, playtype, code);
        LogUtils.d(TAG, "mGid : " + mGid + "   playtype ： " + playtype + "    code : " + code);

        planPeriod = seniorView.periodNum.getText().toString();
        planBeiShu = seniorView.beiShuNum.getText().toString();
        // p is the starting multiple and period the number of periods to plan.
        int p = Integer.parseInt(planBeiShu);
        int period = Integer.parseInt(planPeriod);
        int sum = 0;

        Map map = new HashMap();
        Map inputMap = new HashMap();
        // The label lets a rejection inside any loop leave the whole switch, skipping the refresh
        // that follows that loop.
        plan:
        switch (seniorView.planGroup.getCheckedRadioButtonId()) {
            case R.id.radio_senior_plan1:
                map.clear();
                inputMap.clear();
                String plan1Num = seniorView.editPlan1.getText().toString();
                int b = Integer.parseInt(plan1Num);
                int ceil;
                for (int i = 0; i < period; i++) {
                    // Plan one guarantees a fixed profit b. With multiple m and sum multiples
                    // already bought, a win pays m*bonus against a cost of danzhu*(sum+m), so m =
                    // ceil((danzhu*sum + b)/(bonus - danzhu)). For example, with bonus 20 and b
                    // 10, the first period gives ceil(10/18) = 1.
                    float a = (float) (danzhu * sum + b) / (kpGameBonus - danzhu);
                    ceil = (int) Math.ceil(a);
                    sum += ceil;
                    LogUtils.d(TAG, "I " + i + "ceil : " + ceil + " sum : " + sum);
                    // A period needing less than the starting multiple rejects the whole plan. The
                    // default ten periods are applied, and the computed rows are discarded.
                    if (ceil < p) {
                        mSeniorDialog.dialogCancel();
                        showShortToast("设置的条件不符合 将为您设置为默认方案");

                        //改用默认方案
                        mSeniorAdapter.refresh(10);
                        radioGroup.check(R.id.radio_ten);
                        break plan;
                    } else {
                        map.put(i, ceil);
                        // map holds each row's multiple, and inputMap holds the cumulative spend
                        // after that row, which is danzhu times the multiples so far.
                        inputMap.put(i, danzhu * sum);
                    }
                    LogUtils.d(TAG, "ceil : " + ceil + " sum : " + sum);
                }
                mSeniorAdapter.refresh(map, inputMap);
                break;
            case R.id.radio_senior_plan2:
                String plan2Num = seniorView.editPlan2Num.getText().toString();
                int plan2Int = Integer.parseInt(plan2Num);
                double plan2 = plan2Int / 100.00;
                int ceil2;
                // The rate is capped at (bonus - danzhu)/danzhu*100 using integer division. For
                // example, a bonus of 20 caps at 18/2*100 = 900, and a bonus of 21 also caps at
                // 900.
                if (plan2Int > (kpGameBonus - danzhu) / danzhu * 100) {
                    mSeniorDialog.dialogCancel();
                    showShortToast("设置的条件不符合 将为您设置为默认方案");
                    //改用默认方案
                    mSeniorAdapter.refresh(10);
                    radioGroup.check(R.id.radio_ten);
                } else {
                    for (int i = 0; i < period; i++) {
                        if (i == 0) {
                            // The first period always uses the starting multiple.
                            ceil2 = p;
                            sum = p;
                        } else {
                            // Plan two keeps the profit at least rate r of total spend: m*bonus ≥
                            // danzhu*(1+r)*(sum+m) solves to this quotient. For example, with
                            // bonus 20, r 0.5 and sum 1, it gives 3/17, which rounds up to 1.
                            float a = (float) (danzhu * (1 + plan2) * sum / (kpGameBonus - danzhu - danzhu * plan2));
                            LogUtils.d(TAG, "a : " + a + "sum : " + sum + "  plan2 : " + plan2);
                            ceil2 = (int) Math.ceil(a);
                            sum += ceil2;
                            // A multiple above 9999 ends planning. The rows computed so far are
                            // kept and the notice reports how many fit, while the row that
                            // overflowed is not stored.
                            if (ceil2 > 9999) {
                                mSeniorDialog.dialogCancel();
                                showXDialog("共有" + i + "期符合您的追号计划，余下期次不符合您的盈利计划的将不做追号处理");
                                //只保留符合计划的期次
                                mSeniorAdapter.refresh(map, inputMap);
                                break plan;
                            }
                        }
                        map.put(i, ceil2);
                        inputMap.put(i, danzhu * sum);
                    }
                    // Every period fit, so all rows are sent to the adapter.
                    mSeniorAdapter.refresh(map, inputMap);
                }
                break;
            case R.id.radio_senior_plan3:
                String plan3First = seniorView.etPlan3first.getText().toString();
                String plan3Second = seniorView.etPlan3Second.getText().toString();
                String plan3Period = seniorView.etPlan3Period.getText().toString();

                int plan3FirstNum = Integer.parseInt(plan3First);
                int plan3SecondNum = Integer.parseInt(plan3Second);
                int plan3PeriodNum = Integer.parseInt(plan3Period);

                double first = plan3FirstNum / 100.00;
                double second = plan3SecondNum / 100.00;
                // Both rates face the same cap as plan two. Either one over the cap applies the
                // default ten periods.
                if (plan3FirstNum > (kpGameBonus - danzhu) / danzhu * 100 || plan3SecondNum > (kpGameBonus - danzhu) / danzhu * 100) {
                    mSeniorDialog.dialogCancel();
                    showShortToast("设置的条件不符合 将为您设置为默认方案");
                    //改用默认方案
                    mSeniorAdapter.refresh(10);
                    radioGroup.check(R.id.radio_ten);
                } else {
                    int ceil3;
                    //前期数量不超过追号期数时，先按前期比例追号，其余期次按后期比例
                    if (plan3PeriodNum <= period) {
                        for (int i = 0; i < plan3PeriodNum; i++) {
                            if (i == 0) {
                                ceil3 = p;
                                sum = p;
                            } else {
                                float a3 = (float) (danzhu * (1 + first) * sum / (kpGameBonus - danzhu - danzhu * first));
                                LogUtils.d(TAG, "a : " + a3 + "sum : " + sum + "  plan2 : " + first);
                                ceil3 = (int) Math.ceil(a3);
                                sum += ceil3;
                                if (ceil3 > 9999) {
                                    mSeniorDialog.dialogCancel();
                                    showXDialog("共有" + i + "期符合您的追号计划，余下期次不符合您的盈利计划的将不做追号处理");
                                    //只保留符合计划的期次
                                    mSeniorAdapter.refresh(map, inputMap);
                                    break plan;
                                }
                            }
                            map.put(i, ceil3);
                            inputMap.put(i, danzhu * sum);
                        }
                        // Continues from the row after the early stretch, and sum carries over, so
                        // the later multiples cover everything already spent.
                        for (int i = plan3PeriodNum; i < period; i++) {
                            float a3 = (float) (danzhu * (1 + second) * sum / (kpGameBonus - danzhu - danzhu * second));
                            LogUtils.d(TAG, "a : " + a3 + "sum : " + sum + "  plan2 : " + second);
                            ceil3 = (int) Math.ceil(a3);
                            sum += ceil3;
                            if (ceil3 > 9999) {
                                mSeniorDialog.dialogCancel();
                                showXDialog("共有" + i + "期符合您的追号计划，余下期次不符合您的盈利计划的将不做追号处理");
                                //只保留符合计划的期次
                                mSeniorAdapter.refresh(map, inputMap);
                                break plan;
                            }
                            map.put(i, ceil3);
                            inputMap.put(i, danzhu * sum);
                        }
                    } else {
                        for (int i = 0; i < period; i++) {
                            if (i == 0) {
                                ceil3 = p;
                                sum = p;
                            } else {
                                float a3 = (float) (danzhu * (1 + first) * sum / (kpGameBonus - danzhu - danzhu * first));
                                LogUtils.d(TAG, "a : " + a3 + "sum : " + sum + "  plan2 : " + first);
                                ceil3 = (int) Math.ceil(a3);
                                sum += ceil3;
                                if (ceil3 > 9999) {
                                    mSeniorDialog.dialogCancel();
                                    showXDialog("共有" + i + "期符合您的追号计划，余下期次不符合您的盈利计划的将不做追号处理");
                                    //只保留符合计划的期次
                                    mSeniorAdapter.refresh(map, inputMap);
                                    break plan;
                                }
                            }
                            map.put(i, ceil3);
                            inputMap.put(i, danzhu * sum);
                        }

                    }
                    // Reached after either branch unless a multiple above 9999 already ended
                    // planning.
                    mSeniorAdapter.refresh(map, inputMap);

                }
                break;
        }
    }

    /**
     * Only the plan-three fields can take focus. Of the three focus requests, the last one wins.
     */
    private void chosePlan3() {
        seniorView.editPlan1.setFocusable(false);
        seniorView.editPlan1.setFocusableInTouchMode(false);

        seniorView.editPlan2Num.setFocusable(false);
        seniorView.editPlan2Num.setFocusableInTouchMode(false);

        seniorView.etPlan3Period.setFocusableInTouchMode(true);
        seniorView.etPlan3Period.setFocusable(true);
        seniorView.etPlan3Period.requestFocus();

        seniorView.etPlan3first.setFocusableInTouchMode(true);
        seniorView.etPlan3first.setFocusable(true);
        seniorView.etPlan3first.requestFocus();

        seniorView.etPlan3Second.setFocusableInTouchMode(true);
        seniorView.etPlan3Second.setFocusable(true);
        seniorView.etPlan3Second.requestFocus();
    }

    /**
     * Leaves only the plan-two field editable and focused.
     */
    private void chosePlan2() {
        seniorView.editPlan1.setFocusable(false);
        seniorView.editPlan1.setFocusableInTouchMode(false);

        seniorView.etPlan3Period.setFocusable(false);
        seniorView.etPlan3Period.setFocusableInTouchMode(false);

        seniorView.etPlan3first.setFocusable(false);
        seniorView.etPlan3first.setFocusableInTouchMode(false);

        seniorView.etPlan3Second.setFocusable(false);
        seniorView.editPlan2Num.setFocusableInTouchMode(false);

        seniorView.editPlan2Num.setFocusableInTouchMode(true);
        seniorView.editPlan2Num.setFocusable(true);
        seniorView.editPlan2Num.requestFocus();
    }

    /**
     * Leaves only the plan-one field editable and focused.
     */
    private void chosePlan1() {
        seniorView.editPlan1.setFocusableInTouchMode(true);
        seniorView.editPlan1.setFocusable(true);
        seniorView.editPlan1.requestFocus();

        seniorView.etPlan3Period.setFocusable(false);
        seniorView.etPlan3Period.setFocusableInTouchMode(false);

        seniorView.etPlan3first.setFocusable(false);
        seniorView.etPlan3first.setFocusableInTouchMode(false);

        seniorView.etPlan3Second.setFocusable(false);
        seniorView.etPlan3Second.setFocusableInTouchMode(false);

        seniorView.editPlan2Num.setFocusable(false);
        seniorView.editPlan2Num.setFocusableInTouchMode(false);
    }

    /**
     * Lists each bet line's play and code in the bet-detail popup. It reads the activity's
     * codeList directly, so it always reflects the current list.
     */
    private class CoastPopAdapter extends BaseAdapter {
        Context context;

        private CoastPopAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return codeList.size();
        }

        @Override
        public Object getItem(int position) {
            return codeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled. The holder keeps the two text views, so a
            // recycled row skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coast_code_detail, null);
                holder.mCoastPlay = (TextView) convertView.findViewById(R.id.item_coast_code_play);
                holder.mCoastCode = (TextView) convertView.findViewById(R.id.item_coast_code);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CastCode castCode = codeList.get(position);
            holder.mCoastPlay.setText(castCode.getCastCodePlay());
            holder.mCoastCode.setText(castCode.getCastCode());

            return convertView;
        }

        class ViewHolder {
            TextView mCoastPlay;
            TextView mCoastCode;
        }
    }

}
