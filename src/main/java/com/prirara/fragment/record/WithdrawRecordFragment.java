/*
 * Shows the user's withdrawal records from the last three months in a pull-to-refresh list that
 * loads one page at a time. loadData starts a background thread that calls
 * LoginInterface.QueryCash, and encodeJson parses the response rows into CashInfo objects inside
 * the shared cashInfoList. The thread then sends a message to the handler, which copies the list
 * into RecordAdapter and ends the refresh gesture. cashInfoList, pageIndex, totalPages and
 * dataLoadThread are shared between the load threads and the handler. initView runs from
 * onCreateView, so the list and adapter exist before onActivityCreated triggers the first load.
 */
package com.prirara.fragment.record;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseProgressFragment;
import com.prirara.constant.GameContains;
import com.prirara.net.InternetUtils;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DateUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawRecordFragment extends BaseProgressFragment {

    /**
     * Message codes for the handler. MSG_SHOW_ERROR may carry its display text in obj.
     */
    private final int MSG_SHOW_ERROR = 0;
    private final int MSG_REFRESH_SUCCESS = 1;
    private View mContentView; //全局的视图
    /**
     * 处理数据加载结果：加载成功时刷新列表，失败时显示错误界面
     */
    private Handler handler;
    private PullToRefreshListView refreshLv;
    /**
     * Page size, sent to QueryCash as a string (15 becomes "15").
     */
    private int ps = 15; //分页大小
    /**
     * Last page loaded successfully. Only the load thread that still owns dataLoadThread sets it,
     * and pull-up asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Page count read from "count.tp" in the response. It stays 0 until the first success, so a
     * pull-up before then hits the last-page branch because 1 >= 0.
     */
    private int totalPages = 0;
    /**
     * Written by load threads and read by the handler. Both sides lock on this list, and the
     * adapter keeps its own copy.
     */
    private List<CashInfo> cashInfoList = new ArrayList<CashInfo>();
    private RecordAdapter mRecordAdapter;

    {
        // A Handler built with no arguments uses the looper of the thread that constructs the
        // fragment. Load threads report here so that view updates happen on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case MSG_SHOW_ERROR:
                            // Messages sent with sendEmptyMessage have no obj, so they show this
                            // default text.
                            String errorStr = (msg.obj != null) ? msg.obj.toString() : "获取数据失败";
                            refreshLv.onRefreshComplete();
                            // Rows that are already on screen stay visible and the error appears
                            // as a toast. With no rows, the empty view shows the message instead.
                            if (mRecordAdapter.getCount() > 0) {
                                Toast.makeText(getActivity(), errorStr, Toast.LENGTH_SHORT).show();
                            } else {
                                //显示刷新错误界面
                                setEmptyText(errorStr);
                                setContentEmpty(true);
                            }
                            setContentShown(true);
                            break;
                        case MSG_REFRESH_SUCCESS://在一次刷新完成后显示刷新界面
                            setContentEmpty(false);
                            setContentShown(true);
                            // Locks so that a load thread cannot add or clear rows while the
                            // adapter copies them.
                            synchronized (cashInfoList) {
                                mRecordAdapter.refresh(cashInfoList);
                            }
                            refreshLv.onRefreshComplete();
                            break;
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent. It is handed to the base class through setContentView in
        // onActivityCreated, and the view returned here comes from the base class.
        mContentView = inflater.inflate(R.layout.common_refresh_listview, null);
        initView(mContentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("加载失败");
        // pageIndex is 1 on first creation, so the first request fetches page 1.
        loadData(pageIndex);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Drops result messages that are queued but not yet handled while the page is hidden.
            handler.removeMessages(MSG_SHOW_ERROR);
            handler.removeMessages(MSG_REFRESH_SUCCESS);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(MSG_SHOW_ERROR);
        handler.removeMessages(MSG_REFRESH_SUCCESS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        // The adapter starts with a copy of cashInfoList, which is empty at this point. Later
        // changes reach it only through refresh.
        mRecordAdapter = new RecordAdapter(getActivity(), cashInfoList);
        refreshLv.setAdapter(mRecordAdapter);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Waits one second, then reloads page 1. When that load succeeds it clears the
                // list before adding rows.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadData(1);// 加载数据
                    }
                }, 1000L);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // 判断是否最后一页
                if (pageIndex >= totalPages) {
                    // At the last page no request is made (for example pageIndex 3 with totalPages
                    // 3). The refresh indicator is ended and a toast is shown.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            Toast.makeText(getActivity(), R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // pageIndex is read when the Runnable runs, one second after the pull.
                            loadData(pageIndex + 1);// 加载数据
                        }
                    }, 1000L);
                }
            }
        });
    }

    /**
     * The load thread whose results may change the list. It is volatile so each running thread's
     * ownership check sees the latest assignment.
     */
    volatile Thread dataLoadThread;

    /**
     * 加载数据
     *
     * @param pn
     */
    public void loadData(final int pn) {
        // interrupt() only sets a flag, and run() never checks it, so an older load that is still
        // in its request runs on, but it leaves the list alone once a newer load has replaced it.
        if (dataLoadThread != null && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }
        // The new thread is assigned before start, so when it runs it finds itself as the owner.
        dataLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 查询从三个月前到今天的提款记录
                    Date edate = InternetUtils.getDateTime();
                    // The start of the window is three months before the date from InternetUtils.
                    // Calendar clamps the day, so 31 May becomes the last day of February.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(edate);
                    cal.add(Calendar.MONTH, -3);
                    Date sdate = cal.getTime();
                    String stime = DateUtil.getCurrentDate(sdate);
                    String etime = DateUtil.getCurrentDate(edate);
                    // The page number and page size go as strings, for example "2" and "15". The
                    // remaining filter arguments are passed as empty strings.
                    JSONObject json = LoginInterface.QueryCash(context, stime,
                            etime, "",
                            String.valueOf(pn), ps + "", "", "");
                    // A null response leaves code at 9000, which is handled like any non-zero
                    // code: the default error message is posted and the list keeps its contents.
                    int code = 9000;
                    if (json != null) {
                        // org.json getInt throws when "code" is missing, and the catch below then
                        // posts the generic error.
                        code = json.getInt("code");
                    }
                    if (code == 0) {
                        // "tp" arrives as a string. A value that is not a number throws
                        // NumberFormatException, which is reported through the catch.
                        totalPages = Integer.parseInt(json.getJSONObject("count").getString("tp"));
                        // Zero pages shows the no-records message. cashInfoList is not changed.
                        if (0 == totalPages) {
                            Message message = handler.obtainMessage();
                            message.what = MSG_SHOW_ERROR;
                            message.obj = "当前您还没有提款记录";
                            handler.sendMessage(message);
                        } else {
                            synchronized (cashInfoList) {
                                // If a newer loadData has replaced dataLoadThread, this thread
                                // returns without touching pageIndex or the list and sends no
                                // message.
                                if (Thread.currentThread() != dataLoadThread) {
                                    return;
                                }
                                pageIndex = pn;
                                // Page 1 (the first load or a pull-down) replaces the rows, and
                                // higher pages append to them.
                                if (pageIndex <= 1) {
                                    cashInfoList.clear();
                                }
                                encodeJson(json);
                            }
                            // Sent after the lock is released. The handler then takes the lock
                            // itself to copy the rows.
                            handler.sendEmptyMessage(MSG_REFRESH_SUCCESS);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_SHOW_ERROR);
                    }

                } catch (Exception e) {
                    // Any exception during the request or parsing ends here, and the toast or
                    // empty view shows this text.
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
     * The caller must hold the cashInfoList lock. "row" may be a single object or an array, and
     * any other type adds nothing. org.json get throws when "row" is missing. Each getString also
     * throws if its field is absent, and rows added before that failure remain in the list.
     */
    public void encodeJson(JSONObject json) throws Exception {
        // 解析对象
        Object cashobj = json.get("row");
        // 创建json数组
        JSONArray cashobjarray = new JSONArray();
        if (cashobj instanceof JSONObject) {
            cashobjarray.put(cashobj);
        } else if (cashobj instanceof JSONArray) {
            cashobjarray = (JSONArray) cashobj;
        }
        for (int i = 0; i < cashobjarray.length(); i++) {
            CashInfo bean = new CashInfo();
            bean.setCashdate(cashobjarray.getJSONObject(i).getString("cashdate"));
            bean.setRate(cashobjarray.getJSONObject(i).getString("rate"));
            bean.setMemo(cashobjarray.getJSONObject(i).getString("memo"));
            bean.setState(cashobjarray.getJSONObject(i).getString("state"));
            bean.setMoney(cashobjarray.getJSONObject(i).getString("money"));
            bean.setSuccess(cashobjarray.getJSONObject(i).getString("success"));
            bean.setCashid(cashobjarray.getJSONObject(i).getString("cashid"));
            bean.setConfdate(cashobjarray.getJSONObject(i).getString("confdate"));
            cashInfoList.add(bean);

        }
    }

    /**
     * One withdrawal row with every field kept as the response string. Fields default to "" until
     * set.
     */
    class CashInfo {
        String cashdate = "";
        String rate = "";
        String memo = "";
        String state = "";
        String money = "";
        String success = "";
        String cashid = "";
        String confdate = "";

        public String getConfdate() {
            return confdate;
        }

        public void setConfdate(String confdate) {
            this.confdate = confdate;
        }

        public String getCashdate() {
            return cashdate;
        }

        public void setCashdate(String cashdate) {
            this.cashdate = cashdate;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getCashid() {
            return cashid;
        }

        public void setCashid(String cashid) {
            this.cashid = cashid;
        }
    }

    /**
     * Row views looked up once and stored as the row view's tag for reuse.
     */
    class ViewHolder {
        TextView submitTimeTv;
        TextView statusTv;
        TextView moneyTv;
        TextView poundageTv;
        TextView statusDetailTv;
        LinearLayout remarkLl;
        TextView remarkTv;
    }

    /**
     * Keeps a private copy of the rows and caches its size, so later changes to cashInfoList show
     * only after refresh.
     */
    public class RecordAdapter extends BaseAdapter {

        private Context context;
        private List<CashInfo> mList;
        private int size;

        public RecordAdapter(Context context, List<CashInfo> list) {
            this.context = context;
            refresh(list);
        }

        /**
         * Copies the given list. When called from the constructor, mList is still null and is
         * created first. notifyDataSetChanged makes the list view redraw from the new copy.
         */
        public void refresh(List<CashInfo> list) {
            if (null == mList)
                mList = new ArrayList<CashInfo>();
            mList.clear();
            mList.addAll(list);
            this.size = mList.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder, so inflation and findViewById run once
            // per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listitem_withdrawal_record, parent, false);
                holder = new ViewHolder();
                holder.submitTimeTv = (TextView) convertView.findViewById(R.id.tv_submit_time);
                holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
                holder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
                holder.poundageTv = (TextView) convertView.findViewById(R.id.tv_poundage);
                holder.statusDetailTv = (TextView) convertView.findViewById(R.id.tv_status_detail);
                holder.remarkTv = (TextView) convertView.findViewById(R.id.tv_remark);
                holder.remarkLl = (LinearLayout) convertView.findViewById(R.id.ll_remark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String submitTime = mList.get(position).getCashdate();
            String status, money, poundage, statusDetail, remark;
            String success = mList.get(position).getSuccess();
            // The "success" string must parse as an integer. Codes 1, 5, 0 and 4 are shown in deep
            // grey and all other codes in red, each labelled through GameContains.drawMap.
            if (Integer.parseInt(success) == 1 || Integer.parseInt(success) == 5) {
                status = DisplayUtil.getDeepGreyString("(" + GameContains.drawMap.get(Integer.parseInt(success)) + ")");
            } else if (Integer.parseInt(success) == 0 || Integer.parseInt(success) == 4) {
                status = DisplayUtil.getDeepGreyString("(" + GameContains.drawMap.get(Integer.parseInt(success)) + ")");
            } else {
                status = "(" + GameContains.drawMap.get(Integer.parseInt(success)) + ")";
                status = DisplayUtil.getRedString(status);
            }
            money = mList.get(position).getMoney();
            poundage = mList.get(position).getRate();
            // The rate is parsed as a double and formatted by PublicMethod.formatStringToTwoPoint.
            // It is wrapped in red markup and followed by 元, and a rate that is not a number
            // throws here.
            poundage = DisplayUtil.getRedString(PublicMethod.formatStringToTwoPoint(Double.parseDouble(poundage))) + "元";
            String state = mList.get(position).getState();
            String confdate = mList.get(position).getConfdate();
            // State "1" with a confirmation date shows the reviewed text and that time. State "1"
            // without a date shows the in-review text, and every other state shows the waiting
            // text.
            if (state.equalsIgnoreCase("1")) {
                if (StringUtil.isNotEmpty(confdate))
                    statusDetail = "已审核" + " " + "(" + "时间:" + confdate + ")";
                else
                    statusDetail = "审核中";
            } else {
                statusDetail = "等待审核";
            }
            remark = mList.get(position).getMemo();
            holder.submitTimeTv.setText(submitTime);
            // status and the amounts contain markup from DisplayUtil, so they go through
            // Html.fromHtml, while statusDetail is plain text.
            holder.statusTv.setText(Html.fromHtml(status));
            holder.moneyTv.setText(Html.fromHtml(DisplayUtil.getRedString(PublicMethod.formatStringToTwoPoint(Double.parseDouble(money))) + "元"));
            holder.poundageTv.setText(Html.fromHtml(poundage));
            holder.statusDetailTv.setText(statusDetail);
            // Both branches set visibility because a reused row may still carry the previous row's
            // remark state.
            if (StringUtil.isNotEmpty(remark)) {
                holder.remarkLl.setVisibility(View.VISIBLE);
                holder.remarkTv.setText(remark);
            } else {
                holder.remarkLl.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

}
