/*
 * Binds HMRecordBean records to list rows showing each record's project id, won amount and a
 * won-to-paid multiplier, with alternating row backgrounds. getView inflates or reuses a row
 * through Holder, fills it in setData, then attaches click handlers in InitEvent. Tapping the row
 * or the id opens a project screen chosen from the adapter's gameId and passes a TradeBean built
 * from that id and the record. refresh replaces the list, gameId and flag together and redraws.
 */
package com.prirara.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.BDProjectActivity;
import com.prirara.activity.project.daigou.MatchProjectActivity;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.project.daigou.ZCProjectActivity;
import com.prirara.bean.TradeBean;
import com.prirara.bean.record.HMRecordBean;
import com.prirara.config.GameConfig;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ZhanjiAdapter extends BaseAdapter {
    private static final String TAG = "ZhanjiAdapter";
	private List<HMRecordBean> recordList = new ArrayList<HMRecordBean>();
	private Context context;
	private int length = 10;
	private String gameId = "";
	/**
	 * When true, rows show the zj_iv layout; it is applied on each getView call.
	 */
	private boolean isJp=false;

	/**
	 * Keeps the caller's list reference, not a copy. gameId must be non-null because the click
	 * handlers call startsWith on it.
	 */
	public ZhanjiAdapter(Context context,List<HMRecordBean> recordList,String gameId) {
		this.context = context;
		this.recordList = recordList;
		this.gameId=gameId;
	}
	
	/**
	 * All three values are replaced before notifyDataSetChanged, so redrawn rows and later clicks
	 * both use the new gameId.
	 */
	public void refresh(List<HMRecordBean> recordList,String gameId,boolean jp){
		this.recordList = recordList;
		this.gameId=gameId;
		this.isJp=jp;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {
		Holder holder = null;
		// A null v means there is no recycled row, so one is inflated and a Holder is attached as
		// its tag; later reuse then skips the findViewById lookups.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_recoord_list, null);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// Both branches set visibility because a recycled row keeps the state it had for an
		// earlier position.
		if(isJp){
			holder.zjIv.setVisibility(View.VISIBLE);
		}else{
			holder.zjIv.setVisibility(View.GONE);
			
		}
		final HMRecordBean record = recordList.get(i);
		setData(holder, record);
		// Odd positions get spinner_list_background and all others get white. For example,
		// position 3 is tinted and position 4 is white; the i == 0 branch gives the same white as
		// the even case.
		if(i==0){
			v.setBackgroundColor(context.getResources().getColor(com.studio.jframework.R.color.white));
		}else if(i%2!=0){
			v.setBackgroundColor(context.getResources().getColor(R.color.spinner_list_background));
		}else{
			v.setBackgroundColor(context.getResources().getColor(com.studio.jframework.R.color.white));
		}
		
		// Listeners are reattached on each bind so a recycled row opens the record it now shows.
		InitEvent(holder,record);
		return v;
	}
	
	private void InitEvent(Holder holder, final HMRecordBean record) {
		holder.rootLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// For DG-prefixed ids, the GameConfig checks run in a fixed order, so an id
				// matching JCLQ or JCZQ goes to MatchProjectActivity before the ZC, BD and SZC
				// checks run.
				if(gameId.startsWith("DG")){
					if(GameConfig.isJCLQ(gameId)||GameConfig.isJCZQ(gameId)){
						LogUtils.d("bet", "jclq");
							intent=new Intent(context,MatchProjectActivity.class);
					}else if(GameConfig.isZC(gameId)){
						intent=new Intent(context,ZCProjectActivity.class);
						LogUtils.d("bet", "zc");
					}else if(GameConfig.isBD(gameId)||gameId.equals("84")){
						intent=new Intent(context,BDProjectActivity.class);
					}else if(GameConfig.isSZC(gameId)){
						intent = new Intent(context, SZCProjectActivity.class);
					}else{
						intent = new Intent(context, HMProjectActivity.class);
					}
				}else{//合买
					// Ids without the DG prefix, including the empty default, open
					// HMProjectActivity, with is_bd_sf true only for gameId 84.
					LogUtils.d("bet", "HM");
					if(gameId.equals("84")){
						intent = new Intent(context, HMProjectActivity.class);
						intent.putExtra("is_bd_sf", true);
					}else{
						intent = new Intent(context, HMProjectActivity.class);
						intent.putExtra("is_bd_sf", false);
					}
				}
				TradeBean trade = new TradeBean();
				trade.setGid(gameId);
				trade.setHid(record.getCprojid());
				trade.setFqnickid(record.getCnickid());
				intent.putExtra("key_trade", trade);
				// NEW_TASK lets startActivity succeed when context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		// Uses the same routing as the row click, so tapping the id opens the same screen with the
		// same TradeBean.
		holder.id.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = null;
						if(gameId.startsWith("DG")){
							if(GameConfig.isJCLQ(gameId)||GameConfig.isJCZQ(gameId)){
								LogUtils.d("bet", "jclq");
									intent=new Intent(context,MatchProjectActivity.class);
							}else if(GameConfig.isZC(gameId)){
								intent=new Intent(context,ZCProjectActivity.class);
								LogUtils.d("bet", "zc");
							}else if(GameConfig.isBD(gameId)||gameId.equals("84")){
								intent=new Intent(context,BDProjectActivity.class);
							}else if(GameConfig.isSZC(gameId)){
								intent = new Intent(context, SZCProjectActivity.class);
							}else{
								intent = new Intent(context, HMProjectActivity.class);
							}
						}else{//合买
							LogUtils.d("bet", "HM");
							if(gameId.equals("84")){
								intent = new Intent(context, HMProjectActivity.class);
								intent.putExtra("is_bd_sf", true);
							}else{
								intent = new Intent(context, HMProjectActivity.class);
								intent.putExtra("is_bd_sf", false);
							}
						}
						TradeBean trade = new TradeBean();
						trade.setGid(gameId);
						trade.setHid(record.getCprojid());
						trade.setFqnickid(record.getCnickid());
						intent.putExtra("key_trade", trade);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
		});
	}

	private void setData(Holder holder, HMRecordBean recordBean) {
		holder.id.setText(recordBean.getCprojid());
		holder.prize.setText(recordBean.getIwmoney() + "元");
		// If the won amount is not above the paid amount, the row shows 0倍 in text_num_gray;
		// otherwise the ratio is shown in main_color.
		if((recordBean.getIwmoney()-recordBean.getIpmoney())<=0){
			holder.multip.setText("0倍");
			holder.prize.setTextColor(context.getResources().getColor(R.color.text_num_gray));
		}else{
			DecimalFormat df2 = new DecimalFormat("######.00");
			// The won amount is rounded before dividing. For example, won 250 and paid 100 gives
			// 2.5, which the ######.00 pattern prints as 2.50倍.
			double data=(double)Math.round(recordBean.getIwmoney())/recordBean.getIpmoney();
			holder.multip.setText(df2.format(data)+ "倍");
			holder.prize.setTextColor(context.getResources().getColor(R.color.main_color));
		}
	}

	/**
	 * Caches a row's child views; getView stores it as the row's tag.
	 */
	class Holder {
		TextView id, prize, multip;
		LinearLayout rootLl;
        RelativeLayout zjIv;

		private Holder(View v) {
			id = (TextView) v.findViewById(R.id.record_id);
			prize = (TextView) v.findViewById(R.id.record_prize);
			multip = (TextView) v.findViewById(R.id.record_multip);
			rootLl=(LinearLayout) v.findViewById(R.id.hm_zhanji_root_ll);
            zjIv= (RelativeLayout) v.findViewById(R.id.zj_iv);
		}
	}
}
