/*
 * Lets a user view and set the rebate rates of one subordinate, whose name comes from the
 * "subordinate_name" intent extra. On start a worker thread fetches the current rates, and the
 * result is posted through the handler to the main thread. There the rates are sorted into seven
 * category lists, and each list is bound to a two-column grid; an empty category falls back to the
 * built-in ExtensionConfig list. Each category has a switch that chooses between one shared edit
 * box and the per-game grid. On submit the chosen rates become comma-separated game ids (fid) and
 * rates (tid), which a second thread posts with qtype.
 */
package com.prirara.activity.extension;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.prirara.adapter.SetRebateAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.RebateBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.ExtensionConfig;
import com.prirara.config.GameConfig;
import com.prirara.net.protocal.ExtensionProtocal;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理 -设置返点
 * 每个模块数据 --> 优先用服务器返回的数据（例: soccerList），若为空则用app内置静态数据
 * 上传数据：fid、tid 都用逗号隔开
 */
public class SetRebateActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTV;
    private ImageButton backBtn;
    private Button submitBtn;

    private LinearLayout mainLl;
    private SmoothProgressBar topProgressBar;

    /**
     * Its checked state sets qtype, both when the user taps it and when loadData restores the
     * server's "isdl" flag.
     */
    private CheckBox extensionCb;
    /**
     * The four view arrays run in parallel over seven categories in a fixed order: soccer, single
     * game, competition, basketball, welfare, sport, fast. The lists from getAllBetList use the
     * same order, so index j means the same category everywhere.
     */
    private SwitchView mCbArray[];
    private LinearLayout mLlArray[];
    private GridView mGvArray[];
    private EditText mEtArray[];

    /**
     * Snapshots taken at submit time: whether switch j is open, and whether edit box j holds
     * non-blank text.
     */
    private boolean mIsCheckArray[];
    private boolean mHasStrArray[];

    /**
     * showThread loads the current rates and setThread submits new ones. A thread that is still
     * alive is interrupted and replaced before a new one starts.
     */
    private Thread showThread, setThread;

    private String userName;
    private String qtype = "0";    // extensionCb 选中时为 1，否则为 0

    /**
     * These seven lists are filled by setList from the server response. A list left empty makes
     * getAllBetList use the matching static list instead.
     */
    List<RebateBean> soccerList = new ArrayList<RebateBean>();

    List<RebateBean> singleList = new ArrayList<RebateBean>();

    List<RebateBean> competitionList = new ArrayList<RebateBean>();

    List<RebateBean> basketballList = new ArrayList<RebateBean>();

    List<RebateBean> welfareList = new ArrayList<RebateBean>();

    List<RebateBean> sportList = new ArrayList<RebateBean>();

    List<RebateBean> fastList = new ArrayList<RebateBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_rebate);
        // initParams must run before loadData, which refuses to load without userName. initView
        // must also run first, because the load callback touches the views.
        initParams();
        initView();
        loadData();
    }

    private void initParams() {
        if (null != getIntent()) {
            userName = getIntent().getStringExtra("subordinate_name");
        }
    }

    private void initView() {
        mainLl = (LinearLayout) findViewById(R.id.id_ll_main);
        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);

        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTV = (TextView) findViewById(R.id.header_title);
        titleTV.setText(R.string.extension_set_rebate);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        extensionCb = (CheckBox) findViewById(R.id.cb_extension);

        int mCbIds[] = {R.id.cb_soccer, R.id.cb_singlegame, R.id.cb_competition,
                R.id.cb_basketball, R.id.cb_welfare, R.id.cb_sport, R.id.cb_fast};

        int mLlIds[] = {R.id.ll_soccer, R.id.ll_singlegame, R.id.ll_competition,
                R.id.ll_basketball, R.id.ll_welfare, R.id.ll_sport, R.id.ll_fast};

        int mGvIds[] = {R.id.gv_soccer, R.id.gv_singlegame, R.id.gv_competition,
                R.id.gv_basketball, R.id.gv_welfare, R.id.gv_sport, R.id.gv_fast};

        int mEtIds[] = {R.id.et_soccer, R.id.et_singlegame, R.id.et_competition,
                R.id.et_basketball, R.id.et_welfare, R.id.et_sport, R.id.et_fast};

        mCbArray = new SwitchView[mCbIds.length];
        mLlArray = new LinearLayout[mLlIds.length];
        mGvArray = new GridView[mGvIds.length];
        mEtArray = new EditText[mEtIds.length];

        // The bound 7 assumes every id array above has exactly seven entries.
        for (int i = 0; i < 7; i++) {
            mCbArray[i] = (SwitchView) findViewById(mCbIds[i]);
            mLlArray[i] = (LinearLayout) findViewById(mLlIds[i]);
            mGvArray[i] = (GridView) findViewById(mGvIds[i]);
            mGvArray[i].setNumColumns(2);
            mEtArray[i] = (EditText) findViewById(mEtIds[i]);

            final int finalI = i;
            // Opening a switch hides that category's single edit box and shows its grid of
            // per-game rates. Closing it does the reverse.
            mCbArray[i].setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

                @Override
                public void toggleToOn(SwitchView view) {
                    mCbArray[finalI].setOpened(true);
                    mLlArray[finalI].setVisibility(View.GONE);
                    mGvArray[finalI].setVisibility(View.VISIBLE);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    mCbArray[finalI].setOpened(false);
                    mLlArray[finalI].setVisibility(View.VISIBLE);
                    mGvArray[finalI].setVisibility(View.GONE);
                }
            });
            // Only the first category (soccer) starts with its switch open, so its grid is shown
            // at once.
            if (i == 0) {
                mCbArray[finalI].setOpened(true);
                mLlArray[finalI].setVisibility(View.GONE);
                mGvArray[finalI].setVisibility(View.VISIBLE);
            }
        }

        mIsCheckArray = new boolean[mCbIds.length];
        mHasStrArray = new boolean[mEtIds.length];

        // The main content stays hidden until the load callback shows it and hides the top
        // progress bar.
        mainLl.setVisibility(View.GONE);
        extensionCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qtype = isChecked ? "1" : "0";
            }
        });
    }

    private void setEditBoolean() {
        for (int i = 0; i < mEtArray.length; i++) {
            // Text is trimmed first, so a box that holds only spaces counts as empty.
            mHasStrArray[i] = StringUtil.isNotEmpty(mEtArray[i].getText().toString().trim());
        }
    }

    private void setCheckBoolean() {
        for (int i = 0; i < mCbArray.length; i++) {
            mIsCheckArray[i] = mCbArray[i].isOpened();
            DebugLogUtil.d(i + " -- > " + mIsCheckArray[i]);
        }
    }

    private void loadData() {
        // With no subordinate name, a dialog is shown and no request is made, so the content stays
        // hidden.
        if (StringUtil.isEmpty(userName)) {
            showXDialog("数据响应错误，请返回后重试！");
        } else {
            if (null != showThread && showThread.isAlive()) {
                showThread.interrupt();
                showThread = null;
            }
            showThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // The network call runs on the worker thread, and every view update is posted
                    // back through handler.
                    final NetDataBean bean = ExtensionProtocal.getInstance().getUserRebateRate(userName, preferences);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                topProgressBar.setVisibility(View.GONE);
                                mainLl.setVisibility(View.VISIBLE);

                                // Code 0 means per-game rates came back. Code 1 binds the built-in
                                // lists unchanged. Any other code shows the server's description.
                                if (bean.getCode() == 0) {
                                    JSONObject mJson = (JSONObject) bean.getData();
                                    String isDl = mJson.getString("isdl");
                                    // Setting the checkbox here fires its listener, so qtype also
                                    // becomes "1" or "0".
                                    if ("1".equals(isDl)) {
                                        extensionCb.setChecked(true);
                                    } else {
                                        extensionCb.setChecked(false);
                                    }
                                    // "row" may hold a single object or an array. A single object
                                    // is wrapped into a one-element JSONArray so that one loop
                                    // handles both. If "row" is absent, JSONObject.get throws a
                                    // JSONException, which ends in the parse-error dialog.
                                    Object items = mJson.get("row");
                                    if (null != items) {
                                        JSONArray array = new JSONArray();
                                        if (items instanceof JSONObject) {
                                            array = new JSONArray();
                                            array.put(items);
                                        } else if (items instanceof JSONArray) {
                                            array = (JSONArray) items;
                                        }
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject json = array.getJSONObject(i);
                                            String gameId = json.getString("cgameid");
                                            double irate = json.getDouble("irate");
                                            setList(gameId, irate);
                                        }
                                        setAdapter();
                                    }
                                } else if (1 == bean.getCode()) {
                                    setNormalAdapter();
                                } else {
                                    showXDialog(bean.getDesc());
                                }
                            } catch (JSONException e) {
                                showXDialog("数据解析错误！");
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
            showThread.start();
        }
    }

    /**
     * Routes a game id to the first category whose GameConfig test matches, and ids that match
     * none are dropped. Within the isMP group, ids "03", "07" and "01" go to welfare and all
     * others go to sport. For example, an MP id "05" lands in sportList.
     */
    private void setList(String gameId, double irate) {
        if (GameConfig.isZC(gameId)) {
            soccerList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isBD(gameId)) {
            singleList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isJCZQ(gameId) || GameConfig.isGYJ(gameId)) {
            competitionList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isJCLQ(gameId)) {
            basketballList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isMP(gameId)) {
            if ("03".equals(gameId) || "07".equals(gameId) || "01".equals(gameId)) {
                welfareList.add(new RebateBean(gameId, irate));
            } else {
                sportList.add(new RebateBean(gameId, irate));
            }
        } else if (GameConfig.isKP(gameId)) {
            fastList.add(new RebateBean(gameId, irate));
        }
    }

    private void setAdapter() {
        List<List<RebateBean>> mList = getAllBetList();
        // Grid i gets list i. This relies on getAllBetList returning its lists in the same
        // category order as mGvArray.
        for (int i = 0; i < mList.size(); i++) {
            mGvArray[i].setAdapter(new SetRebateAdapter(SetRebateActivity.this, mList.get(i)));
        }
    }

    private void setNormalAdapter() {
        List<List<RebateBean>> mList = ExtensionConfig.getAllBetList();
        for (int i = 0; i < mList.size(); i++) {
            mGvArray[i].setAdapter(new SetRebateAdapter(SetRebateActivity.this, mList.get(i)));
        }
    }

    /**
     * For each of the seven categories, picks the server list when it is non-empty, otherwise the
     * static ExtensionConfig list. The result always has exactly seven lists, in grid order.
     */
    public List<List<RebateBean>> getAllBetList() {
        List<List<RebateBean>> rebList = new ArrayList<List<RebateBean>>();
        if (0 != soccerList.size()) {
            rebList.add(soccerList);
        } else {
            rebList.add(ExtensionConfig.getZCRebList());
        }
        if (0 != singleList.size()) {
            rebList.add(singleList);
        } else {
            rebList.add(ExtensionConfig.getDCRebList());
        }
        if (0 != competitionList.size()) {
            rebList.add(competitionList);
        } else {
            rebList.add(ExtensionConfig.getJCRebList());
        }
        if (0 != basketballList.size()) {
            rebList.add(basketballList);
        } else {
            rebList.add(ExtensionConfig.getLQRebList());
        }
        if (0 != welfareList.size()) {
            rebList.add(welfareList);
        } else {
            rebList.add(ExtensionConfig.getFCRebList());
        }
        if (0 != sportList.size()) {
            rebList.add(sportList);
        } else {
            rebList.add(ExtensionConfig.getTCRebList());
        }
        if (0 != fastList.size()) {
            rebList.add(fastList);
        } else {
            rebList.add(ExtensionConfig.getKPRebList());
        }
        return rebList;
    }

    /**
     * Looks up each id in order and hands the views to assignViews. That method casts them by
     * position into the array chosen by type, so the id order must match the category order.
     */
    private void bindViews(View mViews[], int mViewIds[], Type type) {
        View mViews1[] = new View[mViewIds.length];
        for (int i = 0; i < mViewIds.length; i++) {
            mViews1[i] = findViewById(mViewIds[i]);
        }
        assignViews(mViews1, type);
    }

    private void assignViews(View mViews[], Type type) {
        switch (type) {
            case CheckBox:
                for (int i = 0; i < mViews.length; i++) {
                    mCbArray[i] = (SwitchView) mViews[i];
                }
                break;
            case EditText:
                for (int i = 0; i < mViews.length; i++) {
                    mEtArray[i] = (EditText) mViews[i];
                }
                break;
            case GridView:
                for (int i = 0; i < mViews.length; i++) {
                    mGvArray[i] = (GridView) mViews[i];
                }
                break;
            case LinearLayout:
                for (int i = 0; i < mViews.length; i++) {
                    mLlArray[i] = (LinearLayout) mViews[i];
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds fid and tid over all seven categories, appending game ids and rates in matching order
     * so that position k in fid pairs with position k in tid. An empty or non-numeric grid rate
     * aborts the whole submit with a dialog, and nothing is sent.
     */
    private void setRate() {
        setEditBoolean();
        setCheckBoolean();
        String fid = ""; // 逗号分隔的彩种 id
        String tid = ""; // 逗号分隔的返点
        for (int j = 0; j < mGvArray.length; j++) {
            // Switch closed with text in the box: every game in the category gets the typed value.
            // For example, a box with "5.5" over a three-game list adds "5.5,5.5,5.5," to tid.
            if (mHasStrArray[j] && !mIsCheckArray[j]) {
                List<RebateBean> beanList = ExtensionConfig.getAllBetList().get(j);
                String tidItem = mEtArray[j].getText().toString().trim();
                int listSize = beanList.size();
                fid += getFid(beanList);
                tid += getTid(listSize, tidItem);
            } else if (mHasStrArray[j] || mIsCheckArray[j]) {
                int itemCount = mGvArray[j].getCount();
                for (int i = 0; i < itemCount; i++) {
                    EditText et = (EditText) mGvArray[j].getChildAt(i).findViewById(R.id.et_content);
                    String rate = et.getText().toString().trim();
                    RebateBean bean = (RebateBean) mGvArray[j].getItemAtPosition(i);
                    if (StringUtil.isEmpty(rate)) {
                        showXDialog("返点不能设置为空！");
                        return;
                    } else {
                        try {
                            // The parsed value is written back into the bean, so the next line
                            // appends the parsed number. Input "6" becomes "6.0".
                            bean.setRebate(Double.parseDouble(rate));
                        } catch (NumberFormatException e) {
                            showXDialog("返点格式错误！");
                            return;
                        }
                        fid += (bean.getGameId() + ",");
                        tid += (bean.getRebate() + ",");
                    }
                }
            } else {
                // Switch closed and box empty: the rates already held in the current lists are
                // sent unchanged.
                List<RebateBean> beanList = getAllBetList().get(j);
                fid += getFid(beanList);
                tid += getTid(beanList);
            }
        }
        // Each piece ends with a comma, so only the final trailing comma needs removing. For
        // example, "1,2," becomes "1,2".
        if (fid.endsWith(",")) {
            fid = fid.substring(0, fid.length() - 1);
        }
        if (tid.endsWith(",")) {
            tid = tid.substring(0, tid.length() - 1);
        }
        setRateThread(userName, qtype, fid, tid);
    }

    private String getFid(List<RebateBean> beanList) {
        String fid = "";
        for (RebateBean bean : beanList) {
            fid += (bean.getGameId() + ",");
        }
        return fid;
    }

    private String getTid(List<RebateBean> beanList) {
        String fid = "";
        for (RebateBean bean : beanList) {
            fid += (bean.getRebate() + ",");
        }
        return fid;
    }

    /**
     * Repeats one rate text size times, each followed by a comma, so its count matches the ids
     * that getFid produced for the same list.
     */
    private String getTid(int size, String tidItem) {
        String tid = "";
        for (int i = 0; i < size; i++) {
            tid += (tidItem + ",");
        }
        return tid;
    }

    /**
     * The form fields are user_id (set to the subordinate name), qtype, fid and tid.
     */
    private void setRateThread(final String userId, final String qtype, final String fid, final String tid) {
        if (null != setThread && setThread.isAlive()) {
            setThread.interrupt();
            setThread = null;
        }
        setThread = new Thread(new Runnable() {

            @Override
            public void run() {
                HashMap<String, String> datas = new HashMap<String, String>();
                datas.put("user_id", userId);
                datas.put("qtype", qtype);
                datas.put("fid", fid);
                datas.put("tid", tid);
                final NetDataBean bean = ExtensionProtocal.getInstance().setUserRebateRate(datas, preferences);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // On success, the dialog's OK handler closes this screen and then removes
                        // itself from the dialog.
                        if (bean.getCode() == 0) {
                            showXDialog("返点设置成功,是否返回！");
                            addOKButtonOnClickListener(new ButtonOnClickListener() {

                                @Override
                                public void onButtonOnClick() {
                                    SetRebateActivity.this.finish();
                                    removeOKButtonOnClickListener();
                                }
                            });
                        } else {
                            showXDialog(bean.getDesc());
                        }
                    }
                });
            }
        });
        setThread.start();
    }

    @Override
    public void onClick(View v) {
        // Submit starts the rate upload, and the back button closes the screen.
        switch (v.getId()) {
            case R.id.btn_submit:
                setRate();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Tells assignViews which view array to fill.
     */
    private enum Type {
        CheckBox, LinearLayout, GridView, EditText
    }

}
