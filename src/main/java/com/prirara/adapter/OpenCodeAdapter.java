/*
 * Lists draw results with one row per OpenCode, showing game name, period, a date cut to ten
 * characters and a strip of result views rebuilt on every bind. The game id picks one of three
 * strip layouts: a home-versus-away score line for match games, up to three suit-and-rank card
 * cells for id "05", or numbered cells in a first and second group, with an extra label for ids
 * "03" and "53". refresh copies the given list into the adapter's own list and caches its size,
 * which getCount returns. Tapping a row opens a result screen chosen by game type.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.finder.prize.MatchResultActivity;
import com.prirara.activity.finder.prize.SzcResultActivity;
import com.prirara.bean.OpenCode;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.format.PrizeUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class OpenCodeAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<OpenCode> openCodes;
    /**
     * Cached count of openCodes, kept in step by refresh. Changing openCodes without calling
     * refresh would leave it stale.
     */
    int size;

    public OpenCodeAdapter(Context context, LayoutInflater inflater, List<OpenCode> openCodes) {
        this.context = context;
        this.inflater = inflater;
        // Going through refresh creates the internal list, so the constructor and later updates
        // fill it the same way.
        refresh(openCodes);
    }

    /**
     * 刷新数据
     *
     * @param openCodes
     */
    public void refresh(List<OpenCode> openCodes) {
        if (this.openCodes == null) {
            this.openCodes = new ArrayList<OpenCode>();
        }
        this.openCodes.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter. A
        // null argument makes addAll throw.
        this.openCodes.addAll(openCodes);
        this.size = this.openCodes.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.size;
    }

    @Override
    public Object getItem(int pos) {
        return openCodes.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int pos, View view, ViewGroup vg) {
        OpenCodeViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.all_lottery_result_item, null);
            holder = new OpenCodeViewHolder();
            holder.titleTextView = (TextView) view.findViewById(R.id.lottery_title);
            holder.pidTextView = (TextView) view.findViewById(R.id.lottery_pid);
            holder.dataTextView = (TextView) view.findViewById(R.id.lottery_date);
            // 开奖号码
            holder.numLinearLayout = (LinearLayout) view.findViewById(R.id.lottery_result_num_layout);
            view.setTag(holder);
        } else {
            holder = (OpenCodeViewHolder) view.getTag();
        }
        OpenCode openCode = openCodes.get(pos);
        // 设置显示标题
        holder.titleTextView.setText(openCode.getGameName());
        // 设置显示期号
        if (StringUtil.isNotEmpty(openCode.getPeriodId())) {
            // Wraps the period id in fixed prefix and suffix text. An empty id blanks the field so
            // a recycled row does not show the old value.
            holder.pidTextView.setText("第" + openCode.getPeriodId() + "期");
        } else {
            holder.pidTextView.setText("");
        }
        // 设置显示日期
        if (StringUtil.isNotEmpty(openCode.getAuditTime())) {
            String time = openCode.getAuditTime();
            // Strings of ten characters or fewer are shown whole; longer ones keep only the first
            // ten, so a 19-character timestamp loses its last nine.
            if (time.length() >= 10) {
                time = time.substring(0, 10);
            }
            holder.dataTextView.setText(time);
        } else {
            holder.dataTextView.setText("");
        }
        // 设置开奖号码
        holder.numLinearLayout.removeAllViews();
        // Result views are added anew on each bind. The layout was cleared just above so a
        // recycled row does not keep the previous row's views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every view added below. The non-match branch widens its
        // side margins to 3 before adding anything.
        params.setMargins(1, 1, 1, 1);
        // 设置开奖号码
        if (GameConfig.isBD(openCode.getGameId()) || GameConfig.isJCZQ(openCode.getGameId())
                || GameConfig.isJCLQ(openCode.getGameId())) {
            // Placeholder kept when the codes are empty, have no "|" part, or have no "VS" in the
            // team part.
            String result = "主队  VS  客队";
            if (StringUtil.isNotEmpty(openCode.getAwardCodes())) {
                String[] matchAndScore = openCode.getAwardCodes().split("\\|");
                if (matchAndScore.length > 1) {
                    String[] teams = matchAndScore[0].split("VS");
                    if (teams.length > 1) {
                        // For codes "A VS B|2:1" this gives "A  2:1  B". Team names are trimmed,
                        // but the score part is used as it is.
                        result = teams[0].trim() + "  " + matchAndScore[1] + "  " + teams[1].trim();
                    }
                }
            }
            TextView textView = new TextView(context);
            textView.setText(result);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            holder.numLinearLayout.addView(textView, params);
        } else {
        	params.setMargins(3, 1, 3, 1);
            if ("05".equals(openCode.getGameId())) {
                // Each embedded img tag carries a drawable resource id as its src. This getter
                // parses it back into an int, loads the drawable and sets its natural size as
                // bounds.
                Html.ImageGetter img = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        Drawable drawable = ContextCompat.getDrawable(context,id);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                };
                // 生成HTML，显示文本显示图片
                String[] parts = SplitUtil.split(openCode.getAwardCodes(), ",");
                // Only the first three comma-separated cards are drawn, and entries shorter than
                // two characters are skipped.
                for (int i = 0; i < 3 && i < parts.length; i++) {
                    String card = parts[i].trim();
                    if (card.length() < 2) {
                        continue;
                    }
                    String type = card.substring(0, 1);
                    // The first character picks the suit and the rest is the rank passed to
                    // PrizeUtil.getPkResult, so "213" gives suit "2" and rank 13. A non-numeric
                    // rank throws NumberFormatException, which is not caught here.
                    String value = PrizeUtil.getPkResult(Integer.parseInt(card.substring(1)));
                    // Suit codes other than 1 to 4 keep this spade image and leave the value
                    // without colour wrapping.
                    int imgID = R.drawable.pk_spade_small;
                    if (type.equals("1")) {
                        imgID = R.drawable.pk_spade_small;
                        value = DisplayUtil.getBlackString(value);
                    } else if (type.equals("2")) {
                        imgID = R.drawable.pk_heart_small;
                        value = DisplayUtil.getRedString(value);
                    } else if (type.equals("3")) {
                        imgID = R.drawable.pk_club_small;
                        value = DisplayUtil.getBlackString(value);
                    } else if (type.equals("4")) {
                        imgID = R.drawable.pk_diomand_small;
                        value = DisplayUtil.getRedString(value);
                    }
                    String html = "<img src='" + imgID + "'/>" + value;
                    Spanned spanned = Html.fromHtml(html, img, null);
                    TextView textView = new TextView(context);
                    textView.setText(spanned);
                    textView.setBackgroundResource(R.drawable.et_normal);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMinWidth(98);
                    Typeface typeFace =Typeface.createFromAsset(context.getAssets(), "fonts/pocknum.ttf");
                    textView.setTypeface(typeFace);
                    holder.numLinearLayout.addView(textView, params);
                }
            } else {
                // Codes before "|" form the first group and those after it the second. For
                // "01,02,03|04" four cells are built: three with the normal background and the
                // last with the blue one.
                String[] parts = SplitUtil.split(openCode.getAwardCodes(), "|");
                List<String> codes = new ArrayList<String>();
                String[] reds = SplitUtil.split(parts[0], ",");
                for (String code : reds) {
                    codes.add(code);
                }
                // Index where the second group begins, used below to switch backgrounds.
                int start = codes.size();
                if (parts.length > 1) {
                    String[] blues = SplitUtil.split(parts[1], ",");
                    for (String code : blues) {
                        codes.add(code);
                    }
                }
                int len = codes.size();
                for (int i = 0; i < len; i++) {
                    TextView textView = new TextView(context);
                    textView.setText(codes.get(i));
                    textView.setGravity(Gravity.CENTER);
                    // Games matching isZC draw every cell alike, red text on sfc_kj_bg, ignoring
                    // the group split.
                    if (GameConfig.isZC(openCode.getGameId())) {
                        textView.setTextColor(Color.RED);
                        textView.setBackgroundResource(R.drawable.sfc_kj_bg);
                    } else {
                        textView.setTextColor(Color.WHITE);
                        if (i < start) {
                            textView.setBackgroundResource(R.drawable.lottery_result_normal);
                        } else {
                            textView.setBackgroundResource(R.drawable.lottery_result_blue);
                        }
                    }
                    holder.numLinearLayout.addView(textView, params);
                }
                if ("03".equals(openCode.getGameId()) || "53".equals(openCode.getGameId())) {
                    // A first-group number that fails to parse ends the attempt and adds no label;
                    // the cells already added stay.
                    try {
                        long l = 0;
                        for (String s : reds) {
                            // Each first-group number sets one bit, so duplicates collapse and
                            // bitCount gives the count of distinct numbers. For example, "3,3,5"
                            // sets bits 3 and 5 and yields 2.
                            l |= (1L << Integer.parseInt(s.trim()));
                        }
                        int bit = Long.bitCount(l);
                        TextView textView = new TextView(context);
                        // One distinct number selects the first label, two the second, and three
                        // or more the third.
                        textView.setText(bit == 1 ? "豹子号" : (bit == 2 ? "组三" : "组六"));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.RED);
                        holder.numLinearLayout.addView(textView, params);
                    } catch (Exception e) {

                    }
                }
            }
        }
        // A fresh OClick on every bind ties the row to its current position, since a recycled view
        // would otherwise keep an older one.
        view.setOnClickListener(new OClick(pos));
        return view;
    }

    class OpenCodeViewHolder {
        TextView titleTextView;
        TextView pidTextView;
        TextView dataTextView;
        LinearLayout numLinearLayout;
    }

    /**
     * Reads the OpenCode at click time, so after a refresh the stored position indexes the new
     * list.
     */
    class OClick implements View.OnClickListener {
        int pos;

        public OClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            OpenCode openCode = openCodes.get(pos);
            // isSZC and isZC games open SzcResultActivity, match games open MatchResultActivity,
            // and any other game does nothing. Both screens receive the game id under
            // "key_gameId".
            if (GameConfig.isSZC(openCode.getGameId()) || GameConfig.isZC(openCode.getGameId())) {
                Intent intent = new Intent(context, SzcResultActivity.class);
                // Lets startActivity work when context is not an Activity. The same flag is set on
                // both paths.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_gameId", openCode.getGameId());
                context.startActivity(intent);
            } else if (GameConfig.isBD(openCode.getGameId()) || GameConfig.isJCZQ(openCode.getGameId())
                    || GameConfig.isJCLQ(openCode.getGameId())) {
                Intent intent = new Intent(context, MatchResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_gameId", openCode.getGameId());
                context.startActivity(intent);
            }
        }

    }
}
