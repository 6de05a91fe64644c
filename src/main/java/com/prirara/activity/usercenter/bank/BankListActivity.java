/*
 * Shows the user's bound bank cards in a swipe-menu list and lets them add, edit or delete a card.
 * loadData fetches the cards on a worker thread and posts the results back through handler, so
 * records and the adapter are only changed on the main thread. The adapter keeps its own copy of
 * records, so every change to records must be followed by adapter.refresh. A broadcast whose
 * action is this class's full name triggers a reload; the receiver is registered in
 * doMoreInOnCreate and unregistered in onDestroy. A one-time tip dialog appears until the user
 * dismisses it, which sets a flag in appSp.
 */
package com.prirara.activity.usercenter.bank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.BankBean;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.SystemConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.ui.swipmenulistview.SwipeMenu;
import com.prirara.ui.swipmenulistview.SwipeMenuCreator;
import com.prirara.ui.swipmenulistview.SwipeMenuItem;
import com.prirara.ui.swipmenulistview.SwipeMenuListView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经绑定的银行卡
 */
public class BankListActivity extends BaseNActivity implements View.OnClickListener {
    SVProgressHUD progressDialog;
    RelativeLayout nullDataRelativeLayout;
    TextView nullDataTextView;
    SmoothProgressBar topProgressBar;

    SwipeMenuListView mListView;// 滑动删除list
    /**
     * Activity-side card list. List positions from the swipe menu and row clicks index straight
     * into it, because the adapter copies it in the same order.
     */
    List<BankBean> records;
    /**
     * Holds a separate copy of the cards, so it shows a change only after refresh is called.
     */
    BankAdapter adapter;
    LayoutInflater inflater;
    /**
     * The most recent load thread. loadData interrupts a still-running one before starting
     * another.
     */
    Thread dataLoadThread;
    TextView titleTextView;
    ImageView backImg, addImg;

    protected RWSharedPreferences preferences;
    /**
     * Built with no looper argument while the activity is constructed, so it posts to the main
     * thread; worker threads use it for every UI update.
     */
    private Handler handler = new Handler();

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_hadbindedbank);
    }

    @Override
    protected void findViews() {
        titleTextView = (TextView) findViewById(R.id.label_center);
        backImg = (ImageView) findViewById(R.id.header_back);
        addImg = (ImageView) findViewById(R.id.id_img_right);
        nullDataRelativeLayout = (RelativeLayout) findViewById(R.id.null_data);
        nullDataTextView = (TextView) findViewById(R.id.null_hint);
        mListView = (SwipeMenuListView) findViewById(R.id.listview);
        progressDialog = new SVProgressHUD(this);
        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
    }

    @Override
    protected void initialization() {
        inflater = LayoutInflater.from(this);
        // The "key_user" preferences are passed to getUserBankInfo when the cards are loaded.
        preferences = new RWSharedPreferences(this, "key_user");
        records = new ArrayList<BankBean>();
        backImg.setVisibility(View.VISIBLE);
        addImg.setVisibility(View.VISIBLE);
        titleTextView.setText("银行卡绑定");
        addImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
        // The adapter starts empty because records was just created; data arrives later from
        // loadData.
        adapter = new BankAdapter(records);
        mListView.setAdapter(adapter);

        initListView();

        // 首次使用弹窗提示
        if (!appSp.getBindCardTip()) {
            // Shown only while the bind-card tip flag is false; the flag is set when the user taps
            // the dialog's image.
            initTipDialog();
        }
    }

    @Override
    protected void bindEvent() {
        addImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        registBroadcast();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 百度统计
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 百度统计
        StatService.onPause(this);
        DebugLogUtil.d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides a delete-in-progress HUD when the screen stops, so it is not left up if the reply
        // is still pending.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    // step 1. create a MenuCreator
    private void initListView() {
        // Every row gets two items added in a fixed order: index 0 is the orange edit item and
        // index 1 the red delete item. The menu click listener below relies on that order. Each
        // item is 90 units wide, passed through DisplayUtil.getPxInt.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(247, 133, 34)));
                // set item width
                openItem.setWidth(DisplayUtil.getPxInt(90, BankListActivity.this));
                // set item title
                openItem.setTitle("编辑");
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // set item width
                deleteItem.setWidth(DisplayUtil
                        .getPxInt(90, BankListActivity.this));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index is the position of the tapped item in the order create added it.
                switch (index) {
                    case 0:
                        editBankInfo(position);
                        break;
                    case 1:
                        deleteCard(position);
                        break;
                }
            }
        });

        // Tapping a row itself also opens the editor, the same as the edit menu item.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editBankInfo(position);
            }
        });
    }

    /**
     * The flag stops a second registration of the same receiver.
     */
    private void registBroadcast() {
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast carrying this action, from anywhere in the app, makes the list reload.
        intentFilter.addAction("com.prirara.activity.usercenter.bank.BankListActivity");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    // 广播
    private boolean isReceiverRegistered = false;
    /**
     * A receiver registered with registerReceiver and no handler runs onReceive on the main
     * thread. It simply starts a fresh load.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    /**
     * The empty-data panel stays visible until a later successful load hides it again.
     */
    private void showNullDataInfo(String msg) {
        nullDataRelativeLayout.setVisibility(View.VISIBLE);
        nullDataTextView.setText(msg);
    }

    /**
     * show is called before the window content is replaced, so the custom layout takes the place
     * of the default dialog body. The empty ColorDrawable makes the window background transparent.
     */
    private void initTipDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_tip_bind_bank_card);
        window.setBackgroundDrawable(new ColorDrawable());

        ImageView knowImg = (ImageView) window.findViewById(R.id.id_img_know);
        knowImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                appSp.putBindCardTip(true).apply();
            }
        });

        // Because the dialog cannot be cancelled, the image click is the only way to close it, and
        // so the only path that sets the tip flag.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 点击Item 编辑银行信息
     * @param pos 位置
     */
    private void editBankInfo(int pos) {
        // The card is looked up by list position, and its fields go to EditBankActivity as extras.
        // "rid" carries the server id that identifies the card.
        BankBean record = records.get(pos);
        Intent intent = new Intent(BankListActivity.this, EditBankActivity.class);
        intent.putExtra("bank", record.getBankcardid());
        intent.putExtra("name", record.getName());
        intent.putExtra("code", record.getCode());
        intent.putExtra("prov", record.getProv());
        intent.putExtra("city", record.getCity());
        intent.putExtra("rid", record.getRid());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 删除银行卡
     * @param pos 位置
     */
    private void deleteCard(final int pos) {
        // The record is captured when the menu is tapped, and on success it is removed by object
        // rather than by index. A reload that reorders records before the reply arrives therefore
        // does not shift which entry is targeted.
        final BankBean record = records.get(pos);
        showTDialog("是否删除该银行卡？");
        addOKButtonOnClickListener(new ButtonOnClickListener() {

            @Override
            public void onButtonOnClick() {
                // The HUD is shown on the main thread before the network call moves to an
                // untracked worker thread; both result paths below post back to hide it.
                progressDialog.showWithStatus("删除中...");
                final int rid = record.getRid();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject bindIDjson = LoginInterface.delectBank(
                                    BankListActivity.this, rid + "");

                            // getString throws JSONException when "code" or "desc" is missing. The
                            // catch below hides the progress dialog and shows an error.
                            final String code = bindIDjson.getString("code");
                            final String desc = bindIDjson.getString("desc");
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    // The server code is compared as the string "0". Any other
                                    // value shows the server's description and leaves the list
                                    // unchanged.
                                    if (code.equals("0")) {
                                        records.remove(record);
                                        adapter.refresh(records);
                                    } else {
                                        showXCDialog(desc);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    showXDialog("删除银行卡发生错误");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Caches the list size in size, which getCount returns. The size is updated only inside
     * refresh.
     */
    class BankAdapter extends BaseAdapter {
        int size;
        List<BankBean> records;

        /**
         * refresh creates the internal list on first use, because the field is still null during
         * construction.
         */
        public BankAdapter(List<BankBean> records) {
            refresh(records);
        }

        /**
         * 刷新列表数据
         * @param records 银行卡列表数据
         */
        public void refresh(List<BankBean> records) {
            // The argument must be a list other than this.records: clear runs before addAll, so
            // passing the adapter's own list would empty it.
            if (this.records == null) this.records = new ArrayList<BankBean>();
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
            // The row id is simply the position.
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup vg) {
            // A recycled row reuses the views cached in its tag, so findViewById runs only when a
            // row is first inflated.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.bank_item, null);
                holder.bindedbankname = (TextView) view
                        .findViewById(R.id.usercenter_bindedbankname);
                holder.bindedbankprovcity = (TextView) view
                        .findViewById(R.id.usercenter_bankedprovcity);
                holder.bankedzhihangname = (TextView) view
                        .findViewById(R.id.usercenter_bankedzhihangname);
                holder.bindedbankcardid = (TextView) view
                        .findViewById(R.id.usercenter_bindedbankcardid);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            BankBean record = records.get(pos);
            // The bank name comes from the card's code through BizTypeUtil. Province and city are
            // joined with no separator, so prov "广东" and city "深圳" display as "广东深圳".
            holder.bindedbankname.setText(BizTypeUtil.getBankName(record.getCode()));
            holder.bindedbankprovcity.setText(record.getProv() + record.getCity());
            holder.bankedzhihangname.setText(record.getName());
            holder.bindedbankcardid.setText(record.getBankcardid());
            return view;
        }

        class ViewHolder {
            TextView bindedbankname;
            TextView bindedbankprovcity;
            TextView bankedzhihangname;
            TextView bindedbankcardid;
        }
    }

    /**
     * 提取JSONObject对象转换为银行卡对象
     */
    private List<BankBean> getRecords(Object obj) {
        // The data may be a single JSONObject for one card or a JSONArray. A single object is
        // wrapped into a one-element array. Each entry needs "card", "city", "code", "name",
        // "prov" and an integer "bankid". An entry with a missing field fails the whole load;
        // other exceptions end parsing silently and return the rows read so far.
        List<BankBean> list = new ArrayList<BankBean>();
        try {
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            } else {// JSONArray
                array = (JSONArray) obj;
            }
            JSONObject json;
            int len = array.length();
            for (int i = 0; i < len; i++) {
                json = array.getJSONObject(i);
                BankBean record = new BankBean();
                record.setBankcardid(json.getString("card"));
                record.setCity(json.getString("city"));
                record.setCode(json.getString("code"));
                record.setName(json.getString("name"));
                record.setProv(json.getString("prov"));
                record.setRid(json.getInt("bankid"));
                list.add(record);

            }

        } catch (JSONException e) {
            // The wrapped exception leaves getRecords and reaches loadData's catch, which hides
            // the top bar and shows the load-error dialog; records keeps its previous contents.
            throw new RuntimeException(e);
        } catch (Exception e) {
        }
        return list;
    }

    private void loadData() {
        // Interrupt only signals the old thread. Its reference is dropped and a new thread is
        // started straight away.
        if (dataLoadThread != null && dataLoadThread.isAlive()) {
            dataLoadThread.interrupt();
            dataLoadThread = null;
        }
        dataLoadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final NetDataBean bean = UserProtocal.getInstance()
                            .getUserBankInfo(preferences);
                    // Code 0 replaces the list, SystemConfig.NOLOGIN opens the login screen, and
                    // any other code shows the server description in the empty-data panel. Every
                    // branch hides the top progress bar.
                    if (bean.getCode() == 0) {
                        final List<BankBean> list = getRecords(bean.getData());
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // records is rebuilt in full from the parsed list, and refresh
                                // then copies it into the adapter. On a success, the empty-data
                                // panel is hidden even when the list is empty.
                                records.clear();
                                records.addAll(list);
                                topProgressBar.setVisibility(View.GONE);
                                nullDataRelativeLayout.setVisibility(View.GONE);
                                adapter.refresh(records);
                            }
                        });
                    } else if (bean.getCode() == SystemConfig.NOLOGIN) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                                // 用户登录状态失效
                                Intent intent = new Intent(BankListActivity.this, UserLogin.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                topProgressBar.setVisibility(View.GONE);
                                showNullDataInfo(bean.getDesc());
                            }
                        });
                    }
                } catch (final Exception e) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // 获取数据失败
                            topProgressBar.setVisibility(View.GONE);
                            showXDialog("加载数据发生错误");
                        }
                    });

                    e.printStackTrace();
                }
            }
        });
        dataLoadThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

            case R.id.id_img_right:
                // Adding a card opens BindBankActivity. This screen itself only reloads on resume
                // of the broadcast or when recreated.
                Intent intent = new Intent(BankListActivity.this, BindBankActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
