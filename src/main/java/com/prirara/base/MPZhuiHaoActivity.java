/*
 * Shows a multi-period follow-on bet screen for the trade passed in the intent, then turns the
 * user's per-period choices into a new trade for payment. Background threads fetch the sale
 * periods and recent draw results into CacheManage. Other threads poll that cache and post the
 * results to the UI thread, which fills the period adapter and starts a countdown to the current
 * period's end. The volatile flags nearLoad and living steer every polling loop, and sec is only
 * changed while holding the activity's monitor. The public setters receive the chosen periods,
 * multiples, count and amount, and the next button reads them to build the trade, check login and
 * open the pay or login screen.
 */
package com.prirara.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.adapter.recommend.SelectCodeAdapter;
import com.prirara.bean.HistoryCode;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Period;
import com.prirara.bean.TradeBean;
import com.prirara.cache.CacheHistoryCode;
import com.prirara.cache.CacheManage;
import com.prirara.cache.CachePeriod;
import com.prirara.config.GameConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.weavey.loading.lib.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/******************************
 * 多排追号
 *****************************/
@SuppressWarnings("rawtypes")
public class MPZhuiHaoActivity extends BaseNActivity implements View.OnClickListener {
    /**
     * Created in doMoreInOnCreate under the key_user name and handed to the login check in toPay.
     */
    protected RWSharedPreferences preferences;
    private Context context;
    /**
     * Codes of the incoming trade; initialization reads element 0, so the trade must carry at
     * least one code.
     */
    private List<CastCode> codeList;
    private View footView;
    /**
     * Seconds left until the current period ends; set from server time in initPeriodView and
     * decremented once per second by the countdown thread, both under the activity's monitor.
     */
    private int sec = 0;
    /**
     * When true, the loader thread in loadData starts a fresh fetch of periods and history on its
     * next one-second tick and then clears it; the countdown, the five-minute refresh and the
     * reload button set it.
     */
    private volatile Boolean nearLoad = true;
    /**
     * Cleared in onDestroy; every polling loop here checks it after each pass and stops once it is
     * false.
     */
    private volatile Boolean living = true;
    /**
     * Chooses between a toast and the error page when the period request returns a non-zero code.
     */
    private boolean isLoaded = true;
    /**
     * The most recent login check started by toPay; only this thread's result may open the next
     * screen.
     */
    private Thread checkLoginThread;
    /**
     * 当前 游戏
     */
    private String gameId;
    /**
     * 订单信息
     */
    private TradeBean mTradeBean;
    /**
     * 加载显示控件
     */
    private LoadingLayout loadingLayout;
    /**
     * mEndTime shows the countdown, periodTextView and timeTextView the current period's short id
     * and end time, moneyTextView the prize pool line.
     */
    private TextView mLoadTv, mEndTime, timeTextView, time_moreTextView, moneyTextView, periodTextView;
    /**
     * 投注期数
     */
    private TextView mPeriodNumTv;
    /**
     * 金额
     */
    private TextView mPricipalNumTv;

    private RadioGroup radioGroup;

    private RelativeLayout moneyRelativeLayout;

    private LinearLayout periodLinearLayout;


    private TextView mCoastPlayTv;
    private TextView mCoastcodeTv;
    private TextView mZhuiHaoTitleTv;

    private Button mDisplayCoastCode;
    private Button mNextBt;
    private Button mCoastShowBt;
    private Button mSeniorZhuiHao;
    private LinearLayout mCoastCodeLl;
    private BaseDialog mDialog;
    /**
     * 高级追号
     */
    private BaseDialog mSeniorDialog;
    private ExpandableListView mSelectCodeList;
    private MPSeniorChaseAdapter mSeniorAdapter;
    private LinearLayout mEndDateContent;
    private ListView refreshLv;
    private CheckBox stopTrackCb;

    private TextView mPeriodTv;

    private ImageButton mBack;

    private String mPeriodId;
    private String mGameName;
    private String mGid;
    /**
     * Multiple of the incoming trade, raised to 1 when the trade carries 0, and passed to the
     * period adapter.
     */
    private int muli;
    /**
     * First code of the trade, read only by the log line of the next button.
     */
    private String code;
    /**
     * 1 while the stop checkbox is ticked, else 0; sent as the trade's zflag.
     */
    private int stop;

    /**
     * Periods on sale, the first treated as current; refilled in place on the UI thread, so the
     * adapter keeps the same list object.
     */
    private List<Period> periods = new ArrayList<Period>();
    /**
     * Selected period count from setPeriod; zero is ignored, so the last non-zero count stays.
     */
    private int mPeriod = 0;
    /**
     * Total amount from setMatch, sent as the trade's money; zero is ignored.
     */
    private int mMatch = 0;
    /**
     * Multiple from setMuil, sent as the trade's muli.
     */
    private int muil;
    /**
     * Maps an Integer key to a period id; replaced in place by setPeriodsMap and paired key by key
     * with mulMap when the trade is built.
     */
    private Map PeriodsMap = new HashMap();
    /**
     * Maps the same Integer keys to the multiple chosen for each period.
     */
    private Map mulMap = new HashMap();

    /**
     * Main-thread handler through which the background threads make every view change except the
     * history update.
     */
    private Handler mHandler = new Handler();

    /**
     * Set to true on the UI thread once the adapter exists; until then radio changes are ignored,
     * so they cannot reach a null adapter.
     */
    private Boolean loading = false;

    @Override
    protected boolean onRestoreState(Bundle savedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zhuihao_mp_new);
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
        mSeniorDialog = new BaseDialog(this, "", "");
        moneyRelativeLayout = (RelativeLayout) findViewById(R.id.pool);
        periodTextView = (TextView) findViewById(R.id.dc_inner_pid_mp);
        periodLinearLayout = (LinearLayout) findViewById(R.id.dc_time_and_total);
        timeTextView = (TextView) findViewById(R.id.dc_outer_time);
        moneyTextView = (TextView) findViewById(R.id.dc_total_money);
        time_moreTextView = (TextView) findViewById(R.id.dc_outer_time_more);
        stopTrackCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                stop = isChecked ? 1 : 0;
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Checked before the listener is attached, so this default refreshes nothing.
        radioGroup.check(R.id.radio_ten);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Acts only after the first period load; each button passes its count, 10, 20 or
                // 30, to the adapter's refresh.
                if (loading) {
                    switch (checkedId) {
                        case R.id.radio_ten:
                            mSeniorAdapter.refresh(10);
                            break;
                        case R.id.radio_twenty:
                            mSeniorAdapter.refresh(20);
                            break;
                        case R.id.radio_thirty:
                            mSeniorAdapter.refresh(30);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Footer row under the period list, attached in initAdapter; tapping it calls the
        // adapter's refresh with no argument.
        footView = LayoutInflater.from(this).inflate(R.layout.item_foot_view, null);
    }

    @Override
    protected void initialization() {
        Intent intent = getIntent();
        // The trade must be in the intent under key_trade; its gid selects the game name and
        // whether the countdown label gets the 后截止 suffix.
        mTradeBean = (TradeBean) intent.getSerializableExtra("key_trade");
        gameId = intent.getStringExtra("key_gameId");
        mGid = mTradeBean.getGid();
        mGameName = GameConfig.getGameName(mGid);
        if (GameConfig.isKP(mGid)) {
            time_moreTextView.setText("后截止");
        }
        mZhuiHaoTitleTv.setText(mGameName + "追号");
        codeList = mTradeBean.getCodeList();
        code = codeList.get(0).getCode();
        // Application context, read by the history loader's network check.
        context = getApplicationContext();
        muli = mTradeBean.getMuli();
        LogUtils.d(TAG, "muli : " + muli);
        // A trade multiple of 0 is replaced by 1 before it reaches the adapter.
        if (muli == 0) {
            muli = 1;
        }
    }

    @Override
    protected void bindEvent() {
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload only shows the spinner and raises nearLoad; the loader thread in loadData
                // does the actual fetch within about a second, as long as living is still true.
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
        // Runs after the views are found and the intent is read: shows the code list, hides the
        // prize pool row, opens preferences, then starts the loaders with the spinner showing.
        showSelectCodeList();
        moneyRelativeLayout.setVisibility(View.GONE);
        preferences = new RWSharedPreferences(this, "key_user");
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadData();

    }

    /**
     * Shows the trade's codes in the expandable list without group arrows and hides the other code
     * container.
     */
    private void showSelectCodeList() {
        SelectCodeAdapter selectCode = new SelectCodeAdapter(codeList, this);
        mSelectCodeList.setGroupIndicator(null);
        mSelectCodeList.setAdapter(selectCode);
        mCoastCodeLl.setVisibility(View.GONE);
        mSelectCodeList.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        // 如果需要追号的加载数据
        Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks nearLoad once a second; each time it is set, it starts one period loader
                // and one history loader, each on its own thread, then clears the flag so they are
                // not started again until the next request.
                try {
                    do {
                        if (nearLoad) {
                            loadSalePeriodData(); // 正式的加载期次
                            loadHistoryPeriodInfo();
                            nearLoad = false;
                        }
                        Thread.sleep(1000);
                    } while (living);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread1.start();


        // 截止倒计时，每 300 秒重新加载期次
        Thread thread2 = new Thread(new Runnable() {
            // Count of one-second ticks; every 300th tick, about five minutes, raises nearLoad so
            // the periods are fetched again.
            int i = 0;

            @Override
            public void run() {
                try {
                    do {

                        // Formats sec as hh:mm:ss on the UI thread; the hour part is dropped when
                        // zero, and zero or negative minutes and seconds show as 00. For example
                        // 3725 gives "01:02:05", 125 gives "02:05" and -3 gives "00:00".
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                int hour = sec / 3600;
                                int minute = sec % 3600 / 60;
                                int second = sec % 3600 % 60;
                                String h = "", m = "", s = "";
                                if (hour > 0 && hour < 10) {
                                    h = "0" + hour + ":";
                                } else if (hour >= 10) {
                                    h = hour + ":";
                                }
                                if (minute > 0 && minute < 10) {
                                    m = "0" + minute + ":";
                                } else if (minute >= 10) {
                                    m = minute + ":";
                                } else {
                                    m = "00" + ":";
                                }
                                if (second > 0 && second < 10) {
                                    s = "0" + second;
                                } else if (second >= 10) {
                                    s = second + "";
                                } else {
                                    s = "00";
                                }
                                mEndTime.setText(DisplayUtil.getRedSpanned(h + m + s));
                            }
                        });
                        int left;
                        // The decrement holds the same monitor as initPeriodView's assignment, so
                        // a new end time set on the UI thread is not lost to a concurrent
                        // decrement.
                        synchronized (MPZhuiHaoActivity.this) {
                            left = --sec;
                        }
                        // left is 0 only on the tick where sec goes from 1 to 0, so the
                        // closed-period dialog appears once until a new load resets sec.
                        if (left == 0) {
                            nearLoad = true; // 如果截期则加载下期时间
                            LogUtils.d(TAG, "切换期次");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Builds the next period's label by adding 1 to the numeric
                                    // period id and keeping its trailing characters from the same
                                    // index as the current label; for example 1000123 gives 123
                                    // and 124.
                                    int num = Integer.parseInt(mPeriodId);
                                    int numPlus = num + 1;
                                    String pid = mPeriodId.substring(mPeriodId.length() - 3);
                                    String nextPer = numPlus + "";
                                    String nextPid = nextPer.substring(mPeriodId.length() - 3);
                                    showXCDialog("   " + pid + "  期次已经截止，当前是 " + DisplayUtil.getRedSpanned(nextPid) + " 期，请确认后再投注 ");
                                }
                            });

                        }
                        i++;
                        if (i % 300 == 0) {
                            nearLoad = true;
                        }
                        Thread.sleep(1000);
                    } while (living);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread2.start();
    }

    @SuppressWarnings("unchecked")
    public void loadSalePeriodData() {
        // Retries once a second while the network is down or the list comes back empty. It stops
        // after the first non-empty list, which it stores in the cache stamped with the server
        // time and hands to loadCacheSalePeriodData.
        Thread loadHandlerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    do {
                        if (NetWorkUtil.checkNetWork(MPZhuiHaoActivity.this)) {
                            NetDataBean bean = PeriodProtocal.getInstance().getZhuiHaoPeriodData(
                                    mGid);
                            if (bean.getCode() == 0) {
                                List<Period> pList = (List<Period>) bean.getData();
                                for (Period p : pList) {
                                    LogUtils.d(TAG, "Period.toString : " + p.toString());
                                }
                                // The server time arrives as an RFC 1123 style string with English
                                // day and month names, hence the US locale; the parsed instant
                                // becomes the cache time and later the base of the countdown.
                                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                                Date date = sdf.parse(bean.getSysTime());
                                if (pList.size() > 0) {
                                    CachePeriod cachePeriod = new CachePeriod();
                                    cachePeriod.setPeriodList(pList);
                                    cachePeriod.setCacheTime(date.getTime());
                                    CacheManage.getInstance().putCachePeriod(mGid, cachePeriod);
                                    loadCacheSalePeriodData();
                                    break;
                                }
                            } else {
                                // A non-zero response code shows a message but does not end the
                                // loop, so the request repeats every second until it succeeds or
                                // the activity ends.
                                if (isLoaded) {
                                    showShortToast("加载数据发生错误");
                                } else {
                                    loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                                }

                            }
                        }
                        Thread.sleep(1000);
                    } while (living);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the retry loop and shows the error page. The reload
                    // listener sets status 4 again and asks the loader thread to fetch again.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setErrorText("没有网络").setStatus(LoadingLayout.Error);
                        }
                    });
                }
            }
        });
        loadHandlerThread.start();
    }


    public void loadHistoryPeriodInfo() {
        // Same retry loop for recent draw results, but every three seconds and with no error
        // display; the first non-empty list is cached and passed to loadCacheTenHistoryPeriodInfo.
        Thread thread = new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                DebugLogUtil.i("loadHistoryPeriodInfo");
                try {
                    do {
                        if (NetWorkUtil.checkNetWork(context)) {
                            NetDataBean bean = PeriodProtocal.getInstance().getTenPeriodHistoryCode(
                                    mGid);
                            if (bean.getCode() == 0) {
                                List<HistoryCode> list = (List<HistoryCode>) bean.getData();
                                if (list.size() > 0) {
                                    CacheHistoryCode cachePeriod = new CacheHistoryCode();
                                    cachePeriod.setPeriodList(list);
                                    CacheManage.getInstance().putCacheHistoryCode(mGid,
                                            cachePeriod);
                                    loadCacheTenHistoryPeriodInfo();
                                    break;
                                }
                            }
                        }
                        Thread.sleep(3000);
                    } while (living);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void loadCacheTenHistoryPeriodInfo() {
        // Polls the cache each second until it finds a history entry whose cache time differs from
        // the last one seen, 0 at start. It then sorts the list by its natural order and keeps
        // only the last ten entries.
        Thread thread = new Thread(new Runnable() {
            long time = 0;

            @Override
            public void run() {
                try {
                    DebugLogUtil.i("loadCacheTenHistoryPeriodInfo");
                    do {
                        CacheHistoryCode cachePeriod = CacheManage.getInstance().getCacheHistoryCode(mGid);
                        if (cachePeriod != null && time != cachePeriod.getCacheTime()) {
                            time = cachePeriod.getCacheTime();
                            List<HistoryCode> list = cachePeriod.getHistoryCodeList();
                            Collections.sort(list);
                            final List<HistoryCode> ten = new ArrayList<HistoryCode>();
                            int size = list.size();
                            // With 14 entries, for example, indices 4 to 13 are kept; 10 or fewer
                            // entries are kept whole.
                            if (size > 10) {
                                for (int i = size - 10; i < size; i++) {
                                    ten.add(list.get(i));
                                }
                            } else {
                                ten.addAll(list);
                            }
                            // Swaps the list contents on the UI thread before the pool view reads
                            // them.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tenHistoryCode.clear();
                                    tenHistoryCode.addAll(ten);
                                    initTenHistoryView();
                                }
                            });
                            break;
                        }
                        Thread.sleep(1000);
                    } while (living);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private void initTenHistoryView() {
        // The pool line is shown only for game ids 01 and 50, using the last of the kept entries.
        if ("01".equals(gameId) || "50".equals(gameId)) {
            if (tenHistoryCode != null) {

                HistoryCode historyCode = tenHistoryCode.get(tenHistoryCode.size() - 1);
                String pool = historyCode.getPool();
                try {
                    // The pool is divided by 5,000,000 and rounded to give the multiple, so a pool
                    // of 120000000 gives 24; text that does not parse shows ---元 instead.
                    int mul = (int) Math.round(Double.parseDouble(pool) / (5 * 1000 * 1000));
                    String info = mul + "倍投掏空奖池";
                    moneyTextView.setText(StringUtil.formatMoney(pool) + "元 " + info);
                } catch (Exception e) {
                    moneyTextView.setText("---元");
                }
            }
        }
    }

    /**
     * Latest draw results, at most ten, replaced only on the UI thread.
     */
    List<HistoryCode> tenHistoryCode = new ArrayList<HistoryCode>();

    @SuppressWarnings("unchecked")
    public void loadCacheSalePeriodData() {
        // Started after each successful period fetch; its own time field starts at 0, so the first
        // cached entry with a non-zero time is taken.
        Thread thread = new Thread(new Runnable() {
            long time = 0;

            @Override
            public void run() {
                try {
                    do {
                        CachePeriod cacheLiveBalance = CacheManage.getInstance().getCachePeriod(mGid);
                        // Waits for a cache entry whose time differs from the last one seen. It
                        // then hands off to the UI thread once, which copies the periods into the
                        // shared list.
                        if (cacheLiveBalance != null && time != cacheLiveBalance.getCacheTime()) {
                            time = cacheLiveBalance.getCacheTime();
                            final List<Period> plist = cacheLiveBalance.getPeriodList();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    periods.clear();
                                    periods.addAll(plist);
                                    LogUtils.d(TAG, "" + periods.size());
                                    loadingLayout.setStatus(LoadingLayout.Success);
                                    initAdapter(periods);
                                    initPeriodView(time);
                                    // Set last, after the adapter exists, which lets the radio
                                    // group refresh it from then on.
                                    loading = true;
                                }
                            });
                            break;
                        }
                    } while (living);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * The first call creates the period adapter with the codes, their count, the trade's bet count
     * and the multiple; later calls pass the refilled list to its refresh.
     */
    private void initAdapter(List<Period> periods) {
        int zhushu = mTradeBean.getZhushu();
        if (mSeniorAdapter == null) {
            mSeniorAdapter = new MPSeniorChaseAdapter(periods, this, mGid, codeList, codeList.size(), zhushu, muli);
            // The footer is added before setAdapter, since older ListView versions reject footers
            // added after an adapter is set.
            refreshLv.addFooterView(footView, null, false);
            refreshLv.setAdapter(mSeniorAdapter);
        } else {
            mSeniorAdapter.refresh(periods);
        }

    }

    /**
     * Treats the first period as current: shows the last three characters of its id and sets sec
     * to the seconds between its end time and the server time. For example, an end of 20:00:00 and
     * a server time of 19:58:30 gives 90; with no period, the loading text is shown instead.
     */
    private void initPeriodView(long time) {
        Period curPeriod = null;
        if (periods.size() > 0) {
            curPeriod = periods.get(0);
        }
        if (curPeriod != null) {
            mEndDateContent.setVisibility(View.VISIBLE);
            mLoadTv.setVisibility(View.GONE);
            mPeriodId = curPeriod.getPeriodId();
            String pid = mPeriodId.substring(mPeriodId.length() - 3);
            mPeriodTv.setText(DisplayUtil.getRedSpanned(pid));
            // this is the activity here, the same monitor the countdown thread locks.
            synchronized (this) {
                sec = (int) ((DateUtil.getDate(curPeriod.getEndTime(), "yyyy-MM-dd HH:mm:ss").getTime() - time) / 1000);
            }

        } else {
            mEndDateContent.setVisibility(View.GONE);
            mLoadTv.setVisibility(View.VISIBLE);
        }
        if (curPeriod != null) {
            mLoadTv.setVisibility(View.GONE);
            periodLinearLayout.setVisibility(View.VISIBLE);
            mPeriodId = curPeriod.getPeriodId();
            String pid = mPeriodId.substring(mPeriodId.length() - 3);
            periodTextView.setText(pid + "期");
            synchronized (this) {
                sec = (int) ((DateUtil.getDate(curPeriod.getEndTime(), "yyyy-MM-dd HH:mm:ss").getTime() - time) / 1000);
            }
            if (!GameConfig.isKP(mGid)) {
                // Cuts "yyyy-MM-dd HH:mm:ss" down to "MM-dd HH:mm"; quick-draw games skip it and
                // show the countdown with the 后截止 suffix.
                timeTextView.setText(curPeriod.getEndTime().substring(5, 16));
            }
        } else {
            periodTextView.setText(R.string.data_loading);
            periodLinearLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With living false, each background loop ends after its current pass or sleep.
        living = false;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Copies the current selections so later setter calls cannot change them while the
                // trade is built.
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
                    trade.setPayType(6);
                    trade.setMoney(getmMatch());
                    trade.setPlay(1);
                    trade.setMuli(getMuil());
                    // The period count set here is overwritten below with the comma list of period
                    // ids; the first period on sale becomes the trade's bid.
                    trade.setPeriods(getPeriod() + "");
                    trade.setBid(periods.get(0).getPeriodId());
                    LogUtils.d(TAG, " code : " + code
                            + " gid : " + mGid
                            + " peroid : " + getPeriod()
                            + " total : " + getmMatch());

                    trade.setZflag(stop);
                    StringBuffer psb = new StringBuffer();
                    StringBuffer msb = new StringBuffer();
                    // Both strings come from one pass over the same keys, so the nth id and the
                    // nth multiple belong together. Keys 0 and 1 mapped to ids A and B and
                    // multiples 2 and 3 give "A,B" and "2,3". pMap is not empty here, so the trim
                    // below always removes a trailing comma.
                    for (Integer key : pMap.keySet()) {
                        psb.append(pMap.get(key) + ",");
                        msb.append(mMap.get(key) + ",");
                    }
                    String psbString = psb.toString().substring(0, psb.length() - 1);
                    String msbString = msb.toString().substring(0, msb.length() - 1);
                    trade.setPeriods(psbString);
                    trade.setMulitys(msbString);
                    trade.setType(0);
                    LogUtils.d(TAG, "psb : " + psbString + "  msb : " + msbString);


                    toPay(trade);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            // Cancel button inside the code popup, whose click listener is this activity.
            case R.id.btn_cancel:
                mDialog.dialogCancel();
                break;
            case R.id.senior_setting:
                // The senior setting only warns when the trade has more than one code; with a
                // single code it does nothing here.
                if (codeList.size() > 1) {
                    showXDialog("您好，高级追号方案只能支持单注投注方案");
                }
                break;
            case R.id.coast_code_select:
                showSelectPopuWindow();
                break;
            default:
                break;
        }
    }


    private void toPay(final TradeBean tradeBean) {
        // 创建一个测试用户是否存在线程
        if (checkLoginThread != null && checkLoginThread.isAlive()) {
            // A running check is interrupted and replaced. An interrupt may not stop a blocking
            // network call, so the posted result is ignored unless its thread is still the current
            // one, and only the latest tap opens a screen.
            checkLoginThread.interrupt();
            checkLoginThread = null;
        }
        checkLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread; the outcome is acted on only in the posted
                // runnable.
                final NetDataBean netBean = UserProtocal.getInstance().checkLogin(preferences);
                final Thread self = Thread.currentThread();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkLoginThread != self) {
                            return;
                        }
                        Intent intent = null;
                        // Code 0 from the login check opens the pay screen directly; any other
                        // code opens login with the pay screen class stored on the trade.
                        if (netBean.getCode() == 0) {
                            intent = new Intent(MPZhuiHaoActivity.this, PayActivity.class);
                        } else {
                            intent = new Intent(MPZhuiHaoActivity.this, UserLogin.class);
                            tradeBean.setXClass(PayActivity.class);
                        }
                        intent.putExtra("key_trade", tradeBean);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        });
        checkLoginThread.start();
    }

    private void showSelectPopuWindow() {
        // A new dialog is built each time; mDialog keeps the latest so the cancel button closes
        // it.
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
     * 设置投注期数
     */
    public void setMatchNoText(String text, boolean needRefresh) {
        // Empty text leaves the current value in place; invalidate is called only when asked.
        if (StringUtil.isNotEmpty(text)) {
            mPeriodNumTv.setText(text);
        }
        if (needRefresh) {
            mPeriodNumTv.invalidate();
        }
    }

    /**
     * 设置追号总金额
     */
    public void setPrincipalNoText(String text, boolean needRefresh) {
        // Same rule as setMatchNoText, applied to the total amount.
        if (StringUtil.isNotEmpty(text)) {
            mPricipalNumTv.setText(text);
        }
        if (needRefresh) {
            mPricipalNumTv.invalidate();
        }
    }


    /**
     * 设置追号倍数
     */
    public void setMuil(int muil) {
        // A multiple of 0 is ignored, so the last non-zero value stays.
        if (muil != 0)
            this.muil = muil;
    }

    public int getMuil() {
        return muil;
    }

    public void setPeriod(int period, boolean other) {
        // Zero is ignored here as well.
        if (period != 0)
            mPeriod = period;
    }

    public void setMatch(int match, boolean other) {
        if (match != 0)
            mMatch = match;
    }

    /**
     * 获取选中的期数
     */
    public int getPeriod() {
        return mPeriod;
    }

    public int getmMatch() {
        return mMatch;
    }

    public Map getPeriodsMap() {
        return PeriodsMap;
    }

    public Map getMulMap() {
        return mulMap;
    }

    public void setPeriodsMap(Map periodsMap, boolean other) {
        // Replaces the contents rather than the map, so references taken earlier from
        // getPeriodsMap see the new selection.
        PeriodsMap.clear();
        PeriodsMap.putAll(periodsMap);
    }


    public void setMulMap(Map map, boolean other) {
        // Same in-place replacement for the multiples.
        mulMap.clear();
        mulMap.putAll(map);
    }


    public void setRadioGroup(int period) {
        // 2 checks the twenty button and 3 the thirty button; any other value leaves the group as
        // it is. When the checked button changes, the group's listener runs, so once loading is
        // true the adapter is refreshed with 20 or 30.
        switch (period) {
            case 2:
                radioGroup.check(R.id.radio_twenty);
                break;
            case 3:
                radioGroup.check(R.id.radio_thirty);
                break;
            default:
                break;
        }
    }


    /**
     * 号码列表适配器
     */
    private class CoastPopAdapter extends BaseAdapter {
        /**
         * Rows of the popup list, one per code of the trade, each showing its play name and code.
         */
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
            // Inflated rows keep their holder in the tag, so recycled views skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coast_code_detail,
                        null);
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
            private TextView mCoastPlay;
            private TextView mCoastCode;
        }
    }
}
