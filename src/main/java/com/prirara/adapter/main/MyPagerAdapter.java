/*
 * Pages through a row of ready-made views, binding each to the CeleBean at the same index when the
 * pager creates that page. The view list and the record list are matched by position, so records
 * must hold at least as many entries as mViews, which sets the page count. Binding fills the
 * author's head image, name, description, title and summary, then wires the taps. The buy button
 * and the content area open one of two detail screens, chosen by TtyqUtils.isZc on the game id.
 * The head image opens the author's profile screen.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.activity.ttyq.CelePeopleActivity;
import com.prirara.activity.ttyq.TjMatchDetailActivity;
import com.prirara.activity.ttyq.TjZcDetailActivity;
import com.prirara.bean.ttyq.CeleBean;
import com.prirara.util.TtyqUtils;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<>();
    private Context context;
    List<CeleBean> records = new ArrayList<>();


    public MyPagerAdapter(Context context, List<View> mViews, List<CeleBean> records) {
        this.context = context;
        this.mViews = mViews;
        this.records = records;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, since instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same view object is rebound each time its page is created, so its texts and
        // listeners are set afresh from the record at that position.
        View view = mViews.get(position);
        final CeleBean bean = records.get(position);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.center_mjsq_img_head);
        TextView authorTop = (TextView) view.findViewById(R.id.center_mjsq_author_top);
        TextView authorBlow = (TextView) view.findViewById(R.id.center_mjsq_author_below);
        TextView blowTitle = (TextView) view.findViewById(R.id.center_mjsq_below_title);
        TextView blowContent = (TextView) view.findViewById(R.id.center_mjsq_below_content);
        Button buyBt = (Button) view.findViewById(R.id.center_mjsq_buy);
        LinearLayout contentLl = (LinearLayout) view.findViewById(R.id.item_mjsq_content);

        if (bean != null) {
            // Picasso shows white while the image loads and the user icon if the load fails.
            Picasso.with(context).load(bean.getHeadimgurl()).placeholder(com.studio.jframework.R.color.white).error(R.drawable.ic_user).into(circleImageView);
            String vname = bean.getVname();
            // Names longer than 14 characters are cut to 14 followed by "...", so a 20-character
            // name shows as 17 characters.
            if (vname.length() > 14) {
                authorTop.setText(vname.substring(0, 14) + "...");
            } else {
                authorTop.setText(vname);
            }
            authorBlow.setText(bean.getAdesc());
            blowTitle.setText(bean.getTitle());
            blowContent.setText(bean.getPsummary().trim());
        }

        buyBt.setText(bean.getPrice() + "元");
        buyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isZc on the game id picks which detail screen opens. Game id, plan id and head
                // image URL are passed as extras, along with the mingzhong value converted to a
                // string.
                Intent intent = new Intent(context, TtyqUtils.getInstance().isZc(bean.getGameid()) ?
                        TjZcDetailActivity.class : TjMatchDetailActivity.class);
                intent.putExtra("game_id", bean.getGameid());
                intent.putExtra("plan_id", bean.getPlanid());
                intent.putExtra("face_img", bean.getHeadimgurl());
                intent.putExtra("ttyq_shooting", bean.getMingzhong() + "");
                context.startActivity(intent);
            }
        });
        // The content area repeats the buy button's navigation with identical extras.
        contentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TtyqUtils.getInstance().isZc(bean.getGameid()) ?
                        TjZcDetailActivity.class : TjMatchDetailActivity.class);
                intent.putExtra("game_id", bean.getGameid());
                intent.putExtra("plan_id", bean.getPlanid());
                intent.putExtra("face_img", bean.getHeadimgurl());
                intent.putExtra("ttyq_shooting", bean.getMingzhong() + "");
                context.startActivity(intent);
            }
        });

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile screen, passing the name, head image, tag,
                // description, advantage and the mingzhong string.
                Intent intent = new Intent(context, CelePeopleActivity.class);
                intent.putExtra("game_id", bean.getGameid());
                intent.putExtra("user_name", bean.getVname());
                intent.putExtra("face_img", bean.getHeadimgurl());
                intent.putExtra("ttyq_tag", bean.getTag());
                intent.putExtra("ttyq_adesc", bean.getAdesc());
                intent.putExtra("ttyq_advantage", bean.getAdvantage());
                intent.putExtra("ttyq_shooting", bean.getMingzhong() + "");
                context.startActivity(intent);
            }
        });
        // The view is added to the container before it is returned as the page key.
        container.addView(view);
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position; the view object stays in mViews and is reused if that page
        // is created again.
        container.removeView(mViews.get(position));
    }

}
