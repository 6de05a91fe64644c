/*
 * Shows the bet contents of a project passed in as JSON under the argument key "JSON". onCreate
 * parses that argument, and onActivityCreated shows a progress state and calls loadData, which
 * reads the "row" fields. If there are no bet codes, only a visibility or upload hint is shown and
 * no network call is made. Otherwise a worker thread fetches match data, fills matchList,
 * newMatchList and newBetList, then posts to handler to attach either a plain match adapter (ifile
 * 1) or a per-match bets adapter. The lists are written on the worker and read only inside the
 * later post.
 */
package com.prirara.activity.project.newproject;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.adapter.betting.ZcMUltipleBetsAdapter;
import com.prirara.adapter.betting.ZcMatchBetAdapter;
import com.prirara.base.BaseProgressFragment;
import com.prirara.bean.MatchItem;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.CodeListView;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BettingHmZcFragment extends BaseProgressFragment implements View.OnClickListener {
    private CodeListView mMatchLv;
    private TextView mOpentTyep;
    private LinearLayout mMatchFileUpView, betNoContentLl, betContentLl;
    private JSONObject projectJson;
    /**
     * iopen selects the visibility text, upload is tested against 0 for the hints, and ifile equal
     * to 1 switches to the single-upload display and link.
     */
    private int iopen, upload, ifile;
    private List<MatchItem> matchList = new ArrayList<MatchItem>();
    /**
     * newMatchList and newBetList are parallel: index i of one pairs with index i of the other
     * when handed to the bets adapter.
     */
    private List<MatchItem> newMatchList = new ArrayList<MatchItem>();
    /**
     * Stays null until initMatchInfo runs on a response that has a "row", and showProject checks
     * for that.
     */
    private List<String> newBetList;
    private String ccodes, gameId, periodid, singleUploadURL;
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is kept and handed to setContentView in onActivityCreated; the view
        // returned below comes from the base class.
        mContentView = inflater.inflate(R.layout.fragment_betting_hm_zc, null);
        initView(mContentView);
        bindEvent();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        // This default text is replaced by the catch below if loadData throws on this thread, e.g.
        // a NullPointerException when initParams left projectJson null, or a JSONException for a
        // missing key.
        setEmptyText("数据解析失败");
        setContentShown(false);
        try {
            loadData();
        } catch (Exception e) {
            setEmptyText("获取方案信息失败");
            toast_bottomShow("获取方案信息失败");
            setContentEmpty(true);
            setContentShown(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any post from the worker that has not run yet, so none reaches a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    private void initParams() {
        if (getArguments() != null) {
            try {
                Bundle bundle = getArguments();
                // A missing "JSON" entry makes toString throw, which is caught here; projectJson
                // then stays null and loadData fails later.
                projectJson = new JSONObject(bundle.get("JSON").toString());
            } catch (Exception e) {
                toastShow("获取方案信息失败!");
            }
        }

    }

    private void initView(View view) {
        betNoContentLl = (LinearLayout) view.findViewById(R.id.betting_no_content_ll);
        betContentLl = (LinearLayout) view.findViewById(R.id.betting_content_ll);
        mOpentTyep = (TextView) view.findViewById(R.id.opent_type_tv);
        mMatchLv = (CodeListView) view.findViewById(R.id.lv_bet_hm);
        // 单式上传
        mMatchFileUpView = (LinearLayout) view.findViewById(R.id.match_is_ifup);
        mMatchFileUpView.setOnClickListener(this);
    }

    private void bindEvent() {
    }

    private void loadData() throws Exception {
        // getJSONObject, getInt and getString throw on missing keys, while optString gives "" for
        // an absent periodid.
        JSONObject json = projectJson.getJSONObject("row");
        LogUtils.d(TAG, "json : " + json);
        iopen = json.getInt("iopen");
        upload = json.getInt("upload");
        gameId = json.getString("gameid");
        ccodes = json.getString("ccodes");
        periodid = json.optString("periodid");
        ifile = json.getInt("ifile");
        // The URL is built only when ifile is 1; otherwise it is empty and onClick ignores the
        // tap.
        singleUploadURL = ifile == 1 ? ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes) : "";
        LogUtils.d(TAG, "ccodes : " + ccodes);
        if (StringUtil.isEmpty(ccodes)) {
            betContentLl.setVisibility(View.GONE);
            betNoContentLl.setVisibility(View.VISIBLE);
            // Without bet codes only the hint text is set and no match data is fetched.
            notShowView(iopen, upload);
        } else {
            betContentLl.setVisibility(View.VISIBLE);
            betNoContentLl.setVisibility(View.GONE);
            // Sets the visibility text now; the worker may later replace it with case 4 if the
            // server returns JSON null.
            setTitle(iopen);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread, so it must not touch views; all UI changes go
                    // through handler.
                    NetDataBean netDataBean = ProjectProtocal.getInstance().getZCMatch(gameId, periodid);
                    try {
                        // A null netDataBean or data that is not a JSONObject throws here and ends
                        // in the empty state below.
                        JSONObject matchJson = (JSONObject) netDataBean.getData();
                        LogUtils.d(TAG, "matchJson : " + matchJson);
                        // In the null case the lists are not filled, yet control still reaches the
                        // final post: showProject then skips the adapter because newBetList is
                        // null, and showSingleUpload attaches the previous matchList.
                        if (JSONObject.NULL.equals(matchJson)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment's view may be gone by the time the post runs.
                                    if (getView() != null) {
                                        setTitle(4);
                                    }
                                }
                            });
                        } else {
                            initMatchInfo(matchJson, ccodes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    setContentEmpty(true);
                                    setContentShown(true);
                                }
                            }
                        });
                        // Skips the final post, so the empty state is not followed by an attempt
                        // to attach an adapter.
                        return;
                    }
                    // The UI is built on the handler's thread once the worker has finished filling
                    // the lists; onDestroyView drops this post if it is still pending, and a post
                    // made after the view is gone does nothing.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            try {
                                if (ifile == 1) {
                                    showSingleUpload();
                                } else {
                                    showProject();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();


        }
    }

    private void showProject() {
        setContentShown(true);
        // Both lists are set together in initMatchInfo; if it did not run, only the progress state
        // is cleared and the list stays empty.
        if (newMatchList != null && newBetList != null) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.multiple_list_head, null);
            mMatchLv.addHeaderView(view);
            mMatchLv.setAdapter(new ZcMUltipleBetsAdapter(getActivity(), newMatchList,
                    newBetList, gameId));
        }
    }

    private void showSingleUpload() {
        setContentShown(true);
        // Makes the tap target visible; it opens singleUploadURL in onClick.
        mMatchFileUpView.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.isfile_list_head, null);
        mMatchLv.addHeaderView(view);
        mMatchLv.setAdapter(new ZcMatchBetAdapter(getActivity(), matchList));
    }

    /**
     * Values outside 0 to 4 leave the label empty.
     */
    private void setTitle(int open) {
        String openStr = "";
        switch (open) {
            case 0:
                openStr = "对所有人公开";
                break;
            case 1:
                openStr = "截止后公开";
                break;
            case 2:
                openStr = "对参与人员公开";
                break;
            case 3:
                openStr = "截止后对参与人公开";
                break;
            case 4:
                openStr = "方案过滤，单式上传视为单式方案";
                break;
        }
        mOpentTyep.setText(openStr);
    }

    private void notShowView(int iopen, int upload) {
        LogUtils.d(TAG, "iopen : " + iopen + "upload : " + upload);
        setContentShown(true);
        String hintStr = "";
        String openStr;
        // iopen 0 always gives the not-uploaded text; for 1 to 4, upload 0 gives the same text and
        // any other value gives the visibility text, so iopen 2 with upload 1 shows "对参与人员公开".
        // Other iopen values give an empty label.
        switch (iopen) {
            case 0:
                hintStr = "方案未上传";
                break;
            case 1:
                openStr = "截止后公开";
                if (upload == 0) {
                    hintStr = "方案未上传";

                } else {
                    hintStr = openStr;
                }
                break;
            case 2:
                openStr = "对参与人员公开";
                if (upload == 0) {
                    hintStr = "方案未上传";
                } else {
                    hintStr = openStr;
                }
                break;
            case 3:
                openStr = "截止后对参与人公开";
                if (upload == 0) {
                    hintStr = "方案未上传";
                } else {
                    hintStr = openStr;
                }
                break;
            case 4:
                openStr = "方案过滤";
                if (upload == 0) {
                    hintStr = "方案未上传";
                } else {
                    hintStr = openStr;
                }
                break;
        }
        mOpentTyep.setText(hintStr);
    }

    private void initMatchInfo(JSONObject matchJson, String ccodes)
            throws Exception {
        // Without "row" the lists keep their previous values and newBetList stays null.
        if (matchJson.has("row")) {
            matchList = MatchItem.getList(matchJson.opt("row"), gameId);
            String resStr = "";
            String rs;
            // Builds one comma-joined result string, with "#" for each match lacking a result, or
            // "#,#" when gameId is "82". Results "3", "", "1" give "3,#,1".
            for (MatchItem match : matchList) {
                if ("82".equals(gameId)) {
                    if (StringUtils.isEmpty(match.getResult())) {
                        rs = "#,#";
                    } else {
                        rs = match.getResult();
                    }
                } else {
                    if (StringUtils.isEmpty(match.getResult())) {
                        rs = "#";
                    } else {
                        rs = match.getResult();
                    }
                }
                resStr += rs + ",";
            }
            // Removes the trailing comma; an empty matchList leaves "".
            if (resStr.endsWith(",")) {
                resStr = resStr.substring(0, resStr.length() - 1);
            }
            newMatchList = new ArrayList<MatchItem>();
            newBetList = new ArrayList<String>();
            // For "81" the bet list is read as index-aligned with matchList, and empty entries are
            // dropped from both lists together so pairs stay matched. betList ["3","","1"] gives
            // newMatchList [m0, m2] and newBetList ["3","1"]. If betList is longer than matchList,
            // get(i) throws and the worker's catch shows the empty state.
            if ("81".equals(gameId)) {
                List<String> betList = BettingInfoUtils.getZcBet(ccodes, resStr);
                for (int i = 0; i < betList.size(); i++) {
                    if (!StringUtils.isEmpty(betList.get(i))) {
                        newMatchList.add(matchList.get(i));
                        newBetList.add(betList.get(i));
                    }
                }
            } else {
                // Other games keep every match and every bet entry unfiltered.
                newBetList = BettingInfoUtils.getZcBet(ccodes, resStr);
                newMatchList = matchList;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match_is_ifup:
                // 单式上传
                if (StringUtil.isNotEmpty(singleUploadURL)) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", "方案详情");
                    intent.putExtra("url", singleUploadURL);
                    startActivity(intent);
                }
                break;
        }
    }

}
