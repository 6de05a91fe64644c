/*
 * Binds a list of CeleBean items to item_cele_ball rows. Each row shows an avatar, a shortened
 * name, tag and game icons, plan text, the match state and a price, and a tap opens a detail
 * screen. refresh copies the given list into the adapter's own list and stores sysTime. getView
 * passes sysTime to TtyqConfig to work out the match state and whether a plan has ended.
 * isHeaderClick is fixed at construction and turns on both the hit-rate label and the avatar tap
 * that opens CelePeopleActivity.
 */
package com.prirara.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.ttyq.CelePeopleActivity;
import com.prirara.activity.ttyq.TjMatchDetailActivity;
import com.prirara.activity.ttyq.TjZcDetailActivity;
import com.prirara.bean.ttyq.CeleBean;
import com.prirara.config.TtyqConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.TtyqUtils;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事大咖适配器
 */

public class CeleBallAdapter extends BaseAdapter{
	private static final String TAG = "CeleBallAdapter";
	private Context context;
	private List<CeleBean> celeBeanList;
	private String sysTime;
	/**
	 * When true, rows show the hit-rate label if it is nonzero and the avatar opens the person
	 * page; the three-argument constructor leaves it false.
	 */
	private boolean isHeaderClick = false;

	public CeleBallAdapter(Context context, List<CeleBean> celeBeanList, String sysTime){
		this.context = context;
		refresh(celeBeanList, sysTime);
	}
	public CeleBallAdapter(Context context, List<CeleBean> celeBeanList, String sysTime, boolean isHeaderClick){
		this.context = context;
		this.isHeaderClick = isHeaderClick;
		refresh(celeBeanList, sysTime);
	}
	/**
	 * Clears and refills the adapter's own list instead of keeping the caller's list, so later
	 * edits to the passed list are not seen until the next refresh; a null list fails in addAll.
	 */
	public void refresh(List<CeleBean> celeBeanList, String sysTime){
		if (this.celeBeanList == null) {
			this.celeBeanList = new ArrayList<>();
		}
		this.sysTime = sysTime;
		this.celeBeanList.clear();
		this.celeBeanList.addAll(celeBeanList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return celeBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the CeleBean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row looks up its child views; a recycled row reuses the holder stored as
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cele_ball, parent, false);
			viewHolder.headImg = (ImageView)convertView.findViewById(R.id.img_head);
			viewHolder.nameTv = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.identityImg = (ImageView) convertView.findViewById(R.id.img_identity);
			viewHolder.gameImg = (ImageView) convertView.findViewById(R.id.img_game);
			viewHolder.introTv = (TextView)convertView.findViewById(R.id.tv_intro);
			viewHolder.moneyTv = (TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.titleTv = (TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.gameTv = (TextView)convertView.findViewById(R.id.tv_game);
			viewHolder.matchStateTv = (TextView) convertView.findViewById(R.id.tv_match_state);
			viewHolder.timeTv = (TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.contentTv = (TextView)convertView.findViewById(R.id.tv_content);
			viewHolder.shootingTv = (TextView)convertView.findViewById(R.id.tv_shooting);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		final CeleBean bean = celeBeanList.get(position);
		LogUtils.d(TAG, "celebean.toString() : " + bean.toString());
		if (bean != null) {
			Picasso.with(context).load(bean.getHeadimgurl())
					.placeholder(com.studio.jframework.R.color.white)
					.error(R.drawable.ic_user)
					.into(viewHolder.headImg);
			String name = bean.getVname();
			// Names of four or more characters keep only their first four, so a six-character name
			// shows four; shorter names are shown whole.
			if (name.length() >= 4){
				name = name.substring(0, 4);
			}
			viewHolder.nameTv.setText(name);
			viewHolder.identityImg.setImageResource(TtyqConfig.getInstance().getTagDrawableId(bean.getTag()));
			// The else branch hides the label again, which is needed because a recycled row may
			// have shown it for an earlier bean.
			if (isHeaderClick && bean.getMingzhong() != 0) {
				viewHolder.shootingTv.setVisibility(View.VISIBLE);
				viewHolder.shootingTv.setText(bean.getShootString(bean.getMingzhong()));
			} else {
				viewHolder.shootingTv.setVisibility(View.GONE);
			}

			viewHolder.gameImg.setImageResource(TtyqConfig.getInstance().getGameDrawableId(bean.getGameid()));
			viewHolder.introTv.setText(bean.getAdesc());
			viewHolder.titleTv.setText(bean.getTitle());
			// For game ids 71 and 70 only the game type name is shown; any other game gets a
			// space, the pid and the period suffix.
			viewHolder.gameTv.setText(TtyqConfig.getInstance().getGameTypeName(bean.getGameid()) +
                    ("71".equals(bean.getGameid()) || "70".equals(bean.getGameid()) ? "" : " " + bean.getPid() + "期"));
            viewHolder.matchStateTv.setText(Html.fromHtml(TtyqConfig.getInstance().getMatchStateString(bean.getStime(), bean.getEtime(), sysTime)));
			// Shows the characters at index 5 through 15 of the start time, so stime must have at
			// least 16 characters.
			viewHolder.timeTv.setText("开赛时间: " + bean.getStime().substring(5, 16));
			viewHolder.contentTv.setText(bean.getPsummary().trim());
			// Once the plan has ended relative to sysTime, the price is replaced by the view
			// label.
			viewHolder.moneyTv.setText(Html.fromHtml(TtyqConfig.getInstance().isEnd(bean.getEtime(), sysTime) ? "查看" : DisplayUtil.getRedString(bean.getPrice()) + "元"));
			// The avatar listener is set only in this mode and is never cleared; because the flag
			// is fixed per adapter, recycled rows stay consistent.
			if (isHeaderClick) {
				viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
			}

			// Set on every bind so the captured bean always matches the row's current position;
			// isZc chooses which detail screen opens for the game.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TtyqUtils.getInstance().isZc(bean.getGameid()) ? TjZcDetailActivity.class : TjMatchDetailActivity.class);
					intent.putExtra("game_id", bean.getGameid());
					intent.putExtra("plan_id", bean.getPlanid());
					intent.putExtra("face_img", bean.getHeadimgurl());
					intent.putExtra("ttyq_shooting", bean.getMingzhong() + "");
					context.startActivity(intent);
				}
			});

		}
		return convertView;
	}

	private class ViewHolder{
		ImageView headImg, identityImg, gameImg;
		TextView nameTv, introTv, titleTv, gameTv, matchStateTv, timeTv, contentTv, moneyTv, shootingTv;
	}
}
