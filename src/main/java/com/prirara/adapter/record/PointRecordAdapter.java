/*
 * Binds point (jifen) history rows and, for entries tied to a betting project, lets the row open
 * that project's detail screen. inflateContent colors the amount by direction, asks BizTypeUtil
 * for the description and whether the business type links to a detail, then reads the game id and
 * project id from the memo. XClick picks the target activity from the project id prefix and the
 * game family and passes both ids in a TradeBean.
 */
package com.prirara.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.BDProjectActivity;
import com.prirara.activity.project.daigou.MatchProjectActivity;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.project.daigou.ZCProjectActivity;
import com.prirara.bean.TradeBean;
import com.prirara.bean.UserPoint;
import com.prirara.config.BizTypeUtil;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

public class PointRecordAdapter extends CommonAdapter<UserPoint> {

	public PointRecordAdapter(Context context, List<UserPoint> datas) {
		super(context, datas);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, UserPoint record) {
		TextView point = (TextView) holder.getView(R.id.tv_point);
		TextView date = (TextView) holder.getView(R.id.tv_date);
		TextView type = (TextView) holder.getView(R.id.tv_type);
		ImageView img_right = (ImageView) holder.getView(R.id.img_right);
		View view_right = holder.getView(R.id.view_right);
		
		String pointDisplay=null;
		// Type 0 is a gain shown red with a plus sign, e.g. 50 points become "+50"; any other type
		// is a deduction shown blue with a minus sign.
		if(record.getItype()==0){
			pointDisplay = DisplayUtil.getRedString("+"+record.getIjifen());
		}else{
			pointDisplay = DisplayUtil.getBlueString("-"+record.getIjifen());
		}
		point.setText(Html.fromHtml(pointDisplay));
		date.setText(record.getCadddate());
		type.setText(BizTypeUtil.getPointDesc(record.getIbiztype(),record.getCmemo()));
		/** 点击 */
		if(BizTypeUtil.viewPointDetail(record.getIbiztype())){
			// The memo is read as "gameId|projectId"; when the game check passes both parts are
			// used, so the memo must split into at least two fields.
			String[] ids= SplitUtil.split(record.getCmemo()  , "|");
			if(GameConfig.checkGame(ids[0])){
				// Both indicator views are set in every branch because rows are recycled and would
				// otherwise keep the arrow or text state of the previous record.
				img_right.setVisibility(View.VISIBLE);
				view_right.setVisibility(View.GONE);
				holder.getView(R.id.view_content).setOnClickListener(new XClick(ids[0], ids[1]));
				holder.getView(R.id.view_content).setClickable(true);
			}else{
				view_right.setVisibility(View.VISIBLE);
				img_right.setVisibility(View.GONE);
				// Clearing clickability keeps a listener left from an earlier binding of this
				// recycled row from firing on tap.
				holder.getView(R.id.view_content).setClickable(false);
			}
		}else{
			view_right.setVisibility(View.VISIBLE);
			img_right.setVisibility(View.GONE);
			holder.getView(R.id.view_content).setClickable(false);
		}
	}

	@Override
	public int setItemLayout(int type) {
		return R.layout.listitem_point_record;
	}

	/**
	 * Opens the detail screen for one game id and project id taken from a point record's memo.
	 */
	class XClick implements View.OnClickListener {
		String gid;
		String projid;

		public XClick(String gid, String projid) {
			this.gid = gid;
			this.projid = projid;
		}

		@Override
		public void onClick(View v) {
			Intent intent=null;
			// Project ids starting with "DG" are routed by game family: competitive basketball or
			// football to the match screen, BD, SZC and ZC to their own screens, and other games
			// to HMProjectActivity, which also receives every id without that prefix.
			if(projid.startsWith("DG")){
				if(GameConfig.isJCLQ(gid)
						|| GameConfig.isJCZQ(gid)){
					intent = new Intent(mContext, MatchProjectActivity.class);// 竞彩
				}else if(GameConfig.isBD(gid)){
					intent = new Intent(mContext, BDProjectActivity.class);// 北单
				}else if(GameConfig.isSZC(gid)) {
					intent = new Intent(mContext, SZCProjectActivity.class);
				}else if (GameConfig.isZC(gid)){
					intent = new Intent(mContext, ZCProjectActivity.class);
				}else{
					intent = new Intent(mContext, HMProjectActivity.class);
				}
			}else{
				intent = new Intent(mContext, HMProjectActivity.class);
			}
			TradeBean tb = new TradeBean();
			tb.setGid(gid);
			tb.setHid(projid);
			intent.putExtra("key_trade", tb);
			// NEW_TASK lets the start succeed even when mContext is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

}
