/*
 * Backs a list of shared plans. Each RecommendBean row shows an avatar loaded with Picasso, the
 * nickname, a lock icon, the game name, counts, a buy button and a scaled amount. Every refresh
 * copies the caller's list into records and caches its size, which getCount returns. Tapping the
 * content area opens RecProjectActivity, passing the game id, the plan id and isComeFromUser. The
 * buy button opens CreateCopyActivity only when the plan's state is 1. The state also decides
 * whether ipreprofit or tax is shown, scaled with k/w suffixes.
 */
package com.prirara.adapter.share;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.createproject.CreateCopyActivity;
import com.prirara.activity.shareproject.RecProjectActivity;
import com.prirara.bean.RecommendBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.MyToast;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分享的方案 BaseAdapter
 */
public class UserShareProjectAdapter extends BaseAdapter {


    /**
     * Forwarded unchanged in the detail Intent; the refresh overloads that take it overwrite it.
     */
    private boolean isComeFromUser = false;
    private Context context;
    private List<RecommendBean> records;
    /**
     * Cached copy of records.size(); it must be updated on every refresh, because getCount reads
     * it instead of the list.
     */
    private int size;
    private boolean isWin;
    private textChange mTextChange;

    /**
     * Each constructor ends in refresh(list), so a null list throws from addAll.
     */
    public UserShareProjectAdapter(Context context, List<RecommendBean> list) {
        this.context = context;
        refresh(list);
    }

    public UserShareProjectAdapter(Context context, List<RecommendBean> list, boolean isComeFromUser) {
        this.context = context;
        this.isComeFromUser = isComeFromUser;
        refresh(list);
    }

    public UserShareProjectAdapter(Context context, List<RecommendBean> list, boolean isComeFromUser, boolean isWin) {
        this.context = context;
        this.isComeFromUser = isComeFromUser;
        this.isWin = isWin;
        notifyDataSetChanged();
        refresh(list);
    }


    /**
     * records is reused and cleared rather than replaced, so the adapter keeps its own copy of the
     * caller's list. Later edits to that list appear only after another refresh.
     */
    public void refresh(List<RecommendBean> list, boolean isComeFromUser) {
        if (this.records == null) {
            this.records = new ArrayList<RecommendBean>();
        }
        this.records.clear();
        this.records.addAll(list);
        this.isComeFromUser = isComeFromUser;
        this.size = this.records.size();
        this.notifyDataSetChanged();
    }


    public void refresh(List<RecommendBean> list, boolean isComeFromUser, boolean isWin) {
        if (this.records == null) {
            this.records = new ArrayList<RecommendBean>();
        }
        this.records.clear();
        this.records.addAll(list);
        this.isComeFromUser = isComeFromUser;
        this.isWin = isWin;
        this.size = this.records.size();
        this.notifyDataSetChanged();
    }

    /**
     * Replaces only the data; the isComeFromUser and isWin flags keep their previous values.
     */
    public void refresh(List<RecommendBean> list) {
        if (this.records == null) {
            this.records = new ArrayList<RecommendBean>();
        }
        this.records.clear();
        this.records.addAll(list);
        this.size = this.records.size();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int pos) {
        return records.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_recommend, null, false);
            //用户名 、头像、是否中了 、玩法、 浏览数、  命中率、  预计奖金、 描述、 购买按钮、加密
            viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.headImg = (CircleImageView) convertView.findViewById(R.id.img_head);
            viewHolder.xnumImg = (ImageView) convertView.findViewById(R.id.img_xnum);
            viewHolder.gameTypeTv = (TextView) convertView.findViewById(R.id.tv_game_type);
            viewHolder.viewsTv = (TextView) convertView.findViewById(R.id.tv_views);
            viewHolder.wrateTv = (TextView) convertView.findViewById(R.id.tv_wrate);
            viewHolder.ipreprofitTv = (TextView) convertView.findViewById(R.id.tv_ipreprofit);
            viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.buyBtn = (Button) convertView.findViewById(R.id.btn_buy);
            viewHolder.openImg = (ImageView) convertView.findViewById(R.id.img_open);
            viewHolder.typeImg = (ImageView) convertView.findViewById(R.id.img_type);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.isWinTv = (TextView) convertView.findViewById(R.id.tv_iswin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RecommendBean bean = records.get(position);
        // An empty user id shows the default image without a network load. Otherwise Picasso shows
        // ic_user while loading and default_user on failure, and binding into the same ImageView
        // replaces any earlier request from a reused row.
        if (StringUtil.isEmpty(bean.getUserid())) {
            viewHolder.headImg.setImageResource(R.drawable.default_user);
        } else {
            Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(bean.getUserid(), ProtocolConfig.TYPE_100)).
                    placeholder(R.drawable.ic_user).error(R.drawable.default_user).into(viewHolder.headImg);

        }

        viewHolder.userNameTv.setText(bean.getNickid());
        // Any non-zero iopen shows the lock icon; only 0 shows the unlocked one.
        viewHolder.openImg.setImageDrawable(bean.getIopen() != 0 ? ContextCompat.getDrawable(context, R.drawable.ic_lock) :
                ContextCompat.getDrawable(context, R.drawable.ic_unlock));
        viewHolder.gameTypeTv.setText(GameConfig.getGameName(bean.getGameid()));
        viewHolder.xnumImg.setImageResource(R.drawable.ic_iswin);
        // Like ipreprofit and tax below, a null or non-numeric bonus falls back to 0.
        double bonus = 0;
        try {
            bonus = Double.parseDouble(bean.getBonus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The win marker is shown only for a bonus above 0, so a missing or invalid bonus hides
        // it.
        ViewUtil.setViewVisible(bonus > 0, viewHolder.xnumImg);
        ViewUtil.setViewVisible(bean.getItype() == 1, viewHolder.typeImg);
        viewHolder.viewsTv.setText(bean.getViews() + "");
        viewHolder.wrateTv.setText(bean.getWrate());
        viewHolder.descTv.setText(bean.getCdesc());
        // The buy button text is the yen sign followed by the raw money string.
        viewHolder.buyBtn.setText("\u00a5 " + bean.getMoney());

        // The listeners are replaced on every bind, and each captures the final bean, so a reused
        // row acts on its current item.
        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RecProjectActivity.class);
                i.putExtra("game_id", bean.getGameid());
                i.putExtra("hid", bean.getPlanid());
                i.putExtra("is_come_from_user", isComeFromUser);
                context.startActivity(i);
            }
        });

        // 1 购买按钮显示亮的并且可以购买  其他 购买按钮置灰不可用
        viewHolder.buyBtn.setBackgroundResource(bean.getState() == 1 ? R.drawable.red_bg : R.drawable.circle_grey_white);

        // endtime must be non-null and at least 5 characters long; its first five characters are
        // dropped.
        viewHolder.timeTv.setText("截止:" + bean.getEndtime().substring(5));

        viewHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is checked again at tap time; non-1 states show a toast instead of
                // opening the copy screen.
                if (bean.getState() == 1) {
                    Intent i = new Intent(context, CreateCopyActivity.class);
                    i.putExtra("game_id", bean.getGameid());
                    i.putExtra("hid", bean.getPlanid());
                    i.putExtra("mul", "1");
                    i.putExtra("money", bean.getMoney());
                    context.startActivity(i);
                } else {
                    MyToast.show(context, "该方案已经截止");
                }
            }
        });

        // Parsed as in the bonus block: a null or non-numeric ipreprofit leaves i at 0.0, and tax
        // does the same for j.
        String bunus = bean.getIpreprofit();
        double i = 0.0;
        try {
            i = Double.parseDouble(bunus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String bunus1 = bean.getTax();
        double j = 0.0;
        try {
            j = Double.parseDouble(bunus1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean.getState() == 1) {
            viewHolder.isWinTv.setText("预计奖金");
            // The bounds are exclusive, so only values strictly between the limits are scaled. For
            // example, 2500 becomes "2.50k", 250000 becomes "25.00w" and 2000000 becomes
            // "200.00w+". Exactly 100000 or 1000000, and anything at or below 1000, fall to the
            // raw string plus "元".
            if (i > 1000.0 && i < 100000) {
                double num = (i / (1000 * 1.0));
                // "0.00" always gives two decimals and uses DecimalFormat's default half-even
                // rounding, so 1234.5 / 1000 = 1.2345 shows as "1.23".
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                String filesize = df.format(num);// 返回的是String类型的
                viewHolder.ipreprofitTv.setText(filesize + "k");
            } else if (i < 1000000 && i > 100000.0) {
                double num = (i / (10000 * 1.0));
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                String filesize = df.format(num);// 返回的是String类型的
                viewHolder.ipreprofitTv.setText(filesize + "w");
            } else if (i > 1000000) {
                double num = (i / (10000 * 1.0));
                DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
                String filesize = df.format(num);// 返回的是String类型的
                viewHolder.ipreprofitTv.setText(filesize + "w+");

            } else {
                viewHolder.ipreprofitTv.setText(bean.getIpreprofit() + "元");
            }

        } else {
            viewHolder.isWinTv.setText("单倍奖金");
            // Unlike the branch above, 100000 and 1000000 are included here: tax 100000 shows
            // "10.00w". Values in (0, 1000] show the raw tax string plus "元", and zero, negative
            // or unparsable values show "0元".
            if (j > 1000.0 && j < 100000) {
                double num1 = (j / (1000 * 1.0));
                DecimalFormat df1 = new DecimalFormat("0.00");// 格式化小数
                String filesize1 = df1.format(num1);// 返回的是String类型的
                viewHolder.ipreprofitTv.setText(filesize1 + "k");
            } else if (j < 1000000 && j >= 100000.0) {
                double num1 = (j / (10000 * 1.0));
                DecimalFormat df1 = new DecimalFormat("0.00");// 格式化小数
                String filesize1 = df1.format(num1);// 返回的是String类型的
                viewHolder.ipreprofitTv.setText(filesize1 + "w");
            } else if (j >= 1000000) {
                double num1 = (j / (10000 * 1.0));
                DecimalFormat df1 = new DecimalFormat("0.00");// 格式化小数
                String filesize1 = df1.format(num1);// 返回的是String类型的
                viewHolder.ipreprofitTv.setText(filesize1 + "w+");
            } else if (j <= 1000 && j > 0) {
                viewHolder.ipreprofitTv.setText(bean.getTax() + "元");
            } else {
                viewHolder.ipreprofitTv.setText("0元");
            }

        }
        return convertView;
    }


    private void setTextChangeListenter(textChange change) {
        this.mTextChange = change;
    }

    private interface textChange {
        void change();
    }

    /**
     * Holds the row's child views, found once at inflation and then reused via the view tag.
     */
    class ViewHolder {
        TextView userNameTv;
        CircleImageView headImg;
        ImageView xnumImg;
        TextView gameTypeTv;
        TextView viewsTv;
        TextView wrateTv;
        TextView ipreprofitTv;
        TextView descTv;
        LinearLayout contentLl;
        Button buyBtn;
        ImageView openImg;
        ImageView typeImg;
        TextView timeTv;
        TextView isWinTv;
    }
}
