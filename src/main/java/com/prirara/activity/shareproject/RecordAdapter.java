/*
 * Binds a list of RecommendBean records to rows inflated from listitem_recommend for a list view.
 * Data enters only through refresh, which copies the records into the adapter's own list and
 * caches its size for getCount. getView recycles rows through a ViewHolder kept in the row's tag,
 * then fills each row from its bean. A bean's state decides three things: the buy button's
 * background, what a tap on it does, and whether the amount shown is the expected prize
 * (ipreprofit) or the single-stake prize (tax). Taps on the avatar, the content area and the buy
 * button open RecUserActivity, RecProjectActivity and CreateCopyActivity.
 */
package com.prirara.activity.shareproject;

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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor ends in refresh, so records and size are set before the list first asks for
 * rows.
 */
public class RecordAdapter extends BaseAdapter {
    private int size;
    private List<RecommendBean> records;
    private Context context;
    private RecordAdapter.textChange mTextChange;
    /**
     * Passed to RecProjectActivity as "is_come_from_user" when a row's content is tapped.
     */
    private boolean isComeFromUser = false;
    private boolean isWin;

    public RecordAdapter(Context context, List<RecommendBean> records) {
        this.context = context;
        refresh(records);
    }

    public RecordAdapter(Context context, List<RecommendBean> records, boolean isComeFromUser) {
        this.context = context;
        this.isComeFromUser = isComeFromUser;
        refresh(records);
    }




    public RecordAdapter(Context context, List<RecommendBean> records, boolean isComeFromUser,boolean isWin) {
        this.context = context;
        this.isComeFromUser = isComeFromUser;
        this.isWin = isWin;
        refresh(records);
    }

    /**
     * Creates the backing list on first use, because constructors call this before records is
     * assigned. It copies the elements, so later changes to the caller's list show only after
     * another refresh. A null argument throws from addAll.
     */
    public void refresh(List<RecommendBean> records) {
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        this.records.clear();
        this.records.addAll(records);
        // getCount returns this cached value, so it must be updated here together with the list.
        size = this.records.size();
        notifyDataSetChanged();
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

        // The position doubles as the row ID.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordAdapter.ViewHolder viewHolder;
        // A row is inflated and its child views looked up only when no recycled view is given.
        // Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            viewHolder = new RecordAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_recommend, null, false);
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
            viewHolder = (RecordAdapter.ViewHolder) convertView.getTag();

        }
        // The listeners below are set again on every bind and capture this final bean. Otherwise a
        // recycled row would act on the item it showed before.
        final RecommendBean bean = records.get(position);
        // An empty user ID skips the network load and shows the default avatar. Picasso shows
        // ic_user while loading and default_user if the load fails.
        if (StringUtil.isEmpty(bean.getUserid())) {
            viewHolder.headImg.setImageResource(R.drawable.default_user);
        } else {
            Picasso.with(context).load(ProtocolConfig.getHeadImgUrl(bean.getUserid(), ProtocolConfig.TYPE_100))
                    .placeholder(R.drawable.ic_user).error(R.drawable.default_user).into(viewHolder.headImg);
        }
        viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecUserActivity.class);
                intent.putExtra("user_id", bean.getUserid());
                context.startActivity(intent);
            }
        });
        viewHolder.userNameTv.setText(bean.getNickid());
        // A nonzero iopen shows the lock icon, and zero shows the unlock icon.
        viewHolder.openImg.setImageDrawable(bean.getIopen() != 0 ? ContextCompat.getDrawable(context, R.drawable.ic_lock) : ContextCompat.getDrawable(context, R.drawable.ic_unlock));
        viewHolder.gameTypeTv.setText(GameConfig.getGameName(bean.getGameid()));
        viewHolder.xnumImg.setImageResource(R.drawable.ic_iswin);
        // If bonus is missing or not numeric, the parse throws, bonus stays 0 and the win icon is
        // hidden.
        double bonus = 0;
        try {
            bonus = Double.parseDouble(bean.getBonus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewUtil.setViewVisible(bonus > 0, viewHolder.xnumImg);
        ViewUtil.setViewVisible(bean.getItype() == 1, viewHolder.typeImg);
        // Appending an empty string turns the count into text, so a numeric count is not taken by
        // the setText overload that expects a resource ID.
        viewHolder.viewsTv.setText(bean.getViews() + "");
        viewHolder.wrateTv.setText(bean.getWrate());
        viewHolder.descTv.setText(bean.getCdesc());
        viewHolder.buyBtn.setText("¥ " + bean.getMoney());
        viewHolder.contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RecProjectActivity.class);
                intent.putExtra("game_id", bean.getGameid());
                intent.putExtra("hid", bean.getPlanid());
                intent.putExtra("is_come_from_user", isComeFromUser);
                context.startActivity(intent);
            }
        });

        // Only state 1 gets the red button and a working buy action. Any other state gets the grey
        // button and a toast saying the plan has closed.
        viewHolder.buyBtn.setBackgroundResource(bean.getState() == 1 ? R.drawable.red_bg : R.drawable.circle_grey_white);
        // Drops the first five characters of the end time. This throws if getEndtime is null or
        // shorter than five characters.
        viewHolder.timeTv.setText("截止:" + bean.getEndtime().substring(5));
        viewHolder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getState() == 1) {
                    Intent intent = new Intent(context, CreateCopyActivity.class);
                    intent.putExtra("game_id", bean.getGameid());
                    intent.putExtra("hid", bean.getPlanid());
                    // Copying always starts at a multiple of "1" and passes the bean's price as
                    // "money".
                    intent.putExtra("mul", "1");
                    intent.putExtra("money", bean.getMoney());
                    context.startActivity(intent);
                } else {
                    MyToast.show(context, "该方案已经截止");
                }
            }
        });
        //预计中奖金额大于1000转换
        String bunus = bean.getIpreprofit();
        // If the expected prize doesn't parse, i stays 0 and the fallback branch below shows the
        // raw string followed by 元.
        double i = 0;
                try{
                    i = Double.parseDouble(bunus);
                }catch (Exception e){
                    e.printStackTrace();
                }

        //中奖后的奖金
        String bunus1 = bean.getTax();
        // If tax doesn't parse, j stays 0, which later shows "0元".
        double j = 0;
        try{
            j = Double.parseDouble(bunus1);
        }catch (Exception e){
            e.printStackTrace();
        }
       // When the plan is still open, the label reads "预计奖金" (expected prize) and the amount comes
       // from ipreprofit. Otherwise the label reads "单倍奖金" (single-stake prize) and the amount
       // comes from tax.
       if (bean.getState() == 1) {
           viewHolder.isWinTv.setText("预计奖金");

           // Amounts are shortened with two decimals: thousands get "k" and ten-thousands get "w".
           // For example, 2500 / 1000 shows "2.50k", and 250000 / 10000 shows "25.00w".
           if (i > 1000 && i < 100000) {
               double num = i / 1000;
               NumberFormat nf = new DecimalFormat("0.00");
               String filesize = nf.format(num);

               viewHolder.ipreprofitTv.setText(filesize + "k");

           } else if (i < 1000000 && i > 100000) {
               double num = i / 10000;
               NumberFormat nf = new DecimalFormat("0.00");
               String filesize = nf.format(num);
               viewHolder.ipreprofitTv.setText(filesize + "w");

           } else if (i > 1000000) {

               double num = i / 10000;
               NumberFormat nf = new DecimalFormat("0.00");
               String filesize = nf.format(num);
               viewHolder.ipreprofitTv.setText(filesize + "w+");


           } else {
               viewHolder.ipreprofitTv.setText(bean.getIpreprofit() + "元");

           }
       }

        else {
            // This branch uses >= at 100000 and 1000000, so those exact values get the "w" and
            // "w+" forms.
            viewHolder.isWinTv.setText("单倍奖金");
            if (j > 1000 && j < 100000) {
                double num1 = j / 1000;
                NumberFormat nf1 = new DecimalFormat("0.00");
                String filesize1 = nf1.format(num1);

                viewHolder.ipreprofitTv.setText(filesize1 + "k");

            } else if (j < 1000000 && j >= 100000) {
                double num1 = j / 10000;
                NumberFormat nf1 = new DecimalFormat("0.00");
                String filesize1 = nf1.format(num1);
                viewHolder.ipreprofitTv.setText(filesize1 + "w");

            } else if (j >= 1000000) {
                double num1 = j / 10000;
                NumberFormat nf1 = new DecimalFormat("0.00");
                String filesize1 = nf1.format(num1);
                viewHolder.ipreprofitTv.setText(filesize1 + "w+");

            } else if (j <= 1000 && j > 0) {
                viewHolder.ipreprofitTv.setText(bean.getTax() + "元");

            } else {
                viewHolder.ipreprofitTv.setText("0元");
            }

        }

        return convertView;

    }




    private void setTextChangeListenter(textChange textChange) {
        mTextChange = textChange;
    }

    private interface textChange {
        void change();
    }

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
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
