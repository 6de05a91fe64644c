/*
 * Shows the details of one order-following plan, read from a serialized DocBean and a JUMP_FLAG in
 * the intent extras. JUMP_FLAG 0 shows the initiator and the edit button; any other value shows
 * the follower and hides the button. Editing opens CustomDocActivity with the plan's game, user
 * and owner, but only when the plan's state is 0. A receiver for the doc_status_change action is
 * registered on the first resume and unregistered in onDestroy.
 */
package com.prirara.activity.record.doc;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bean.DocBean;
import com.prirara.config.GameConfig;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

/**
 * 每个彩种的跟单信息详情
 */
public class DocDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private TextView titleTv;
    private TextView userTitleTv;
    private TextView userNameTv;
    private Button editBtn;
    private TextView gameTypeTv; //游戏种类
    private TextView onesBuyTv; //每次认购
    private TextView docNumTv; //认购次数
    private TextView totalMoneyTv; //总金额
    private TextView addTimeTv; //添加时间
    private TextView isBuyTv; //是否资金不足
    private TextView isLimitTv; //是否限制方案
    private TextView limitDetailTv; //限制详情

    private DocBean docBean;
    /**
     * The default of 1 is overwritten in initParams by the extra. Bundle.getInt returns 0 when the
     * key is absent.
     */
    private int JUMP_FLAG = 1; // 跳转标志 // 0为发起跟单 1为认购跟单

    private FinishBroadcastReceiver mBroadcastReceiver;
    private boolean isReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created here so it exists before onResume registers it.
        mBroadcastReceiver = new FinishBroadcastReceiver();
        setContentView(R.layout.activity_doc_detail);
        initParams();
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the activity comes back to the front, so this flag limits
        // registration to the first resume.
        if (isReceiverRegistered) {
            return;
        }
        isReceiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doc_status_change");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    // 初始化参数
    private void initParams() {
        if (this.getIntent() != null) {
            Bundle bundle = this.getIntent().getExtras();
            // loadData and onClick read docBean directly, so the DOCBEAN extra is required.
            docBean = (DocBean) bundle.getSerializable("DOCBEAN");
            JUMP_FLAG = bundle.getInt("JUMP_FLAG");
        }
    }

    // 初始化视图
    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        userTitleTv = (TextView) findViewById(R.id.tv_user_title);
        userNameTv = (TextView) findViewById(R.id.tv_user_name);
        editBtn = (Button) findViewById(R.id.btn_edit);

        gameTypeTv = (TextView) findViewById(R.id.tv_game_type);
        onesBuyTv = (TextView) findViewById(R.id.tv_ones_buy);
        docNumTv = (TextView) findViewById(R.id.tv_doc_num);
        totalMoneyTv = (TextView) findViewById(R.id.tv_total_price);
        addTimeTv = (TextView) findViewById(R.id.tv_add_time);
        isBuyTv = (TextView) findViewById(R.id.tv_is_buy);
        isLimitTv = (TextView) findViewById(R.id.tv_is_limit);
        limitDetailTv = (TextView) findViewById(R.id.tv_limit_detail);

        editBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    // 加载数据
    private void loadData() {
        titleTv.setText("跟单详情");
        // Editing is offered only in the initiator view, flag 0.
        ViewUtil.setViewVisible(JUMP_FLAG == 0, editBtn);
        if (JUMP_FLAG == 0) {
            userTitleTv.setText("发起人:");
            userNameTv.setText(docBean.getOwner());
        } else {
            userTitleTv.setText("跟单人:");
            userNameTv.setText(docBean.getNickid());
        }

        gameTypeTv.setText(""+GameConfig.getGameName(docBean.getGameid()));
        // itype 0 shows the fixed amount in 元; any other itype shows the rate with %, so a rate of
        // 20 reads 20%.
        onesBuyTv.setText(docBean.getItype()==0?docBean.getBmoney()+"元":docBean.getRate()+"%");
        docNumTv.setText(docBean.getNums()+"次");
        totalMoneyTv.setText(docBean.getTmoney()+"元");
        addTimeTv.setText(docBean.getAdddate());
        // 0 shows [否] and any other value shows [是]. The same rule applies to the limit line
        // below.
        isBuyTv.setText(docBean.getBuy()==0?"[否]":"[是]");
        isLimitTv.setText(docBean.getLimit()==0?"[否]":"[是]");
        // The range line appears only when limit is exactly 1. For example, min 10 and max 100
        // read 限制10~100元的方案.
        ViewUtil.setViewVisible(docBean.getLimit()==1, limitDetailTv);
        if (docBean.getLimit() == 1) {
            limitDetailTv.setText("限制" + docBean.getMinmoney() + "~"
                    + docBean.getMaxmoney() + "元的方案");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_edit:
                // 非运行中状态的跟单方案不能编辑修改
                if (docBean.getState()==0) {
                    Intent cusIntent = new Intent(this, CustomDocActivity.class);
                    cusIntent.putExtra("GAME_ID", docBean.getGameid());
                    cusIntent.putExtra("USER_ID", docBean.getUserid());
                    cusIntent.putExtra("USER_NAME", docBean.getOwner());
                    startActivity(cusIntent);
                } else {
                    Toast.makeText(this, "亲,开启此跟单后才能修改", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
