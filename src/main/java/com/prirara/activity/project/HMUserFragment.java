/*
 * Shows a paged table of the users who joined one joint purchase, which is identified by the gid
 * and hid of the TradeBean passed as an argument. loadData sends the request on a background
 * thread and posts the result to the base class handler. There, mShowContentRunnable parses the
 * page counters and rows, appends Detail entries to detailList and refreshes JoinAdapter. Clicking
 * the footer requests pageNo + 1, and the footer stays visible only while more pages remain.
 * onCreateView must build the views before onActivityCreated starts the first load.
 */
package com.prirara.activity.project;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.base.BaseProgressFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TradeBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HMUserFragment extends BaseProgressFragment implements View.OnClickListener {

    private static final String TAG = "HMUserFragment";
    private View mContentView;
    TradeBean tradeBean;
    private CodeListView userLv;
    List<Detail> detailList;
    JoinAdapter adapter;
    private NetDataBean netDataBean;
    private TextView nullDataTv;
    private RelativeLayout nullDataRl;
    RelativeLayout footerRelativeLayout;
    ProgressBar moreProgressBar;
    /**
     * Both counters are copied from the "count" object of the last applied response; the footer
     * requests pageNo + 1.
     */
    int totalPageNo = 0, pageNo = 0;
    /**
     * Holds the most recent request thread, and a posted result is applied only while it still
     * matches this reference.
     */
    Thread joinThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Every later request reads gid and hid from tradeBean, so this argument must be
            // present or the request thread fails on null.
            tradeBean = (TradeBean) getArguments().getSerializable("key_trade");
            LogUtils.d(TAG, "tradeBena : " + tradeBean.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and kept in a field, because onActivityCreated hands it to the
        // base class through setContentView.
        mContentView = inflater.inflate(R.layout.fragment_hm_user, null);
        initView(mContentView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("数据解析失败");
        // Type 0 marks the initial load, which hides the content behind the base progress view;
        // pages are numbered from 1.
        loadData(0, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(mShowContentRunnable);
        // Clearing the reference makes the identity check in loadData drop any result that arrives
        // after the view is gone.
        joinThread = null;
    }

    private void initView(View view) {


        nullDataRl = (RelativeLayout) view.findViewById(R.id.null_data);
        nullDataTv = (TextView) view.findViewById(R.id.null_hint);

        userLv = (CodeListView) view.findViewById(R.id.lv_user);
        userLv.setFocusable(false);
        detailList = new ArrayList<>();
        adapter = new JoinAdapter(getActivity(), detailList);

        userLv.setAdapter(adapter);
        View foot_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_footview, null);
        footerRelativeLayout = (RelativeLayout) foot_view.findViewById(R.id.list_footview);
        moreProgressBar = (ProgressBar) foot_view.findViewById(R.id.footer_progress);

        // The footer is the load-more button; its clicks reach onClick through this fragment.
        userLv.addFooterView(footerRelativeLayout);
        footerRelativeLayout.setOnClickListener(this);
    }

    private void loadData(final int type, final int pn) {
        // Type 1 is a load-more request, which shows the footer spinner instead of hiding the
        // content.
        if (type == 0) setContentShown(false);
        // A previous request still running is interrupted so a new one can start. Only the
        // result of the latest thread is applied to the shared netDataBean.
        if (joinThread != null && joinThread.isAlive()) {
            joinThread.interrupt();
            joinThread = null;
        }
        joinThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> datas = new HashMap<>();
                datas.put("gid", tradeBean.getGid());
                datas.put("hid", tradeBean.getHid());
                datas.put("pn", String.valueOf(pn));
                // Each page holds at most 15 rows.
                datas.put("ps", String.valueOf(15));
                // A blocking network call, which is why it runs off the main thread.
                final NetDataBean result = ProjectProtocal.getInstance().getJoinProjectUser(datas, preferences);
                LogUtils.d(TAG, "netBean.toString() : " + result.toString());
                final Thread self = Thread.currentThread();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler thread. A newer loadData or onDestroyView has
                        // replaced joinThread by then, so a stale result is discarded here.
                        if (joinThread != self) return;
                        netDataBean = result;
                        mShowContentRunnable.run();
                    }
                });
            }
        });
        joinThread.start();
    }

    private Runnable mShowContentRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                setContentShown(true);
                moreProgressBar.setVisibility(View.GONE);
                // A nonzero code shows the server description. Any exception here, such as a null
                // netDataBean, returns without changing the list.
                if (netDataBean.getCode() != 0) {
                    showNullData(netDataBean.getDesc());
                    return;
                }
            } catch (Exception ex) {
                return;
            }
            try {
                JSONObject resp = (JSONObject) netDataBean.getData();
                JSONObject count = resp.getJSONObject("count");
                LogUtils.d(TAG, "count : " + count);

                totalPageNo = count.getInt("tp");
                pageNo = count.getInt("pn");
                // Zero total pages means no participants, so only the empty hint is shown.
                if (totalPageNo == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showNullData("当前没有合买信息");
                        }
                    });

                } else {
                    // Page 1 replaces the list, which also lets getJoinDetails add a fresh header
                    // row, and later pages append. For example, with tp=3: pn=2 appends and keeps
                    // the footer, while pn=3 appends and hides it.
                    if (pageNo <= 1) detailList.clear();

                    List<Detail> details = getJoinDetails(resp.get("row"));
                    detailList.addAll(details);

                    moreProgressBar.setVisibility(View.GONE);
                    nullDataRl.setVisibility(View.GONE);
                    if (pageNo < totalPageNo) {
                        footerRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        footerRelativeLayout.setVisibility(View.GONE);
                    }
                    adapter.refresh(detailList);
                }
            } catch (Exception e) {
                // Any JSON, cast or number error while parsing shows the parse-failure hint, and
                // the list keeps its previous rows.
                try {
                    e.printStackTrace();
                    showNullData("数据解析失败");
                } catch (Exception ex) {
                }
            }
        }
    };
    /**
     * Turns the "row" value into Details. A single JSON object is wrapped as a one-element array.
     * A header Detail is added first only when detailList is empty, so it always sits at position
     * 0.
     */
    private List<Detail> getJoinDetails(Object obj) throws Exception {
        List<Detail> list = new ArrayList<>();
        JSONArray array;
        if (obj instanceof JSONObject) {
            array = new JSONArray();
            array.put(obj);
        } else {
            array = (JSONArray) obj;
        }
        int len = array.length();
        if (detailList.size() == 0) {
            Detail title = new Detail();
            title.name = "用户";
            title.num = "认购金额(元)";
            title.time = "购买时间";
            list.add(title);
        }
        for (int i = 0; i < len; i++) {
            JSONObject tmp = array.getJSONObject(i);
            Detail detail = new Detail();

            detail.name = tmp.getString("nickid");

            String numInfo = tmp.getString("bmoney");
            String ccmoney=tmp.getString("ccmoney");
            int cancel=tmp.getInt("cancel");
            int award=tmp.getInt("award");
            // parseDouble throws on a non-numeric ccmoney, and mShowContentRunnable catches it as
            // a parse failure.
            if(Double.parseDouble(ccmoney)>0){
                numInfo += "(红包:"+ccmoney+")";
            }
            // A cancelled entry gets only the grey marker. Otherwise the red prize tag needs award
            // == 2 and a positive amoney. The markup is rendered later by Html.fromHtml in
            // getView.
            if(cancel>0){
                numInfo += " " +DisplayUtil.getGreyString("(已撤)");
            }else{
               double bonus = tmp.getDouble("amoney");
               if(award==2&&bonus>0){
                    numInfo += " (" +DisplayUtil.getRedString("奖"+tmp.getString("amoney"))+")";
               }
            }

            detail.num=numInfo;

            // If buydate has the form yyyy-MM-dd HH:mm:ss, characters 5 to 15 keep "MM-dd HH:mm".
            // A value shorter than 16 characters throws and is handled as a parse failure.
            detail.time = tmp.getString("buydate").substring(5, 16);

            list.add(detail);
        }

        return list;
    }
    private void showNullData(String msg){
        nullDataTv.setText(msg);
        nullDataRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_footview:
                moreProgressBar.setVisibility(View.VISIBLE);
                // Requests the page after the one last applied. Because loadData interrupts the
                // previous thread, repeated clicks leave only the newest request.
                loadData(1, pageNo + 1);
                break;
        }
    }

    class JoinAdapter extends BaseAdapter {
        private Context context;
        List<Detail> details;
        int size = 0;

        public JoinAdapter(Context context, List<Detail> details) {
            this.context = context;
            refresh(details);
        }

        /**
         * Copies the entries into the adapter's own list and caches the count, so later changes to
         * the caller's list show only after the next refresh.
         */
        public void refresh(List<Detail> details) {
            if (this.details == null) {
                this.details = new ArrayList<>();
            }
            this.details.clear();
            this.details.addAll(details);
            this.size = this.details.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int pos) {
            return details.get(pos);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup vg) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.listitem_hm_user, null);
                holder.noTv = (TextView) view.findViewById(R.id.tv_no);
                holder.userTv = (TextView) view.findViewById(R.id.tv_user);
                holder.moneyTv = (TextView) view.findViewById(R.id.tv_money);
                holder.timeTv = (TextView) view.findViewById(R.id.tv_time);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Detail detail = details.get(pos);
            // Position 0 is the header row, so a data row's position is also its sequence number.
            // Both branches set the size and background because recycled views may come from the
            // other kind of row.
            if (pos == 0) {
                holder.noTv.setText("序号");
                holder.moneyTv.setTextSize(14);
                holder.noTv.setBackgroundResource(R.color.grey);
                holder.userTv.setBackgroundResource(R.color.grey);
                holder.moneyTv.setBackgroundResource(R.color.grey);
                holder.timeTv.setBackgroundResource(R.color.grey);
            } else {
                holder.moneyTv.setTextSize(11);

                holder.noTv.setText(pos + "");
                holder.noTv.setBackgroundResource(com.studio.jframework.R.color.white);
                holder.userTv.setBackgroundResource(com.studio.jframework.R.color.white);
                holder.moneyTv.setBackgroundResource(com.studio.jframework.R.color.white);
                holder.timeTv.setBackgroundResource(com.studio.jframework.R.color.white);
            }
            LogUtils.d(TAG, "detail.toString : " + detail.toString());
            holder.userTv.setText(detail.name);
            // num may contain HTML spans built in getJoinDetails.
            holder.moneyTv.setText(Html.fromHtml(detail.num));
            holder.timeTv.setText(detail.time);

            return view;
        }

        class ViewHolder {
            TextView noTv, userTv, moneyTv, timeTv;
        }
    }

    class Detail {
        String name, num, time, ccmoney;

        @Override
        public String toString() {
            return "Detail{" +
                    "name='" + name + '\'' +
                    ", num='" + num + '\'' +
                    ", time='" + time + '\'' +
                    ", ccmoney='" + ccmoney + '\'' +
                    '}';
        }
    }
}
