/*
 * Shows one row per BrokerageBean in listitem_commission: nickname, game id text, date, amount and
 * commission. The two money values are prefixed with a yuan sign. refresh copies the caller's list
 * into the adapter's own list and caches its size, which getCount returns.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.BrokerageBean;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金适配器
 */

public class CommissionAdapter extends BaseAdapter {
	private Context context;
	List<BrokerageBean> brokerageList;
	/**
	 * Row count cached by refresh; it stays in step with the list only while the list changes
	 * through refresh.
	 */
	int size;

	public CommissionAdapter(Context context, List<BrokerageBean> brokerageList) {
		this.context = context;
		refresh(brokerageList);
	}

	/**
	 * Clears and refills the owned list, so later edits to the argument are not seen; a null
	 * argument fails in addAll.
	 */
	public void refresh(List<BrokerageBean> brokerageList) {
		if (this.brokerageList == null) {
			this.brokerageList = new ArrayList<>();
		}
		this.brokerageList.clear();
		this.brokerageList.addAll(brokerageList);
		size = this.brokerageList.size();
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_commission, parent, false);
			viewHolder.nameTv = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.gameTv = (TextView)convertView.findViewById(R.id.tv_game);
			viewHolder.timeTv = (TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.moneyTv = (TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.commissionTv = (TextView)convertView.findViewById(R.id.tv_commission);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BrokerageBean brokerage = brokerageList.get(position);
		// A null entry still takes a row, and that row keeps whatever text the recycled view
		// already held.
		if (brokerage != null) {
			viewHolder.gameTv.setText(brokerage.getCgameid());
			viewHolder.moneyTv.setText("￥" + brokerage.getItmoney());
			viewHolder.timeTv.setText(brokerage.getCadddate());
			viewHolder.nameTv.setText(brokerage.getCnickid());
			viewHolder.commissionTv.setText("￥" + brokerage.getImoney());
		}
		return convertView;
	}

	private class ViewHolder{
		TextView nameTv, gameTv, timeTv, moneyTv, commissionTv;
	}
}
