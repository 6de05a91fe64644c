/*
 * Shows one row per SaleBean with a nickname, sales, commission and a detail button that opens
 * CommissionActivity for that person. refresh copies the list and caches its size for getCount.
 * The date range sent with the detail request comes from setTime. It is read when the button is
 * tapped, not when the row is bound, so it may be set or changed after the list is shown.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prirara.activity.extension.CommissionActivity;
import com.prirara.bean.SaleBean;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量适配器
 */

public class ExSaleAdapter extends BaseAdapter {
	private Context context;
	private List<SaleBean> saleList;
	private int size;
	/**
	 * Null until setTime is called; a tap before that sends null date extras.
	 */
	private String startDate, endDate;

	public ExSaleAdapter(Context context, List<SaleBean> saleList) {
		this.context = context;
		refresh(saleList);
	}

	/**
	 * Clears and refills the owned list and caches its size; a null argument fails in addAll.
	 */
	public void refresh(List<SaleBean> SaleList) {
		if (this.saleList == null) {
			this.saleList = new ArrayList<>();
		}
		this.saleList.clear();
		this.saleList.addAll(SaleList);
		size = this.saleList.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_ex_sale, parent, false);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.saleTv = (TextView) convertView.findViewById(R.id.tv_sale);
			viewHolder.commissionTv = (TextView) convertView.findViewById(R.id.tv_commission);
			viewHolder.detailBtn = (Button) convertView.findViewById(R.id.btn_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SaleBean sale = saleList.get(position);
		if (sale != null) {
			viewHolder.nameTv.setText(sale.getCnickid());
			viewHolder.saleTv.setText(sale.getXl() + "");
			viewHolder.commissionTv.setText(sale.getYj() + "");
			// Replaced on every bind so the captured sale matches the row currently shown.
			viewHolder.detailBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommissionActivity.class);
					intent.putExtra("start_date", startDate);
					intent.putExtra("end_date", endDate);
					intent.putExtra("subordinate_name", sale.getCnickid());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Only stores the range; rows need no redraw because the click handler reads these fields at
	 * tap time.
	 */
	public void setTime(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	private class ViewHolder {
		TextView nameTv, saleTv, commissionTv;
		Button detailBtn;
	}
}
