/*
 * Renders one row per match with the match number, the team pairing, the bet placed and the
 * result. For gameType "82" each match has two bets, host then visit, stored one after the other
 * in newBetList, and its result is expected as "host,visit" with each half tagged [主] or [客]. For
 * other types each match has one bet and its raw result. Cancelled matches show a red 延期 in place
 * of each result.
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
import com.elvito.PriraraAndroid.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;

/**
 * 有以下属性
 * <ul>
 * <li>MatchItem 赛事对象</li>
 * <li>gameType 游戏类型</li>
 * <li>newBetList 投注串</li>
 * </ul>
 */
public class BetZcAdapter extends BaseAdapter {

	private List<MatchItem> list;
	/**
	 * Holds one entry per match, or two per match for gameType "82" at indexes 2p and 2p+1, so its
	 * size must be the match count or twice it.
	 */
	private List<String> newBetList;
	private Context context;
	private String gameType;

	public BetZcAdapter(Context context, List<MatchItem> list, List<String> newBetList, String gameType) {
		this.context = context;
		this.newBetList = newBetList;
		this.gameType = gameType;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_bet_zc, parent, false);

			holder.numberTextView = (TextView) convertView.findViewById(R.id.tv_first_column);
			holder.betDetailTextView = (TextView) convertView.findViewById(R.id.tv_second_column);
			holder.betOneTextView = (TextView) convertView.findViewById(R.id.tv_third_column_one);
			holder.resultOneTextView = (TextView) convertView.findViewById(R.id.tv_fourth_column_one);
			// The second bet and result views are only looked up and made visible for "82". They
			// stay null for other types, whose branch below never touches them. gameType is fixed
			// per adapter, so every recycled row has the matching layout.
			if ("82".equals(gameType)) {
				// 主客两列投注和结果
				holder.betTwoTextView = (TextView) convertView.findViewById(R.id.tv_third_column_two);
				holder.resultTwoTextView = (TextView) convertView.findViewById(R.id.tv_fourth_column_two);
				holder.betTwoTextView.setVisibility(View.VISIBLE);
				holder.resultTwoTextView.setVisibility(View.VISIBLE);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MatchItem item = list.get(position);
		List<String> betList = newBetList;
		if (item != null) {
			String mid = "";
			if (item.getMid() != null) {
				mid = item.getMid();
			}
			String betDetailStr = item.getHostName() + " VS " + item.getVisitName();
			if ("82".equals(gameType)) {
				// For the match at position 3, the host bet is entry 6 and the visit bet is entry
				// 7.
				String betOneStr = "[主]" + betList.get(position * 2);
				String betTwoStr = "[客]" + betList.get(position * 2 + 1);
				String resultOneStr = "";
				String resultTwoStr = "";
				if (item.getResult() != null && !StringUtils.isEmpty(item.getResult())) {
					String[] resArrays = item.getResult().split(",");
					// Result "2,1" gives "[主]2" and "[客]1". Any other number of comma-separated
					// parts leaves both result columns empty.
					if (resArrays.length == 2) {
						resultOneStr = "[主]" + resArrays[0];
						resultTwoStr = "[客]" + resArrays[1];
					}
				}
				// Bet strings are passed through Html.fromHtml, so they may carry markup such as
				// font colours.
				holder.betOneTextView.setText(Html.fromHtml(betOneStr));
				holder.betTwoTextView.setText(Html.fromHtml(betTwoStr));
				if (1 == item.getCancel()) {
					holder.resultOneTextView.setText(Html.fromHtml("<font color='red'>延期</font>"));
					holder.resultTwoTextView.setText(Html.fromHtml("<font color='red'>延期</font>"));
				} else {
					holder.resultOneTextView.setText(resultOneStr);
					holder.resultTwoTextView.setText(resultTwoStr);
				}
			} else {
				// For other types each match has one bet at its own position, and the result is
				// shown unchanged.
				String betOneStr = betList.get(position);
				String resultOneStr = "";
				if (item.getResult() != null && !StringUtils.isEmpty(item.getResult())) {
					resultOneStr = item.getResult();
				}
				holder.betOneTextView.setText(Html.fromHtml(betOneStr));
				if (1 == item.getCancel()) {
					holder.resultOneTextView.setText(Html.fromHtml("<font color='red'>延期</font>"));
				} else {
					holder.resultOneTextView.setText(resultOneStr);
				}
			}
			// A match with a null id shows an empty number column.
			holder.numberTextView.setText(mid);
			holder.betDetailTextView.setText(betDetailStr);
		}
		return convertView;
	}

	private class ViewHolder {

		TextView numberTextView;
		TextView betDetailTextView;
		TextView betOneTextView;
		TextView resultOneTextView;
		TextView betTwoTextView;
		TextView resultTwoTextView;
	}
}
