/*
 * Lets the user pick a team from six horizontal lists, showing the pick at once but storing it
 * only when saved. A tap in any list updates the preview and the check mark in every list through
 * team. saveTeam sends the choice on a worker thread; only on success is teamTemp updated and the
 * handler told to broadcast "change_team_suc" with the saved team. The back button compares team
 * with teamTemp to decide whether to ask before leaving, so the two fields must start equal, which
 * initParams ensures.
 */
package com.prirara.activity.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.adapter.TeamAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.BBSConfig;
import com.prirara.net.protocal.BBSProtocal;
import com.elvito.PriraraAndroid.R;

public class ChangeTeamActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton backBtn;
    private TextView titleTv;
    private TextView teamTv;
    private ImageView teamImg;
    private Button saveBtn;

    private RecyclerView yingchaoRv;
    private RecyclerView xijiaRv;
    private RecyclerView dejiaRv;
    private RecyclerView fajiaRv;
    private RecyclerView yijiaRv;
    private RecyclerView zhongchaoRv;

    private TeamAdapter yingchaoAdapter;
    private TeamAdapter xijiaAdapter;
    private TeamAdapter dejiaAdapter;
    private TeamAdapter fajiaAdapter;
    private TeamAdapter yijiaAdapter;
    private TeamAdapter zhongchaoAdapter;

    /**
     * team holds the selection currently shown, teamTemp the last value the server accepted;
     * whenever they differ there are unsaved changes.
     */
    private String team; //即时更换
    private String teamTemp; //真正保存的

    private final int MSG_SUC = 0;
    private final int MSG_ERROR = 1;
    /**
     * Created on the activity's main thread, so the worker in saveTeam posts here to show dialogs
     * and send the broadcast from the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SUC:
                    Intent intent = new Intent("change_team_suc");
                    // The extra carries teamTemp, which saveTeam assigned before sending MSG_SUC,
                    // so receivers get the team that was just saved.
                    intent.putExtra("bbs_team",teamTemp);
                    sendBroadcast(intent);
                    showXDialog("保存成功!");
                    break;
                case MSG_ERROR:
                    // A null obj falls back to a generic failure message; otherwise the
                    // description from NetDataBean.getDesc is shown.
                    showXDialog(msg.obj==null?"获取数据失败":msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_team);
        initParams();
        initView();
    }

    private void initParams(){
        if(getIntent()!=null){
            team = getIntent().getStringExtra("bbs_team");
            // Seeding teamTemp with the incoming team marks the starting state as saved, so
            // backing out without a change finishes at once.
            teamTemp = team;
        }
    }

    private void initView(){
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        teamTv = (TextView) findViewById(R.id.tv_team);
        teamImg = (ImageView) findViewById(R.id.img_team);
        saveBtn = (Button) findViewById(R.id.btn_save);

        teamTv.setText(team);
        // BBSConfig maps the team name to its drawable; the same lookup runs again on every
        // selection.
        teamImg.setImageResource(BBSConfig.getTeamDrawableId(team));

        titleTv.setText("更换球队");
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        yingchaoRv = (RecyclerView) findViewById(R.id.lv_yingchao);
        xijiaRv = (RecyclerView) findViewById(R.id.lv_xijia);
        dejiaRv = (RecyclerView) findViewById(R.id.lv_dejia);
        fajiaRv = (RecyclerView) findViewById(R.id.lv_fajia);
        yijiaRv = (RecyclerView) findViewById(R.id.lv_yijia);
        zhongchaoRv = (RecyclerView) findViewById(R.id.lv_zhongchao);

        // Each index from 0 to 5 fetches one group of teams from BBSConfig, and every adapter
        // receives the current team so the matching entry starts checked.
        yingchaoAdapter = new TeamAdapter(this,BBSConfig.getTeamList(0),team);
        xijiaAdapter = new TeamAdapter(this,BBSConfig.getTeamList(1),team);
        dejiaAdapter = new TeamAdapter(this,BBSConfig.getTeamList(2),team);
        fajiaAdapter = new TeamAdapter(this,BBSConfig.getTeamList(3),team);
        yijiaAdapter = new TeamAdapter(this,BBSConfig.getTeamList(4),team);
        zhongchaoAdapter = new TeamAdapter(this,BBSConfig.getTeamList(5),team);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // adapters and recyclerViews are parallel arrays, so index i pairs a list with its
        // adapter; adapters is final because the click listeners capture it.
        final TeamAdapter[] adapters = new TeamAdapter[]{
                yingchaoAdapter,xijiaAdapter,dejiaAdapter,fajiaAdapter,yijiaAdapter,zhongchaoAdapter
        };

        RecyclerView[] recyclerViews = new RecyclerView[]{
                yingchaoRv,xijiaRv,dejiaRv,fajiaRv,yijiaRv,zhongchaoRv
        };

        for (int i = 0; i < recyclerViews.length;i++){
            RecyclerView recyclerView = recyclerViews[i];
            setRecycler(recyclerView,adapters[i],linearLayoutManager);
        }

        for (int j = 0; j < recyclerViews.length;j++){
            // Every adapter gets the same behaviour: a tap anywhere replaces team and pushes it to
            // all six adapters, so a team checked in one list is unchecked in the others. Only
            // team changes here; teamTemp stays until a save succeeds.
            adapters[j].setOnItemClickLitener(new TeamAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(String checkTeam, int position) {
                    team = checkTeam;
                    teamImg.setImageResource(BBSConfig.getTeamDrawableId(team));
                    teamTv.setText(team);
                    for (TeamAdapter teamAdapter : adapters){
                        teamAdapter.setCheckTeam(team);
                    }
                }
            });
        }
    }

    private void setRecycler(RecyclerView recyclerView,TeamAdapter adapter,LinearLayoutManager linearLayoutManager){
        // each RecyclerView gets its own layout manager; the passed one is not used
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // HORIZONTAL makes each group a side-scrolling row; a fresh manager per list is needed
        // because a LayoutManager can be attached to only one RecyclerView.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Tells the RecyclerView its own size does not depend on adapter contents, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs BBSProtocal.setTeam off the main thread because it is a network call, and a code of 0
     * means success. The parameter shadows the field, so the value saved is the one passed when
     * save was tapped.
     */
    private void saveTeam(final String team){
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetDataBean netDataBean = BBSProtocal.getInstance().setTeam(team,preferences);
                if(netDataBean.getCode()==0){
                    // teamTemp is written before the message is sent so the handler's broadcast
                    // reads the new value; on failure it keeps the previous saved team and the
                    // user can save again.
                    teamTemp = team;
                    handler.sendEmptyMessage(MSG_SUC);
                }else{
                    String error = netDataBean.getDesc();
                    Message message = handler.obtainMessage();
                    message.what = MSG_ERROR;
                    message.obj = error;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * If nothing changed since the last save it finishes directly; otherwise a confirm dialog is
     * shown, and only its OK button finishes, after which the listener is removed.
     */
    private void giveUpSaveTeam(){
        if(team.equals(teamTemp)){
            finish();
        }else{
            showTDialog("队伍尚未保存,是否返回上一页?");
            addOKButtonOnClickListener(new ButtonOnClickListener() {
                @Override
                public void onButtonOnClick() {
                    finish();
                    removeOKButtonOnClickListener();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                // When the selection equals the saved team, success is shown without a network
                // call or a broadcast.
                if(team.equals(teamTemp)){
                    showXDialog("保存成功!");
                }else{
                    saveTeam(team);
                }
                break;
            case R.id.back_btn:
                giveUpSaveTeam();
                break;
        }
    }
}
