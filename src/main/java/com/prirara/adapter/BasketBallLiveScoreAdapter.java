/*
 * Binds LqbfScoreBean items to a list, each row having one name cell and seven value cells. The
 * number of cells shown is not taken from the bean but from dataLength, which the constructor and
 * refresh set for the whole list at once. getView hides all eight cells and then shows a leading
 * run of them chosen by dataLength, so a recycled row never keeps cells from an earlier layout.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.LqbfScoreBean;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 比分适配器
 */
public class BasketBallLiveScoreAdapter extends BaseAdapter {
	// 存放实体集合
	private List<LqbfScoreBean> userBeanList;
	/**
	 * Number of visible cells per row, counting teamTv, and the same for every row: 1 shows only
	 * teamTv and 8 shows all eight cells.
	 */
	private int dataLength;

	// 上下文
	private Context context;

	// initialization
	public BasketBallLiveScoreAdapter(List<LqbfScoreBean> userBeanList, int dataLength,Context context) {
		this.userBeanList = userBeanList;
		this.context = context;
		this.dataLength = dataLength;
	}

	/**
	 * The list and column count are replaced together only when the list is non-null; with a null
	 * list the new dataLength is discarded as well.
	 */
	public void refresh(List<LqbfScoreBean> userBeanList, int dataLength) {
		if (userBeanList != null) {
			this.userBeanList = userBeanList;
			this.dataLength = dataLength;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_live_score, null);
			viewHolder = new ViewHolder();

			viewHolder.teamTv = (TextView) convertView.findViewById(R.id.tv_score_0);
			viewHolder.x1Tv= (TextView) convertView.findViewById(R.id.tv_score_1);
			viewHolder.x2Tv= (TextView) convertView.findViewById(R.id.tv_score_2);
			viewHolder.x3Tv= (TextView) convertView.findViewById(R.id.tv_score_3);
			viewHolder.x4Tv= (TextView) convertView.findViewById(R.id.tv_score_4);
			viewHolder.x5Tv= (TextView) convertView.findViewById(R.id.tv_score_5);
			viewHolder.x6Tv= (TextView) convertView.findViewById(R.id.tv_score_6);
			viewHolder.x7Tv= (TextView) convertView.findViewById(R.id.tv_score_7);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 填写内容
		LqbfScoreBean userBean = userBeanList.get(position);
		// For a null element nothing is set, so a recycled row keeps the text and visibility it
		// last had.
		if(userBean!=null){
			viewHolder.teamTv.setText(userBean.getXn());
			viewHolder.x1Tv.setText(userBean.getX1());
			viewHolder.x2Tv.setText(userBean.getX2());
			viewHolder.x3Tv.setText(userBean.getX3());
			viewHolder.x4Tv.setText(userBean.getX4());
			viewHolder.x5Tv.setText(userBean.getXjs1());
			viewHolder.x6Tv.setText(userBean.getXjs2());
			viewHolder.x7Tv.setText(userBean.getXjs3());


			// All cells are hidden first because the switch below only ever turns cells on.
			ViewUtil.setViewVisible(false,viewHolder.teamTv);
			ViewUtil.setViewVisible(false,viewHolder.x1Tv);
			ViewUtil.setViewVisible(false,viewHolder.x2Tv);
			ViewUtil.setViewVisible(false,viewHolder.x3Tv);
			ViewUtil.setViewVisible(false,viewHolder.x4Tv);
			ViewUtil.setViewVisible(false,viewHolder.x5Tv);
			ViewUtil.setViewVisible(false,viewHolder.x6Tv);
			ViewUtil.setViewVisible(false,viewHolder.x7Tv);
			// 按列数依次显示，故意贯穿
			switch (dataLength){
				// dataLength N enters at case N and falls through to case 1, showing the first N
				// cells. For 5, cases 5 to 1 reveal x4Tv, x3Tv, x2Tv, x1Tv and teamTv, while x5Tv
				// to x7Tv stay hidden. A value outside 1 to 8 matches no case and leaves the whole
				// row hidden.
				case 8:
					ViewUtil.setViewVisible(true,viewHolder.x7Tv);
				case 7:
					ViewUtil.setViewVisible(true,viewHolder.x6Tv);
				case 6:
					ViewUtil.setViewVisible(true,viewHolder.x5Tv);
				case 5:
					ViewUtil.setViewVisible(true,viewHolder.x4Tv);
				case 4:
					ViewUtil.setViewVisible(true,viewHolder.x3Tv);
				case 3:
					ViewUtil.setViewVisible(true,viewHolder.x2Tv);
				case 2:
					ViewUtil.setViewVisible(true,viewHolder.x1Tv);
				case 1:
					ViewUtil.setViewVisible(true,viewHolder.teamTv);
					break;
			}

		}



		return convertView;
	}

	/**
	 * Holds the eight cell views in display order, left to right, which is the order in which the
	 * switch reveals them.
	 */
	class ViewHolder {
		TextView teamTv,x1Tv,x2Tv,x3Tv,x4Tv,x5Tv,x6Tv,x7Tv;
	}

}
