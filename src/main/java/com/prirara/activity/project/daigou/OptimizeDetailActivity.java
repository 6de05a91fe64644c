/*
 * Shows the breakdown of an optimized bet. loadData takes an OptimizeAllInfo from the Intent
 * extra, shows its optimization mode label and splits its bet-detail string into one OptimizeItem
 * per bet. The inner OptimizeAdapter renders each item's play type and multiplier, plus a nested
 * list of match selections reformatted through ReplaceUtils. The loading layout switches to
 * success or empty depending on whether any items were parsed. StatService is notified on pause
 * and resume.
 */
package com.prirara.activity.project.daigou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.prirara.activity.project.util.ReplaceUtils;
import com.prirara.adapter.TableItemAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.OptimizeAllInfo;
import com.prirara.bean.OptimizeItem;
import com.prirara.ui.CodeListView;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class OptimizeDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra key under which callers pass the OptimizeAllInfo.
     */
    public static String OPTIMIZE_DETAIL = "optimize_detail";
    LoadingLayout layout;
    Intent intent;
    /**
     * Reassigned on every getView call, so it only holds the nested adapter built most recently.
     */
    TableItemAdapter itemAdapter;
    private ListView lvOptimizeList;
    OptimizeAllInfo optInfo;
    private TextView titleTv;
    private ImageButton backBtn;
    private TextView txtOptimizeType;

    /**
     * Mode labels indexed by the numeric type; loadData falls back to index 0 when the type is out
     * of range.
     */
    String[] yhfslist = {"平均优化", "博热优化", "博冷优化", "单关配"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize_detail);
        // initView must run first, because loadData writes to txtOptimizeType, layout and
        // lvOptimizeList.
        initView();
        loadData();
    }

    List<OptimizeItem> optimizeList;
    OptimizeAdapter opAdapter;

    private void loadData() {
        optimizeList = new ArrayList<OptimizeItem>();
        if (getIntent() != null) {
            intent = getIntent();
        }
        // The extra must be present, because toString and getBetDetail are called on it directly.
        optInfo = (OptimizeAllInfo) intent.getSerializableExtra(OPTIMIZE_DETAIL);
        LogUtils.d("bet", optInfo.toString());
        String codes = optInfo.getBetDetail();

        String type;

        int typeNo = 0;
        // An empty type becomes "0", and a non-numeric type makes parseInt throw. For example, "2"
        // picks the third label, while "7" keeps typeNo 0 and picks the first.
        if (StringUtil.isNotEmpty(optInfo.getType())) {
            type = optInfo.getType();
        } else {
            type = "0";
        }
        if (Integer.parseInt(type) >= 0 && Integer.parseInt(type) < yhfslist.length) {
            typeNo = Integer.parseInt(type);
        }

        String optimizeType = yhfslist[typeNo];
        txtOptimizeType.setText(optimizeType);

        // Bets are separated by semicolons, each shaped gameType|matches|playType_multiplier. For
        // example, "HH|m1,m2|2*1_3" gives game type HH, matches m1 and m2, play type 2串1 and
        // multiplier 3.
        String[] zhuArray = codes.split("\\;");

        for (String oneZhu : zhuArray) {

            OptimizeItem opItem = new OptimizeItem();

            System.out.println(oneZhu);
            String multiply = "1";
            String gameType = "";
            String playType = "";
            String MatchInfoArrayStr = "";

            // The multiplier is the text after the first underscore anywhere in the bet; with no
            // underscore it stays "1".
            if (oneZhu.split("_").length > 1) {
                multiply = oneZhu.split("_")[1];
            }

            // With fewer than three pipe parts, game type, play type and matches stay empty. The
            // third part must contain an underscore, otherwise substring receives -1 and throws.
            if (oneZhu.split("\\|").length > 2) {
                gameType = oneZhu.split("\\|")[0];
                String playTypeStr = oneZhu.split("\\|")[2].
                        substring(0, oneZhu.split("\\|")[2].indexOf("_"));
                playType = playTypeStr.replace("*", "串");
                MatchInfoArrayStr = oneZhu.split("\\|")[1];
            }
            List<String> MatchArray = new ArrayList<String>();
            // An empty match string still splits into one empty entry, so every parsed bet has at
            // least one match.
            String[] matchInfoArray = MatchInfoArrayStr.split("\\,");
            for (String oneMatch : matchInfoArray) {
                MatchArray.add(oneMatch);
            }

            opItem.setGameType(gameType);
            opItem.setMatchArray(MatchArray);
            opItem.setBonus("");
            opItem.setMultiply(multiply);
            opItem.setPlayType(playType);
            optimizeList.add(opItem);
        }


        // The list is empty only when split drops every segment, e.g. a detail string of ";;".
        if (optimizeList.size() != 0 && optimizeList != null) {
            layout.setStatus(LoadingLayout.Success);
            opAdapter = new OptimizeAdapter(this, optimizeList);
            lvOptimizeList.setAdapter(opAdapter);
        } else {
            layout.setStatus(LoadingLayout.Empty);
        }
    }

    private void initView() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        layout = (LoadingLayout) findViewById(R.id.loading_layout);

        txtOptimizeType = (TextView) findViewById(R.id.optimize_type);

        lvOptimizeList = (ListView) findViewById(R.id.optimize_detail_list);

        titleTv.setText(R.string.bonus_optimize_detail);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            default:
                break;
        }

    }

    class OptimizeAdapter extends BaseAdapter {
        private List<OptimizeItem> list;
        private Context context;

        public OptimizeAdapter(Context context, List<OptimizeItem> optimizeList) {
            this.context = context;
            this.list = optimizeList;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder tag on a recycled convertView avoids re-inflating and repeated
            // lookups, but a new nested adapter is still built on every call.
            ViewHolder viewHolder = null;
            LayoutInflater mInflater = LayoutInflater.from(context);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.optimize_yuandan_big_item,
                        parent, false);

                viewHolder.txtPlayType = (TextView) convertView.findViewById(R.id.txt_playtype);
                viewHolder.txtMultiply = (TextView) convertView.findViewById(R.id.txt_multiply);
                viewHolder.lvMatch = (CodeListView) convertView.findViewById(R.id.lv_match_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OptimizeItem opItem = list.get(position);
            if (opItem != null) {
                String playType = "";
                String multiply = "";
                String bonus = "";
                String gameType = "";
                List<String> matchStrs = null;
                if (opItem.getPlayType() != null) {
                    playType = opItem.getPlayType();
                }
                if (opItem.getMultiply() != null) {
                    multiply = opItem.getMultiply();
                }
                if (opItem.getBonus() != null) {
                    bonus = opItem.getBonus();
                }
                if (opItem.getGameType() != null) {

                    gameType = opItem.getGameType();
                }

                matchStrs = opItem.getMatchArray();
                List<String> newMatchArray = new ArrayList<String>();
                // A malformed match aborts formatting for the rest of this item. Matches converted
                // before the failure are still shown.
                try {
                    for (String match : matchStrs) {
                        // Mixed bets encode each match as name>subtype=choice. The ReplaceUtils
                        // builder for subtype and choice is wrapped in square brackets and
                        // appended to the name.
                        if ("HH".equals(gameType)) {
                            String[] matchArrayhh = match.split("\\>");
                            String matchName = matchArrayhh[0];
                            String gameTypeHH = matchArrayhh[1].split("\\=")[0];
                            String gameChoose = matchArrayhh[1].split("\\=")[1];

                            StringBuilder strbuild = ReplaceUtils.getOptimizeStringBuilder(gameTypeHH, gameChoose);
                            strbuild.insert(0, "[").insert(strbuild.length(), "]");
                            match = matchName + strbuild;
                        } else {


                            StringBuilder strbuild = ReplaceUtils.getOptimizeStringBuilder(gameType, match);
                            // A [ goes right after the first = (or at index 0 if there is none),
                            // and ] goes at the end.
                            strbuild.insert(strbuild.indexOf("=") + 1, "[").insert(strbuild.length(), "]");
                            match = strbuild + "";

                        }

                        newMatchArray.add(match);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                itemAdapter = new TableItemAdapter(OptimizeDetailActivity.this,
                        newMatchArray);

                viewHolder.lvMatch.setAdapter(itemAdapter);
                viewHolder.txtPlayType.setText(playType);
                viewHolder.txtMultiply.setText(multiply);

            }

            return convertView;
        }

        public class ViewHolder {

            TextView txtPlayType, txtMultiply;
            CodeListView lvMatch;

        }
    }

    @Override
    protected void onPause() {
        // StatService calls are paired with the lifecycle so the statistics service sees each
        // pause and resume of this screen.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

}
