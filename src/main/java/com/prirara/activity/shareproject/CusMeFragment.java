/*
 * Lists the follow-order records returned by UserProtocal.getCusMeList for one game, with
 * pull-down refresh and pull-up paging. Each load runs on a new background thread. That thread
 * fetches a page, parses its JSON rows into CusBean items in the shared records list, and then
 * messages a Handler. The Handler updates the adapter, shows the empty-state text or opens the
 * login screen. Only the most recently started thread may publish: each load compares itself with
 * the volatile dataLoadThread and quits once it has been replaced. The spinner and activity
 * results change gameId and restart at page 1, and tapping a row opens CusDetailActivity with
 * JUMP_FLAG 1.
 */
package com.prirara.activity.shareproject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class CusMeFragment extends BaseFragment implements View.OnClickListener {
    private TextView selectTv;
    private Spinner selectLl;
    /**
     * Current game filter, passed unchanged to getCusMeList; spinner position 0 maps to the same
     * "70".
     */
    private String gameId = "70"; // 默认进来显示竞彩

    private PullToRefreshListView refreshLv;
    private RelativeLayout nullDataRl;
    private TextView nullDataTv;
    private SmoothProgressBar topProgressBar;
    private RecordAdapter adapter;

    /**
     * Message codes the load threads post to handler, which switches on them on its own looper.
     */
    private final int MSG_SHOW_ERROR = 0;
    private final int MSG_NO_LOGIN = 1;
    private final int MSG_REFRESH_SUCCESS = 2;

    /**
     * Identity of the only load allowed to change records or post results; volatile so worker
     * threads see the main thread replacing or clearing it.
     */
    private volatile Thread dataLoadThread;
    /**
     * Number of the last page merged into records, compared with totalPageNo before paging
     * further.
     */
    private int pageIndex = 0;
    /**
     * Page count "tp" from the latest successful response; it is written by the worker without the
     * lock.
     */
    private int totalPageNo = 0;

    /**
     * Shared by the worker threads and the handler and guarded by synchronizing on the list
     * itself; the adapter keeps its own copy, so changes show only after adapter.refresh.
     */
    private List<CusBean> records = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 111 is handled; an empty GAME_ID is labelled 全部彩种, and in every case
        // the list reloads from page 1 with the new filter.
        if (resultCode == 111) {
            gameId = data.getStringExtra("GAME_ID");
            if (StringUtil.isEmpty(gameId)) {
                selectTv.setText("全部彩种");
            } else {
                selectTv.setText(GameConfig.getGameName(gameId));
            }
            loadData(0, 1, gameId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_cus, container, false);
        initView(contentView);
        // Starts the first load of page 1 as soon as the views exist.
        loadData(0, 1, gameId);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Drops queued results and pending delayed loads, and clears dataLoadThread so that a
        // running load fails its next identity check and returns without posting.
        handler.removeCallbacksAndMessages(null);
        dataLoadThread = null;
        super.onDestroyView();
    }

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

        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Waits one second before reloading page 1 in replace mode.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(0, 1, gameId);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging stops once the last merged page reaches tp; for example, pageIndex 3 with
                // totalPageNo 3 only ends the refresh and shows the last-page toast.
                if (pageIndex >= totalPageNo) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Asks for the next page in append mode (type 1).
                            loadData(1, pageIndex + 1, gameId);
                        }
                    }, 1000);
                }
            }
        });
    }

    // type: 0 首次/刷新加载, 1 加载更多
    private void loadData(final int type, final int pn, final String gameId) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        // Replacing dataLoadThread is what cancels the old load: the interrupt may not stop its
        // network call, but its later identity checks fail and it posts nothing.
        if (null != dataLoadThread && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }


        dataLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message message;
                try {
                    // Blocking network call on the worker thread, using preferences from
                    // BaseFragment.
                    NetDataBean bean = UserProtocal.getInstance().getCusMeList(pn, gameId, preferences);
                    // Returns without posting if a newer load or onDestroyView replaced this
                    // thread while the request was in flight.
                    if (Thread.currentThread() != dataLoadThread) {
                        return;
                    }
                    DebugLogUtil.e(bean.getData().toString());
                    // Only first or refresh loads hide the top progress bar; appends leave it
                    // alone.
                    if (type == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (bean.getCode() == 0) {
                        JSONObject jsonObject = (JSONObject) bean.getData();

                        JSONObject countJson = jsonObject.getJSONObject("count");
                        totalPageNo = countJson.getInt("tp");
                        // Zero pages or a null "row" is shown as the empty-state message, and
                        // records is left unchanged.
                        if (totalPageNo == 0 || jsonObject.isNull("row")) {
                            message = handler.obtainMessage();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = "当前您还没有跟单记录";
                            handler.sendMessage(message);
                            return;
                        }
                        // The lock and the second identity check make clear-and-append atomic
                        // against the handler's copy, so only the current load changes records.
                        synchronized (records) {
                            if (Thread.currentThread() != dataLoadThread) {
                                return;
                            }
                            // pageIndex advances only after a page is merged; a failed page-2 load
                            // leaves it at 1, so the next pull-up asks for page 2 again.
                            pageIndex = pn;
                            // page索引小于等于1的时候全量加载
                            if (pageIndex <= 1) {
                                records.clear();
                            }
                            // "row" may arrive as one object or as an array, and getRecords
                            // accepts both.
                            records.addAll(getRecords(jsonObject.get("row")));
                        }
                        handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                    } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                        // The server's NOLOGIN code sends the user to the login screen through the
                        // handler.
                        handler.sendEmptyMessage(MSG_NO_LOGIN);
                    } else {
                        message = handler.obtainMessage();
                        message.what = MSG_SHOW_ERROR;
                        message.obj = bean.getDesc();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Errors from a replaced load are dropped, so only the current load can show
                    // the error text.
                    if (Thread.currentThread() != dataLoadThread) {
                        return;
                    }
                    message = handler.obtainMessage();
                    message.what = MSG_SHOW_ERROR;
                    message.obj = "加载数据发生错误";
                    handler.sendMessage(message);
                }
            }
        });
        dataLoadThread.start();
    }

    private void showNullDataInfo(String message) {
        nullDataRl.setVisibility(View.VISIBLE);
        nullDataTv.setText(message);
    }

    /**
     * Any missing or mistyped field throws, and the empty catch returns the rows parsed so far;
     * for example, if the third of five rows lacks "limit", two beans are returned.
     */
    private List<CusBean> getRecords(Object object) {
        // This local list shadows the field, so parsing never touches the shared records.
        List<CusBean> records = new ArrayList<>();
        JSONArray JSONArray;
        try {
            if (object instanceof JSONObject) {
                // A lone JSONObject is wrapped as a one-element array so both shapes share the
                // loop.
                JSONArray = new JSONArray();
                JSONArray.put(object);
            } else {
                JSONArray = (JSONArray) object;
            }
            int len = JSONArray.length();
            for (int i = 0; i < len; i++) {

                JSONObject json = JSONArray.getJSONObject(i);
                CusBean record = new CusBean();
                record.setLimit(json.getInt("limit"));
                record.setTmoney(json.getString("tmoney"));
                record.setNickid(json.getString("nickid"));
                record.setIuserid(json.getString("iuserid"));
                record.setUserid(json.getString("userid"));
                record.setState(json.getInt("state"));
                record.setAdddate(json.getString("adddate"));
                record.setGameid(json.getString("gameid"));
                record.setMinmoney(json.getString("minmoney"));
                record.setMaxmoney(json.getString("maxmoney"));
                record.setRec(json.getInt("rec"));
                record.setMul(json.getString("mul"));
                record.setNums(json.getInt("nums"));
                record.setOwner(json.getString("owner"));

                records.add(record);
            }
        } catch (Exception e) {
        }
        return records;
    }

    /**
     * ListView 适配器
     */
    class RecordAdapter extends BaseAdapter {
        List<CusBean> records;
        int size;

        /**
         * Starts from a copy of the given list, not a live view of it.
         */
        public RecordAdapter(List<CusBean> records) {
            refresh(records);
        }

        /**
         * Copies the list and caches its size so getCount matches the copy; it must run on the UI
         * thread because it calls notifyDataSetChanged.
         */
        public void refresh(List<CusBean> records) {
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
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their views cached in a ViewHolder tag, and recycled
            // rows reuse that tag.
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
            CusBean record = records.get(position);
            holder.userNameTv.setText(record.getNickid());
            holder.moneyTv.setText(record.getTmoney() + "元");

            // 设置彩种
            String gameType = "竞彩足球";
            // Game ids other than "70", "71" and "85" keep the default 竞彩足球 label.
            if (record.getGameid().equals("70")) {
                gameType = "竞彩足球";
            } else if (record.getGameid().equals("71")) {
                gameType = "竞彩篮球";
            } else if (record.getGameid().equals("85")) {
                gameType = "北京单场";
            }
            holder.gameTypeTv.setText(gameType);

            // 设置跟单状态
            if (record.getState() == 0) {
                // A state of 0 counts as enabled, the same rule CusDetailActivity uses.
                holder.statusTv.setText("已启用");
                holder.statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_red));
            } else {
                holder.statusTv.setText("已禁用");
                holder.statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey));
            }

            // A new listener is set on each bind so that a recycled row opens the record it
            // currently shows.
            convertView.setOnClickListener(new PClick(record));
            return convertView;
        }

        class ViewHolder {
            TextView userNameTv, gameTypeTv, moneyTv, statusTv;
        }

        // 试图点击监听
        class PClick implements View.OnClickListener {
            CusBean record;

            public PClick(CusBean record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CusDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("DOCBEAN", record);
                // JUMP_FLAG 1 opens the detail screen without the edit button, showing nickid and
                // the start-state row.
                bundle.putInt("JUMP_FLAG", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Created without a Looper argument, so it processes messages on the looper of the thread that
     * constructs the fragment; all view updates from the load threads go through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_ERROR:
                    String message = "获取数据失败";
                    // Error messages without text fall back to 获取数据失败.
                    if (msg.obj != null) {
                        message = msg.obj.toString();
                    }
                    showNullDataInfo(message);
                    topProgressBar.setVisibility(View.GONE);
                    refreshLv.onRefreshComplete();
                    break;
                case MSG_NO_LOGIN:
                    refreshLv.onRefreshComplete();
                    Intent intent = new Intent(context, UserLogin.class);
                    // FLAG_ACTIVITY_NEW_TASK is set because the login screen is started through
                    // the context field rather than the activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case MSG_REFRESH_SUCCESS:
                    nullDataRl.setVisibility(View.GONE);
                    // Holds the records lock so that a worker cannot clear or append while the
                    // adapter copies the list.
                    synchronized (records) {
                        adapter.refresh(records);
                    }
                    refreshLv.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Fills the game spinner from R.array.cusselect, and every selection reloads page 1.
     */
    public void setSpinner() {
        String[] mItems = getResources().getStringArray(R.array.cusselect);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item_new, mItems);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item_new);
        selectLl.setAdapter(adapter);
        selectLl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("bet", "position" + position);
                // Positions 0, 1 and 2 map to "70", "71" and "85"; any other position keeps the
                // current gameId but still reloads.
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
                }
                loadData(0, 1, gameId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
