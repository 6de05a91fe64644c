/*
 * Feeds a list of up to five rows: recommended items first, then news items, each bound to its own
 * row layout. Each row shows a title and a time label built from the adapter's reference time and
 * the item's time. Tapping a row opens WebActivity on the item's URL. The two refre methods each
 * replace one source list and redraw.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.bean.main.LotInfoBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.HtmlStrUtil;
import com.prirara.util.PublicMethod;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class ZiXunAdapter extends BaseAdapter {
    private static final String TAG = " ZiXunAdapter";
    private List<LotInfoBean> zixunList=new ArrayList<LotInfoBean>();
    private List<LotInfoBean> recommonList=new ArrayList<LotInfoBean>();
    private Context context;
    /**
     * Reference time string. Its first ten characters are passed to PublicMethod.getDataLong
     * together with each item's, so it needs at least ten characters.
     */
    private  String time ;
    public ZiXunAdapter(Context context,List<LotInfoBean> zixunList, List<LotInfoBean> recommonList,String time) {
        this.context=context;
        this.zixunList=zixunList;
        this.recommonList=recommonList;
        this.time=time;
    }
    public void refreRecommonList( List<LotInfoBean> recommonList){
        this.recommonList=recommonList;
        notifyDataSetChanged();
    }
    public void refreZixunList( List<LotInfoBean> zixunList){
        this.zixunList=zixunList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The combined size is capped at 5. For example, 2 recommended and 7 news items give 5
        // rows: positions 0–1 come from the recommended list and positions 2–4 from news items
        // 0–2.
        return zixunList.size()+recommonList.size()<5?zixunList.size()+recommonList.size():5;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a fresh layout is inflated on each call, so a row never
        // reuses a view built with the other layout.
        if (position < recommonList.size()) {
            final LotInfoBean lotInfoBean = recommonList.get(position);
            view = LayoutInflater.from(context).inflate(R.layout.item_recommon, null);
            ImageView heanImg= (ImageView) view.findViewById(R.id.img_head);
            TextView titleTv= (TextView) view.findViewById(R.id.tv_right_top);
            TextView authorTv= (TextView) view.findViewById(R.id.tv_below_author);
            TextView timeTv= (TextView) view.findViewById(R.id.tv_right_bottom);
            LinearLayout content= (LinearLayout) view.findViewById(R.id.content);
            heanImg.setImageResource(R.drawable.center_recommon_author);
            titleTv.setText(Html.fromHtml(lotInfoBean.getTitle()));
            authorTv.setText("作者 : "+lotInfoBean.getWriter());
            // The item time needs at least 16 characters: the first ten go to getDataLong, and
            // characters 10 to 15 are appended to its result.
            String dataLong=PublicMethod.getDataLong(time.substring(0, 10),lotInfoBean.getTime().substring(0, 10));
            timeTv.setText(dataLong+lotInfoBean.getTime().substring(10,16));
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = lotInfoBean.getUrl();
                    turnContentActivity(url, 2);
                }
            });
        } else if (position >= recommonList.size()) {
            // News items are indexed after the recommended ones, so the first news row is at
            // position recommonList.size().
            final LotInfoBean lotInfoBean = zixunList.get(position - recommonList.size());
            view = LayoutInflater.from(context).inflate(R.layout.item_zixun, null);
            LinearLayout item_zixun_root_ll= (LinearLayout) view.findViewById(R.id.item_zixun_root_ll);
            TextView titleTv= (TextView) view.findViewById(R.id.tv_title);
            TextView contentTv= (TextView) view.findViewById(R.id.tv_content);
            TextView timeTv= (TextView) view.findViewById(R.id.tv_time);
            titleTv.setText(Html.fromHtml(lotInfoBean.getTitle()));
            titleTv.setTextColor(lotInfoBean.getTextcolor());
            contentTv.setText(lotInfoBean.getContent());
            timeTv.setText(Html.fromHtml(HtmlStrUtil.getGreyString(lotInfoBean.getTime())));
            String dataLong=PublicMethod.getDataLong(time.substring(0,10),lotInfoBean.getTime().substring(0,10));
            timeTv.setText(dataLong+lotInfoBean.getTime().substring(10,16));

            item_zixun_root_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = lotInfoBean.getUrl();
                    turnContentActivity(url, 1);
                }
            });
        }
        return view;
    }
    /**
     * Flag 1, used by news rows, and flag 2, used by recommended rows, select the two page titles;
     * any other flag leaves the title unset. The item URL is appended to ProtocolConfig.WEB_ROOT.
     */
    private void turnContentActivity(String url, int flag) {
        Bundle bundle = new Bundle(1);
        if (flag == 1) {
            bundle.putString("title", "彩票资讯");
        } else if (flag == 2) {
            bundle.putString("title", "专家推荐");

        }
        bundle.putString("url", ProtocolConfig.WEB_ROOT+url);
        Intent localIntent = new Intent(context, WebActivity.class);
        localIntent.putExtras(bundle);
        // NEW_TASK lets the start succeed from a non-Activity context.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

}
