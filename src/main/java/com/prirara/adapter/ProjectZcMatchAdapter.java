/*
 * Lists a project's matches as rows of match id, "host VS visitor" and result text, with views
 * recycled through a tag-held ViewHolder. getItem returns the position, not the MatchItem.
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

import java.util.ArrayList;
import java.util.List;

public class ProjectZcMatchAdapter extends BaseAdapter {
	private List<MatchItem> list = new ArrayList<MatchItem>();
	private Context context;

	public ProjectZcMatchAdapter(Context context, List<MatchItem> list) {
		super();
		this.context = context;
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

	private class ViewHolder {
		TextView numTv;
		TextView matchTv;
		TextView resultTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_project_zc_match, parent, false);
			viewHolder.numTv = (TextView) convertView.findViewById(R.id.tv_first_column);
			viewHolder.matchTv = (TextView) convertView.findViewById(R.id.tv_second_column);
			viewHolder.resultTv = (TextView) convertView.findViewById(R.id.tv_third_column);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MatchItem matchItem = list.get(position);
		viewHolder.numTv.setText(matchItem.getMid());

		String result = "";
		// A null or empty result leaves the result column as an empty string.
		if (matchItem.getResult() != null && !StringUtils.isEmpty(matchItem.getResult())) {
			result = matchItem.getResult();
		}
		
		// A cancel value of 1 replaces the result with "延期" in red font.
		if (1 == matchItem.getCancel()) {
			viewHolder.resultTv.setText(Html.fromHtml("<font color='red'>延期</font>"));
		} else {
			viewHolder.resultTv.setText(result);
		}
		
		viewHolder.matchTv.setText(matchItem.getHostName() + " VS " + matchItem.getVisitName());
		return convertView;
	}
}
