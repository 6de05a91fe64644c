/*
 * Shows the user's rebate rates in seven collapsible sections, one per game category. onCreate
 * fills the id tables, binds the views and wires up each section header, then starts a background
 * fetch. The result is posted back through handler. Each entry is sorted into one of seven lists
 * by its game id, and each grid then gets an adapter for its fetched list, or for a default list
 * from ExtensionConfig when that list is empty. Index i means the same section in the id arrays,
 * the view arrays, isExpands and setAdapter, so their order must stay in step.
 */
package com.prirara.activity.extension;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirara.adapter.ShowRebateGridAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.RebateBean;
import com.prirara.config.ExtensionConfig;
import com.prirara.config.GameConfig;
import com.prirara.net.protocal.ExtensionProtocal;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowRebateActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView mainSc;
    private SmoothProgressBar topProgressBar;
    private TextView titleTv;
    private ImageButton backBtn;

    private GridView[] gridViews;
    private LinearLayout[] clickLls;
    private View[] lineViews;
    private ImageView[] imgViews;

    /**
     * One flag per section, by the same index as the view arrays. True means the grid is shown and
     * the divider line is hidden.
     */
    private List<Boolean> isExpands;

    /**
     * The four id arrays are parallel: entry i of each belongs to the same section. Their order
     * (zc, bd, jc, lc, fc, tc, kp) must match the list order used in setAdapter.
     */
    private int[] gvIds;
    private int[] lLIds;
    private int[] lineIds;
    private int[] imgIds;

    /**
     * Only setList fills these lists, and they are read once in setAdapter after all entries are
     * parsed.
     */
    List<RebateBean> zcList = new ArrayList<RebateBean>();
    List<RebateBean> singleList = new ArrayList<RebateBean>();
    List<RebateBean> jcList = new ArrayList<RebateBean>();
    List<RebateBean> lcList = new ArrayList<RebateBean>();
    List<RebateBean> fcList = new ArrayList<RebateBean>();
    List<RebateBean> tcList = new ArrayList<RebateBean>();
    List<RebateBean> kpList = new ArrayList<RebateBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rebate);

        // The order matters: initView sizes its arrays from the id tables built here and its
        // listeners read isExpands, and initData needs the bound views.
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        gvIds = new int[]{
                R.id.gv_soccer,//足彩
                R.id.gv_singlegame,//单场
                R.id.gv_competition,//竞彩
                R.id.gv_basketball,//篮彩
                R.id.gv_welfare,//福彩
                R.id.gv_sport,//体彩
                R.id.gv_fast//快拼
        };

        lLIds = new int[]{
                R.id.ll_zc,
                R.id.ll_bd,
                R.id.ll_jc,
                R.id.ll_lc,
                R.id.ll_fc,
                R.id.ll_tc,
                R.id.ll_kp
        };

        lineIds = new int[]{
                R.id.line_zc,
                R.id.line_bd,
                R.id.line_jc,
                R.id.line_lc,
                R.id.line_fc,
                R.id.line_tc,
                R.id.line_kp
        };

        imgIds = new int[]{
                R.id.img_zc_expand,
                R.id.img_bd_expand,
                R.id.img_jc_expand,
                R.id.img_lc_expand,
                R.id.img_fc_expand,
                R.id.img_tc_expand,
                R.id.img_kp_expand
        };

        isExpands = new ArrayList<Boolean>();
        // The count 7 must equal the length of each id array, or the toggle listeners would index
        // past the list.
        for (int i = 0; i < 7; i++) {
            isExpands.add(true);
        }
    }

    private void initView() {

        mainSc = (ScrollView) findViewById(R.id.id_sc_main);
        topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        titleTv = (TextView) findViewById(R.id.header_title);
        backBtn = (ImageButton) findViewById(R.id.back_btn);

        gridViews = new GridView[gvIds.length];
        clickLls = new LinearLayout[lLIds.length];
        lineViews = new View[lineIds.length];
        imgViews = new ImageView[imgIds.length];
        // The loop runs to a fixed 7 rather than to the array lengths. finalI gives the anonymous
        // listener a fixed copy of the index for its section.
        for (int i = 0; i < 7; i++) {
            final int finalI = i;
            gridViews[i] = (GridView) findViewById(gvIds[i]);
            gridViews[i].setNumColumns(2);
            lineViews[i] = findViewById(lineIds[i]);
            imgViews[i] = (ImageView) findViewById(imgIds[i]);
            clickLls[i] = (LinearLayout) findViewById(lLIds[i]);
            clickLls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the section's flag and updates the views to match. Section 2 starts at
                    // true, so the first click sets it to false, hides its grid, shows its line
                    // and sets the icon to expand_open. A second click restores all three.
                    boolean isExpand = !isExpands.get(finalI);
                    isExpands.set(finalI, isExpand);
                    ViewUtil.setViewVisible(isExpand, gridViews[finalI]);
                    ViewUtil.setViewVisible(!isExpand, lineViews[finalI]);
                    imgViews[finalI].setImageResource(isExpand ? R.drawable.expand_normal : R.drawable.expand_open);
                }
            });
        }

        titleTv.setText(R.string.extension_my_rebate_rate);
        backBtn.setOnClickListener(this);
    }

    private void initData() {
        // The content stays hidden until the response arrives. The posted runnable shows it and
        // hides the top progress bar.
        mainSc.setVisibility(View.GONE);
        // Interrupts a fetch that is still running before a new one is started. On the first call
        // from onCreate rebateThread is still null, so this is skipped.
        if (rebateThread != null && rebateThread.isAlive()) {
            rebateThread.interrupt();
            rebateThread = null;
        }

        rebateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on the worker thread. Only the view updates are posted
                // through handler.
                final NetDataBean bean = ExtensionProtocal.getInstance().getMyRebateRate(preferences);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mainSc.setVisibility(View.VISIBLE);
                            topProgressBar.setVisibility(View.GONE);
                            // Code 0 is success. Any other code shows the response's description
                            // in a dialog and leaves the grids without adapters.
                            if (bean.getCode() == 0) {
                                JSONArray mainArray = null;
                                Object mainObj = bean.getData();
                                if (mainObj != null) {
                                    // data may be a single object or an array of objects
                                    if (mainObj instanceof JSONObject) {
                                        mainArray = new JSONArray();
                                        mainArray.put(mainObj);
                                    } else if (mainObj instanceof JSONArray) {
                                        mainArray = (JSONArray) mainObj;
                                    }
                                    // Each entry must carry cgameid and irate. A missing key
                                    // throws JSONException, which ends the loop and skips
                                    // setAdapter, leaving only the entries sorted so far in the
                                    // lists.
                                    for (int i = 0; i < mainArray.length(); i++) {
                                        JSONObject json = mainArray.getJSONObject(i);
                                        String cgameid = json.getString("cgameid");
                                        double irate = json.getDouble("irate");
                                        setList(cgameid, irate);
                                    }
                                    // Adapters are built once, after every entry has been sorted.
                                    setAdapter();
                                }
                                mainSc.setVisibility(View.VISIBLE);
                            } else {
                                showXDialog(bean.getDesc());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        rebateThread.start();
    }

    /**
     * The first matching GameConfig test wins. For example, an MP id of "07" goes to the welfare
     * list, while any other MP id goes to the sport list. KP ids go to the fast list except "11"
     * and "20". An id that matches no test is dropped.
     */
    private void setList(String gameId, double irate) {
        if (GameConfig.isZC(gameId)) {
            zcList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isBD(gameId)) {
            singleList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isJCZQ(gameId) || GameConfig.isGYJ(gameId)) {
            jcList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isJCLQ(gameId)) {
            lcList.add(new RebateBean(gameId, irate));
        } else if (GameConfig.isMP(gameId)) {
            if ("03".equals(gameId) || "07".equals(gameId) || "01".equals(gameId)) {
                fcList.add(new RebateBean(gameId, irate));
            } else {
                tcList.add(new RebateBean(gameId, irate));
            }
        } else if (GameConfig.isKP(gameId) && !"11".equals(gameId) && !"20".equals(gameId)) {
            kpList.add(new RebateBean(gameId, irate));
        }
    }

    /**
     * Indices 0 to 6 pair each grid with its list. A list that got no fetched entries falls back
     * to the matching ExtensionConfig list, so a section with no fetched rates is not left without
     * an adapter.
     */
    private void setAdapter() {
        gridViews[0].setAdapter(new ShowRebateGridAdapter(this, (zcList.size() != 0 ? zcList : ExtensionConfig.getZCRebList())));
        gridViews[1].setAdapter(new ShowRebateGridAdapter(this, (singleList.size() != 0 ? singleList : ExtensionConfig.getDCRebList())));
        gridViews[2].setAdapter(new ShowRebateGridAdapter(this, (jcList.size() != 0 ? jcList : ExtensionConfig.getJCRebList())));
        gridViews[3].setAdapter(new ShowRebateGridAdapter(this, (lcList.size() != 0 ? lcList : ExtensionConfig.getLQRebList())));
        gridViews[4].setAdapter(new ShowRebateGridAdapter(this, (fcList.size() != 0 ? fcList : ExtensionConfig.getFCRebList())));
        gridViews[5].setAdapter(new ShowRebateGridAdapter(this, (tcList.size() != 0 ? tcList : ExtensionConfig.getTCRebList())));
        gridViews[6].setAdapter(new ShowRebateGridAdapter(this, (kpList.size() != 0 ? kpList : ExtensionConfig.getKPRebList())));
    }

    /**
     * Holds the current fetch thread so that initData can interrupt one that is still alive.
     */
    Thread rebateThread;

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener. The section headers each have their own
        // listener, set in initView.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
