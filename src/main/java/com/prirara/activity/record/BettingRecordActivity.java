/*
 * Shows the betting records screen: one BettingRecordAllFragment under a fixed title, with a back
 * button that closes the activity and a search button kept hidden.
 */
package com.prirara.activity.record;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.fragment.record.BettingRecordAllFragment;
import com.elvito.PriraraAndroid.R;

/**
 * 投注记录
 * 
 */
public class BettingRecordActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    ImageButton mBack;
    BettingRecordAllFragment bettingRecordFragment;
    Button mGone;

    /**
     * initView must run first because initFragment writes to mTitle.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_record_new);
        initView();
        initFragment();
    };

    /**
     * findView和setOnClick
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.header_title);
        mBack = (ImageButton) findViewById(R.id.back_btn);
        mGone = (Button) findViewById(R.id.bt_search_rec_center);
        //////////////////////////////////设为隐藏
        mGone.setVisibility(View.GONE); 
        mBack.setOnClickListener(this);
    }

    /***
     * 初始化Fragment
     */
    private void initFragment() {
        mTitle.setText("投注记录");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager already holds the restored
        // fragment; reusing it avoids stacking a second copy in the same container.
        bettingRecordFragment = (BettingRecordAllFragment) fragmentManager.findFragmentById(R.id.id_frame_content);
        if (bettingRecordFragment == null) {
            bettingRecordFragment = new BettingRecordAllFragment();
            fragmentManager.beginTransaction().add(R.id.id_frame_content, bettingRecordFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            finish();
            break;
        }
    }

}
