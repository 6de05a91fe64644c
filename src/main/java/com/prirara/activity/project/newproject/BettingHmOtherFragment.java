/*
 * Shows a group-buy betting plan from a JSON string passed as the "JSON" argument: the draw result
 * as coloured balls or card icons, then the plan's bet codes or, in their place, a lock or
 * single-upload panel. onCreate parses the argument, onCreateView inflates and looks up the views,
 * and onActivityCreated attaches the layout and calls loadData and then parseData. Both methods
 * read the same "row" fields into shared fields and then render, so wherever they touch the same
 * views, parseData's later state is what stays on screen. Any exception during either pass
 * switches the fragment to its empty state with an error message.
 */
package com.prirara.activity.project.newproject;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.activity.project.util.BettingInfoUtils;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.adapter.betting.SzcBetAdapter;
import com.prirara.base.BaseProgressFragment;
import com.prirara.base.CastCode;
import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.ui.CodeListView;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.BetCodeUtil;
import com.prirara.util.tool.CastCodeUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 合买投注内容
 */
public class BettingHmOtherFragment extends BaseProgressFragment implements View.OnClickListener {

    private static final String TAG = "BettingHmOtherFragment";

    /**
     * Inflated in onCreateView, but only handed to the base fragment through setContentView in
     * onActivityCreated.
     */
    private View mContentView;

    /**
     * The bet-content block and the "no content" block. Which one is visible is set by the branch
     * chosen in loadData and parseData; szcNotContentLl holds the szcNotContentType text.
     */
    private LinearLayout szcContentLl, szcNotContentLl;

    private CodeListView szcBetLv;
    private TextView szcNotContentType;

    private LinearLayout szcOpenPrizeLl;

    /**
     * Stays null when there are no arguments or the argument fails to parse; the first read in
     * loadData or parseData then throws, and the empty state is shown.
     */
    private JSONObject projectJson;
    /**
     * 公开方式
     * 0:对所有人公开 1:截止后公开 2:对参与人员公开 3:截止后对参与人公开
     */
    private int iopen, award;
    /**
     * 0:未上传
     */
    private int upload;
    /**
     * Holds the row's "icast" value; the local CastCode variable named cast in initCode hides this
     * field inside that method.
     */
    private int cast;

    /**
     * 单张上传方案 ifile
     * 1：上传单张方案
     */
    private int ifile;
    /**
     * Set only on the ifile == 1 branch with a non-empty ccodes; onClick opens a page only when
     * this is non-empty.
     */
    private String singleUploadURL;

    /**
     * Filled by both loadData and parseData. periodid is read with optString, so a missing key
     * does not throw. descStr stays null when the top-level "award" object is null.
     */
    private String gameId, periodid, ccodes, descStr, source;


    private ListView resultMatchLv;//竞彩开奖赛事列表
    private TextView betInfoTv;
    private TextView lockTv, lockHintTv;
    private ImageView lockImg;
    private View lockView;
    private View singleUploadView;
    private ListView betNumLv;

    private final int TYPE_NORMAL = 0;//普通方案
    private final int TYPE_SINGLE = 1;//单张上传
    private final int TYPE_LOCK = 2;//锁定

    private TextView resultHeaderTv;
    private LinearLayout resultNumLl;
    private View resultView;
    /**
     * Shared expand state for whichever panel setBetView last picked (bet list, lock panel or
     * upload panel); it starts expanded and onClick flips it.
     */
    private boolean isBetExpand = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the base fragment's view is returned below and this layout
        // is attached later through setContentView.
        mContentView = inflater.inflate(R.layout.fragment_bet_hm_other, null);
        initView(mContentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be attached before loadData runs, because the show methods call
        // setContentShown and toggle views inside it.
        setContentView(mContentView);
        setEmptyText("数据解析失败");
        // loadData renders the lock, upload and normal panels and the poker-aware result row;
        // parseData then redraws the number-game balls and sets the older szc text views.
        loadData();
        parseData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message and runnable on the inherited handler, so
        // none of them runs against views that have been destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initParams() {
        if (getArguments() != null) {
            try {
                Bundle bundle = getArguments();
                // A missing "JSON" key makes get return null, and toString throws; the catch only
                // shows a toast and leaves projectJson null.
                projectJson = new JSONObject(bundle.get("JSON").toString());
                LogUtils.d(TAG, "projectJson : " + projectJson);
            } catch (Exception e) {
                toastShow("获取方案信息失败!");
            }
        }
    }

    private void initView(View view) {

        szcContentLl = (LinearLayout) view.findViewById(R.id.szc_bet_open);
        szcNotContentLl = (LinearLayout) view.findViewById(R.id.szc_bet_no_content);
        szcFileUpLl = (LinearLayout) view.findViewById(R.id.szc_is_fileup);
        szcOpenPrizeLl = (LinearLayout) view.findViewById(R.id.open_prize_result);
        szcNotContentType = (TextView) view.findViewById(R.id.bet_noContent_tv);
        szcBetLv = (CodeListView) view.findViewById(R.id.szc_bet_lv);
        szcFileUpLl.setOnClickListener(this);
        resultView = view.findViewById(R.id.view_result);
        resultHeaderTv = (TextView) view.findViewById(R.id.tv_result_header);
        resultNumLl = (LinearLayout) view.findViewById(R.id.ll_result_num);//开奖号码ll
        resultMatchLv = (CodeListView) view.findViewById(R.id.lv_match);//开奖赛事lv

        betInfoTv = (TextView) view.findViewById(R.id.tv_bet_info);//收起/展开投注信息tv
        lockImg = (ImageView) view.findViewById(R.id.img_lock);//是否锁定锁图片
        lockTv = (TextView) view.findViewById(R.id.tv_lock);//锁定头tv
        lockView = view.findViewById(R.id.view_lock);//锁定View
        lockHintTv = (TextView) view.findViewById(R.id.tv_lock_hint);//锁定原因tv
        singleUploadView = view.findViewById(R.id.view_single_upload);//单张上传view
        betNumLv = (CodeListView) view.findViewById(R.id.lv_bet_num);

        betInfoTv.setOnClickListener(this);
        singleUploadView.setOnClickListener(this);

    }

    /**
     * Second rendering pass, run after loadData. It re-reads every field, then picks one of three
     * cases: an empty ccodes means the plan is locked, ifile == 1 means a single uploaded plan,
     * and anything else is a normal code list.
     */
    private void parseData() {
        setContentShown(false);
        try {
            JSONObject json = projectJson.getJSONObject("row");
            iopen = json.getInt("iopen");
            upload = json.getInt("upload");
            gameId = json.getString("gameid");
            periodid = json.optString("periodid");
            ccodes = json.getString("ccodes");
            source = json.getString("source");
            award = json.getInt("award");
            // "award" is read twice: as an int from "row", and as an object at the top level whose
            // "cawardcode" supplies the draw-result string.
            if (!projectJson.isNull("award")) {
                JSONObject jsonObject = projectJson.getJSONObject("award");
                descStr = jsonObject.getString("cawardcode");
            }
            cast = json.getInt("icast");
            ifile = json.getInt("ifile");
            // initMatchInfo reads the gameId field, so it must run after gameId has been assigned
            // above.
            showSzcReusltView(descStr, initMatchInfo(projectJson));
            if (StringUtil.isEmpty(ccodes)) {
                szcContentLl.setVisibility(View.GONE);
                showLock(iopen, upload);
            } else if (ifile == 1) {//查看单张上传方案
                szcContentLl.setVisibility(View.GONE);
                // Hidden here, but showSzcSingleUp makes szcNotContentLl visible again to show the
                // disclosure text.
                szcNotContentLl.setVisibility(View.GONE);
                szcFileUpLl.setVisibility(View.VISIBLE);
                singleUploadURL = ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes);
                showSzcSingleUp(iopen);
            } else {
                szcNotContentLl.setVisibility(View.GONE);
                showSzcProject(gameId, descStr, ccodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setEmptyText("获取方案信息失败");
            toast_bottomShow("获取方案信息失败");
            setContentEmpty(true);
            setContentShown(true);
        }
    }

    /**
     * 投注内容列表
     *
     * @param gameId      游戏id
     * @param descStr     开奖结果
     * @param ccodes      方案内容
     */
    private void showSzcProject(String gameId, String descStr, String ccodes) {
        setContentShown(true);
        setBetView(TYPE_NORMAL);
        initCode(gameId, ccodes, descStr);
    }


    /**
     * 初始化投注内容
     *
     * @param gameId      游戏id
     * @param resultCodes 开奖结果
     */
    private void initCode(String gameId, String ccodes, String resultCodes) {
        // Builds two code lists from ccodes split on ";". The first list goes into szcBetLv
        // through SzcBetAdapter; the second, which skips empty segments, goes into betNumLv
        // through CodeAdapter.
        LogUtils.d(TAG, "gameiD : " + gameId + "ccodes : " + ccodes +
                " resultCodes : " + resultCodes);

        String[] castcode = SplitUtil.split(ccodes, ";");
        List<Spanned> codeList = new ArrayList<>();

        // Game "50" gets nothing in this first list, so szcBetLv receives an empty adapter for it.
        // Other games format every segment, empty ones included, with BetCodeUtil, which is looked
        // up once per segment.
        if (!"50".equals(gameId)) {
            for (String code : castcode) {
                LogUtils.d(TAG, "code  : " + code);
                CastCode castCode = BetCodeUtil.getCastCode(gameId);
                LogUtils.d(TAG, "castCode; " + castCode);
                codeList.add(Html.fromHtml(castCode.getCastCode(code)));
            }
        }

        //投注信息

        szcBetLv.setAdapter(new SzcBetAdapter(getActivity(), codeList));

        for (Spanned spanned : codeList) {
            LogUtils.d(TAG, "spanned : " + spanned);
        }

        // This second pass is the same as initCodeData: game "50" formats each code together with
        // the draw result, and other games use the CastCodeUtil formatter.
        String[] codes = SplitUtil.split(ccodes, ";");
        List<Spanned> clist = new ArrayList<Spanned>();
        if ("50".equals(gameId)) {
            for (String code : codes) {
                if (StringUtil.isNotEmpty(code)) {
                    String newCode = BettingInfoUtils.getDltBet(code, resultCodes);
                    clist.add(Html.fromHtml(newCode));
                }
            }

        } else {
            CastCode cast = CastCodeUtil.getCastCode(gameId);
            for (String code : codes) {
                if (StringUtil.isNotEmpty(code)) {
                    clist.add(Html.fromHtml(cast.getCastCode(code)));
                }
            }
        }

        betNumLv.setAdapter(new CodeAdapter(clist));
    }


    /**
     * First rendering pass. It reads the same fields as parseData, draws the result row with
     * showResultView, and then drives the lock, upload and normal panels.
     */
    private void loadData() {
        setContentShown(false);
        try {
            JSONObject json = projectJson.getJSONObject("row");
            iopen = json.getInt("iopen");
            upload = json.getInt("upload");
            gameId = json.getString("gameid");
            periodid = json.optString("periodid");
            ccodes = json.getString("ccodes");
            source = json.getString("source");
            award = json.getInt("award");
            if (!projectJson.isNull("award")) {
                JSONObject jsonObject = projectJson.getJSONObject("award");
                descStr = jsonObject.getString("cawardcode");
            }
            cast = json.getInt("icast");
            ifile = json.getInt("ifile");
            showResultView(descStr, initMatchInfo(projectJson));

            if (StringUtil.isEmpty(ccodes)) {
                szcContentLl.setVisibility(View.GONE);
                // Both lock renderers run: showLockView fills the lock icon and texts, and
                // showLock sets szcNotContentType. Each one picks TYPE_LOCK.
                showLockView(iopen, upload);
                showLock(iopen, upload);
            } else if (ifile == 1) {//查看单张上传方案
                szcContentLl.setVisibility(View.GONE);
                szcNotContentLl.setVisibility(View.GONE);
                szcFileUpLl.setVisibility(View.VISIBLE);
                // The plan is fetched as a web page built from game, period and ccodes, and
                // onClick opens it.
                singleUploadURL = ProtocolConfig.getSingleUploadProjectPath(gameId, periodid, ccodes);
                showSingleUploadView(iopen);
            } else {
                szcNotContentLl.setVisibility(View.GONE);
                showProjectView(gameId, descStr, ccodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setEmptyText("获取方案信息失败");
            toast_bottomShow("获取方案信息失败");
            setContentEmpty(true);
            setContentShown(true);
        }
    }

    /**
     * Shows the disclosure mode in szcNotContentType for a single uploaded plan. Any iopen other
     * than 1, 2 or 3 falls back to "对所有人公开".
     */
    private void showSzcSingleUp(int iopen) {
        setContentShown(true);
        szcContentLl.setVisibility(View.GONE);
        szcNotContentLl.setVisibility(View.VISIBLE);
        szcFileUpLl.setVisibility(View.VISIBLE);
        String openStr = "对所有人公开";
        if (iopen == 1) {
            openStr = "截止后公开";
        } else if (iopen == 2) {
            openStr = "对参与人员公开";
        } else if (iopen == 3) {
            openStr = "截止后对参与人公开";
        }
        szcNotContentType.setText(openStr);
    }

    /**
     * Only the hint text reaches the screen. Mode 0 always shows "方案未上传"; modes 1 to 3 show that
     * hint when upload is 0 and the mode name otherwise, so iopen 2 with upload 1 gives "对参与人员公开".
     * Any other iopen leaves the text empty.
     */
    private void showLock(int iopen, int upload) {
        setContentShown(true);
        setBetView(TYPE_LOCK);
        // setBetView only picks and hides panels; this line shows or hides the chosen lock panel
        // according to the current expand state.
        ViewUtil.setViewVisible(isBetExpand, betInfoView);
        String openStr = "对所有人公开";
        String hintStr = "";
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
            default:
                break;
        }
        szcNotContentType.setText(hintStr);
    }

    /**
     * parseData's result renderer. It hides szcOpenPrizeLl, hides resultView unless the game is
     * poker, and redraws the number balls for non-poker number games. The match list is only
     * logged, and the image getter below is not passed to any call here.
     */
    private void showSzcReusltView(String descStr, List<MatchItem> matchList) {
        for (MatchItem item : matchList) {
            LogUtils.d(TAG, "item.toString() : " + item.toString());
        }
        szcOpenPrizeLl.setVisibility(View.GONE);
        if (!GameConfig.isPK(gameId)) {
            resultView.setVisibility(View.GONE);
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);

        Html.ImageGetter img = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable(String source) {

                int id = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2,
                        drawable.getIntrinsicHeight() * 2);
                return drawable;
            }
        };

        // Only number-style (SZC) games get draw balls, and poker games keep the result drawn by
        // showResultView. removeAllViews keeps repeated calls from stacking the balls twice.
        if (GameConfig.isSZC(gameId) && !GameConfig.isPK(gameId)) {
            resultNumLl.removeAllViews();
            if (!StringUtil.isEmpty(descStr)) {

                resultView.setVisibility(View.VISIBLE);
                // The red and blue parts are split on "|", and then each part on ",". For
                // "01,02,03|04", reds has 3 entries, so start = 3 and codes holds 4 entries.
                String[] tags = SplitUtil.split(descStr, "|");
                List<String> codes = new ArrayList<String>();
                String[] reds = SplitUtil.split(tags[0], ",");
                Collections.addAll(codes, reds);
                int start = codes.size();
                if (tags.length > 1) {
                    String[] blues = SplitUtil.split(tags[1], ",");
                    Collections.addAll(codes, blues);
                }
                int len = codes.size();
                for (int i = 0; i < len; i++) {
                    TextView textView = new TextView(context);
                    String text = codes.get(i);
                    textView.setText(text);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.WHITE);
                    // Entries before start are red numbers and get the normal background; the
                    // entries after them (the blue part) get the blue background. In the example,
                    // index 3 ("04") is blue.
                    if (i < start) {
                        textView
                                .setBackgroundResource(R.drawable.lottery_result_normal);
                    } else {
                        textView
                                .setBackgroundResource(R.drawable.lottery_result_blue);
                    }
                    resultNumLl.addView(textView, params);
                }
                // For games "03" and "53", each red number sets its own bit in l, so the bit count
                // is the number of distinct digits. "3,3,3" gives 1 (豹子号), "1,1,5" gives 2 (组三),
                // and any other count gives 组六.
                if ("03".equals(gameId) || "53".equals(gameId)) {
                    long l = 0;
                    try {
                        for (String s : reds) {
                            l = l | (1L << Integer.parseInt((s.trim())));
                        }
                        int bitCount = Long.bitCount(l);
                        TextView textView = new TextView(context);
                        textView.setText(bitCount == 1 ? "豹子号" : (bitCount == 2 ? "组三" : "组六"));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.RED);
                        resultNumLl.addView(textView, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //锁定view
    private void showLockView(int iopen, int upload) {
        // Lock panel for plans with no codes. The icon starts as locked, and every handled case
        // below overwrites it. Mode 0, or any mode with upload == 0, shows unlocked with "方案未上传";
        // an uploaded plan in modes 1 to 3 shows locked with the mode name as the hint. Any other
        // iopen keeps the locked icon and empty texts.
        setContentShown(true);
        setBetView(TYPE_LOCK);
        ViewUtil.setViewVisible(isBetExpand, betInfoView);
        lockImg.setImageResource(R.drawable.ic_lock);
        String openStr = "";
        String hintStr = "";
        switch (iopen) {
            case 0:
                lockImg.setImageResource(R.drawable.ic_unlock);
                openStr = "对所有人公开";
                hintStr = "方案未上传";
                break;
            case 1:
                openStr = "截止后公开";
                if (upload == 0) {
                    lockImg.setImageResource(R.drawable.ic_unlock);
                    hintStr = "方案未上传";
                } else {
                    lockImg.setImageResource(R.drawable.ic_lock);
                    hintStr = openStr;
                }
                break;
            case 2:
                openStr = "对参与人员公开";
                if (upload == 0) {
                    lockImg.setImageResource(R.drawable.ic_unlock);
                    hintStr = "方案未上传";
                } else {
                    lockImg.setImageResource(R.drawable.ic_lock);
                    hintStr = openStr;
                }
                break;
            case 3:
                openStr = "截止后对参与人公开";
                if (upload == 0) {
                    lockImg.setImageResource(R.drawable.ic_unlock);
                    hintStr = "方案未上传";
                } else {
                    lockImg.setImageResource(R.drawable.ic_lock);
                    hintStr = openStr;
                }
                break;
            default:
                break;
        }
        lockTv.setText(openStr);
        lockHintTv.setText(hintStr);
    }

    /**
     * Single-upload panel: picks TYPE_SINGLE, applies the expand state, shows the unlocked icon,
     * and writes the disclosure mode, where any iopen outside 1 to 3 means "对所有人公开". The panel
     * click opens singleUploadURL.
     */
    public void showSingleUploadView(int iopen) {
        setContentShown(true);
        setBetView(TYPE_SINGLE);
        ViewUtil.setViewVisible(isBetExpand, betInfoView);
        lockImg.setImageResource(R.drawable.ic_unlock);
        String openStr = "对所有人公开";
        if (iopen == 1) {
            openStr = "截止后公开";
        } else if (iopen == 2) {
            openStr = "对参与人员公开";
        } else if (iopen == 3) {
            openStr = "截止后对参与人公开";
        }
        lockTv.setText(openStr);
    }

    /**
     * loadData's result renderer. It hides resultView first and shows it again only for
     * number-style games with a non-empty draw string. Poker games are included here and drawn as
     * suit icons; parseData later leaves them untouched.
     */
    private void showResultView(String descStr, List<MatchItem> matchList) {
        for (MatchItem item : matchList) {
            LogUtils.d(TAG, "item.toString() : " + item.toString());
        }

        resultView.setVisibility(View.GONE);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 1);


        // Html.fromHtml calls this for each img tag. The src holds a drawable resource id as
        // decimal text, and the image is drawn at twice its natural size.
        Html.ImageGetter img = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable(String source) {

                int id = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2,
                        drawable.getIntrinsicHeight() * 2);
                return drawable;
            }
        };

        if (GameConfig.isSZC(gameId)) {
            resultNumLl.removeAllViews();
            if (!StringUtil.isEmpty(descStr)) {
                resultView.setVisibility(View.VISIBLE);
                String[] tags = SplitUtil.split(descStr, "|");
                List<String> codes = new ArrayList<String>();
                String[] reds = SplitUtil.split(tags[0], ",");
                Collections.addAll(codes, reds);
                int start = codes.size();
                if (tags.length > 1) {
                    String[] blues = SplitUtil.split(tags[1], ",");
                    Collections.addAll(codes, blues);
                }
                int len = codes.size();
                for (int i = 0; i < len; i++) {
                    TextView textView = new TextView(context);
                    String text = codes.get(i);
                    textView.setText(text);
                    textView.setGravity(Gravity.CENTER);
                    if (GameConfig.isPK(gameId)) {//扑克显示
                        // Each poker entry is a suit digit followed by the rank. "213" gives type
                        // "2" (hearts) and value "13". An empty entry makes substring throw, which
                        // sends loadData to its empty state.
                        String tmp = codes.get(i).trim();
                        String type = tmp.substring(0, 1);
                        String value = tmp.substring(1);
                        int imgID;
                        // Spades is the fallback for type "1" and for any code that is not 2, 3 or
                        // 4.
                        imgID = R.drawable.pk_spade_small;//黑桃
                        if (type.equals("2")) {
                            imgID = R.drawable.pk_heart_small;//红桃
                        } else if (type.equals("3")) {
                            imgID = R.drawable.pk_club_small;//梅花
                        } else if (type.equals("4")) {
                            imgID = R.drawable.pk_diomand_small;//方片
                        }

                        // The card becomes an inline suit image followed by the rank text. The src
                        // is the resource id, which the getter above parses back into an int.
                        String html = "<img src='" + imgID + "' />" + value;
                        Spanned sp = Html.fromHtml(html, img, null);
                        textView.setText(sp);
                    } else {
                        textView.setTextColor(Color.WHITE);
                        if (i < start) {
                            textView
                                    .setBackgroundResource(R.drawable.lottery_result_normal);
                        } else {
                            textView
                                    .setBackgroundResource(R.drawable.lottery_result_blue);
                        }
                    }
                    resultNumLl.addView(textView, params);
                }
                if ("03".equals(gameId) || "53".equals(gameId)) {
                    long l = 0;
                    try {
                        for (String s : reds) {
                            l = l | (1L << Integer.parseInt((s.trim())));
                        }
                        int bitCount = Long.bitCount(l);
                        TextView textView = new TextView(context);
                        textView.setText(bitCount == 1 ? "豹子号" : (bitCount == 2 ? "组三" : "组六"));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.RED);
                        resultNumLl.addView(textView, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 显示投注方案view
     */
    private void showProjectView(String gameId, String descStr, String ccodes) {
        // Normal-plan panel: picks TYPE_NORMAL, shows the unlocked icon and the disclosure mode,
        // then fills betNumLv. Unlike the lock and upload paths, it does not apply isBetExpand
        // here.
        setContentShown(true);
        setBetView(TYPE_NORMAL);
        lockImg.setImageResource(R.drawable.ic_unlock);
        String openStr = "对所有人公开";
        if (iopen == 1) {
            openStr = "截止后公开";
        } else if (iopen == 2) {
            openStr = "对参与人员公开";
        } else if (iopen == 3) {
            openStr = "截止后对参与人公开";
        }
        lockTv.setText(openStr);
        initCodeData(gameId, ccodes, descStr);
    }

    /**
     * The panel that the expand toggle controls. It is null until setBetView first runs with a
     * known type.
     */
    private View betInfoView;

    /**
     * Points betInfoView at the panel for the type and hides the other two panels. It does not
     * make the chosen panel visible; callers do that, and onClick does it on later toggles. An
     * unknown type changes nothing.
     */
    private void setBetView(int type) {
        switch (type) {
            case TYPE_NORMAL:
                betInfoView = betNumLv;
                ViewUtil.setViewVisible(false, lockView);
                ViewUtil.setViewVisible(false, singleUploadView);
                break;
            case TYPE_SINGLE:
                betInfoView = singleUploadView;
                ViewUtil.setViewVisible(false, betNumLv);
                ViewUtil.setViewVisible(false, lockView);
                break;
            case TYPE_LOCK:
                betInfoView = lockView;
                ViewUtil.setViewVisible(false, betNumLv);
                ViewUtil.setViewVisible(false, singleUploadView);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化投注内容
     *
     * @param gameId      游戏id
     * @param ccodes      投注内容
     * @param resultCodes 开奖号码
     */
    private void initCodeData(String gameId, String ccodes, String resultCodes) {
        // Splits ccodes on ";" and skips empty segments. Game "50" formats each code together with
        // the draw result through getDltBet; every other game uses the CastCodeUtil formatter for
        // that game. Each result is parsed as HTML and shown in betNumLv.
        String[] codes = SplitUtil.split(ccodes, ";");
        List<Spanned> clist = new ArrayList<Spanned>();
        if ("50".equals(gameId)) {
            for (String code : codes) {
                if (StringUtil.isNotEmpty(code)) {
                    String newCode = BettingInfoUtils.getDltBet(code, resultCodes);
                    clist.add(Html.fromHtml(newCode));
                }
            }
        } else {
            CastCode cast = CastCodeUtil.getCastCode(gameId);
            for (String code : codes) {
                if (StringUtil.isNotEmpty(code)) {
                    clist.add(Html.fromHtml(cast.getCastCode(code)));
                }
            }
        }

        betNumLv.setAdapter(new CodeAdapter(clist));
    }


    /**
     * Returns an empty list when "matchs" or its "match" entry is missing or null. Otherwise it
     * returns MatchItem.getList's result, sorted in place by ReplaceUtils.
     */
    private List<MatchItem> initMatchInfo(JSONObject projectJson) throws Exception {
        List<MatchItem> matchList = new ArrayList<>();
        if (!projectJson.isNull("matchs")) {
            JSONObject _matchs = projectJson.getJSONObject("matchs");
            if (!_matchs.isNull("match")) {
                matchList = MatchItem.getList(_matchs.get("match"), gameId);
                // If getList returns null, that null is returned, and the for-each loop in either
                // result renderer throws. The exception lands in the caller's catch and the empty
                // state is shown.
                if (matchList != null) {
                    ReplaceUtils.sortMatchItemList(matchList);
                }
            }
        }
        return matchList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bet_info:
                // Flipping the flag both shows or hides the current panel and swaps the arrow
                // drawable on betInfoTv, keeping the two in step.
                isBetExpand = !isBetExpand;
                ViewUtil.setViewVisible(isBetExpand, betInfoView);
                ViewUtil.setTextExpandDrawable(context, isBetExpand, betInfoTv);
                break;
            //查看上传的方案文件
            case R.id.view_single_upload:
            // Both the new upload panel and the older szc upload row open the uploaded plan page.
            case R.id.szc_is_fileup:
                // singleUploadURL is set only for ifile == 1 plans, so on other plans these clicks
                // do nothing.
                if (StringUtil.isNotEmpty(singleUploadURL)) {
                    Intent intent = new Intent(context, WebActivity.class);//开启新页面
                    intent.putExtra("title", "方案详情");
                    intent.putExtra("url", singleUploadURL);//跳转至此链接
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The upload row in the older szc layout; it is made visible on the ifile == 1 branch, and its
     * click is handled in onClick.
     */
    private LinearLayout szcFileUpLl;

    /**
     * 投注内容适配器
     */
    class CodeAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own list and copies the caller's items into it, so later changes
         * to the caller's list are not seen until refresh is called again.
         */
        private List<Spanned> clist;

        private int size;

        public CodeAdapter(List<Spanned> clist) {
            // The constructor routes through refresh, so the first fill and later fills run the
            // same code.
            refresh(clist);
        }

        /**
         * Creates the internal list on first use, replaces its contents, caches the count that
         * getCount returns, and tells the ListView to redraw.
         */
        public void refresh(List<Spanned> clist) {
            if (this.clist == null) {
                this.clist = new ArrayList<Spanned>();
            }

            this.clist.clear();
            this.clist.addAll(clist);
            this.size = this.clist.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public Object getItem(int pos) {
            return clist.get(pos);
        }

        @Override
        public long getItemId(int id) {
            // There are no stable ids; the position itself is used as the id.
            return id;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            final Spanned item = clist.get(pos);
            View vi = convertView;
            // Rows are plain TextViews. A recycled view is reused, and both its colour and its
            // text are set again on every call.
            if (vi == null) {
                vi = new TextView(context);
            }
            ((TextView) vi).setTextColor(ContextCompat.getColor(getActivity(), R.color.tv_grey));
            ((TextView) vi).setText(item);
            return vi;
        }
    }

}
