/*
 * Shows the user's paged list of follow records and lets each row's switch change that record's
 * status on the server. loadData runs UserProtocal.getMyCusList on a worker thread, parses the
 * "row" data through getRecords into the shared records list under a lock, then messages the
 * main-thread handler, which copies the list into RecordAdapter or shows the empty-state view or
 * the login screen. Reloads of page 1 come from view creation, spinner selection, pull-down, a
 * "cus_status_change" broadcast and activity result 111, while pull-up appends the next page. Each
 * row's CSwitchListener calls changeCusStatus on its own thread and reports through its own
 * handler, then showChanged replaces the row in the adapter's copy. The receiver is registered in
 * onCreate and must be unregistered in onDestroy.
 */
package com.prirara.activity.shareproject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseFragment;
import com.prirara.bean.CusBean;
import com.prirara.bean.NetDataBean;
import com.prirara.config.GameConfig;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 我的跟单fragment
 */
public class MyCusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag, used only by the switch-off worker in CSwitchListener.
     */
    private static final String TAG = "MyCusFragment";

    private SmoothProgressBar topProgressBar;
    private TextView selectTv;
    private Spinner selectLl;
    private RelativeLayout nullDataRl;
    private TextView nullDataTv;
    private PullToRefreshListView refreshLv;
    private static final String[] gameTypeNames = {"竞彩足球", "竞彩篮球", "北京单场", "AB型", "其他"};

    // 网络处理码
    private final int MSG_SHOW_ERROR = 0;// 网络加载错误消息
    private final int MSG_NO_LOGIN = 1;// 没有登录
    private final int MSG_REFRESH_SUCCESS = 2;// 刷新成功

    /**
     * Holds the latest loader thread, so that loadData can interrupt the previous one before
     * starting a new one.
     */
    private Thread dataLoadThread;
    /**
     * pageIndex is the last page merged into records and totalPageNo is the "tp" value from the
     * last code-0 response. Pull-up loads pageIndex + 1 only while pageIndex < totalPageNo. For
     * example, with pageIndex 2 and tp 3 it loads page 3, and the next pull-up shows the last-page
     * toast. Both start at 0, so a pull-up before any load has finished also hits the toast.
     */
    private int pageIndex = 0, totalPageNo = 0;
    /**
     * Game id passed to every load. The spinner and onActivityResult change it, and it starts as
     * "70".
     */
    private String gameId = "70";
    /**
     * Shared between loader threads and the main thread, and guarded by synchronizing on the list
     * itself. The adapter keeps its own copy, so the ListView never reads this list directly.
     */
    private List<CusBean> records = new ArrayList<CusBean>();
    private RecordAdapter adapter;
    private ArrayAdapter<String> spinnerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 111 is the only code handled. An empty GAME_ID extra shows the all-games
        // label, and any other id shows the name from GameConfig. Either way the top progress bar
        // is shown and page 1 is reloaded.
        if (resultCode == 111) {
            gameId = data.getStringExtra("GAME_ID");
            if (StringUtil.isEmpty(gameId)) {
                selectTv.setText("全部彩种");
            } else {
                selectTv.setText(GameConfig.getGameName(gameId));
            }
            topProgressBar.setVisibility(View.VISIBLE);
            loadData(0, 1, gameId);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any "cus_status_change" broadcast reloads page 1. The receiver is registered on the
        // activity here and unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cus_status_change");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_cus, container, false);
        // initView must run before loadData, because the handler's result messages touch the views
        // it looks up. Each new view reloads page 1.
        initView(view);
        loadData(0, 1, gameId);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * @方法名: initView
     * @参数: @param view
     * @返回值: void
     * @description 初始化view
     */
    private void initView(View view) {
        selectTv = (TextView) view.findViewById(R.id.tv_select);
        selectLl = (Spinner) view.findViewById(R.id.ll_select_game);
        setSpinner();
        topProgressBar = (SmoothProgressBar) view.findViewById(R.id.id_progress_top);
        nullDataRl = (RelativeLayout) view.findViewById(R.id.null_data);
        nullDataTv = (TextView) view.findViewById(R.id.null_hint);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        adapter = new RecordAdapter(records);
        refreshLv.setAdapter(adapter);
        // Both pull directions wait one second on the main handler before loading, and both pass
        // type 1, so neither touches the top progress bar.
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Page 1 makes the loader clear records before adding, so pull-down
                        // replaces the list instead of appending to it.
                        loadData(0, 1, gameId);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageIndex >= totalPageNo) {
                    // At or past the last page nothing is loaded. The refresh indicator still has
                    // to be completed, or the list would stay in its refreshing state.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The page number is read when the runnable runs, one second after the
                            // gesture, so a load that finishes in between changes which page is
                            // asked for.
                            loadData(1, pageIndex + 1, gameId);
                        }
                    }, 1000);
                }
            }
        });

    }

    /**
     * @param type
     * @param pn
     * @param gameId
     * @方法名: loadData
     * @返回值: void
     * @description 加载服务器数据
     */
    private void loadData(final int type, final int pn, final String gameId) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        // type 0 means the caller showed the top progress bar and the worker hides it, and type 1
        // leaves the bar alone. pn is the page number: 1 or less replaces records, and a higher
        // page appends. Interrupting the old thread does not stop its network call. It only makes
        // that thread skip the merge at the interrupt check inside the lock.
        if (dataLoadThread != null && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }
        dataLoadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Blocking network call on the worker thread. The preferences field is
                    // inherited from BaseFragment.
                    NetDataBean bean = UserProtocal.getInstance().getMyCusList(pn, gameId, preferences);
                    DebugLogUtil.e(bean.getData().toString());
                    // For type 0 the progress bar is hidden whatever the response code. If an
                    // exception occurs first, the error path in the handler hides it instead.
                    if (type == 0) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    // 根据返回依次等分不同请求
                    if (bean.getCode() == 0) {
                        // On code 0 the data is a JSON object whose "count" object holds "tp", the
                        // total page count, and whose "row" holds either an array or a single
                        // object. totalPageNo is written here before the lock is taken.
                        JSONObject json = (JSONObject) bean.getData();
                        JSONObject count = json.getJSONObject("count");
                        totalPageNo = count.getInt("tp");
                        LogUtils.d("bet", "tp : " + totalPageNo + "   count : " + count);
                        // With zero pages or a null "row", only the empty-state message is shown.
                        // records, pageIndex and the adapter keep their previous contents.
                        if (totalPageNo == 0 || json.isNull("row")) {
                            Message message = handler.obtainMessage();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = "当前您还没有跟单记录";
                            handler.sendMessage(message);
                            return;
                        }
                        synchronized (records) {
                        // The interrupt check sits inside the lock, so a superseded loader cannot
                        // clear or append after a newer load has started.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        // pageIndex moves to pn only when rows arrive. For example, pn 1 clears
                        // the list and adds page 1, while pn 3 appends to pages 1 and 2.
                        pageIndex = pn;
                        if (pageIndex <= 1) {
                            records.clear();
                        }
                        System.out.println("count : " + count);
                        System.out.println("row : " + json.get("row"));
                        // getRecords may return fewer rows than the response holds if parsing
                        // stops early.
                        records.addAll(getRecords(json.get("row")));
                        for (CusBean doc : records) {
                            LogUtils.d("bet", "doc.toString() : " + doc.toString());
                        }
                        }
                        // The adapter copies records on the main thread under the same lock.
                        handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                    } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                        // The server's no-login code opens the login screen instead of showing an
                        // error.
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = MSG_SHOW_ERROR;
                        message.obj = bean.getDesc();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception lands here as the generic error, including a network failure,
                    // null data, a missing JSON key or a failed cast.
                    Message message = handler.obtainMessage();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = "加载数据发生错误";
                    handler.sendMessage(message);
                }
            }
        });
        dataLoadThread.start();
    }

    /**
     * Shows the progress bar and reloads page 1 with the current gameId.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            topProgressBar.setVisibility(View.VISIBLE);
            loadData(0, 1, gameId);
        }
    };

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so worker
     * posts and messages run on the main thread here.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    // A message without obj, such as a null server description, falls back to a
                    // generic failure text.
                    String message = msg.obj == null ? "获取数据失败" : msg.obj.toString();
                    showNullDataInfo(message);
                    topProgressBar.setVisibility(View.GONE);
                    refreshLv.onRefreshComplete();
                    break;
                case MSG_NO_LOGIN:
                    refreshLv.onRefreshComplete();
                    // NEW_TASK allows starting from the context field inherited from BaseFragment.
                    Intent intent = new Intent(context, UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case MSG_REFRESH_SUCCESS:
                    nullDataRl.setVisibility(View.GONE);
                    // Locking the list blocks a loader from changing it while the adapter copies
                    // it.
                    synchronized (records) {
                        adapter.refresh(records);
                    }
                    refreshLv.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

    // 显示无数据信息
    private void showNullDataInfo(String message) {
        // The overlay is hidden again only by a successful refresh.
        nullDataRl.setVisibility(View.VISIBLE);
        nullDataTv.setText(message);
    }

    /**
     * @param obj
     * @return
     * @方法名: getRecords
     * @参数: @param obj
     * @参数: @return
     * @返回值: List<CusBean>
     * @description 获取跟单记录集合
     */
    private List<CusBean> getRecords(Object obj) {
        // A single object is wrapped into a one-element array, and anything else is cast to an
        // array. Any missing key or wrong type ends the loop and keeps the rows parsed so far. For
        // example, a bad second item of three returns one bean. A null or non-JSON value gives an
        // empty list.
        List<CusBean> list = new ArrayList<>();
        try {
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {
                array = (JSONArray) obj;
            }
            int len = array.length();
            JSONObject json;
            CusBean docBean;
            for (int i = 0; i < len; i++) {
                json = array.getJSONObject(i);
                docBean = new CusBean();
                // limit, state, rec and nums are read as ints and the other fields as strings.
                docBean.setLimit(json.getInt("limit"));
                docBean.setTmoney(json.getString("tmoney"));
                docBean.setNickid(json.getString("nickid"));
                docBean.setIuserid(json.getString("iuserid"));
                docBean.setUserid(json.getString("userid"));
                docBean.setState(json.getInt("state"));
                docBean.setAdddate(json.getString("adddate"));
                docBean.setGameid(json.getString("gameid"));
                docBean.setMinmoney(json.getString("minmoney"));
                docBean.setMaxmoney(json.getString("maxmoney"));
                docBean.setRec(json.getInt("rec"));
                docBean.setMul(json.getString("mul"));
                docBean.setNums(json.getInt("nums"));
                docBean.setOwner(json.getString("owner"));

                list.add(docBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 使用适配器来现实数据列表
     */
    class RecordAdapter extends BaseAdapter {
        /**
         * size is cached in refresh, so getCount matches the copy made there.
         */
        int size;
        List<CusBean> records;

        public RecordAdapter(List<CusBean> records) {
            refresh(records);
        }

        public void refresh(List<CusBean> records) {
            // The field has no initializer, so the constructor's first refresh creates the list.
            // The list holds references to the same CusBean objects as the fragment's list.
            if (this.records == null) {
                this.records = new ArrayList<>();
            }
            this.records.clear();
            this.records.addAll(records);
            size = this.records.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int pos) {
            return records.get(pos);
        }

        @Override
        public long getItemId(int id) {
            // The row position doubles as the item id.
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup vg) {
            ViewHolder holder;
            // Rows are recycled, and the holder is cached in the view tag. Every bind resets the
            // text, the switch, the progress bar and both listeners, because a recycled row may
            // still carry another record's listeners.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_my_doc, null);
                holder.clickLl = (LinearLayout) view.findViewById(R.id.ll_click);
                holder.userNameTv = (TextView) view.findViewById(R.id.tv_user_name);
                holder.gameTypeTv = (TextView) view.findViewById(R.id.tv_game_type);
                holder.moneyTv = (TextView) view.findViewById(R.id.tv_money);
                holder.statusPgb = (ProgressBar) view.findViewById(R.id.pgb_change_status);
                holder.statusSw = (SwitchView) view.findViewById(R.id.sw_status);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CusBean doc = records.get(pos);
            holder.userNameTv.setText(doc.getOwner());
            // Ids "71" and "85" get the second and third labels, and any other id shows the first
            // label.
            String gameType = "竞彩足球";
            if (doc.getGameid().equals("70")) {
                gameType = "竞彩足球";
            } else if (doc.getGameid().equals("71")) {
                gameType = "竞彩篮球";
            } else if (doc.getGameid().equals("85")) {
                gameType = "北京单场";
            }
            holder.gameTypeTv.setText(gameType);
            holder.moneyTv.setText(doc.getTmoney() + "元");
            holder.statusPgb.setVisibility(View.INVISIBLE);
            // The switch is opened when state is 0.
            holder.statusSw.setOpened(doc.getState() == 0);
            // A new listener per bind carries this row's bean, switch and progress bar.
            holder.statusSw.setOnStateChangedListener(new CSwitchListener(pos, holder.statusSw, holder.statusPgb, doc));
            holder.clickLl.setOnClickListener(new PClick(doc));
            return view;
        }

        class ViewHolder {
            LinearLayout clickLl;
            TextView userNameTv;
            TextView gameTypeTv;
            TextView moneyTv;
            ProgressBar statusPgb;
            SwitchView statusSw;
        }

        // 跟单开关点击事件
        class CSwitchListener implements SwitchView.OnStateChangedListener {

            /**
             * These fields are the views and bean of the row this listener was created for.
             * MSG_ERROR, MSG_TURN_ON and MSG_TURN_OFF select the branches of mHandler.
             */
            private SwitchView SwitchView;
            private ProgressBar progressBar;
            private final int MSG_ERROR = 0;
            private final int MSG_TURN_ON = 1;
            private final int MSG_TURN_OFF = 2;
            private CusBean docBean;
            private int pos;


            /**
             * mHandler is created during getView on the main thread, so its switch and toast
             * updates run there.
             */
            private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_ERROR:
                            progressBar.setVisibility(View.INVISIBLE);
                            String message = msg.obj == null ? "修改状态失败,请尝试重新操作!" : msg.obj.toString();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            break;
                        case MSG_TURN_ON:
                            progressBar.setVisibility(View.INVISIBLE);
                            SwitchView.toggleSwitch(true);
                            break;
                        case MSG_TURN_OFF:
                            progressBar.setVisibility(View.INVISIBLE);
                            SwitchView.toggleSwitch(false);
                            break;
                        default:
                            break;
                    }
                }
            };

            public CSwitchListener(int pos, SwitchView SwitchView, ProgressBar progressBar, CusBean doc) {
                this.pos = pos;
                this.SwitchView = SwitchView;
                this.progressBar = progressBar;
                this.docBean = doc;
            }

            @Override
            public void toggleToOn(SwitchView view) {
                // After a one-second delay the row's progress bar is shown, and a new thread calls
                // changeCusStatus with the bean's game id and user id. The switch is set open only
                // on success. On failure a toast shows the server description and the switch is
                // left unchanged.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                NetDataBean bean = UserProtocal.getInstance().changeCusStatus(docBean.getGameid(),
                                        docBean.getUserid(), preferences);
                                if (bean.getCode() == 0) {
                                    mHandler.sendEmptyMessage(MSG_TURN_ON);
                                    int status = docBean.getState();
                                    // The local state flips 0 to 1 and any other value to 0,
                                    // matching the rule in getView where 0 means opened.
                                    docBean.setState((status == 0) ? 1 : 0);
                                    showChanged(docBean);
                                } else {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MSG_ERROR;
                                    message.obj = bean.getDesc();
                                    mHandler.sendMessage(message);
                                }

                            }
                        }).start();
                    }
                }, 1000);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Same flow as toggleToOn with the same server call. The only difference is that
                // success closes the switch.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                LogUtils.d(TAG, "docBean.toString(0 " + docBean.toString());
                                NetDataBean bean = UserProtocal.getInstance().changeCusStatus(docBean.getGameid(),
                                        docBean.getUserid(), preferences);
                                if (bean.getCode() == 0) {
                                    mHandler.sendEmptyMessage(MSG_TURN_OFF);
                                    int status = docBean.getState();
                                    docBean.setState((status == 0) ? 1 : 0);
                                    showChanged(docBean);
                                } else {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MSG_ERROR;
                                    message.obj = bean.getDesc();
                                    mHandler.sendMessage(message);
                                }
                            }
                        }).start();
                    }
                }, 1000);
            }

        }

        /** On the main thread: the adapter's row of docBean is replaced by it, so the next getView shows it. */
        private void showChanged(final CusBean docBean) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Because the adapter's list holds the same bean objects, the state change is
                    // already visible here. The remove and add keep the row at its position.
                    int index = records.indexOf(docBean);
                    if (index >= 0) {
                        records.remove(index);
                        records.add(index, docBean);
                    }
                }
            });
        }

        // 布局整体点击事件
        class PClick implements View.OnClickListener {

            CusBean record;

            public PClick(CusBean record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                // Sends the row's bean as a Serializable "DOCBEAN" with JUMP_FLAG 0 to the detail
                // screen.
                Intent intent = new Intent(getActivity(), CusDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DOCBEAN", record);
                bundle.putInt("JUMP_FLAG", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every id falls to the default case, so clicks do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setSpinner() {
        // Items come from R.array.cusselect. Positions 0, 1 and 2 set gameId to "70", "71" and
        // "85", and any other position keeps the previous id.
        String[] mItems = getResources().getStringArray(R.array.cusselect);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item_new, mItems);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_item_new);
        selectLl.setAdapter(spinnerAdapter);
        selectLl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("bet", "position" + position);
                switch (position) {
                    case 0:
                        gameId = "70";
                        break;
                    case 1:
                        gameId = "71";
                        break;
                    case 2:
                        gameId = "85";
                        break;
                    default:
                        break;
                }
                // Every selection reloads page 1 with type 0. This path hides the top progress bar
                // but does not show it.
                loadData(0, 1, gameId);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
