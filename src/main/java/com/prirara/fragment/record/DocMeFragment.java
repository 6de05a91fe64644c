/*
 * Shows a paged, pull-to-refresh list of DocBean records, which can be limited to one game picked
 * in SelectGameActivity. loadData fetches a page on a worker thread through UserProtocal and
 * writes the shared records list and page counters while holding a lock on that list. It then
 * reports to handler with one of three message codes, and the handler updates the views on its own
 * thread. The adapter keeps its own copy of the rows and sees new data only when the handler calls
 * refresh. Each load takes a sequence number, so replies from older loads are dropped before they
 * touch the list.
 */
package com.prirara.fragment.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * Also serves as the click listener for the game selector row.
 */
public class DocMeFragment extends BaseFragment implements View.OnClickListener {

    private TextView selectTv;
    private LinearLayout selectLl;
    private SmoothProgressBar topProgressBar;

    private RelativeLayout nullDataRl;
    private TextView nullDataTv;
    private PullToRefreshListView refreshLv;
    private RecordAdapter adapter;

    /**
     * Message codes that the worker thread sends to handler.
     */
    private final int MSG_SHOW_ERROR = 0;
    private final int MSG_NO_LOGIN = 1;
    private final int MSG_REFRESH_SUCCESS = 2;

    /**
     * Worker thread of the newest load; each call to loadData replaces it.
     */
    private Thread dataLoadThread;

    /**
     * Empty means no game filter; otherwise it holds the id returned by SelectGameActivity.
     */
    private String gameId = "";
    /**
     * Last page stored and the server's page count. A pull-up with pageIndex >= totalPageNo loads
     * nothing more.
     */
    private int pageIndex = 0;
    private int totalPageNo = 0;
    /**
     * Shared by the worker thread and the handler. It is also the lock for loadSeq and the page
     * counters.
     */
    private List<DocBean> records = new ArrayList<DocBean>();
    // Guarded by records; only the newest load may write records and the page counters.
    private int loadSeq = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 111 is handled. Its GAME_ID extra sets the filter, an empty id is
        // labelled as all games, and page 1 is loaded again as type 0.
        if (resultCode == 111) {
            gameId = data.getStringExtra("GAME_ID");
            if (StringUtil.isEmpty(gameId))
                selectTv.setText("全部彩种");
            else
                selectTv.setText(GameConfig.getGameName(gameId));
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
        // The first page is requested, with the current filter, as soon as the views exist.
        loadData(0, 1, gameId);
        return view;
    }

    private void initView(View view) {
        selectTv = (TextView) view.findViewById(R.id.tv_select);
        selectLl = (LinearLayout) view.findViewById(R.id.ll_select_game);

        topProgressBar = (SmoothProgressBar) view.findViewById(R.id.id_progress_top);

        nullDataRl = (RelativeLayout) view.findViewById(R.id.null_data);
        nullDataTv = (TextView) view.findViewById(R.id.null_hint);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        adapter = new RecordAdapter(records);
        refreshLv.setAdapter(adapter);

        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down waits one second, then reloads page 1 as type 0 with the current game.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadData(0, 1, gameId);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalPageNo 4 and pageIndex 4, only the last-page toast shows. With
                // pageIndex 2, page 3 loads as type 1, which appends and leaves the top progress
                // bar alone.
                if (pageIndex >= totalPageNo) {
                    handler.post(new Runnable() {
                        public void run() {
                            refreshLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadData(1, pageIndex + 1, gameId);
                        }
                    }, 1000);
                }
            }
        });

        selectLl.setOnClickListener(this);
    }

    private void loadData(final int type, final int pn, final String gameId) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        // Interrupting only flags the old thread. A blocking request may still finish, so the
        // sequence check below is what discards its result.
        if (dataLoadThread != null && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }
        final int seq;
        // Each load takes a new number under the lock, and a reply whose number no longer equals
        // loadSeq belongs to a superseded load. For example, a pull-down takes 5 and a game change
        // then takes 6; when reply 5 arrives it returns without writing anything.
        synchronized (records) {
            seq = ++loadSeq;
        }
        dataLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetDataBean bean = UserProtocal.getInstance().getDocMeList(pn, gameId, preferences);
                    // A null data object throws here and ends in the generic error message.
                    DebugLogUtil.e(bean.getData().toString());
                    // Type 0 loads hide the top progress bar on the handler's thread, whatever the
                    // outcome.
                    if (type == 0) {
                        handler.post(new Runnable() {
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (bean.getCode() == 0) {
                        JSONObject jsonObj = (JSONObject) bean.getData();
                        // getJSONObject and getInt throw when count or tp is missing, which leads
                        // to the catch block.
                        JSONObject countObj = jsonObj.getJSONObject("count");
                        synchronized (records) {
                            // Only this success path checks the number. Error and no-login results
                            // of an older load are still posted.
                            if (seq != loadSeq) {
                                return;
                            }
                            totalPageNo = countObj.getInt("tp");
                            if (totalPageNo == 0 || jsonObj.isNull("row")) {
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_SHOW_ERROR;
                                msg.obj = "当前您还没有跟单记录";
                                handler.sendMessage(msg);
                            } else {
                                pageIndex = pn;
                                // Page 1 replaces the rows; later pages are appended to them.
                                if (pageIndex <= 1) {
                                    records.clear();
                                }
                                // Rows are written while holding the lock, and the handler copies
                                // them under the same lock, so it never reads a half-written list.
                                records.addAll(getRecords(jsonObj.get("row")));
                                handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                            }
                        }
                    } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SHOW_ERROR;
                        msg.obj = bean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Network and parsing failures show the same error text in the empty-data
                    // panel.
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_SHOW_ERROR;
                    msg.obj = "加载数据发生错误";
                    handler.sendMessage(msg);
                }
            }
        });
        dataLoadThread.start();
    }

    /**
     * 显示空数据或网络错误
     **/
    private void showNullDataInfo(String msg) {
        // The panel is shown without clearing rows that are already loaded.
        nullDataRl.setVisibility(View.VISIBLE);
        nullDataTv.setText(msg);
    }

    /**
     * Accepts either one JSON object or an array of them and maps each to a DocBean; a single
     * object is first wrapped in a one-element array. This local list shadows the field of the
     * same name.
     */
    private List<DocBean> getRecords(Object obj) {
        List<DocBean> records = new ArrayList<DocBean>();
        try {
            JSONArray jsonArray;
            if (obj instanceof JSONObject) {
                jsonArray = new JSONArray();
                jsonArray.put(obj);
            } else {
                jsonArray = (JSONArray) obj;
            }
            int len = jsonArray.length();
            // A missing key or a wrong type ends the loop, and the rows built so far are returned.
            // For example, with three rows where the second has no rate, only the first is
            // returned.
            for (int i = 0; i < len; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                DocBean docBean = new DocBean();
                docBean.setLimit(jsonObj.getInt("limit"));
                docBean.setBmoney(jsonObj.getString("bmoney"));
                docBean.setTmoney(jsonObj.getString("tmoney"));
                docBean.setNickid(jsonObj.getString("nickid"));
                docBean.setBuy(jsonObj.getInt("buy"));
                docBean.setUserid(jsonObj.getString("userid"));
                docBean.setState(jsonObj.getInt("state"));
                docBean.setAdddate(jsonObj.getString("adddate"));
                docBean.setGameid(jsonObj.getString("gameid"));
                docBean.setMinmoney(jsonObj.getString("minmoney"));
                docBean.setMaxmoney(jsonObj.getString("maxmoney"));
                docBean.setItype(jsonObj.getInt("itype"));
                docBean.setRec(jsonObj.getInt("rec"));
                docBean.setRate(jsonObj.getString("rate"));
                docBean.setNums(jsonObj.getInt("nums"));
                docBean.setOwner(jsonObj.getString("owner"));
                records.add(docBean);
            }
        } catch (Exception e) {
        }
        return records;
    }

    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. The worker thread only sends it messages and runnables, and the views are
     * changed in those.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ERROR: {
                    // Default text used when the sender gave no message object.
                    String message = "获取数据失败";
                    if (msg.obj != null) {
                        message = msg.obj.toString();
                    }
                    showNullDataInfo(message);
                    refreshLv.onRefreshComplete();
                }
                break;
                case MSG_NO_LOGIN: {
                    refreshLv.onRefreshComplete();
                    // The login screen is started as a new task; the list and empty panel stay as
                    // they were.
                    Intent intent = new Intent(context, UserLogin.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
                case MSG_REFRESH_SUCCESS: {
                    nullDataRl.setVisibility(View.GONE);
                    // Copying under the lock keeps a running worker from changing the list in the
                    // middle of the copy.
                    synchronized (records) {
                        adapter.refresh(records);
                    }
                    refreshLv.onRefreshComplete();
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds its own copy of the rows, so changes to the fragment's list show only after refresh.
     */
    class RecordAdapter extends BaseAdapter {

        List<DocBean> records;

        int size;

        public RecordAdapter(List<DocBean> records) {
            refresh(records);
        }

        /**
         * The constructor calls this before the field is set, hence the lazy creation. The size is
         * cached here and getCount returns it.
         */
        public void refresh(List<DocBean> records) {
            if (this.records == null) {
                this.records = new ArrayList<DocBean>();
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
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused through ViewHolder tags, so every bind must set all four
            // texts and the status colour.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_doc_me, null);
                holder.userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.gameTypeTv = (TextView) convertView.findViewById(R.id.tv_game_type);
                holder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
                holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DocBean record = records.get(position);
            holder.userNameTv.setText(record.getNickid());
            holder.gameTypeTv.setText(GameConfig.getGameName(record.getGameid()));
            holder.moneyTv.setText(record.getTmoney() + "元");
            // State 0 is shown as enabled in red; any other state is shown as disabled in grey.
            if (record.getState() == 0) {
                holder.statusTv.setText("已启用");
                holder.statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_red));
            } else {
                holder.statusTv.setText("已禁用");
                holder.statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey));
            }
            // A new listener is set on every bind, so a recycled row opens the record it now
            // shows.
            convertView.setOnClickListener(new PClick(record));
            return convertView;
        }

        class PClick implements View.OnClickListener {

            DocBean record;

            public PClick(DocBean record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                // Passes the record as a serializable extra, together with JUMP_FLAG 1, to the
                // detail screen.
                Intent intent = new Intent(getActivity(), DocDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DOCBEAN", record);
                bundle.putInt("JUMP_FLAG", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        class ViewHolder {
            TextView userNameTv;
            TextView gameTypeTv;
            TextView moneyTv;
            TextView statusTv;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the game selector row is registered with this listener. It opens SelectGameActivity
        // with the current game id and request code 1, and the choice comes back through
        // onActivityResult.
        Intent intent = new Intent(getActivity(), SelectGameActivity.class);
        intent.putExtra("GAME_ID", gameId);
        startActivityForResult(intent, 1);
    }

}
