/*
 * Lists the matches of a competitive-betting project as rows of number, match and result, and the
 * layout of each row depends on the game id given in the constructor. Views are recycled through a
 * tag-held ViewHolder. getItem returns the position, not the MatchItem.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.MatchItem;
import com.prirara.config.GameConfig;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class ProjectJcMatchAdapter extends BaseAdapter {
	private List<MatchItem> list;
	private Context context;
	private String gameId;
	public ProjectJcMatchAdapter(Context context, List<MatchItem> list, String gameId) {
		super();
		this.context = context;
		this.list = list;
		this.gameId = gameId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; callers that need the MatchItem must read it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		TextView numTv;// 场次
		TextView matchTv;// 主队 让分 客队
		TextView resultTv;// 结果
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_project_jc_match, parent, false);
			viewHolder.numTv = (TextView) convertView.findViewById(R.id.tv_first_column);
			viewHolder.matchTv = (TextView) convertView.findViewById(R.id.tv_second_column);
			viewHolder.resultTv = (TextView) convertView.findViewById(R.id.tv_third_column);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MatchItem matchItem = list.get(position);
		// For a BD game the first column shows the match id; for other games it shows the match
		// name.
		viewHolder.numTv.setText(GameConfig.isBD(gameId) ? matchItem.getMid() : matchItem.getMatchName());
		String matchStr = "";
		// In a JCLQ game the visiting team is listed first. Every other game lists the host first,
		// followed by a colored handicap.
		if (GameConfig.isJCLQ(gameId)) {
			matchStr = matchItem.getVisitName() + " VS " + matchItem.getHostName();
		} else {
			String rf = "";
			// The handicap is shown only when lose is non-empty and parses to a non-zero number.
			// Text that does not parse stays 0 and shows nothing. For example, "-1.5" is shown in
			// cyan as "(-1.5)", and "1" is shown in red as "(1)".
			if (StringUtil.isNotEmpty(matchItem.getLose())) {
				float lose = 0;
				try {
					lose = Float.parseFloat(matchItem.getLose());
				} catch (Exception e) {e.printStackTrace();}
				
				if (lose > 0) {
					rf = DisplayUtil.getRedString("("+matchItem.getLose()+")");
				} else if (lose < 0) {
					rf = DisplayUtil.getCyanString("("+matchItem.getLose()+")");
				}else{
					rf = "";
				}
			}
			matchStr = matchItem.getHostName() + rf + " VS " + matchItem.getVisitName();
		}
		viewHolder.matchTv.setText(Html.fromHtml(matchStr));
		String scoreStr = "";
		// A JCLQ game shows visiting score : host score only when both full scores are present,
		// matching the team order in the match column.
		if (GameConfig.isJCLQ(gameId)) {
			if (StringUtil.isNotEmpty(matchItem.getHostScore()) && StringUtil.isNotEmpty(matchItem.getVisitScore())) {
				scoreStr = matchItem.getVisitScore() + " : " + matchItem.getHostScore();
			}
		} else {
			// A non-JCLQ game shows host:visit when both full scores exist and the two half scores
			// are either both present or both empty. If only one half score is present, the result
			// stays empty.
			if (StringUtil.isNotEmpty(matchItem.getHalfHostScore()) &&
			StringUtil.isNotEmpty(matchItem.getHalfVisitScore()) &&
					StringUtil.isNotEmpty(matchItem.getHostScore()) &&
					StringUtil.isNotEmpty(matchItem.getVisitScore())) {
				scoreStr = matchItem.getHostScore() + ":" + matchItem.getVisitScore();
			} else if(StringUtil.isEmpty(matchItem.getHalfHostScore()) && StringUtil.isEmpty(matchItem.getHalfVisitScore()) &&
					StringUtil.isNotEmpty(matchItem.getHostScore()) &&
					StringUtil.isNotEmpty(matchItem.getVisitScore())){
				scoreStr = matchItem.getHostScore() + ":" + matchItem.getVisitScore();
			}
		}

		// A cancel value of 1 shows "延期" in red instead of any score.
		if  (1 == matchItem.getCancel()) {
			viewHolder.resultTv.setText(Html.fromHtml(DisplayUtil.getRedString("延期")));
		} else {
			viewHolder.resultTv.setText(Html.fromHtml(scoreStr));
		}
		return convertView;
	}
}
