/*
 * Shows one row per LqbfPkAbsenceBean, with three text cells filled from getPn, getTn and getRea.
 * refresh swaps the held list and notifies the view, and rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfPkAbsenceBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * PK 缺阵球员
 */
public class BasketBallPkAbsenceAdapter extends BaseAdapter {
	// 存放实体集合
	private List<LqbfPkAbsenceBean> userBeanList;

	// 上下文
	private Context context;

	// initialization
	public BasketBallPkAbsenceAdapter(Context context,List<LqbfPkAbsenceBean> userBeanList) {
		this.userBeanList = userBeanList;
		this.context = context;
	}

	/**
	 * A null argument is ignored; otherwise the list is stored as given, not copied.
	 */
	public void refresh(List<LqbfPkAbsenceBean> userBeanList) {
		if (userBeanList != null) {
			this.userBeanList = userBeanList;
			this.notifyDataSetChanged();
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
		// The position serves as the id, so ids follow list order, not the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_pk_absence, null);
			viewHolder = new ViewHolder();

			viewHolder.pnTv = (TextView) convertView.findViewById(R.id.tv_pn);
			viewHolder.tnTv = (TextView) convertView.findViewById(R.id.tv_tn);
			viewHolder.reaTv = (TextView) convertView.findViewById(R.id.tv_rea);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LqbfPkAbsenceBean userBean = userBeanList.get(position);
		// A null element is skipped, so a recycled row keeps the text of the item it showed
		// before.
		if (userBean != null){
			viewHolder.pnTv.setText(userBean.getPn());
			viewHolder.tnTv.setText(userBean.getTn());
			viewHolder.reaTv.setText(userBean.getRea());
		}
		return convertView;
	}

	class ViewHolder {
		TextView pnTv, tnTv,reaTv;
	}

}
