/*
 * Shows a list of groups, each with a heading from descList and a nested ListView of
 * LqbfPkPlayerBean rows built by RowAdapter. descList and userBeanList are read at the same
 * position, while the count comes from userBeanList alone. Each outer bind creates a new
 * RowAdapter for that group's player list, and each inner row fills six text cells from its bean.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.bean.LqbfPkPlayerBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * pk 球员
 */
public class BasketBallPkPlayerAdapter extends BaseAdapter {
	// 存放实体集合
	private List<List<LqbfPkPlayerBean>> userBeanList;
	/**
	 * Indexed in step with userBeanList; if this list is shorter, binding a position past its end
	 * throws.
	 */
	private List<String> descList;

	// 上下文
	private Context context;

	// initialization
	public BasketBallPkPlayerAdapter(Context context,List<String> descList, List<List<LqbfPkPlayerBean>> userBeanList) {
		this.userBeanList = userBeanList;
		this.descList = descList;
		this.context = context;
	}

	public void refresh(List<String> descList,List<List<LqbfPkPlayerBean>> userBeanList) {
		// Both lists must be non-null for the swap; if either one is null, neither is replaced and
		// no notification is sent.
		if (userBeanList != null&&descList !=null) {
			this.userBeanList = userBeanList;
			this.descList = descList;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bb_pk_player, null);
			viewHolder = new ViewHolder();

			viewHolder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
			viewHolder.rowLv = (ListView) convertView.findViewById(R.id.lv_row);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.descTv.setText(descList.get(position));
		List<LqbfPkPlayerBean> userBean = userBeanList.get(position);
		// A fresh RowAdapter is set on every bind, so a recycled row's nested list switches to
		// this group's players instead of keeping the previous group.
		viewHolder.rowLv.setAdapter(new RowAdapter(userBean));
		
		return convertView;
	}

	class ViewHolder {
				
		TextView descTv;
		ListView rowLv;
	}

	/**
	 * 内部适配器
	 */
	class RowAdapter extends BaseAdapter{
		// 存放球员数据集合
		private List<LqbfPkPlayerBean> futureBeanList;

	   //initialization
		public RowAdapter(List<LqbfPkPlayerBean> futureBeanList){
			// The group's list is held as given, and RowAdapter has no refresh of its own, so
			// changes reach it only through a new outer bind.
			this.futureBeanList = futureBeanList;
		}
		
		@Override
		public int getCount() {
			return futureBeanList.size();
		}

		@Override
		public Object getItem(int i) {
			return futureBeanList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ChildViewHolder childViewHolder = null;
			if (view ==null){
				view = LayoutInflater.from(context).inflate(R.layout.item_bb_pk_player_row,null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.pnTv = (TextView) view.findViewById(R.id.tv_pn);
				childViewHolder.timeTv = (TextView) view.findViewById(R.id.tv_time);
				childViewHolder.scoreTv = (TextView) view.findViewById(R.id.tv_score);
				childViewHolder.lbTv = (TextView) view.findViewById(R.id.tv_lb);
				childViewHolder.zgTv = (TextView) view.findViewById(R.id.tv_zg);
				childViewHolder.qdTv = (TextView) view.findViewById(R.id.tv_qd);
				view.setTag(childViewHolder);
			}else{
				childViewHolder= (ChildViewHolder) view.getTag();
			}
			// Elements are used without a null check, so every player in a group must be non-null.
			LqbfPkPlayerBean userBean = futureBeanList.get(i);
			childViewHolder.pnTv.setText(userBean.getPn());
			childViewHolder.timeTv.setText(userBean.getTime());
			childViewHolder.scoreTv.setText(userBean.getScore());
			childViewHolder.lbTv.setText(userBean.getLb());
			childViewHolder.zgTv.setText(userBean.getZg());
			childViewHolder.qdTv.setText(userBean.getQd());
			return view;
		}
		/**
		 * Caches the six cell views of one player row, so they are looked up only when the row is
		 * inflated.
		 */
		class ChildViewHolder{
			TextView pnTv,timeTv,scoreTv,lbTv,zgTv,qdTv;

		}
	}

}
