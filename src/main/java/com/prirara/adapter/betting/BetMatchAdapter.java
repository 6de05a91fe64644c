/*
 * Fills one list row per MatchItem, and gameId decides how each row's texts are built.
 * GameConfig.isBD chooses whether the number and id come from getMid or from a split of the match
 * name. GameConfig.isJCLQ chooses plain team names with visit-first scores, or a host name tagged
 * with a coloured lose value. Rows are recycled through a ViewHolder stored as the view tag. A
 * cancel flag of 1 replaces the score lines with a single red text.
 */
package com.prirara.adapter.betting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.studio.jframework.widget.flowlayout.FlowLayout;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.List;

@SuppressWarnings({"unchecked","rawtypes"})
public class BetMatchAdapter extends BaseAdapter {
	private static final String TAG ="BetMatchAdapter" ;
	private Context context;
	private List<MatchItem> list;
	private String gameId;
	public BetMatchAdapter(Context context, List<MatchItem> list, String gameId) {
		this.context = context;
		this.list = list;
		this.gameId = gameId ;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MatchItem, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// The holder is built and tagged only when a row is inflated; recycled rows reuse the one
		// in their tag.
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bet_jczq_match, parent, false);
			vh.mGameNumTv = (TextView) convertView.findViewById(R.id.item_bet_game_num);
			vh.mGameidTv = (TextView)convertView.findViewById(R.id.item_bet_game_id);
			vh.mHostTeamTv = (TextView)convertView.findViewById(R.id.item_bet_host_game);
			vh.mGustTeamTv = (TextView)convertView.findViewById(R.id.item_bet_gust_game);
			vh.mHalfSorceTv = (TextView)convertView.findViewById(R.id.item_bet_half_scorce);
			vh.mFullSorceTv = (TextView)convertView.findViewById(R.id.item_bet_full_scorce);
			vh.mDaniv = (ImageView)convertView.findViewById(R.id.item_bet_dan_sure);
			vh.mBetItemLl = (FlowLayout)convertView.findViewById(R.id.item_bet_match_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		MatchItem matchItem = list.get(position);
		LogUtils.d(TAG, "match : "+matchItem.toString());

		
		// For non-BD games the match name is split: its first two characters become the number and
		// the rest the id. A name shorter than two characters throws
		// StringIndexOutOfBoundsException.
		vh.mGameNumTv.setText(GameConfig.isBD(gameId)? matchItem.getMid():matchItem.getMatchName().substring(0,2));
		vh.mGameidTv.setText(GameConfig.isBD(gameId)? matchItem.getMid():matchItem.getMatchName().substring(2));
		if(GameConfig.isJCLQ(gameId)){
			vh.mHostTeamTv.setText(matchItem.getHostName());
			vh.mGustTeamTv.setText(matchItem.getVisitName());
		}else {
			String loseStr = "";
			if(StringUtil.isNotEmpty(matchItem.getLose())){
				// If the value cannot be parsed, the exception is printed and lose stays 0, so no
				// marker appears. For example, "1.5" gives red "(1.5)", "-1" gives cyan "(-1)",
				// and "0" gives nothing.
				float lose = 0;
				try {
					lose = Float.parseFloat(matchItem.getLose());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(lose>0){
					loseStr = DisplayUtil.getRedString("("+matchItem.getLose()+")");
				}else if(lose < 0){
					loseStr = DisplayUtil.getCyanString("("+matchItem.getLose()+")");
				}
			}
			// Html.fromHtml renders the DisplayUtil colour markup that is appended after the host
			// name.
			vh.mHostTeamTv.setText(Html.fromHtml(matchItem.getHostName() + loseStr));
			vh.mGustTeamTv.setText(matchItem.getVisitName() );
		}

		String fullSorc = "";
		if(GameConfig.isJCLQ(gameId)){
			if(StringUtil.isNotEmpty(matchItem.getHostScore()) && StringUtil.isNotEmpty(matchItem.getVisitScore())){
				// In JCLQ the visiting score comes first, e.g. "98 : 102".
				fullSorc = matchItem.getVisitScore() + " : "+ matchItem.getHostScore();
			}
		}else {
			// Both branches build the same host:visit text. The full score appears when both final
			// scores exist and the two half scores are either both set or both empty. A single
			// half score leaves the text blank.
			if(StringUtil.isNotEmpty(matchItem.getHalfHostScore())&&StringUtil.isNotEmpty(matchItem.getHalfVisitScore())
					&&StringUtil.isNotEmpty(matchItem.getHostScore())&&StringUtil.isNotEmpty(matchItem.getVisitScore())){
				fullSorc = matchItem.getHostScore() +":"+matchItem.getVisitScore();
			}else if(StringUtil.isEmpty(matchItem.getHalfHostScore())&&StringUtil.isEmpty(matchItem.getHalfVisitScore())
					&&StringUtil.isNotEmpty(matchItem.getHostScore())&&StringUtil.isNotEmpty(matchItem.getVisitScore())){
				fullSorc = matchItem.getHostScore() +":"+matchItem.getVisitScore();
			}
		}
		
		// A cancel flag of 1 hides the full-score line. Because it is made visible again in the
		// else branch, recycled rows stay consistent.
		if(1 == matchItem.getCancel()){
			vh.mHalfSorceTv.setText(Html.fromHtml(DisplayUtil.getRedString("延期")));
			vh.mFullSorceTv.setVisibility(View.GONE);
		}else {
			// The half-score line is always written for non-cancelled matches, even when its
			// scores are empty.
			vh.mHalfSorceTv.setText("半 : "+matchItem.getHalfHostScore()+":"+matchItem.getHalfVisitScore());
			vh.mFullSorceTv.setVisibility(View.VISIBLE);
			vh.mFullSorceTv.setText("全 : "+fullSorc);
		}

		
		return convertView;
	}
	
	// Caches the row's views once per inflated row, so getView skips repeated lookups.
	private class ViewHolder {
		TextView mGameNumTv;
		TextView mGameidTv;
		TextView mHostTeamTv;
		TextView mGustTeamTv;
		TextView mHalfSorceTv;
		TextView mFullSorceTv;
		ImageView mDaniv ;
		FlowLayout mBetItemLl;
	}
	
	
}
