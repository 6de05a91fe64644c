/*
 * Shows draw results for one game, chosen by the "key_gameId" intent extra. initParams must run
 * first: it reads the game id, its GameData and the entry type, which initView and the poll then
 * use. initView sets the header, a fixed draw-schedule row and an optional buy link, and adds a
 * PrizeFragment that carries the same game id. loadData starts a background poll that fetches the
 * last ten periods and stores them in CacheManage under the game id, and onDestroy removes that
 * entry again. With type "1", back goes to SplashActivity and the buy link stays hidden.
 */
package com.prirara.activity.finder.prize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.splash.SplashActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.GameData;
import com.prirara.bean.HistoryCode;
import com.prirara.bean.NetDataBean;
import com.prirara.cache.CacheHistoryCode;
import com.prirara.cache.CacheManage;
import com.prirara.config.GameConfig;
import com.prirara.config.GameTypeManager;
import com.prirara.config.SystemConfig;
import com.prirara.net.NetWorkUtil;
import com.prirara.net.protocal.PeriodProtocal;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class SzcResultActivity extends BaseActivity implements View.OnClickListener {

    ImageView backImageView;
    TextView titleTextView;
    /**
     * Set once in initParams. initView, the poll thread and onDestroy all read it.
     */
    String gameId;
    /**
     * Null when GameTypeManager has no data for the id. initView checks this before it shows the
     * buy link.
     */
    GameData gameData;
    TextView goBuyTv;

    private String type = "0";// 1 推送进入


    LinearLayout resultTimeLl;
    TextView resultTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_result_detail);
        initParams();
        initView();
        loadData();
    }

    private void initParams() {
        gameId = getIntent().getStringExtra("key_gameId");
        gameData = GameTypeManager.getInstance().getGameData(gameId);
        type = getIntent().getStringExtra(SystemConfig.PUSH_COMMING);
        // A missing extra falls back to "0", so the later type.equals calls never run on null.
        if (type == null) {
            type = "0";
        }
    }

    private void initView() {

        backImageView = (ImageView) findViewById(R.id.header_back);
        titleTextView = (TextView) findViewById(R.id.label_center);
        goBuyTv = (TextView) findViewById(R.id.label_right);
        backImageView.setVisibility(View.VISIBLE);
        titleTextView.setText(GameConfig.getGameName(gameId));

        resultTimeLl = (LinearLayout) findViewById(R.id.ll_result_time);
        resultTimeTv = (TextView) findViewById(R.id.tv_result_time);

        backImageView.setOnClickListener(this);

        // The buy label appears only when the game has a class to open. For example, a null
        // GameData or a null class hides it and leaves it without a click listener.
        if (gameData != null && gameData.getGameClass() != null) {// 有跳转类
            goBuyTv.setText(R.string.touzhu);
            goBuyTv.setVisibility(View.VISIBLE);
            goBuyTv.setOnClickListener(this);
        } else {
            goBuyTv.setVisibility(View.GONE);
        }
        // Type "1" hides the label even when a class exists, overriding the branch above.
        if (type.equals("1")) {
            goBuyTv.setVisibility(View.GONE);
        }

        setResultTimeView(gameId);

        // The fragment gets the game id through its arguments, under the same key the intent used.
        PrizeFragment fg = new PrizeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_gameId", gameId);
        fg.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.prize_layout, fg);
        fragmentTransaction.commit();
    }

    /**
     * Chooses a fixed schedule text for the listed ids only. Any other id, null included, hides
     * the whole schedule row, because the equals calls are made on the literals.
     */
    private void setResultTimeView(String gameId) {

        if ("01".equals(gameId)) {
            resultTimeLl.setVisibility(View.VISIBLE);
            resultTimeTv.setText("开奖时间 :  周二、四、日 21:15");
        } else if ("50".equals(gameId)) {
            resultTimeLl.setVisibility(View.VISIBLE);
            resultTimeTv.setText("开奖时间 :  周一、三、六 20:30");
        } else if ("51".equals(gameId)) {
            resultTimeLl.setVisibility(View.VISIBLE);
            resultTimeTv.setText("开奖时间 :  周二、五、日 20:30");
        } else if ("07".equals(gameId)) {
            resultTimeLl.setVisibility(View.VISIBLE);
            resultTimeTv.setText("开奖时间 :  周一、三、五 21:15");
        } else if ("03".equals(gameId) || "53".equals(gameId) || "52".equals(gameId)) {
            resultTimeLl.setVisibility(View.VISIBLE);
            resultTimeTv.setText("开奖时间 :  每天 20:30");
        } else {
            resultTimeLl.setVisibility(View.GONE);
        }

    }

    private void loadData() {
        loadHistoryPeriodInfo();
    }

    /**
     * 获取近10期信息
     */
    Thread datathread;

    /**
     * Retries every 3000 ms until one fetch returns code 0 with at least one period, then stores
     * the list and exits. A try is made only when NetWorkUtil reports a network. No network, a
     * failed code or an empty list all lead to the sleep and a new try. For example, two failed
     * tries followed by a success store the data after about 6 seconds.
     */
    public void loadHistoryPeriodInfo() {
        // An earlier poll that is still alive is interrupted before the new one starts, so only
        // the newest thread is kept in datathread.
        if (datathread != null && datathread.isAlive()) {
            datathread.interrupt();
            datathread = null;
        }
        datathread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (true) {
                        if (NetWorkUtil.checkNetWork(context)) {
                            NetDataBean nDataBean = PeriodProtocal.getInstance().getTenPeriodHistoryCode(gameId);

                            if (nDataBean.getCode() == 0) {
                                final List<HistoryCode> periodList = (List<HistoryCode>) nDataBean.getData();
                                // The interrupt check stops a thread that was interrupted during
                                // the network call from writing the cache. Its next sleep then
                                // throws at once and ends the loop.
                                if (periodList.size() > 0 && !Thread.currentThread().isInterrupted()) {
                                    CacheHistoryCode cacheHistoryCode = new CacheHistoryCode();
                                    cacheHistoryCode.setPeriodList(periodList);
                                    // Stored under the game id; onDestroy removes the same key.
                                    CacheManage.getInstance().putCacheHistoryCode(gameId, cacheHistoryCode);
                                    break;
                                }
                            }
                        }
                        Thread.sleep(3000);
                    }
                } catch (Exception e) {
                    // Any exception ends the poll, including the InterruptedException from sleep.
                    e.printStackTrace();
                }
            }
        });
        datathread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // Every type except "1" simply finishes.
                if (type.equals("0")) {

                    finish();
                } else if (type.equals("1")) {
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                } else {

                    finish();
                }
                break;

            case R.id.label_right:
                // No null check on gameData is needed, because this listener is set only when
                // initView found gameData with a class.
                if (gameData.getGameClass() != null) {
                    Intent intent = new Intent(context, gameData.getGameClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt ends a poll that is sleeping or about to sleep. The cache entry for this
        // game id is then dropped.
        if (datathread != null) {
            datathread.interrupt();
        }
        CacheManage.getInstance().removeCache(gameId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key with type "1" also opens SplashActivity. The key event still goes
        // on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && type.equals("1")) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
