/*
 * Lists Period items and marks the one whose id equals the stored periodId in black with a check
 * mark, showing the others in grey. A tap reports the period to the listener, then makes it the
 * selected one through refreshPeriod, which redraws the list.
 */
package com.prirara.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.prirara.bean.Period;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.adapter.list.CommonAdapter;
import com.studio.jframework.adapter.list.ViewHolder;

import java.util.List;

/**
 * 选择期次适配器
 */

public class ChoosePeriodAdapter extends CommonAdapter<Period>{
	/**
	 * Id of the selected period; it must not be null because inflateContent calls equals on it.
	 */
	private String periodId;
	private OnChoosePeriodListener onChoosePeriodListener;
	public interface OnChoosePeriodListener{
		void onChoosePeriod(Period period);
	}

	public ChoosePeriodAdapter(Context context, List<Period> mData, String periodId, OnChoosePeriodListener onChoosePeriodListener) {
		super(context, mData);
		this.periodId = periodId;
		this.onChoosePeriodListener = onChoosePeriodListener;
	}

	/**
	 * Replaces the selection and redraws every row so the previous check mark disappears.
	 */
	public void refreshPeriod(String periodId) {
		this.periodId = periodId;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void inflateContent(ViewHolder holder, int position, final Period period) {
		TextView periodTv = holder.getView(R.id.tv_period);
		periodTv.setText(period.getPeriodId());
		periodTv.setTextColor(ContextCompat.getColor(mContext, periodId.equals(period.getPeriodId()) ? R.color.black : R.color.tv_grey));
		View checkView = holder.getView(R.id.img_checked);
		ViewUtil.setViewVisible(periodId.equals(period.getPeriodId()), checkView);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener a tap does nothing, and the selection does not move either.
				if (onChoosePeriodListener != null) {
					onChoosePeriodListener.onChoosePeriod(period);
					refreshPeriod(period.getPeriodId());
				}
			}
		});
	}

	@Override
	public int setItemLayout(int viewType) {
		return R.layout.item_choose_period;
	}
}
