package com.prirara.adapter.finder.score.asia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.finder.score.asia.VsYaBean;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 竞彩足球亚盘赔率列表适配器.
 */
public class JczqYaAdapter extends BaseAdapter {

	private static String TAG = "JczqYaAdapter";
	private Context context;
	/**
	 * Holds the caller's list by reference. A null list makes getCount throw, since it calls
	 * size() directly.
	 */
	private List<VsYaBean> oddsList = new ArrayList<VsYaBean>();

	public JczqYaAdapter(Context context, List<VsYaBean> oddsList) {
		this.context = context;
		refresh(oddsList);
	}

	/**
	 * Swaps in the new list without copying it, then redraws. Later edits to the same list only
	 * show after another notifyDataSetChanged.
	 */
	public void refresh(List<VsYaBean> oddsList) {
		this.oddsList = oddsList;
		notifyDataSetChanged();
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return oddsList.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return oddsList.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay stable across refreshes.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JczqYaHolder holder;
		// Rows are recycled. The holder is stored as the view tag when a row is inflated and read
		// back on reuse, so every bound field must be set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vs_jczq_ya, null);
			holder = new JczqYaHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JczqYaHolder) convertView.getTag();
		}
		VsYaBean vsYaBean = oddsList.get(position);
		setData(holder, vsYaBean);
		// Even rows are white and odd rows are white_deep.
		if (position % 2 == 0) {
			holder.odds_root.setBackgroundColor(context.getResources().getColor(com.studio.jframework.R.color.white));
		} else if (position % 2 != 0) {
			holder.odds_root.setBackgroundColor(context.getResources().getColor(R.color.white_deep));
		}
		return convertView;
	}

	private void setData(JczqYaHolder holder, VsYaBean vsYaBean) {
		holder.company.setText(vsYaBean.getCompany());
		String old__p1 = vsYaBean.getOld__p1();
		String old__p2 = vsYaBean.getOld__p2();
		String old__p3 = vsYaBean.getOld__p3();
		String new__p1 = vsYaBean.getNew__p1();
		String new__p2 = vsYaBean.getNew__p2();
		String new__p3 = vsYaBean.getNew__p3();
		holder.old_p1.setText(old__p1);
		holder.old_p2.setText(old__p2);
		holder.old_p3.setText(old__p3);
		holder.new__p1.setText(new__p1);
		holder.new__p2.setText(new__p2);
		holder.new__p3.setText(new__p3);
		// Only the first two new values get a trend colour and arrow. A pair with an empty or
		// missing value shows no trend.
		initColor(holder.new__p1, holder.iv1, old__p1, new__p1);
		initColor(holder.new__p2, holder.iv2, old__p2, new__p2);
		// The return rate is shown as its string form with "%" appended.
		holder.return__rate.setText(vsYaBean.getReturn__rate() + "%");
	}

	/**
	 * Colours a new value by its move from the old one. A lower value gets
	 * account_withdraw_text_color and a down arrow, a higher one gets deep_red and an up arrow,
	 * and an equal or empty one gets deep_grey with the arrow hidden. Every branch sets both the
	 * colour and the arrow visibility, so a reused row keeps no old state.
	 */
	private void initColor(TextView newTv, ImageView iv, String olds, String news) {
		if (StringUtil.isEmpty(olds) || StringUtil.isEmpty(news)) {
			newTv.setTextColor(context.getResources().getColor(R.color.deep_grey));
			iv.setVisibility(View.GONE);
			return;
		}
		olds.replace("\\%", "");
		news.replace("\\%", "");
		formatString(olds);
		// formatString keeps only digits, the decimal point and the minus sign, so "0.95" is
		// compared as 0.95 and "1.05" as 1.05.
		double old = Double.parseDouble(formatString(olds));
		double ned = Double.parseDouble(formatString(news));
		if (old > ned) {
			newTv.setTextColor(context.getResources().getColor(
					R.color.account_withdraw_text_color));
			iv.setImageResource(R.drawable.down_green);
			iv.setVisibility(View.VISIBLE);
		} else if (old < ned) {
			newTv.setTextColor(context.getResources().getColor(R.color.deep_red));
			iv.setImageResource(R.drawable.up_red);
			iv.setVisibility(View.VISIBLE);
		} else {
			newTv.setTextColor(context.getResources().getColor(R.color.deep_grey));
			iv.setVisibility(View.GONE);
		}
	}

	private int compareTo(String old__p1, String new__p1) {
		old__p1.replace("\\%", "");
		new__p1.replace("\\%", "");
		formatString(old__p1);
		double old = Double.parseDouble(formatString(old__p1));
		double ned = Double.parseDouble(formatString(new__p1));
		return old > ned ? R.color.account_withdraw_text_color
				: old < ned ? R.color.shape_red : R.color.black;
	}

	/**
	 * Removes everything outside 0-9, the decimal point and the minus sign, including "%".
	 * For example, "-0.25%" becomes "-0.25".
	 */
	private String formatString(String reutrnString) {
		String regEx = "[^0-9.\\-]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(reutrnString).replaceAll("").trim();
	}

	/**
	 * Caches the views of one item_vs_jczq_ya row, so findViewById only runs when a row is first
	 * inflated.
	 */
	class JczqYaHolder {
		TextView company;
		TextView old_p1, old_p2, old_p3;
		TextView new__p1, new__p2, new__p3;
		TextView return__rate;
		ImageView iv1, iv2, iv3;
		LinearLayout odds_root;

		public JczqYaHolder(View convertView) {
			company = (TextView) convertView.findViewById(R.id.company);
			old_p1 = (TextView) convertView.findViewById(R.id.old_p1);
			old_p2 = (TextView) convertView.findViewById(R.id.old_p2);
			old_p3 = (TextView) convertView.findViewById(R.id.old_p3);
			new__p1 = (TextView) convertView.findViewById(R.id.new_p1);
			new__p2 = (TextView) convertView.findViewById(R.id.new_p2);
			new__p3 = (TextView) convertView.findViewById(R.id.new_p3);
			return__rate = (TextView) convertView.findViewById(R.id.return_data);
			iv1 = (ImageView) convertView.findViewById(R.id.new_iv_p1);
			iv2 = (ImageView) convertView.findViewById(R.id.new_iv_p2);
			iv3 = (ImageView) convertView.findViewById(R.id.new_iv_p3);
			odds_root = (LinearLayout) convertView.findViewById(R.id.vs_jczq_ya_root);
		}

	}
}
