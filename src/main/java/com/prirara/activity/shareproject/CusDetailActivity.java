/*
 * Shows the details of one follow-order record (a CusBean) passed in through the intent extras. It
 * can open RecCustomActivity to edit that record. onCreate reads the extras in initParams, looks
 * up the views in initView, then fills them in loadData. That order is required because loadData
 * reads both docBean and the views. JUMP_FLAG picks the mode: 0 shows the owner label and the edit
 * button, and any other value shows the nickname and the start-state row. Between onCreate and
 * onDestroy a FinishBroadcastReceiver is registered for the "cus_status_change" action.
 */
package com.prirara.activity.shareproject;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bean.CusBean;
import com.prirara.config.GameConfig;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

/**
 * 跟单详情
 */

public class CusDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv, userNameTv, gameTypeTv, onesBuyTv, docNumTv, totalMoneyTv, addTimeTv, isBuyTv, userTitleTv,isLimie;
    private CusBean docBean;
    private LinearLayout isStartLl;
    private ImageButton backBtn;
    private Button editBtn;
    /**
     * Mode switch read by loadData and overwritten in initParams; CusMeFragment passes 1.
     */
    private int JUMP_FLAG = 1;
    private FinishBroadcastReceiver mBroadcastReceiver = new FinishBroadcastReceiver(); // 监听自动跟单启用状态改变的广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_detail);
        initParams();
        initView();
        loadData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cus_status_change");
        // Registers for the "cus_status_change" broadcast once; the receiver is unregistered in
        // onDestroy.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }


    private void initParams() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Callers must supply the "DOCBEAN" extra, because loadData and onClick dereference
            // docBean directly.
            docBean = (CusBean) bundle.getSerializable("DOCBEAN");
            // Bundle.getInt yields 0 when the key is absent, so a missing extra selects the owner
            // mode with the edit button.
            JUMP_FLAG=bundle.getInt("JUMP_FLAG");
        }
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        userTitleTv = (TextView) findViewById(R.id.tv_user_title);
        userNameTv = (TextView) findViewById(R.id.tv_user_name);
        editBtn = (Button) findViewById(R.id.btn_edit);
        gameTypeTv = (TextView) findViewById(R.id.tv_game_type);
        onesBuyTv = (TextView) findViewById(R.id.tv_ones_buy_scop);
        docNumTv = (TextView) findViewById(R.id.tv_doc_num);
        totalMoneyTv = (TextView) findViewById(R.id.tv_total_price);
        addTimeTv = (TextView) findViewById(R.id.tv_add_time);
        isBuyTv = (TextView) findViewById(R.id.tv_is_buy);
        isStartLl = (LinearLayout) findViewById(R.id.ll_is_start);
        isLimie = (TextView) findViewById(R.id.tv_is_limit);

        editBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }


    private void loadData() {
        titleTv.setText("跟单详情");
        ViewUtil.setViewVisible(JUMP_FLAG==0,editBtn); // 只有我发起的才有修改按钮

        if(JUMP_FLAG==0){
            userTitleTv.setText("发单人:");
            userNameTv.setText(docBean.getOwner());
        } else {
            userTitleTv.setText("定制人:");
            userNameTv.setText(docBean.getNickid());
            isStartLl.setVisibility(View.VISIBLE);
        }

        gameTypeTv.setText(GameConfig.getGameName(docBean.getGameid()) + "");
        isBuyTv.setText(docBean.getMul());
        // The bounds are strings, and only when both are exactly "0" is the range shown as
        // unlimited; for example, min "2" and max "0" displays "2~0".
        if (docBean.getMaxmoney().equals("0") && docBean.getMinmoney().equals("0")) {
            onesBuyTv.setText("无限制");
        } else {
            onesBuyTv.setText(docBean.getMinmoney() + "~" + docBean.getMaxmoney() );
        }
        docNumTv.setText(docBean.getNums() + "次");
        totalMoneyTv.setText(docBean.getTmoney() + "元");
        addTimeTv.setText(docBean.getAdddate());
        // A state of 0 is shown as enabled and any other value as disabled; onClick uses the same
        // rule to allow editing.
        isLimie.setText(docBean.getState()==0?"[启用]":"[禁用]");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_edit:
                // Editing is only offered for an enabled record; otherwise a toast asks the user
                // to enable it first.
                if(docBean.getState()==0){
                    // The editor receives the game id, user id and owner name as separate extras
                    // rather than the bean itself.
                    Intent cusIntent = new Intent(this, RecCustomActivity.class);
                    cusIntent.putExtra("GAME_ID", docBean.getGameid());
                    cusIntent.putExtra("USER_ID", docBean.getUserid());
                    cusIntent.putExtra("USER_NAME", docBean.getOwner());
                    startActivity(cusIntent);
                }
                else {
                    Toast.makeText(CusDetailActivity.this,"亲,开启此跟单后才能修改",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
