/*
 * Shows the user's own DocBean records in a pull-to-refresh list, loaded page by page from
 * UserProtocal and filtered by a chosen game id. loadData runs each request on a worker thread,
 * writes records, pageIndex and totalPageNo, then messages handler, which updates the views on its
 * own thread. The list adapter keeps a separate copy of records, refreshed only when
 * MSG_REFRESH_SUCCESS arrives. A game picked in SelectGameActivity comes back through
 * onActivityResult, and a "doc_status_change" broadcast reloads page one. Each row's switch calls
 * changeDocStatus and flips that bean's state on success.
 */
package com.prirara.fragment.record;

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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.record.doc.DocDetailActivity;
import com.prirara.activity.record.doc.SelectGameActivity;
import com.prirara.base.BaseFragment;
import com.prirara.bean.DocBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我发起的跟单
 */
public class MyDocFragment extends BaseFragment implements View.OnClickListener {

    private TextView selectTv;
    private LinearLayout selectLl;
    private PullToRefreshListView refreshLv;
    private RecordAdapter adapter;
    private RelativeLayout nullDataRl;
    private TextView nullDataTv;
    private SmoothProgressBar topProgressBar;
    //线程开启标示
    private volatile Thread dataLoadThread;
    /**
     * Message codes for handler; MSG_SHOW_ERROR also carries the text to show in obj.
     */
    private final int MSG_SHOW_ERROR = 0;
    private final int MSG_NO_LOGIN = 1;
    private final int MSG_REFRESH_SUCCESS = 2;
    //第几页
    private int pageIndex = 0;
    /**
     * Total page count taken from count.tp of the last successful response. Both counters start at
     * 0, so a pull-up before any page has loaded only ends the refresh and shows the last-page
     * toast.
     */
    private int totalPageNo = 0;
    //当前选中游戏
    private String gameId = "";
    //数据列表
    private List<DocBean> records = new ArrayList<DocBean>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 111 is acted on, and the request code passed in onClick is not checked.
        // This branch relies on the picker returning an Intent carrying GAME_ID.
        if (resultCode == 111) {
            gameId = data.getStringExtra("GAME_ID");
            // An empty id means no game filter, and the selector shows the all-games label.
            if (StringUtil.isEmpty(gameId)) {
                selectTv.setText("全部彩种");
            } else {
                selectTv.setText(GameConfig.getGameName(gameId));
            }
            topProgressBar.setVisibility(View.VISIBLE);
            // Type 0 reload of page 1: the loader hides topProgressBar once a response arrives,
            // and because pn is 1 it clears records before adding.
            loadData(0, 1, gameId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_doc, container, false);
        initView(view);
        // The first load starts as soon as the views exist. gameId starts empty, so the request on
        // a fresh instance has no game filter.
        loadData(0, 1, gameId);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver only once per instance, so repeated resumes don't add it again;
        // onDestroy unregisters it.
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doc_status_change");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private void initView(View view) {
        selectTv = (TextView) view.findViewById(R.id.tv_select);
        selectLl = (LinearLayout) view.findViewById(R.id.ll_select_game);
        topProgressBar = (SmoothProgressBar) view.findViewById(R.id.id_progress_top);
        nullDataRl = (RelativeLayout) view.findViewById(R.id.null_data);
        nullDataTv = (TextView) view.findViewById(R.id.null_hint);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // The adapter copies records now, while the list is still empty, and again on each
        // MSG_REFRESH_SUCCESS.
        adapter = new RecordAdapter(records);
        refreshLv.setAdapter(adapter);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After a one-second delay, reloads page 1 as type 0, which hides topProgressBar
                // and clears the list before the new rows go in.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(0, 1, gameId);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops at the last page. For example, pageIndex 3 with totalPageNo 3 ends the
                // refresh and shows the toast, while pageIndex 2 would go on to request page 3
                // below.
                if (pageIndex >= totalPageNo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Type 1 leaves topProgressBar alone. pageIndex only advances once the
                        // requested page has actually arrived.
                        loadData(1, pageIndex + 1, gameId);
                    }
                }, 1000);
            }
        });
        selectLl.setOnClickListener(this);
    }

    /**
     * @param pn     请求页编号
     * @param gameId 彩种id
     */
    private void loadData(final int type, final int pn, final String gameId) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        // Only one loader counts at a time: an older live thread is interrupted and dropped, and
        // the currentThread checks in run make any late result it produces be ignored.
        if (dataLoadThread != null && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }
        dataLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call on this worker thread, using the requested page and
                    // game filter.
                    NetDataBean netData = UserProtocal.getInstance().getMyDocList(pn, gameId, preferences);
                    DebugLogUtil.e(netData.getData().toString());
                    // Writes to records happen under this lock. A thread that is no longer
                    // dataLoadThread returns without touching the list or the views.
                    synchronized (records) {
                    if (Thread.currentThread() != dataLoadThread) return;
                    if (type == 0) {
                        //如果是第一次加载
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Code 0 means success: the data is a JSONObject whose count.tp holds the
                    // total page count and whose row holds the items.
                    if (netData.getCode() == 0) {
                        JSONObject o = (JSONObject) netData.getData();
                        //解析总页数
                        JSONObject rename = o.getJSONObject("count");
                        totalPageNo = rename.getInt("tp");
                        // With zero pages or no row, records stay as they were and the no-record
                        // text is shown instead of a refresh.
                        if (totalPageNo == 0 || o.isNull("row")) {
                            Message failMsg = handler.obtainMessage();
                            failMsg.what = MSG_SHOW_ERROR;
                            failMsg.obj = "当前您还没有跟单记录";
                            handler.sendMessage(failMsg);
                            return;
                        }
                        //第几页
                        pageIndex = pn;
                        //如果是第一页，先清理数据列表
                        if (pageIndex <= 1) {
                            records.clear();
                        }
                        //获取记录
                        records.addAll(getRecords(o.get("row")));
                        // handler copies the updated records into the adapter on its own thread.
                        handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                    } else if (netData.getCode() == SystemConfig.NOLOGIN) {
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        // Any other code shows the server's description, or a generic text if that
                        // description is null.
                        Message failMsg = handler.obtainMessage();
                        failMsg.what = MSG_SHOW_ERROR;
                        failMsg.obj = netData.getDesc();
                        handler.sendMessage(failMsg);
                    }
                    }

                } catch (Exception e) {
                    // Any failure, such as a key missing from the response, shows a generic error,
                    // but only if this thread is still the current loader.
                    if (Thread.currentThread() != dataLoadThread) return;
                    Message failMsg = handler.obtainMessage();
                    failMsg.what = MSG_SHOW_ERROR;
                    failMsg.obj = "加载数据发生错误";
                    handler.sendMessage(failMsg);
                }
            }
        });
        dataLoadThread.start();
    }

    /**
     * Shows the empty-data panel with the given text; MSG_REFRESH_SUCCESS hides it again.
     */
    private void showNullDataInfo(String info) {
        nullDataRl.setVisibility(View.VISIBLE);
        nullDataTv.setText(info);
    }

    /**
     * 获取记录对象
     */
    private List<DocBean> getRecords(Object o) {
        List<DocBean> docBeans = new ArrayList<DocBean>();
        try {
            JSONArray jsonArray = null;
            // A lone object is wrapped in a one-element array, so both shapes go through the same
            // loop.
            if (o instanceof JSONObject) {
                jsonArray = new JSONArray();
                jsonArray.put(o);
            } else {
                jsonArray = (JSONArray) o;
            }
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Each item is parsed in its own try, so an entry missing a key is skipped while
                // the rest still load. A row that is neither an object nor an array fails the cast
                // and yields an empty list.
                try {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                DocBean tempBean = new DocBean();
                tempBean.setLimit(jsonObj.getInt("limit"));
                tempBean.setBmoney(jsonObj.getString("bmoney"));
                tempBean.setTmoney(jsonObj.getString("tmoney"));
                tempBean.setNickid(jsonObj.getString("nickid"));
                tempBean.setBuy(jsonObj.getInt("buy"));
                tempBean.setUserid(jsonObj.getString("userid"));
                tempBean.setState(jsonObj.getInt("state"));
                tempBean.setAdddate(jsonObj.getString("adddate"));
                tempBean.setGameid(jsonObj.getString("gameid"));
                tempBean.setMinmoney(jsonObj.getString("minmoney"));
                tempBean.setMaxmoney(jsonObj.getString("maxmoney"));
                tempBean.setItype(jsonObj.getInt("itype"));
                tempBean.setRec(jsonObj.getInt("rec"));
                tempBean.setRate(jsonObj.getString("rate"));
                tempBean.setNums(jsonObj.getInt("nums"));
                tempBean.setOwner(jsonObj.getString("owner"));
                docBeans.add(tempBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return docBeans;
    }

    @Override
    public void onClick(View v) {
        // Passes the current gameId to the picker; the choice comes back through onActivityResult.
        Intent intent = new Intent(getActivity(), SelectGameActivity.class);
        intent.putExtra("GAME_ID", gameId);
        startActivityForResult(intent, 1);
    }

    /**
     * Created with the fragment, so its messages run on the thread that created the fragment,
     * where the views are changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    // A null obj falls back to a generic failure text.
                    String errorStr = msg.obj != null ? msg.obj.toString() : "获取数据失败";
                    showNullDataInfo(errorStr);
                    refreshLv.onRefreshComplete();
                    break;
                case MSG_NO_LOGIN:
                    // Ends the pull-to-refresh state before leaving for the login screen.
                    refreshLv.onRefreshComplete();
                    Intent intent = new Intent(context, UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case MSG_REFRESH_SUCCESS:
                    nullDataRl.setVisibility(View.GONE);
                    // Passes the shared list, and the adapter copies it. Later loader writes don't
                    // reach the screen until the next refresh message.
                    adapter.refresh(records);
                    refreshLv.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Adapter over its own copy of the records. Its records field shadows the fragment's, so the
     * nested CSwitchListener also works on this copy.
     */
    class RecordAdapter extends BaseAdapter {
        List<DocBean> records;
        int size;

        public RecordAdapter(List<DocBean> records) {
            refresh(records);
        }

        public void refresh(List<DocBean> records) {
            if (this.records == null) {
                this.records = new ArrayList<DocBean>();
            }
            this.records.clear();
            this.records.addAll(records);
            // getCount returns this cached size, which only changes here.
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
            // The position doubles as the item id.
            return id;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder reuse: child views are looked up once per inflated row and are found again
            // later through the tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_my_doc, null);
                holder.clickLl = (LinearLayout) convertView.findViewById(R.id.ll_click);
                holder.userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.gameTypeTv = (TextView) convertView.findViewById(R.id.tv_game_type);
                holder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
                holder.statusPgb = (ProgressBar) convertView.findViewById(R.id.pgb_change_status);
                holder.statusSw = (SwitchView) convertView.findViewById(R.id.sw_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DocBean docBean = records.get(pos);
            holder.userNameTv.setText(docBean.getOwner());
            holder.gameTypeTv.setText(GameConfig.getGameName(docBean.getGameid()));
            holder.moneyTv.setText(docBean.getTmoney() + "元");
            // Every bind resets the spinner and the switch and attaches listeners built for this
            // position and bean, so a recycled row never acts on a previous bean.
            holder.statusPgb.setVisibility(View.INVISIBLE);
            // The switch shows as open when state is 0.
            holder.statusSw.setOpened(docBean.getState() == 0);
            holder.statusSw.setOnStateChangedListener(new CSwitchListener(pos, holder.statusSw, holder.statusPgb, docBean));
            holder.clickLl.setOnClickListener(new PClick(docBean));
            return convertView;
        }

        class ViewHolder {
            TextView userNameTv;
            TextView gameTypeTv;
            TextView moneyTv;
            ProgressBar statusPgb;
            SwitchView statusSw;
            LinearLayout clickLl;
        }

        /**
         * Opens the detail screen for one record, passing the bean serialized under DOCBEAN
         * together with JUMP_FLAG 0.
         */
        class PClick implements View.OnClickListener {

            DocBean record;

            public PClick(DocBean record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DocDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DOCBEAN", record);
                bundle.putInt("JUMP_FLAG", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }

        /**
         * Handles one row's switch. After a one-second delay it shows the spinner and calls
         * changeDocStatus on a new thread; on success it flips the bean's state and reports back
         * through mHandler.
         */
        class CSwitchListener implements SwitchView.OnStateChangedListener {

            private SwitchView SwitchView;
            private ProgressBar progressBar;
            private DocBean docBean;
            private int pos;
            private final int MSG_ERROR = 0;
            private final int MSG_TURN_ON = 1;
            private final int MSG_TURN_OFF = 2;

            /**
             * Built when getView creates the listener, so the switch and spinner updates it makes
             * run on that same thread.
             */
            private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_TURN_ON:
                            progressBar.setVisibility(View.INVISIBLE);
                            SwitchView.toggleSwitch(true);
                            break;
                        case MSG_TURN_OFF:
                            progressBar.setVisibility(View.INVISIBLE);
                            SwitchView.toggleSwitch(false);
                            break;
                        case MSG_ERROR:
                            progressBar.setVisibility(View.INVISIBLE);
                            String info = msg.obj == null ? "修改状态失败,请尝试重新操作!" : msg.obj.toString();
                            Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            };

            /** Puts the bean back at its row on the main thread, if that row still holds it. */
            private void putBack() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks by identity that the row still holds this bean, since a refresh
                        // replaces the adapter's list with newly parsed beans. Only then does it
                        // remove the bean and reinsert it at the same index.
                        if (pos < records.size() && records.get(pos) == docBean) {
                            records.remove(pos);
                            records.add(pos, docBean);
                        }
                    }
                });
            }

            public CSwitchListener(int pos, SwitchView SwitchView, ProgressBar progressBar, DocBean docBean) {
                this.pos = pos;
                this.SwitchView = SwitchView;
                this.progressBar = progressBar;
                this.docBean = docBean;
            }

            @Override
            public void toggleToOn(SwitchView SwitchView) {
                // Waits one second on the fragment's handler before showing the spinner and
                // starting the request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same request as in toggleToOff: no direction is sent, only the
                                // bean's game id and user id.
                                NetDataBean netData = UserProtocal.getInstance().changeDocStatus(docBean.getGameid(), docBean.getUserid(), preferences);
                                if (netData.getCode() == 0) {
                                    mHandler.sendEmptyMessage(MSG_TURN_ON);
                                    //修改当前的状态
                                    int index = docBean.getState();
                                    // Flips the state: 0 becomes 1 and any other value becomes 0,
                                    // so for example 1 gives 0.
                                    docBean.setState((index != 0) ? 0 : 1);
                                    // The list access is posted to handler so that it runs on the
                                    // handler's thread rather than on this worker.
                                    putBack();
                                } else {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MSG_ERROR;
                                    message.obj = netData.getDesc();
                                    mHandler.sendMessage(message);
                                }
                            }
                        }).start();
                    }
                }, 1000);
            }

            @Override
            public void toggleToOff(SwitchView SwitchView) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same request as toggleToOn; only the message sent on success
                                // differs.
                                NetDataBean netData = UserProtocal.getInstance().changeDocStatus(docBean.getGameid(), docBean.getUserid(), preferences);
                                if (netData.getCode() == 0) {
                                    mHandler.sendEmptyMessage(MSG_TURN_OFF);
                                    //修改当前的状态
                                    int index = docBean.getState();
                                    // Same flip written the other way round: 0 gives 1, and for
                                    // example 2 gives 0.
                                    docBean.setState((index == 0) ? 1 : 0);
                                    putBack();
                                } else {
                                    Message message = mHandler.obtainMessage();
                                    message.what = MSG_ERROR;
                                    message.obj = netData.getDesc();
                                    mHandler.sendMessage(message);
                                }
                            }
                        }).start();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Guards the single registration made in onResume.
     */
    private boolean isReceiverRegistered = false;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any doc_status_change broadcast reloads page 1 with the current game filter and
            // shows the top progress bar, as a game selection does.
            topProgressBar.setVisibility(View.VISIBLE);
            loadData(0, 1, gameId);
        }
    };
}
