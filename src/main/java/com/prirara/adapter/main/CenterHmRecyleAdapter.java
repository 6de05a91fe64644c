/*
 * Shows up to the first ten Project entries in a RecyclerView. Each row has a circular progress, a
 * "保" percentage computed from pnum over nums, the nickname, the remaining amount and a shortened
 * game name. The click and long-click listeners set on the adapter are handed to each ViewHolder
 * when it is created. Both the subscribe button and the content area send their clicks to the
 * click listener along with the holder's position.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.Project;
import com.prirara.config.GameConfig;
import com.prirara.listener.MyItemClickListener;
import com.prirara.listener.MyItemLongClickListener;
import com.prirara.ui.smoothProgressBar.CircleProgressView;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 主界面 合买大厅RecycleView适配器
 */
public class CenterHmRecyleAdapter extends RecyclerView.Adapter<CenterHmRecyleAdapter.ViewHolder> {

	private static final String TAG = "CenterHmRecyleAdapter";
	private MyItemClickListener mItemClickListener;
	private MyItemLongClickListener myItemLongClickListener;
	Context context;
	/**
	 * Held by reference; refresh swaps it and redraws every row.
	 */
	List<Project> projectList;

	public CenterHmRecyleAdapter(Context context, List<Project> projectList) {
		super();
		this.context = context;
		refresh(projectList);
	}

	public void refresh(List<Project> projectList) {
		this.projectList = projectList;
		notifyDataSetChanged();
	}

	@Override
	public CenterHmRecyleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with false gives the item RecyclerView layout params without
		// attaching it; the RecyclerView attaches it itself.
		View v = LayoutInflater.from(context).inflate(R.layout.item_hm_main, parent, false);
		// The listeners are captured at this point, so a listener set later reaches only holders
		// created after it was set.
		ViewHolder holder = new ViewHolder(v, mItemClickListener, myItemLongClickListener);

		return holder;
	}

	@Override
	public void onBindViewHolder(CenterHmRecyleAdapter.ViewHolder holder, int position) {
		Project project = projectList.get(position);
		holder.circleProgressView.setProgress(project.getJindu());
		if (project.getJindu() == 100 && project.getPnum() > 0) {
			// The percentage is pnum * 100.0 / nums, rounded. For example, pnum 15 and nums 200
			// give 7.5, which rounds to 8 and shows "保8%".
			holder.circleProgressView.setmTxtHint2("保"
					+ (int) Math.round(project.getPnum() * 100.0 / project.getNums()) + "%");
		} else {
			holder.circleProgressView.setmTxtHint2("保"
					+ (int) Math.round(project.getPnum() * 100.0 / project.getNums()) + "%");
		}
		holder.hmUserNameTv.setText(project.getCnickid());
		// lnum is shown between "剩余:" and "元".
		holder.hmUserMoneyTv.setText("剩余:" + project.getLnum() + "元");
		String gameName = GameConfig.getGameName(project.getGameId());
		// Names holding "(北单)" or "足彩" are mapped by the switch to the bare play name, for example
		// "胜负彩(足彩)" becomes "胜负彩". A matching name that is not among the cases keeps its suffix.
		if (gameName.contains("(北单)") || gameName.contains("足彩")) {
			switch (gameName) {
			case "胜平负(北单)":
				gameName = "胜平负";
				break;
			case "猜比分(北单)":
				gameName = "猜比分";
				break;
			case "半全场(北单)":
				gameName = "半全场";
				break;
			case "进球数(北单)":
				gameName = "进球数";
				break;
			case "上下单双(北单)":
				gameName = "上下单双";
				break;
			case "胜负彩(足彩)":
				gameName = "胜负彩";
				break;
			case "任选九(足彩)":
				gameName = "任选九";
				break;
			case "进球彩(足彩)":
				gameName = "进球彩";
				break;
			case "半全场(足彩)":
				gameName = "半全场";
				break;
			}
		}
		// Every hyphen is then removed, so "a-b" is shown as "ab".
		if (gameName.contains("-")) {
			String replace = gameName.replace("-", "");
			holder.gameTypeTv.setText(replace);
		} else {
			holder.gameTypeTv.setText(gameName);
		}
	}

	/**
	 * 最多显示10条数据.不足时则显示实际数据
	 */
	@Override
	public int getItemCount() {
		// The count is capped at ten, so with 25 projects only positions 0 to 9 are bound.
		return projectList.size() < 10 ? projectList.size() : 10;
	}

	/**
	 * 设置点击事件.
	 */
	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public void setOnItemLongClickListener(MyItemLongClickListener listener) {
		this.myItemLongClickListener = listener;
	}

	/**
	 * ViewHolder.创建缓存
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnLongClickListener {

		CircleProgressView circleProgressView;
		TextView gameTypeTv, hmUserNameTv, hmUserMoneyTv;
		Button hmRougouBt;
		LinearLayout hmContent;
		MyItemClickListener mListener;
		MyItemLongClickListener mLongListener;

		public ViewHolder(View v, MyItemClickListener mListener,
				MyItemLongClickListener mLongListener) {
			super(v);
			circleProgressView = (CircleProgressView) v.findViewById(R.id.center_hm_circle);
			gameTypeTv = (TextView) v.findViewById(R.id.center_hm_game_type);
			hmUserNameTv = (TextView) v.findViewById(R.id.center_hm_user_name);
			hmUserMoneyTv = (TextView) v.findViewById(R.id.center_hm_user_money);
			hmRougouBt = (Button) v.findViewById(R.id.center_hm_rengou);
			hmContent = (LinearLayout) v.findViewById(R.id.item_hm_main_content);
			this.mLongListener = mLongListener;
			this.mListener = mListener;
			hmRougouBt.setOnClickListener(this);
			hmContent.setOnClickListener(this);
			hmContent.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The clicked view is passed along, so the listener can tell the subscribe button from
			// the content area.
			if (mListener != null)
				mListener.onItemClick(view, getPosition());
		}

		@Override
		public boolean onLongClick(View view) {
			if (mLongListener != null)
				mLongListener.onItemLongClick(view, getPosition());
			// Returns true whether or not a listener is set, so a long press is consumed and does
			// not also fire a click.
			return true;
		}

	}

}
