/*
 * Shows the signed-in user's own recommended plans as a paged, pull-to-refresh list, filtered by
 * lottery type and a date range. An option picker and two date pickers set the filter fields
 * gameId, startDate and endDate. The search button, a picker choice, the reload button and the
 * pull gestures all call loadData, which posts the filter and a page number to the server.
 * parseResponse updates pageIndex, pageSum and the shared records list, then copies records into
 * RecordAdapter, which draws each plan's date, amounts and profit rate. isLoaded decides whether a
 * later failure shows as a toast or takes over the loading layout.
 */
package com.prirara.fragment.shareproject;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.base.BaseNFragment;
import com.prirara.bean.RecommendBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DisplayUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.math.MathUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的带单业绩页面
 */

public class MyShareFragment extends BaseNFragment implements View.OnClickListener{

    private static final String TAG = "MyShareFragment";

    private LoadingLayout loadingLayout;
    private PullToRefreshListView refreshLv;

    private TextView gameIdTv;
    private TextView startDateTv;
    private TextView endDateTv;
    private Button searchBtn;

    /**
     * Empty string means no type filter; the option picker replaces it with an entry from
     * gameIdList.
     */
    private String gameId;
    /**
     * Last page that parsed successfully; only parseResponse sets it, so after a failed request
     * pull-up asks for the same next page again.
     */
    private int pageIndex = 0;
    /**
     * Total page count from the server's count.tp field; pull-up stops requesting once pageIndex
     * reaches it.
     */
    private int pageSum = 0;

    /**
     * Accumulates rows across pages; the adapter keeps its own copy, so changes here appear only
     * after adapter.refresh.
     */
    private List<RecommendBean> records = new ArrayList<RecommendBean>();
    private RecordAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Turns true after the first successful page; from then on failures show a toast instead of
     * replacing the list with an error screen.
     */
    private boolean isLoaded = false;

    private OptionsPickerView gamePv;
    private TimePickerView startDatePv, endDatePv;

    /**
     * The end-date check parses startDate with the pattern yyyy-MM-dd, so DateUtil must produce
     * these strings in that form.
     */
    private String startDate, endDate;


    @Override
    protected int setLayout() {
        return R.layout.fragment_rec_follow;
    }

    @Override
    protected void findViews(View view) {
        gameIdTv = (TextView) view.findViewById(R.id.tv_game_type);
        startDateTv = (TextView) view.findViewById(R.id.tv_start_date);
        endDateTv = (TextView) view.findViewById(R.id.tv_end_date);
        searchBtn = (Button) view.findViewById(R.id.btn_search);
        
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        // Default filter is all types, from three months before today up to today; onCreateView
        // loads page 1 with these values.
        gameId = "";
        endDate =  DateUtil.getCurrentDate();
        startDate = DateUtil.getDate(new Date(), Calendar.MONTH, -3);

        // The adapter must exist before the first response arrives, because parseResponse calls
        // adapter.refresh.
        adapter = new RecordAdapter(records);
        refreshLv.setAdapter(adapter);
        startDateTv.setText(startDate);
        endDateTv.setText(endDate);
        initGamePickView();
        initTimePickView();
    }
    
    @Override
    protected void bindEvent() {
      //pull_to_refresh
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Waits one second, then reloads page 1; the pull header stays open until a
                // response handler calls onRefreshComplete.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 数据初始化
                        loadData(1, gameId, startDate, endDate);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with pageSum 3 and pageIndex 3 no request is sent; the header is
                // closed and a last-page toast is shown.
                if (pageIndex >= pageSum) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            showShortToast(R.string.usercenter_hasgonelast);
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with pageIndex 2 this requests page 3, which
                            // parseResponse appends to records.
                            loadData(pageIndex + 1, gameId, startDate, endDate);
                            
                        }
                    }, 1000);
                }
            }

        });

        // loading重新加载
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            
            @Override
            public void onReload(View v) {
                // Retrying from the error or no-network screen always restarts at page 1.
                loadData(1, gameId, startDate, endDate);
            }
        });

        gameIdTv.setOnClickListener(this);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }
    

    @Override
    protected void onCreateView() {
      
        loadData(1, gameId, startDate, endDate);
    }

    private void initGamePickView() {
        final ArrayList<String> gamePickBeanList = new ArrayList<>();//选项1
        gamePickBeanList.add("全部彩种");
        gamePickBeanList.add("竞彩足球");
        gamePickBeanList.add("竞彩篮球");

       // Second-column lists are indexed by the first column's position, so the three groups must
       // stay in the same order as gamePickBeanList.
       final ArrayList<ArrayList<String>> gameTypeList = new ArrayList<>();//选项2
        ArrayList<String> list_item_1 = new ArrayList<>();
        list_item_1.add("全部彩种");
        ArrayList<String> list_item_2 = new ArrayList<>();
        list_item_2.add("混合");
        list_item_2.add("胜平负");
        list_item_2.add("猜比分");
        list_item_2.add("进球数");
        list_item_2.add("让球胜平负");
        list_item_2.add("半全场");
        ArrayList<String> list_item_3 = new ArrayList<>();
        list_item_3.add("混合");
        list_item_3.add("胜负");
        list_item_3.add("让分胜负");
        list_item_3.add("大小分");
        list_item_3.add("胜分差");
        gameTypeList.add(list_item_1);
        gameTypeList.add(list_item_2);
        gameTypeList.add(list_item_3);

      // Parallel to gameTypeList index for index, so the label at [i][j] and the id at [i][j] must
      // stay aligned; the first group's empty id is the same value initialization uses for the
      // all-types default.
      final  ArrayList<ArrayList<String>> gameIdList = new ArrayList<>();//选项2对应的彩种编号
        ArrayList<String> list_game_item_1 =  new ArrayList<>();
        list_game_item_1.add("");
        ArrayList<String> list_game_item_2 =  new ArrayList<>();
        list_game_item_2.add("70");
        list_game_item_2.add("90");
        list_game_item_2.add("91");
        list_game_item_2.add("93");
        list_game_item_2.add("72");
        list_game_item_2.add("92");
        ArrayList<String> list_game_item_3 =  new ArrayList<>();
        list_game_item_3.add("71");
        list_game_item_3.add("94");
        list_game_item_3.add("95");
        list_game_item_3.add("97");
        list_game_item_3.add("96");
        gameIdList.add(list_game_item_1);
        gameIdList.add(list_game_item_2);
        gameIdList.add(list_game_item_3);
        //二级联动
        gamePv = new OptionsPickerView(getActivity());
        // The third argument links the second column to the first, so the second column shows only
        // the chosen group's types.
        gamePv.setPicker(gamePickBeanList, gameTypeList,true);
        gamePv.setTitle("选择彩种");
        gamePv.setCyclic(false,false,true);
        gamePv.setCancelable(true);
        // Preselects the first group's first entry, matching the default gameId.
        gamePv.setSelectOptions(0,0);
        gamePv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Unlike the date pickers, a type choice takes effect at once: it sets the label
                // and id, then reloads page 1 behind a progress dialog.
                gameIdTv.setText(gameTypeList.get(options1).get(option2));
                gameId = gameIdList.get(options1).get(option2);
                showProgressDialog("数据获取中...");
                loadData(1, gameId, startDate, endDate);
            }
        });
    }

    private void initTimePickView() {
        //选择日期（开始时间：前3月；结束时间：当前日期）
        Calendar calendar = Calendar.getInstance();
        //开始日期
        startDatePv = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // Selectable years run from twenty years before the current year up to the current year.
        startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        startDatePv.setTime(DateUtil.get3MonthAgo());
        startDatePv.setCyclic(false);
        startDatePv.setCancelable(true);
        startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only instants strictly before now are accepted; getDate with offset 0 turns the
                // date into the filter string without shifting it.
                if (date.getTime() < new Date().getTime()) {
                    startDate = DateUtil.getDate(date, Calendar.DATE, 0);
                    startDateTv.setText(startDate);
                } else {
                    showShortToast("选定日期不能晚于当前日期!");
                }
            }
        });

        //结束日期
        endDatePv = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        endDatePv.setTime(new Date());
        endDatePv.setCyclic(false);
        endDatePv.setCancelable(true);
        endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The end date is rejected if it is before the current startDate or later than
                // now. Neither date picker reloads data; the search button must be pressed.
                if (date.getTime() < DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) {
                    showShortToast("截止日期不能晚于起始日期!");
                } else if (date.getTime() > new Date().getTime()) {
                    showShortToast("选定日期不能晚于当前日期!");
                } else {
                    endDate = DateUtil.getDate(date, Calendar.DATE, 0);
                    endDateTv.setText(endDate);
                }
            }
        });
    }

    /**
     * 读取我带单的信息
     * @param pn 页码
     */
    private void loadData(final int pn, String gid, String stime, String etime) {
        // pn is the page to fetch; page 1 replaces the list and higher pages append to it.
        LogUtils.i(TAG, "pageIndex -- > " + pn);

        String url = ProtocolConfig.getMyRecPath();
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("stime", stime);
        params.put("etime", etime);
        // iswin is always sent as "0", and ps asks for 10 rows per page.
        params.put("iswin", "0");
        params.put("pn", String.valueOf(pn));
        params.put("ps", "10");

        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                // Closes the dialog opened by a search or a type choice; a dialog that is not
                // showing is assumed harmless here.
                fastDismissProgressDialog();
                try {
                    // Any exception while parsing lands in the catch: a toast once data has been
                    // shown, otherwise the error screen.
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isLoaded)
                        showShortToast("加载数据发生错误");
                    else
                        loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                }
                // Runs after both success and parse failure, so the pull header always closes,
                // including on empty results.
                refreshLv.onRefreshComplete();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                fastDismissProgressDialog();
                // Both branches toast the message; only a failure before the first successful load
                // switches the layout to the no-network screen.
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });
        // The stored app token is sent as the cookie; without a valid session the server answers
        // with the not-logged-in code handled in parseResponse.
        request.setCookie(appSp.getAppToken());
        // Requests are queued under TAG, so they can be grouped by that tag in VolleyController.
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void parseResponse(String response, int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            // If count is absent, optJSONObject yields null and optInt throws, which onResponse's
            // catch reports as a load error.
            pageSum = json.optJSONObject("count").optInt("tp");
            // With zero pages or a null row field the empty screen is shown and the method returns
            // before pageIndex or records change.
            if (pageSum == 0 || json.isNull("row")) {
                loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
                return;
            }
            // pageIndex only advances here, after a successful page, so pull-up compares against
            // what was actually loaded.
            pageIndex = pn;
            if (pageIndex <= 1) {
                records.clear();
            }
            records.addAll(RecommendBean.getList(json.opt("row")));
            // Hands the whole accumulated list to the adapter, which copies it into its own list.
            adapter.refresh(records);
            isLoaded = true;
            loadingLayout.setStatus(LoadingLayout.Success);
        } else if (result.isReqCodeNoLogin()) {
                // A not-logged-in answer opens the login screen in a new task; the error screen
                // replaces content only if nothing has been loaded yet.
                Intent intent = new Intent(getActivity(), UserLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (!isLoaded) {
                    loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
                }
        } else {
            // Any other failure code replaces the content with the server's description, even when
            // data was already loaded.
            loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_game_type://选择彩种
                gamePv.show();
                break;
            case R.id.tv_start_date://选择开始时间
                startDatePv.show();
                break;
            case R.id.tv_end_date://选择结束时间
                endDatePv.show();
                break;
            // Searches with whatever gameId, startDate and endDate the pickers last stored.
            case R.id.btn_search://搜索
                //数据获取
                showProgressDialog("数据获取中...");
                loadData(1, gameId, startDate, endDate);
                break;
        }
    }
    
    
    
    /**
     * Keeps its own list separate from the fragment's records, plus a cached size that getCount
     * returns.
     */
    class RecordAdapter extends BaseAdapter {
        List<RecommendBean> records;
        int size;

        public RecordAdapter(List<RecommendBean> records) {
            refresh(records);
        }

        /**
         * Clears and refills the internal list, so passing the fragment's list never aliases it;
         * the list is created lazily because the constructor calls this before the field has a
         * value.
         */
        public void refresh(List<RecommendBean> records) {
            if (this.records == null) {
                this.records = new ArrayList<RecommendBean>();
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
            // The row position doubles as its id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and looks up child views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_rec_mananger, null, false);
                viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
                viewHolder.profitRateTv = (TextView) convertView.findViewById(R.id.tv_profit_rate);
                viewHolder.profitTv = (TextView) convertView.findViewById(R.id.tv_profit);
                viewHolder.dayTv = (TextView) convertView.findViewById(R.id.tv_day);
                viewHolder.monthTv = (TextView) convertView.findViewById(R.id.tv_month);
                viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.saleTv = (TextView) convertView.findViewById(R.id.tv_sale);
                viewHolder.bonusTv = (TextView) convertView.findViewById(R.id.tv_bonus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            final RecommendBean bean = records.get(position);
            // The listener is set on every bind so a recycled row opens the plan it now shows,
            // passing its game id and plan id.
            viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), RecProjectActivity.class);
                    intent.putExtra("game_id", bean.getGameid());
                    intent.putExtra("hid", bean.getPlanid());
                    startActivity(intent);
                }
            });
            
            // Needs more than 10 characters so the fixed slices fit: characters 8–9 give the day
            // and 5–6 the month, as in a yyyy-MM-dd prefix.
            if (StringUtil.isNotEmpty(bean.getAdddate()) && bean.getAdddate().length() > 10) {
                viewHolder.dayTv.setText(bean.getAdddate().substring(8, 10));
                viewHolder.monthTv.setText(bean.getAdddate().substring(5, 7) + "月");
            } else {
                viewHolder.dayTv.setText("--");
                viewHolder.monthTv.setText("--");
            }
            viewHolder.moneyTv.setText("¥ " + bean.getMoney());
            viewHolder.saleTv.setText("¥ " + bean.getViews());
            viewHolder.bonusTv.setText("¥ " + bean.getTax());

            // Profit rate is (bonus − money) / money × 100; for example bonus 150 and money 100
            // give 50. Unparsable values leave it at 0.
            double profitRate = 0;
            try {
                profitRate = (Float.parseFloat(bean.getBonus()) - Float.parseFloat(bean.getMoney())) / Float.parseFloat(bean.getMoney()) * 100;
            } catch (Exception e) {
            }
            String profitRateStr = null;
            // An exact zero is shown as "0"; any other value is formatted to two decimals by
            // MathUtil.
            if (profitRate == 0) {
                profitRateStr = "0";
            } else {
                profitRateStr = (MathUtil.keepTwoDecimal(profitRate));
            }
            // Only a positive rate is shown in red, shrunk to 12sp when the text has at least 8
            // characters; zero or a loss shows a grey 0%.
            if (profitRate > 0) {
                if (profitRateStr.length() >= 8) {
                    viewHolder.profitRateTv.setTextSize(12);
                } else {
                    viewHolder.profitRateTv.setTextSize(15); //正常15
                }
                viewHolder.profitRateTv.setText(Html.fromHtml(DisplayUtil.getRedString(profitRateStr + "%")));
            } else {
                viewHolder.profitRateTv.setText(Html.fromHtml(DisplayUtil.getGreyString("0%")));
            }
            return convertView;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            LinearLayout contentLl;
            TextView profitRateTv;
            TextView profitTv;
            TextView dayTv;
            TextView monthTv;
            TextView moneyTv;
            TextView saleTv;
            TextView bonusTv;
        }
    }
}
