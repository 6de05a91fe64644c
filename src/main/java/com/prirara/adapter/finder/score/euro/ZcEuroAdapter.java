/*
 * Binds a list of VsYaBean odds rows into recycled list items, each showing a company name, three
 * old values, three new values and a return rate. getView reuses the holder kept in a row's tag,
 * calls setData, and then gives even positions a white background and odd positions white_deep.
 * setData marks the direction of change for each new value against its old one only when all six
 * strings are non-empty. Otherwise it greys all three new values and hides their arrows. initColor
 * turns each pair into numbers and picks the colour and arrow for the change.
 */
package com.prirara.adapter.finder.score.euro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.bean.finder.score.asia.VsYaBean;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 足彩欧赔赔率列表适配器.
 */
public class ZcEuroAdapter extends BaseAdapter {

	private static String TAG = "JczqYaAdapter";
	private Context context;
	/**
	 * Replaced as a whole by refresh, which stores the caller's list reference itself, so later
	 * changes to that list show after the next notifyDataSetChanged.
	 */
	private List<VsYaBean> oddsList = new ArrayList<VsYaBean>();

	public ZcEuroAdapter(Context context, List<VsYaBean> oddsList) {
		this.context = context;
		// Goes through refresh so that construction and later updates set the list the same way.
		refresh(oddsList);
	}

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
		// Row ids are plain positions, so an id names a different bean after refresh changes the
		// order.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JczqYaHolder holder;
		// The layout is inflated only for a brand-new row. A recycled row reuses the holder stored
		// in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vs_jczq_ou, null);
			holder = new JczqYaHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JczqYaHolder) convertView.getTag();
		}
		VsYaBean vsYaBean = oddsList.get(position);
		// setData sets every text, colour and arrow state on each call, so a recycled row keeps
		// nothing from the item it showed before.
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
		// The trend is all-or-nothing. If any one of the six strings is empty, none of the new
		// values is coloured, including complete pairs. For example, old "2.10" with new "" greys
		// all three values, even when pairs two and three are filled.
		if(old__p1.isEmpty()||new__p1.isEmpty()||old__p2.isEmpty()||new__p2.isEmpty()||old__p3.isEmpty()||new__p3.isEmpty()){
			holder.new__p1.setTextColor(context.getResources().getColor(R.color.deep_grey));
			holder.new__p2.setTextColor(context.getResources().getColor(R.color.deep_grey));
			holder.new__p3.setTextColor(context.getResources().getColor(R.color.deep_grey));
			holder.iv1.setVisibility(View.GONE);
			holder.iv2.setVisibility(View.GONE);
			holder.iv3.setVisibility(View.GONE);
		}else{
			initColor(holder.new__p1, holder.iv1, old__p1, new__p1);
			initColor(holder.new__p2, holder.iv2, old__p2, new__p2);
			initColor(holder.new__p3, holder.iv3, old__p3, new__p3);
		}
		// The return rate is shown with a "%" appended to whatever the bean holds.
		holder.return__rate.setText(vsYaBean.getReturn__rate() + "%");
	}

	/**
	 * Colours a new value by its move from the old one. A lower value gets
	 * account_withdraw_text_color and down_green, a higher one gets deep_red and up_red, and an
	 * equal one gets deep_grey with the arrow hidden. It relies on setData having already rejected
	 * empty strings.
	 */
	private void initColor(TextView newTv, ImageView iv, String olds, String news) {
		olds.replace("\\%", "");
		news.replace("\\%", "");
		formatString(olds);
		// Only the digits and the decimal point are kept, so "2.10" becomes 2.1 and "1.95"
		// becomes 1.95.
		double old = Double.parseDouble(olds.replaceAll("[^0-9.]", ""));
		// The same digit-and-point filter is used as for the old value, so a minus sign is also
		// dropped before parsing.
		double ned = Double.parseDouble(news.replaceAll("[^0-9.]", ""));
		// The comparison is made on parsed doubles, so "2.10" and "2.1" count as equal and take
		// the grey branch.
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

	/**
	 * Strips everything outside a-z, A-Z and 0-9. For example, "2.10%" becomes "210".
	 */
	private String formatString(String reutrnString) {
		String regEx = "[^a-zA-Z0-9]";
		Pattern p = Pattern.compile(regEx);
		return p.matcher(reutrnString).replaceAll("").trim();
	}

	/**
	 * Caches a row's views once per inflated row. In this adapter the third new value and its
	 * arrow, iv3, are coloured like the first two.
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
			// The root is looked up by vs_jczq_euro_root, and getView paints the alternating
			// background on it.
			odds_root = (LinearLayout) convertView.findViewById(R.id.vs_jczq_euro_root);
		}

	}
}
