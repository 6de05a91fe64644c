/*
 * Binds a list of LqbfPlayerBean items to a list widget, one inflated row per bean with fourteen
 * text cells. The list reference is held directly, so refresh swaps it and notifies observers, and
 * getCount, getItem and getView then all read the new list. getView reuses a recycled row through
 * a ViewHolder kept in the view's tag. It recolors every cell for the row's position before
 * filling each cell from the bean's matching getter.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfPlayerBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 球员技术统计适配器
 */
public class BasketBallLivePlayerInfoAdapter extends BaseAdapter {
	// 存放球员数据集合
	private List<LqbfPlayerBean> playerBeanList;
	// 上下文
	private Context context;

	// initialization
	public BasketBallLivePlayerInfoAdapter(Context context, List<LqbfPlayerBean> playerBeanList) {
		// The caller's list is stored as given, not copied, and must be non-null before the
		// adapter is attached, because getCount calls size() on it.
		this.playerBeanList = playerBeanList;
		this.context = context;
	}

	public void refresh(List<LqbfPlayerBean> playerBeanList) {
		// A null argument is ignored: the previous list stays in place and no change notification
		// is sent.
		if (playerBeanList != null) {
			this.playerBeanList = playerBeanList;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return playerBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return playerBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id is not tied to a player and can name a
		// different bean after refresh swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// fourteen TextViews are looked up once; recycled rows get them back from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_live_player_info, null);
			viewHolder = new ViewHolder();
			viewHolder.wzTv = (TextView) convertView.findViewById(R.id.tv_wz);// 位置
			viewHolder.sjTv = (TextView) convertView.findViewById(R.id.tv_sj);// 时间
			viewHolder.dfTv = (TextView) convertView.findViewById(R.id.tv_df);// 得分
			viewHolder.lbTv = (TextView) convertView.findViewById(R.id.tv_lb);// 篮板
			viewHolder.zgTv = (TextView) convertView.findViewById(R.id.tv_zg);// 助攻
			viewHolder.tlTv = (TextView) convertView.findViewById(R.id.tv_tl);
			viewHolder.sfTv = (TextView) convertView.findViewById(R.id.tv_sf);
			viewHolder.fqTv = (TextView) convertView.findViewById(R.id.tv_fq);// 罚球
			viewHolder.qdTv = (TextView) convertView.findViewById(R.id.tv_qd);// 抢断
			viewHolder.swTv = (TextView) convertView.findViewById(R.id.tv_sw);// 失误
			viewHolder.fegTv = (TextView) convertView.findViewById(R.id.tv_feg);
			viewHolder.fgv = (TextView) convertView.findViewById(R.id.tv_fg);
			viewHolder.qbTv = (TextView) convertView.findViewById(R.id.tv_qb);
			viewHolder.hbTv = (TextView) convertView.findViewById(R.id.tv_hb);

			// The holder must be stored here, because the else branch casts getTag() back to
			// ViewHolder when this row is reused.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 填写内容
		LqbfPlayerBean userBean = playerBeanList.get(position);
		// Colors are set on every bind, not only at inflate. A recycled row that once showed
		// position 0 may now show another position and must lose the lighter color. Row 0 gets
		// tv_grey_light and every other row gets tv_deep_grey.
		viewHolder.wzTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.sjTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.dfTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.lbTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.zgTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.tlTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.sfTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.fqTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.qdTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.swTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.fegTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.fgv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.qbTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));
		viewHolder.hbTv.setTextColor(ContextCompat.getColor(context,position==0? R.color.tv_grey_light:R.color.tv_deep_grey));


		// Text is copied straight from the bean, and the bean itself is not null-checked, so every
		// element of the list must be non-null.
		viewHolder.wzTv.setText(userBean.getWz());
		viewHolder.sjTv.setText(userBean.getSj());
		viewHolder.dfTv.setText(userBean.getDf());
		viewHolder.lbTv.setText(userBean.getLb());
		viewHolder.zgTv.setText(userBean.getZg());
		viewHolder.tlTv.setText(userBean.getTl());
		viewHolder.sfTv.setText(userBean.getSf());
		viewHolder.fqTv.setText(userBean.getFq());
		viewHolder.qdTv.setText(userBean.getQd());
		viewHolder.swTv.setText(userBean.getSw());
		viewHolder.fegTv.setText(userBean.getFeg());
		viewHolder.fgv.setText(userBean.getFg());
		viewHolder.qbTv.setText(userBean.getQb());
		viewHolder.hbTv.setText(userBean.getHb());

		return convertView;
	}

	/**
	 * Caches one row's fourteen cell views, so findViewById runs only when the row is first
	 * inflated.
	 */
	class ViewHolder {
		TextView wzTv,sjTv,dfTv,lbTv,zgTv,tlTv,sfTv,fqTv,qdTv,swTv,fegTv,fgv,qbTv,hbTv;
	}


}
