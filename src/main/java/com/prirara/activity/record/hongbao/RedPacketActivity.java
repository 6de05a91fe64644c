/*
 * Hosts a single HongbaoAllFragment under the title set in initFragment, using a layout whose
 * search button is hidden here; the back button finishes the activity.
 */
package com.prirara.activity.record.hongbao;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.elvito.PriraraAndroid.R;

/**
 Description：红包记录页面
 */

public class RedPacketActivity extends BaseActivity implements View.OnClickListener {

    TextView mTitle;
    ImageButton mBack;
    Button mGone;

    HongbaoAllFragment hongbaoAllFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_betting_record_new);

        initView();
        initFragment();
    }


    private void initView() {
        mTitle = (TextView) findViewById(R.id.header_title);
        mBack = (ImageButton) findViewById(R.id.back_btn);
        mGone = (Button) findViewById(R.id.bt_search_rec_center);
        // GONE hides the layout's search button and frees the space it would take.
        mGone.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
    }

    /**
     * Runs after initView, which sets mTitle, used on the next line.
     */
    private void initFragment() {
        mTitle.setText("红包记录");

        FragmentManager fm = getSupportFragmentManager();
        // Looks for a fragment already in the container first, so a recreated activity, whose
        // fragment manager restores the old one, does not get a second copy added on top.
        hongbaoAllFragment = (HongbaoAllFragment) fm
                .findFragmentById(R.id.id_frame_content);
        if (hongbaoAllFragment == null) {
            hongbaoAllFragment = new HongbaoAllFragment();
            fm.beginTransaction()
                    .add(R.id.id_frame_content, hongbaoAllFragment).commit();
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
