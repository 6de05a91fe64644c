/*
 * Fills a grid of bet cells from a BetBean list. Each cell's text comes from
 * BetInfoUtil.getBetString, using the adapter's gameId and the bean's own game type and bet item.
 * Its text colour and background are chosen by the bean's bet type, and cells are reused through
 * ChildViewHolder.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.BetBean;
import com.prirara.util.format.BetInfoUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class BetItemAdapter extends BaseAdapter {

	private String gameId;
	private List<BetBean> betList;
	private Context context;

	public BetItemAdapter(Context context, String gameId, List<BetBean> betList) {
		this.context = context;
		this.gameId = gameId;
		this.betList = betList;
	}

	@Override
	public int getCount() {
		return betList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the position-returning adapters, this returns the BetBean itself.
		return betList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.griditem_bet, parent, false);
			holder.betTv = (TextView) convertView.findViewById(R.id.tv_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		BetBean betBean = betList.get(position);
		String showBet = BetInfoUtil.getBetString(gameId, betBean.getGameType(), betBean.getBetItem());
		holder.betTv.setText(showBet);
		// 按投注类型设置颜色和背景
		switch (betBean.getBetType()) {
		case 1:
			holder.betTv.setTextColor(ContextCompat.getColor(context, com.studio.jframework.R.color.white));
			holder.betTv.setBackgroundColor(ContextCompat.getColor(context,R.color.grey_more));
			break;
		case 2:
			holder.betTv.setTextColor(ContextCompat.getColor(context,R.color.hm_suiyuan));
			holder.betTv.setBackgroundResource(R.drawable.btn_bet_win);
			break;

		default:
			holder.betTv.setTextColor(ContextCompat.getColor(context,R.color.tv_grey));
			holder.betTv.setBackgroundResource(R.drawable.btn_dialog_cancel_selector);
			break;
		}

		return convertView;
	}

	class ChildViewHolder {
		TextView betTv;
	}
}
