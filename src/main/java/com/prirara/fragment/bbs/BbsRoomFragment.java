/*
 * Shows the list of forum rooms in a lazily loaded fragment. The first time the page becomes
 * visible, loadData fetches the rooms on a background thread and getRecord parses them into
 * roomBeanArrayList. A message to the main-thread handler then either binds a new RoomAdapter to
 * the list or shows the empty view with an error text. Two broadcast receivers are registered in
 * onStart and unregistered in onDestroy: one rebinds or empties the list when the login state
 * changes, the other reloads on "buy_center_refresh". onCreateView prepares the layout and
 * isWhite, and onActivityCreated then passes that layout to the base class.
 */
package com.prirara.fragment.bbs;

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
import android.widget.ListView;

import com.prirara.adapter.RoomAdapter;
import com.prirara.base.BaseLazyFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.RoomBean;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.tool.UserSharePreference;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版块Fragment
 */

public class BbsRoomFragment extends BaseLazyFragment {

    private ListView roomLv;

    private static final String TAG = "BbsRoomFragment";
    /**
     * Replaced as a whole by getRecord on the loader thread, and read on the main thread by the
     * handler and the login receiver; it stays null until the first load reaches parsing.
     */
    private ArrayList<RoomBean> roomBeanArrayList;

    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;

    private View mContentView;

    /**
     * Passed to every RoomAdapter this class builds; initParams takes it from the "is_white"
     * argument, or from the stored user's open flag when there are no arguments.
     */
    private boolean isWhite = false;
    /**
     * Lets registerReceiver add each receiver only once, even though onStart can run many times.
     */
    private boolean isReceiverRegistered = false;

    /**
     * 由主线程处理显示刷新
     */
    private Handler handler = new Handler() {
        // Runs on the main thread, so views are only touched here, never on the loader thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // MSG_SUC wraps the list getRecord just built in a fresh adapter; MSG_ERROR shows
                // msg.obj as the empty text, or a fixed failure text when no object was attached.
                switch (msg.what) {
                    case MSG_SUC:
                        setContentEmpty(false);
                        setContentShown(true);
                        RoomAdapter mAdapter = new RoomAdapter(getActivity(), roomBeanArrayList, isWhite);
                        roomLv.setAdapter(mAdapter);
                        break;
                    case MSG_ERROR:
                        String errMsg;
                        if (msg.obj != null) {
                            errMsg = msg.obj.toString();
                        } else {
                            errMsg = "获取数据失败";
                        }
                        setEmptyText(errMsg);
                        setContentEmpty(true);
                        setContentShown(true);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept so that onActivityCreated can pass it to
        // setContentView; the view returned comes from the base class.
        mContentView = inflater.inflate(R.layout.common_listview, null);
        initParams();
        initView(mContentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        setEmptyText("加载失败");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Drops pending handler messages while the page is hidden, so a load that finishes
            // off-screen never updates the list or the empty view.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFirstUserVisible() {
        // Only the first time the page becomes visible triggers a fetch; after that, only the
        // "buy_center_refresh" broadcast reloads the list.
        loadData();
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    private void initParams() {
        if (getArguments() != null) {
            isWhite = getArguments().getBoolean("is_white");
        } else {
            // With no arguments, an open flag of "1" gives true and any other value gives false.
            isWhite = new UserSharePreference(getActivity()).getUserBean().getOpen().equals("1");
        }
    }

    private void initView(View view) {
        roomLv = (ListView) view.findViewById(R.id.listview);
    }

    private void loadData() {
        // Each call starts a new thread, so the network call stays off the main thread and results
        // reach the UI only through handler messages.
        Thread loadThread = new Thread(new Runnable() {
            public void run() {
                NetDataBean bean = BBSProtocal.getInstance().getRoom(preferences);
                LogUtils.d(TAG, "netDataBean.getCOde() : " + bean.getCode());
                // Code 0 means success; any other code sends MSG_ERROR carrying the server's
                // description.
                if (bean.getCode() == 0) {
                    try {
                        Object data = bean.getData();
                        LogUtils.d(TAG, "data : " + data);
                        // Any exception thrown while parsing is caught below and reported as
                        // MSG_ERROR with a fixed parse-failure text, so MSG_SUC is sent only after
                        // a full parse.
                        getRecord(data);
                        handler.sendEmptyMessage(MSG_SUC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.obj = "数据解析失败";
                        msg.what = MSG_ERROR;
                        handler.sendMessage(msg);
                    }
                } else {
                    String errMsg = bean.getDesc();
                    Message msg = handler.obtainMessage();
                    msg.obj = errMsg;
                    msg.what = MSG_ERROR;
                    handler.sendMessage(msg);
                }
            }
        });
        loadThread.start();
    }

    private void getRecord(Object objr) throws Exception {
        // A new list is built on every call, so a reload replaces the rooms instead of appending
        // to them; a null payload leaves it empty and the handler binds an empty adapter.
        roomBeanArrayList = new ArrayList<RoomBean>();
        if (objr != null) {
            JSONArray objc = null;
            // A single JSONObject is wrapped in a one-element array, so both payload shapes go
            // through the same loop.
            if (objr instanceof JSONObject) {
                objc = new JSONArray();
                objc.put(objr);
            } else if (objr instanceof JSONArray) {
                objc = (JSONArray) objr;
            }
            LogUtils.d(TAG, "object : " + objr);
            // getString and getInt throw on a missing or mistyped field, which aborts the whole
            // parse instead of skipping that one room.
            for (int i = 0; i < objc.length(); i++) {
                JSONObject obj = objc.getJSONObject(i);
                RoomBean roomBean = new RoomBean();
                roomBean.setId(obj.getString("id"));
                roomBean.setCdesc(obj.getString("cdesc"));
                roomBean.setIstate(obj.getInt("istate"));
                roomBean.setNames(obj.getString("names"));
                roomBean.setOrders(obj.getInt("orders"));
                roomBean.setIp(obj.getString("ip"));
                roomBeanArrayList.add(roomBean);
            }
        }
    }

    /*********************************************************
     *
     *******接受广播 *******
     ********
     *********************************************************/
    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are removed only here, so they keep working while the fragment is stopped
        // but not yet destroyed.
        unRegisterReceiver();
    }

    /**
     * 登录状态广播接受者
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra counts as logged out.
                boolean isLogin = intent.getBooleanExtra("LOGIN_STATUS", false);
                LogUtils.d(TAG, "isLogin : " + isLogin);
                if (!isLogin) {
                    setEmptyText("暂无数据");
                    setContentEmpty(true);
                    setContentShown(true);
                } else {
                    UserSharePreference userSharePreference = new UserSharePreference(getActivity());
                    // This local hides the field: it rereads the open flag on each broadcast and
                    // leaves the field from initParams unchanged.
                    boolean isWhite = "1".equals(userSharePreference.getUserBean().getOpen());
                    if (isWhite) {
                        setContentEmpty(false);
                        setContentShown(true);
                        // Rebinds the rooms from the most recent load without fetching again.
                        RoomAdapter mAdapter = new RoomAdapter(getActivity(), roomBeanArrayList, isWhite);
                        roomLv.setAdapter(mAdapter);
                    } else {
                        setEmptyText("暂无数据");
                        setContentEmpty(true);
                        setContentShown(true);
                    }
                }

            }
        }
    };

    /**
     * 用户登录广播接受者
     */
    private BroadcastReceiver userlogin = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "用户登录");
            // Starts a full reload on a new thread, the same path as the first visible load.
            loadData();
        }
    };

    private void registerReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_status_change");
        getActivity().registerReceiver(loginStatusReceiver, intentFilter);

        IntentFilter userloginFilter = new IntentFilter();
        userloginFilter.addAction("buy_center_refresh");
        getActivity().registerReceiver(userlogin, userloginFilter);
    }

    private void unRegisterReceiver() {
        getActivity().unregisterReceiver(loginStatusReceiver);
        getActivity().unregisterReceiver(userlogin);
    }
}
