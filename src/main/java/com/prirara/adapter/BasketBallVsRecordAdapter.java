/*
 * Binds past meetings between teams, one match per row. The rf and dx result words and the tracked
 * team's name are wrapped in colour markup from DisplayUtil, and each of these strings then goes
 * through Html.fromHtml. The tracked team is coloured deep red when its side won according to the
 * "g-h" score and deep green when it lost.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfVsBean;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 篮球对战-交锋记录
 */

public class BasketBallVsRecordAdapter extends BaseAdapter {
    private List<LqbfVsBean> userBeanList;
    private Context context;
    /**
     * Matched by exact equality against each row's two team names; only an exactly matching name
     * is coloured.
     */
    private String team;

    public BasketBallVsRecordAdapter(List<LqbfVsBean> userBeanList, Context context, String team) {
        this.userBeanList = userBeanList;
        this.team = team;
        this.context = context;
    }

    /**
     * A null list is ignored, and in that case team is left unchanged too.
     */
    public void refresh(List<LqbfVsBean> userBeanList, String team) {
        if (userBeanList != null) {
            this.userBeanList = userBeanList;
            this.team = team;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return userBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return userBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_vs_record, null);
            viewHolder = new ViewHolder();
            viewHolder.mnameTv = (TextView) convertView.findViewById(R.id.tv_mname);
            viewHolder.mtimeTv = (TextView) convertView.findViewById(R.id.tv_mtime);
            viewHolder.gnameTv = (TextView) convertView.findViewById(R.id.tv_gname);
            viewHolder.scoreTv = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.hnameTv = (TextView) convertView.findViewById(R.id.tv_hname);
            viewHolder.rfTv = (TextView) convertView.findViewById(R.id.tv_rf);
            viewHolder.dxTv = (TextView) convertView.findViewById(R.id.tv_dx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LqbfVsBean bean = userBeanList.get(position);
        if (bean != null) {
            String dxStr = bean.getDx();
            // Only the exact words 大 and 小 are coloured; any other value goes to Html.fromHtml
            // unchanged. Because equals is called on the value itself, a null dx throws
            // NullPointerException.
            if (dxStr.equals("大")) {
                dxStr = DisplayUtil.getDeepRedString(bean.getDx());
            } else if (dxStr.equals("小")) {
                dxStr = DisplayUtil.getDeepGreenString(bean.getDx());
            }

            String rfStr = bean.getRf();
            // rf follows the same rule: 赢 turns deep red, 输 deep green, and anything else stays
            // plain.
            if (rfStr.equals("赢")) {
                rfStr = DisplayUtil.getDeepRedString(bean.getRf());
            } else if (rfStr.equals("输")) {
                rfStr = DisplayUtil.getDeepGreenString(bean.getRf());
            }

            // Defaults to the first side winning, which is the result kept when the score is empty
            // or does not split into exactly two parts.
            boolean isVisitWin = true;
            String scoreStr = bean.getScore();
            String[] strings = null;
            if (StringUtil.isNotEmpty(scoreStr)) {
               strings = scoreStr.split("-");
            }
            // For "98-102", gsc 98 < hsc 102 gives false; for a tie such as "100-100" the else
            // branch keeps true, so the first side counts as the winner. Parts that are not plain
            // integers, such as " 98", make parseInt throw.
            if (strings != null && strings.length == 2) {
                int gsc = Integer.parseInt(strings[0]);
                int hsc = Integer.parseInt(strings[1]);
                if (gsc < hsc) {
                    isVisitWin = false;
                } else {
                    isVisitWin = true;
                }
            }

            String gnameStr = bean.getGname();
            // The second-side check below uses the negation of the flag, so the tracked team is
            // red when its own side won and green when it lost.
            if (gnameStr.equals(team)) {
                if (isVisitWin) {
                    gnameStr = DisplayUtil.getDeepRedString(gnameStr);
                } else {
                    gnameStr = DisplayUtil.getDeepGreenString(gnameStr);
                }
            }

            String hnameStr = bean.getHname();
            if (hnameStr.equals(team)) {
                if (!isVisitWin) {
                    hnameStr = DisplayUtil.getDeepRedString(hnameStr);
                } else {
                    hnameStr = DisplayUtil.getDeepGreenString(hnameStr);
                }
            }

            viewHolder.mnameTv.setText(bean.getMname());
            viewHolder.mtimeTv.setText(bean.getMtime());
            // All four coloured fields go through Html.fromHtml because they may now hold markup;
            // plain text without tags renders as it is.
            viewHolder.gnameTv.setText(Html.fromHtml(gnameStr));
            viewHolder.scoreTv.setText(bean.getScore());
            viewHolder.hnameTv.setText(Html.fromHtml(hnameStr));
            viewHolder.rfTv.setText(Html.fromHtml(rfStr));
            viewHolder.dxTv.setText(Html.fromHtml(dxStr));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mnameTv;
        TextView mtimeTv;
        TextView gnameTv;
        TextView scoreTv;
        TextView hnameTv;
        TextView rfTv;
        TextView dxTv;
    }
}
