/*
 * Shows the signed-in user's shared betting plans as a paged, pull-to-refresh list, filtered by
 * game id and a start/end date range. The filter fields gameId, startDate and endDate are set by
 * the pickers and read by every loadData call. loadData posts a paged request, and parseResponse
 * then updates pageIndex, pageSum, the shared records list and the adapter. The isLoaded flag
 * decides whether a later failure only shows a toast or replaces the whole screen with the
 * LoadingLayout error state. Tapping a row opens RecProjectActivity for that plan.
 */
package com.prirara.fragment.shareproject;

import android.content.Intent;
import android.os.Handler;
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
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.date.DateUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserShareFragment extends BaseNFragment implements View.OnClickListener {
    /**
     * Used both as the log tag and as the tag the request is queued under in VolleyController.
     */
    private static final String TAG = "MyShareFragment";
    private TextView gameIdTv, startDateTv, endDateTv;
    private Button searchBtn;
    private LoadingLayout loadingLayout;
    private PullToRefreshListView refreshLv;
    /**
     * pageIndex is the last page that parsed with rows, and pageSum is the page total the server
     * reports as count.tp; pull-up compares the two to decide whether another page exists.
     */
    private int pageIndex = 0, pageSum = 0;
    /**
     * Rows gathered across pages: page 1 replaces them and later pages append. RecordAdapter
     * copies them into its own list on each refresh.
     */
    private List<RecommendBean> records = new ArrayList<>();
    private Handler handler = new Handler();
    private RecordAdapter adapter;
    /**
     * Stays false until a response with rows arrives, so errors before that show the full-screen
     * error or no-network view, and errors after it only toast.
     */
    private boolean isLoaded = false;
    /**
     * Current query filters, passed unchanged into every loadData call from search, pull-down,
     * pull-up, reload and the game picker.
     */
    private String gameId, startDate, endDate;
    private OptionsPickerView gamePv;
    private TimePickerView startDatePv, endDatePv;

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
        gameId = "";
        endDate = DateUtil.getCurrentDate();
        startDate = DateUtil.getDate(new Date(), 2, -3);
        adapter = new RecordAdapter(records);
        refreshLv.setAdapter(adapter);

        // The list stays in the loading state until the first response sets Success, Empty, Error
        // or No_Network.
        loadingLayout.setStatus(LoadingLayout.Loading);
        startDateTv.setText(startDate);
        endDateTv.setText(endDate);

        initGamePickView();
        initTimePickView();
    }

    @Override
    protected void bindEvent() {
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads page 1 after a one-second delay, using whatever filters
                // are current when the delay ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1, gameId, startDate, endDate);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: pageSum 3 and pageIndex 3 gives the last-page toast, while pageIndex 2
                // requests page 3. pageSum is 0 before any response parses, so pulling up then
                // also lands here.
                if (pageIndex >= pageSum) {
                    // Posted rather than called inline, so onRefreshComplete runs after this
                    // refresh callback has returned.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            UserShareFragment.this.showShortToast(R.string.usercenter_hasgonelast);
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(pageIndex + 1, gameId, startDate, endDate);
                        }
                    }, 1000);
                }
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload from the error or no-network view restarts from page 1 with the current
                // filters.
                loadData(1, gameId, startDate, endDate);
            }
        });

        // 选择彩种
        gameIdTv.setOnClickListener(this);
        // 起始日期
        startDateTv.setOnClickListener(this);
        // 截至日期
        endDateTv.setOnClickListener(this);

        // 搜索按钮
        searchBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreateView() {
        // Loads page 1 with the defaults set in initialization. The callbacks use refreshLv,
        // loadingLayout and adapter, so those must be assigned before a response arrives.
        loadData(1, gameId, startDate, endDate);
    }
    /**
     * Today's date as zero-padded year-month-day.
     */
    private String getEndTime(){
        SimpleDateFormat sdf=   new SimpleDateFormat( "yyyy-MM-dd");
        return sdf.format(new java.util.Date());
    }
    /**
     * 初始化游戏种类选择器
     */
    private void initGamePickView() {
        // 一级的List
        final ArrayList<String> gamePickBeanList = new ArrayList<>();
        gamePickBeanList.add("全部彩种");
        gamePickBeanList.add("竞彩足球");
        gamePickBeanList.add("竞彩篮球");
        // 二级的List
        final ArrayList<ArrayList<String>> gameTypeList = new ArrayList<>();
        // gameTypeList holds the second-column labels for each first-column category, in the same
        // order as gamePickBeanList.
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

        // 二级的List
        final ArrayList<ArrayList<String>> gameIdList = new ArrayList<>();
        ArrayList<String> list_game_item_1 = new ArrayList<>();
        list_game_item_1.add("");
        ArrayList<String> list_game_item_2 = new ArrayList<>();
        list_game_item_2.add("70");
        list_game_item_2.add("90");
        list_game_item_2.add("91");
        list_game_item_2.add("93");
        list_game_item_2.add("72");
        list_game_item_2.add("92");
        ArrayList<String> list_game_item_3 = new ArrayList<>();
        list_game_item_3.add("71");
        list_game_item_3.add("94");
        list_game_item_3.add("95");
        list_game_item_3.add("97");
        list_game_item_3.add("96");
        gameIdList.add(list_game_item_1);
        gameIdList.add(list_game_item_2);
        gameIdList.add(list_game_item_3);

        // 游戏选择器
        gamePv = new OptionsPickerView<>(getActivity());
        gamePv.setPicker(gamePickBeanList, gameTypeList, true);
        gamePv.setTitle("选择彩种");
        gamePv.setCyclic(false, false, true);
        gamePv.setCancelable(true);
        // Starts on the first entry of each column. That is the same position whose gid
        // initialization already stored in gameId.
        gamePv.setSelectOptions(0, 0);
        gamePv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: options1 = 1 and option2 = 2 show the label "猜比分" and set gameId to
                // "91". The third index is not used.
                gameIdTv.setText(gameTypeList.get(options1).get(option2));
                gameId = gameIdList.get(options1).get(option2);
                // Choosing a game type reloads page 1 at once. The dialog is dismissed in both the
                // success and the error callback of loadData.
                showProgressDialog("数据获取中...");
                loadData(1, gameId, startDate, endDate);
            }
        });
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickView() {
        Calendar calendar = Calendar.getInstance();
        // 起始时间选择
        startDatePv = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // 时间选择范围
        startDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        // 初始时间为三个月前
        startDatePv.setTime(DateUtil.get3MonthAgo());
        startDatePv.setCyclic(false);
        startDatePv.setCancelable(true);
        // 时间选择后回调
        startDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only dates strictly before the current moment are accepted. Picking a date
                // updates startDate and its label but starts no request; the user has to press
                // search.
                if (date.getTime() < new Date().getTime()) {
                    startDate = DateUtil.getDate(date, 5, 0);
                    startDateTv.setText(startDate);
                } else {
                    showShortToast("选定日期不能晚于当前日期!");
                }
            }
        });
        // 结束时间选择
        endDatePv = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        // 时间选择范围
        endDatePv.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        // 当前时间
        endDatePv.setTime(new Date());
        endDatePv.setCyclic(false);
        endDatePv.setCancelable(true);
        // 时间选择后回调
        endDatePv.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // startDate is parsed back with the yyyy-MM-dd pattern, and the picked end date is
                // checked against it first, then against now. Only a date passing both is stored,
                // and again no request is made until search.
                if (date.getTime() < DateUtil.getDate(startDate, "yyyy-MM-dd").getTime()) {
                    showShortToast("截止日期不能晚于起始日期!");
                } else if (date.getTime() > new Date().getTime()) {
                    showShortToast("选定日期不能晚于当前日期!");
                } else {
                    endDate = DateUtil.getDate(date, 5, 0);
                    endDateTv.setText(endDate);
                }
            }
        });
    }

    /**
     * 获取网络请求数据
     */
    private void loadData(final int pn, String gameId, String startDate, String endDate) {
        LogUtils.i(TAG, "pageIndex -- > " + pn);
        String url = ProtocolConfig.getMyRecPath();
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gameId);
        params.put("stime", startDate);
        params.put("etime", endDate);
        // iswin is always sent as "0" and the page size is fixed at 10 rows.
        params.put("iswin", "0");
        params.put("pn", String.valueOf(pn));
        params.put("ps", "10");
        LogUtils.d(TAG, startDate);
        LogUtils.d(TAG, endDate);
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                UserShareFragment.this.fastDismissProgressDialog();
                // Any exception while parsing is caught here, for example the NullPointerException
                // from count.optInt when the JSON has no count object. It is reported as a toast
                // or as the error view, depending on isLoaded.
                try {
                    parseResponse(response, pn);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isLoaded) {
                        showShortToast("加载数据发生错误");
                    } else {
                        loadingLayout.setErrorText("加载数据发生错误").setStatus(LoadingLayout.Error);
                    }
                }
                // Runs on every success path, parsed or not, so the pull-to-refresh header never
                // stays open.
                refreshLv.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UserShareFragment.this.fastDismissProgressDialog();
                // Both branches toast the Volley error message. Only before the first successful
                // load is the whole view also switched to No_Network.
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    // 网络错误状态
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });
        // The app token goes in as the request cookie. A server reply saying the user is not
        // logged in is handled in parseResponse, not in the error listener.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(getActivity()).addToQueue(request, TAG);
    }

    private void parseResponse(String response, int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            JSONObject count = json.optJSONObject("count");
            LogUtils.d("bet", "UserSHareFragment " + " json : " + json);
            // pageSum is updated before the emptiness check, so an empty result also resets it.
            // pageIndex and records keep their old values in that case.
            pageSum = count.optInt("tp");
            if (pageSum == 0 || json.isNull("row")) {
                // A zero page total or a null row switches the whole view to the empty state, even
                // when earlier pages are already displayed.
                loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
            } else {
                pageIndex = pn;
                // Page 1 or lower clears the old rows so a refresh or new search replaces them.
                // Example: loading page 2 of 10 rows onto 10 shown gives 20.
                if (pageIndex <= 1) {
                    records.clear();
                }
                records.addAll(RecommendBean.getList(json.opt("row")));
                adapter.refresh(records);
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (result.isReqCodeNoLogin()) {
            // FLAG_ACTIVITY_NEW_TASK opens the login screen. The list view only switches to the
            // error state if nothing has loaded yet.
            Intent intent = new Intent(getActivity(), UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!isLoaded) {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        } else {
            if (isLoaded) {
                showShortToast(result.getDesc());
            } else {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Search reloads page 1 with the filters held in the fields. The three text views only
        // open their pickers.
        switch (v.getId()) {
            case R.id.btn_search:
                showProgressDialog("数据获取中...");
                loadData(1, gameId, startDate, endDate);
                break;
            case R.id.tv_game_type:
                gamePv.show();
                break;
            case R.id.tv_start_date:
                startDatePv.show();
                break;
            case R.id.tv_end_date:
                endDatePv.show();
                break;
        }
    }

    /**
     * Adapter over its own copy of the rows, with the count cached in size. It shows new data only
     * after refresh is called.
     */
    class RecordAdapter extends BaseAdapter {
        List<RecommendBean> records;
        int size;

        public RecordAdapter(List<RecommendBean> records) {
            refresh(records);
        }

        /**
         * Clears and refills the adapter's private list from the given one, then recomputes size
         * before notifying the ListView. A null argument would throw at addAll.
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
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the row's child views only when there is no recycled view, and
            // keeps them in a ViewHolder tag for reuse.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_share_bet, null, false);
                viewHolder.gid = (TextView) view.findViewById(R.id.gid);
                viewHolder.pid = (TextView) view.findViewById(R.id.pid);
                viewHolder.date = (TextView) view.findViewById(R.id.date);
                viewHolder.money = (TextView) view.findViewById(R.id.money);
                viewHolder.root = (LinearLayout) view.findViewById(R.id.item_share);
                viewHolder.award = (TextView) view.findViewById(R.id.award);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final RecommendBean bean = records.get(position);
            LogUtils.d("bet", "recommendBean : " + bean.toString());

            // A new listener is set on each bind, so a recycled row always opens the plan of the
            // bean at its current position, passed as game_id and hid extras.
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), RecProjectActivity.class);
                    intent.putExtra("game_id", bean.getGameid());
                    intent.putExtra("hid", bean.getPlanid());
                    startActivity(intent);
                }
            });
            viewHolder.gid.setText(GameConfig.getGameName(bean.getGid()));
            viewHolder.money.setText(bean.getMoney() + "元");
            // Shows only the first ten characters of adddate, so adddate must be at least ten
            // characters long or substring throws.
            viewHolder.date.setText(bean.getAdddate().substring(0, 10));
            viewHolder.pid.setText(bean.getPid());
            // A tax of "0" means no prize is shown, and the text then depends on award: 0 shows
            // "未开奖", any other value shows "未中奖", both in black. A non-zero tax is shown in red as
            // the prize amount.
            if (bean.getTax().equals("0")) {
                if (bean.getAward() == 0) {
                    viewHolder.award.setText("未开奖");
                    viewHolder.award.setTextColor(android.graphics.Color.BLACK);
                } else {
                    viewHolder.award.setText("未中奖");
                    viewHolder.award.setTextColor(android.graphics.Color.BLACK);
                }
            } else {
                viewHolder.award.setText("奖金" + bean.getTax() + "元");
                viewHolder.award.setTextColor(android.graphics.Color.RED);
            }
            try {
                double discound =
                        ((Float.parseFloat(bean.getBonus()) - Float.parseFloat(bean.getMoney())) / Float
                                .parseFloat(bean.getMoney()) * 100);
            } catch (Exception e) {

            }
            return view;
        }

        /**
         * Holds the row's child views, found once per inflated row and reused when the view is
         * recycled.
         */
        class ViewHolder {
            TextView gid, pid, date, money, award;
            LinearLayout root;
        }
    }

}
