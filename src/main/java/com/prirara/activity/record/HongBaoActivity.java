/*
 * Shows the user's red-packet records filtered by one of five types, chosen from the intent's
 * position extra or from a grid popup under the title. The type index position picks both the
 * title text and the URL argument for httpGetHongBaoRecord. parseResponse fills the shared records
 * list, sorts it, and updates pageIndex, pageSum and the loading layout. Choosing another type in
 * onItemOnClick resets isLoaded, reloads page 1 and closes the popup, whose dismiss listener
 * renames the title. Each request remembers the position it was sent for, and its reply is dropped
 * if the user has switched type since.
 */
package com.prirara.activity.record;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.adapter.PopupAdapter;
import com.prirara.adapter.record.HongBaoRecordAdapter;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.HongBao;
import com.prirara.bean.TitleTypeBean;
import com.prirara.bridge.ItemListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.DebugLogUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HongBaoActivity extends BaseNActivity implements View.OnClickListener, ItemListener {
    
    private static final String TAG = "HongBaoActivity";
    
    private ImageView backImg;
    
    private TextView titleTv;
    
    private ImageView expandImg;
    
    private LoadingLayout loadingLayout;
    
    private PullToRefreshListView refreshLv;
    
    private HongBaoRecordAdapter adapter;
    
    private List<HongBao> records;
    
    private PopupWindow popupWindow;
    
    /**
     * Fixed list built by getTitles; position indexes into it, so position must stay within 0 to
     * 4.
     */
    private List<TitleTypeBean> types;
    
    /**
     * Last page that loaded with rows; pull-up compares it with pageSum before asking for
     * pageIndex + 1.
     */
    private int pageIndex = 0;
    
    private int pageSum = 0;
    
    /** 当前选择的item位置 */
    private int position = 0;
    
    /** 标识是否已加载到数据 */
    private boolean  isLoaded = false;
    
    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_account_detail);
    }

    @Override
    protected void findViews() {
        backImg = (ImageView) findViewById(R.id.header_back);
        titleTv = (TextView) findViewById(R.id.header_category);
        expandImg = (ImageView) findViewById(R.id.rili);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        refreshLv = (PullToRefreshListView) findViewById(R.id.lv_refresh);
    }

    @Override
    protected void initialization() {
        // The extra indexes types; a value outside 0 to 4 makes types.get throw a few lines below.
        position = getIntent().getIntExtra("position", 0);
        records = new ArrayList<HongBao>();
        types = getTitles();
        backImg.setVisibility(View.VISIBLE);
        titleTv.setText(types.get(position).getName());
        adapter = new HongBaoRecordAdapter(this, records);
        refreshLv.setAdapter(adapter);
        // Must come after types is filled, because the popup lists the type names and marks the
        // current position.
        initPopupWindow();
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void bindEvent() {
        backImg.setOnClickListener(this);
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpGetHongBaoRecord(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (pageIndex >= pageSum) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLv.onRefreshComplete();
                            showShortToast(R.string.usercenter_hasgonelast);
                        }
                    });
                    
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            httpGetHongBaoRecord(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadingLayout.setStatus(LoadingLayout.Loading);
                httpGetHongBaoRecord(1);
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        httpGetHongBaoRecord(1);
    }
    
    /**
     * The second value of each entry is passed to ProtocolConfig.getUserCardPath; the all-types
     * entry passes an empty string.
     */
    private List<TitleTypeBean> getTitles() {
        List<TitleTypeBean> list = new ArrayList<TitleTypeBean>();
        list.add(new TitleTypeBean("全部红包", ""));
        list.add(new TitleTypeBean("待发红包", "-1"));
        list.add(new TitleTypeBean("可用红包", "0"));
        list.add(new TitleTypeBean("已用红包", "1"));
        list.add(new TitleTypeBean("过期红包", "2"));
        return list;
    }
    
    private void initPopupWindow() {
        List<String> tlist = new ArrayList<String>();
        for(TitleTypeBean type : types) {
            tlist.add(type.getName());
        }
        // With the five fixed types this always holds, so the title always becomes clickable.
        if(tlist.size() > 1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.grid, null);
            GridView grid = (GridView) view.findViewById(R.id.gridview);
            grid.setNumColumns(3);
            // The adapter receives the starting position so it can mark the selected cell; the
            // grid lays the names out three per row.
            PopupAdapter adapter = new PopupAdapter(this, inflater, tlist, position);
            grid.setAdapter(adapter);
            // The popup spans the screen width, sizes to its content and takes focus.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Any dismissal resets the title to the current type and the arrow to down, so
                    // a new choice made in onItemOnClick shows up here.
                    titleTv.setText(types.get(position).getName());
                    expandImg.setImageResource(R.drawable.menu_down);
                }
            });
            titleTv.setOnClickListener(this);
        }
    }
    
    /**
     * 获取红包记录
     * @param pn 
     */
    private void httpGetHongBaoRecord(final int pn) {
        DebugLogUtil.i("pageIndex -- > " + pn);
        // Snapshot of the type this request is for; onResponse compares it with position and drops
        // the reply if the user has picked another type meanwhile, so old data cannot overwrite
        // the new list.
        final int reqPosition = position;
        // The selected type's value goes into the URL path rather than into the parameters; pn
        // carries the page.
        String play = types.get(position).getType();
        String url = ProtocolConfig.getUserCardPath(play);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tp", "0");
        params.put("tr", "0");
        params.put("pn", String.valueOf(pn));
        params.put("ps", "1000");
        LogUtils.d(TAG, "Http请求链接:" + url);
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "Http请求成功:" + response);
                if (reqPosition != position) {
                    return;
                }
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
                // Stops the pull indicator after both a parsed reply and a parse failure.
                refreshLv.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isLoaded) {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                } else {
                    showShortToast(VolleyErrorHelper.getMessage(error));
                    // Before any data has loaded, including right after a type switch, a network
                    // error shows No_Network, whose reload retries page 1 of the current type.
                    loadingLayout.setStatus(LoadingLayout.No_Network);
                }
                LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
                refreshLv.onRefreshComplete();
            }
        });
        request.setCookie(appSp.getAppToken()); // 设置Cookie
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }
    
    @SuppressWarnings("unchecked")
    private void parseResponse(String response, final int pn) {
        ResponseResult result = new ResponseResult(response);
        if (result.isReqCodeSuccess()) {
            JSONObject json = result.getJsonObj();
            // A missing count object throws here, and httpGetHongBaoRecord's catch reports it.
            pageSum = json.optJSONObject("count").optInt("tp");
            // A type with no records shows the Empty state and clears the previous type's entries.
            if (pageSum == 0 || json.isNull("row")) {
                if (pn <= 1) {
                    records.clear();
                    adapter.setData(records);
                    loadingLayout.setEmptyText("查询无记录").setStatus(LoadingLayout.Empty);
                } else {
                    // An empty later page keeps the rows already shown and only toasts.
                    showShortToast(R.string.usercenter_hasgonelast);
                }
            } else {
                // pageIndex advances only on a non-empty page.
                pageIndex = pn;
                if (pageIndex <= 1) {
                    records.clear();
                }
                //加入数据
                records.addAll(HongBao.getList(json.opt("row")));
                // Sorts the whole list, earlier pages included, by HongBao's natural ordering, so
                // appended rows can move above rows already shown.
                Collections.sort(records);
                adapter.setData(records);
                // Later failures for this type toast instead of replacing the list, until
                // onItemOnClick clears this flag.
                isLoaded = true;
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (result.isReqCodeNoLogin()) {
            // An expired session opens the login screen; if no data has loaded yet, the loading
            // layout also shows the description.
            Intent intent = new Intent(this, UserLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (!isLoaded) {
                loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
            }
        } else if (isLoaded) {
            showShortToast(result.getDesc());
        } else {
            loadingLayout.setErrorText(result.getDesc()).setStatus(LoadingLayout.Error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //头部返回
        case R.id.header_back:
            finish();
            break;
            //显示下拉框
        case R.id.header_category:
            // A title tap toggles the popup; opening it flips the arrow up, and the dismiss
            // listener flips it back.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(titleTv);
                    expandImg.setImageResource(R.drawable.menu_up);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemOnClick(int position) {
        // The order matters. position is set before the request so httpGetHongBaoRecord reads and
        // snapshots the new type. isLoaded is cleared so failures show in the loading layout. The
        // popup is dismissed last so its dismiss listener titles the new type. Example: picking
        // index 2 loads page 1 for type value "0" and titles the screen with the third name.
        loadingLayout.setStatus(LoadingLayout.Loading);
        this.position = position;
        isLoaded = false;
        httpGetHongBaoRecord(1);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
