/*
 * Lets the user pick one game category from a set of radio buttons and returns it to the caller.
 * The incoming GAME_ID extra chooses which button starts checked. Checking any button returns that
 * button's ID string under the same extra with result code 111 and closes the screen. gameIdList
 * and radioBtnIds are parallel lists of 31 entries each, matched by index, so the empty ID pairs
 * with rb_all.
 */
package com.prirara.activity.record.doc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单管理中查看跟单选择彩种
 */
public class SelectGameActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backImg;
    private TextView titleTv;
    private RadioGroup selectGameRg;
    /**
     * Holds the button found for each entry of radioBtnIds, at the same index.
     */
    private RadioButton[] radioBtns;

    private String gameId;

    private int[] radioBtnIds;
    private List gameIdList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_game);
        initParams();
        initView();
    }

    private void initParams() {
        if (getIntent() != null)
            gameId = getIntent().getStringExtra("GAME_ID");
        else gameId = "";
        // A missing extra becomes empty, so the gameId.equals lookup in initView cannot throw and
        // falls back to the first entry.
        if (gameId == null) gameId = "";

        // Order matters: entry i is the ID returned when radioBtnIds[i] is checked, so any change
        // must be made at the same index in both lists.
        gameIdList = new ArrayList();
        gameIdList.add("");
        gameIdList.add("90");
        gameIdList.add("91");
        gameIdList.add("93");
        gameIdList.add("72");
        gameIdList.add("92");
        gameIdList.add("70");
        gameIdList.add("94");
        gameIdList.add("95");
        gameIdList.add("97");
        gameIdList.add("96");
        gameIdList.add("71");
        gameIdList.add("84");
        gameIdList.add("85");
        gameIdList.add("86");
        gameIdList.add("87");
        gameIdList.add("88");
        gameIdList.add("89");
        gameIdList.add("80");
        gameIdList.add("81");
        gameIdList.add("82");
        gameIdList.add("83");
        gameIdList.add("01");
        gameIdList.add("03");
        gameIdList.add("07");
        gameIdList.add("50");
        gameIdList.add("51");
        gameIdList.add("52");
        gameIdList.add("53");
        gameIdList.add("98");
        gameIdList.add("99");

        radioBtnIds = new int[]{
                R.id.rb_all, R.id.rb_jczq_spf, R.id.rb_jczq_cbf, R.id.rb_jczq_jqs,
                R.id.rb_jczq_rspf, R.id.rb_jczq_bqc, R.id.rb_jczq_hh,

                R.id.rb_jclq_sf, R.id.rb_jclq_rfsf, R.id.rb_jclq_dxf, R.id.rb_jclq_sfc,
                R.id.rb_jclq_hh,

                R.id.rb_bd_sf, R.id.rb_bd_spf, R.id.rb_bd_cbf, R.id.rb_bd_bqc,
                R.id.rb_bd_sxds, R.id.rb_bd_jqs,

                R.id.rb_zc_sf, R.id.rb_zc_rx9, R.id.rb_zc_jqc, R.id.rb_zc_bqc,

                R.id.rb_szc_ssq, R.id.rb_szc_fc3d, R.id.rb_szc_qlc, R.id.rb_szc_dlt,
                R.id.rb_szc_qxc, R.id.rb_szc_pl5, R.id.rb_szc_pl3,

                R.id.rb_gyj_cgj, R.id.rb_gyj_cgyj
        };


    }

    private void initView() {
        backImg = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);

        selectGameRg = (RadioGroup) findViewById(R.id.rg_game_type);

        // Sized to match the 31 IDs in radioBtnIds.
        radioBtns = new RadioButton[31];

        for (int i = 0; i < radioBtnIds.length; i++) {
            radioBtns[i] = (RadioButton) findViewById(radioBtnIds[i]);
        }

        // Starts at 0, so an unknown or empty ID checks the first button; if an ID appeared twice,
        // the later index would win. For example, GAME_ID "93" sits at index 3 and checks
        // radioBtnIds[3].
        int pos = 0;
        for (int i = 0; i < gameIdList.size(); i++) {
            if (gameId.equals(gameIdList.get(i))) {
                pos = i;
            }
        }

        // This runs before any listener is attached, so the initial selection does not trigger the
        // return-and-finish path below.
        selectGameRg.check(radioBtnIds[pos]);


        for (int i = 0; i < radioBtnIds.length; i++) {
            final int finalI = i;

            radioBtns[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecks every other button in the array, so only the chosen one stays
                        // checked.
                        for (int j = 0; j < radioBtnIds.length; j++) {
                            if (buttonView != radioBtns[j]) {
                                radioBtns[j].setChecked(false);
                            }
                        }

                        Intent intent = new Intent();
                        intent.putExtra("GAME_ID", gameIdList.get(finalI).toString());
                        // The caller receives code 111 together with the chosen ID; leaving by the
                        // back button sets no result.
                        setResult(111, intent);

                        finish();
                    }
                }
            });
        }

        titleTv.setText("选择分类");

        backImg.setOnClickListener(this);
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
