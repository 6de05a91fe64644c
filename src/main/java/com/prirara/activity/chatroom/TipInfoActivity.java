/*
 * Shows who tipped one article (the "bbs_aid" extra) in a three-column pull-to-refresh grid and
 * lets the user send a tip. loadData fetches pages of 25 on a background thread, parses them with
 * getRecords and posts the result to the main thread, where tipList is updated and MSG_SUC
 * refreshes the adapter; every failure becomes an MSG_ERROR toast. tipList is the list given to
 * the adapter, and the loaders change it only inside runnables posted to the handler. After a
 * successful tip, toTip reloads the total amount through loadArticleInfo, reloads page 1 and sends
 * a "refresh_bbs_article" broadcast.
 */
package com.prirara.activity.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.adapter.TipAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.TipBean;
import com.prirara.net.protocal.BBSProtocal;
import com.prirara.ui.dialog.GetTipDialog;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshGridView;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：打赏详情页
 */
public class TipInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backBtn;
    private TextView titleTv;
    private ImageView toTipImg;
    private TextView tipMoneyTv,tipNumTv;
    private PullToRefreshGridView refreshGv;

    private TipAdapter tipAdapter;
    private GetTipDialog getTipDialog;

    private String aid;
    private String faceImgId;
    private String tipMoney;
    /**
     * Message codes read by the handler below.
     */
    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    /**
     * Latest load thread; a posted result is applied only if its thread is still this one.
     */
    private Thread loadThread;
    /**
     * Page most recently applied to tipList; it stays unchanged when a load fails, so the next
     * pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    private int totalPages = 0;
    /**
     * Total tipper count, written on the load thread and read in a runnable posted from it.
     */
    private int rc=0;

    private List<TipBean> tipList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tip_info);

        initParams();
        initView();
        loadData(1);
    }

    private void initParams() {
        if (getIntent() != null) {
            aid = getIntent().getStringExtra("bbs_aid");
            faceImgId = getIntent().getStringExtra("face_img");
            tipMoney = getIntent().getStringExtra("bbs_tip_money");
        }
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        toTipImg = (ImageView) findViewById(R.id.img_to_tip);
        tipMoneyTv = (TextView) findViewById(R.id.tv_tip_money);
        tipNumTv= (TextView) findViewById(R.id.tv_tip_num);
        refreshGv = (PullToRefreshGridView) findViewById(R.id.grid_tip);

        // The three-column layout is set here in code rather than relying on the layout file.
        refreshGv.getRefreshableView().setNumColumns(3);
        tipAdapter = new TipAdapter(this, tipList);
        refreshGv.setAdapter(tipAdapter);

        refreshGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TipBean tipBean = tipList.get(i);
                Intent intent = new Intent(TipInfoActivity.this, BbsUserActivity.class);
                intent.putExtra("user_name", tipBean.getCnickid());
                intent.putExtra("user_id",tipBean.getCuserid());
               startActivity(intent);
            }
        });

        refreshGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page 1 is reloaded after a one-second delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(1);
                    }
                }, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // With totalPages=3, pageIndex=3 ends the refresh with a "last page" toast, while
                // pageIndex=2 loads page 3; before the first load finishes totalPages is 0, so a
                // pull-up always hits this branch.
                if (pageIndex >= totalPages) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshGv.onRefreshComplete();
                            Toast.makeText(TipInfoActivity.this, R.string.usercenter_hasgonelast, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData(pageIndex + 1);
                        }
                    }, 1000);
                }
            }
        });


        toTipImg.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        titleTv.setText("打赏详情");
        // A missing or empty amount extra is shown as 0.
        String showTipPrice = StringUtil.isEmpty(tipMoney)?"0":tipMoney;
        tipMoneyTv.setText("共获得" + showTipPrice + "元赏金");
    }

    private void loadData(final int pn) {
        // Interrupting only flags the old thread; if it still finishes, its page is dropped by the
        // thread check below.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            loadThread = null;
        }

        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests page pn with 25 records per page.
                    NetDataBean bean = BBSProtocal.getInstance().getTipInfo(pn, 25, aid, preferences);
                    if (bean.getCode() == 0) {
                        JSONObject json = (JSONObject) bean.getData();
                        // "tp" holds the total number of pages and "rc" the total number of
                        // tippers.
                        JSONObject count = json.getJSONObject("count");
                        totalPages = count.getInt("tp");
                        rc = count.getInt("rc");
                        // The tipper count label is updated only when the first page loads.
                        if(pn==1)
                        {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tipNumTv.setText("共有"+rc+"人赏了楼主");
                                }
                            });
                        }
                        // Zero pages means nobody has tipped yet, reported through the error path.
                        if (totalPages != 0) {
                            // Pages may be reported while "row" is null; this is treated as having
                            // no tips too.
                            if (json.isNull("row"))
                            {
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_ERROR;
                                msg.obj = "当前还没有人打赏";
                                handler.sendMessage(msg);
                                return;
                            }
                            // Parsing happens on the background thread; only the finished list is
                            // handed to the main thread.
                            final List<TipBean> records = getRecords(json.get("row"));
                            final Thread self = Thread.currentThread();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A newer loadData call has replaced loadThread, so this older
                                    // result is discarded to stop it overwriting or mixing into
                                    // the newer page.
                                    if (self != loadThread) {
                                        return;
                                    }
                                    pageIndex = pn;
                                    // Page 1 replaces the list, and later pages append: pn=2 adds
                                    // up to 25 more records after the first 25.
                                    if (pageIndex <= 1) {
                                        tipList.clear();
                                    }
                                    tipList.addAll(records);
                                    // The adapter is refreshed through MSG_SUC only after tipList
                                    // has been changed.
                                    handler.sendEmptyMessage(MSG_SUC);
                                }
                            });
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_ERROR;
                            msg.obj = "当前还没有人打赏";
                            handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_ERROR;
                        msg.obj = bean.getDesc();
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_ERROR;
                    msg.obj = "加载数据发生错误";
                    handler.sendMessage(msg);
                }
            }
        });
        loadThread.start();
    }

    /**
     * Re-reads the article's total tip amount from "shangsmoney" in "row" and shows it; if the
     * response has no "row", the label is left as it was.
     */
    private void loadArticleInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    final NetDataBean bean = BBSProtocal.getInstance().getArticle(aid,preferences);
                    if(bean.getCode()==0){
                        JSONObject mJson = (JSONObject)bean.getData();
                    if(mJson.has("row")){
                        JSONObject detail = (JSONObject)mJson.get("row");
                        final String tipMoney=detail.getString("shangsmoney");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String showTipPrice = StringUtil.isEmpty(tipMoney)?"0":tipMoney;
                                tipMoneyTv.setText("共获得" + showTipPrice + "元赏金");
                            }
                        });
                        }
                    }else{
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                toast_bottomShow(bean.getDesc());
                            }
                        });
                    }
                }catch (Exception e){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toast_bottomShow("获取数据失败!");
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * "row" may arrive as a single object or as an array, so a single object is wrapped into a
     * one-element array. Parsing stops at the first bad entry but keeps the records parsed before
     * it. For example, if the second of three entries lacks "money", one record is returned.
     */
    private List<TipBean> getRecords(Object obj) {
        List<TipBean> list = new ArrayList<>();
        try {
            JSONArray array;
            if (obj instanceof JSONObject) {
                array = new JSONArray();
                array.put(obj);
            }else {
                array = (JSONArray) obj;
            }
            int len = array.length();
            JSONObject json;
            TipBean record;
            for (int i = 0; i < len; i++) {
                json = array.getJSONObject(i);
                record = new TipBean();
                record.setContent(json.getString("content"));
                record.setId(json.getString("id"));
                record.setCnickid(json.getString("cnickid"));
                record.setRec(json.getString("rec"));
                record.setArticleid(json.getString("articleid"));
                record.setCreatedate(json.getString("createdate"));
                record.setFaceimg(json.getString("faceimg"));
                record.setMoney(json.getString("money"));
                record.setCuserid(json.getString("cuserid"));
                record.setRecnickid(json.getString("recnickid"));
                record.setIp(json.getString("ip"));
                record.setCrecuserid(json.getString("crecuserid"));
                list.add(record);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Created while the activity is constructed, so messages and posted runnables run on the main
     * thread. Both cases end the grid's refresh animation, and exceptions thrown while handling
     * are swallowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_ERROR:
                        String errorStr = "获取数据失败";
                        if (msg.obj != null) {
                            errorStr = msg.obj.toString();
                        }
                        toast_bottomShow(errorStr);
                        refreshGv.onRefreshComplete();
                        break;
                    case MSG_SUC:
                        tipAdapter.refresh(tipList);
                        refreshGv.onRefreshComplete();
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Sends a tip of tipVue for this article while a progress dialog is shown. On success it
     * closes the tip dialog and reloads both the amount and the tipper list. On failure it only
     * hides the progress and shows the server's description.
     */
    private void toTip(final float tipVue){
        showMProgressDialog("打赏中,请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetDataBean netDataBean = BBSProtocal.getInstance().toTip(tipVue, aid, preferences);
                if (netDataBean.getCode() ==0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissMProgressDialog();
                            toast_bottomShow("打赏成功!");
                            getTipDialog.disMissDialog();
                            loadArticleInfo();
                            loadData(1);
                            Intent in = new Intent("refresh_bbs_article");
                            in.putExtra("flag_refresh",1);
                            // The broadcast carries flag_refresh=1 so other screens can refresh
                            // the article.
                            sendBroadcast(in);
                            DebugLogUtil.d("发出广播啦");
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fastDismissMProgressDialog();
                            toast_bottomShow(netDataBean.getDesc());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.img_to_tip:
                // A new dialog is built on each click, and the field keeps the latest one so toTip
                // can close it after success.
                getTipDialog = new GetTipDialog(this, faceImgId);
                getTipDialog.setOnSureClickListener(new GetTipDialog.OnSureClickListener() {
                    @Override
                    public void onSure(String tip) {
                       // The amount must be non-empty, numeric and between 0.1 and 10 inclusive:
                       // "0.05" and "10.5" are rejected, while "0.1" and "10" are sent.
                       if(StringUtil.isEmpty(tip)){
                           toast_bottomShow("打赏金额不能为空");
                       }else{
                           float tipValues;
                           try {
                               tipValues = Float.parseFloat(tip);
                           } catch (NumberFormatException e) {
                               toast_bottomShow("打赏金额格式不正确");
                               return;
                           }
                           if(tipValues<0.1f){
                               toast_bottomShow("打赏金额不能低于0.1元");
                           }else if(tipValues>10.0f){
                               toast_bottomShow("打赏金额不能超过10元");
                           }else{
                               toTip(tipValues);
                           }
                       }
                    }
                });
                getTipDialog.showDialog();
                break;
        }
    }
}
