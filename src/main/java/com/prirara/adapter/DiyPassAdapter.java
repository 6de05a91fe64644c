/*
 * Shows one row per pass type with the cost of one set, a multiplier and the expected bonus, shown
 * either as a single value or as a min–max range. Tapping the multiplier text opens a
 * NumKeyboardPopView. When input is done, the value is clamped and written into the list entry,
 * the row's bonus text is recomputed, and OnInputDoneListener is notified. The adapter keeps the
 * caller's list itself, so getPassTypeList returns the same entries with the multipliers edited in
 * place.
 */
package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.bean.DiyPassBean;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.bridge.OnInputDoneListener;
import com.prirara.ui.numKeyboard.NumKeyboardPopView;
import com.prirara.ui.numKeyboard.OnKeyClickListener;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 自定义过关适配器
 */

public class DiyPassAdapter extends BaseAdapter {

	private Context context;
	private List<DiyPassBean> passTypeList;
	private OnInputDoneListener onInputDoneListener;
	/**
	 * The keyboard opened most recently; each tap on a multiplier replaces it.
	 */
	private NumKeyboardPopView numKeyboardPopView;
	public DiyPassAdapter(Context context, List<DiyPassBean> passTypeList, OnInputDoneListener onInputDoneListener) {
		this.context = context;
		this.passTypeList = passTypeList;
		this.onInputDoneListener = onInputDoneListener;
	}

	/**
	 * Keeps the given list itself instead of copying it.
	 */
	public void refresh(List<DiyPassBean> passTypeList){
		this.passTypeList = passTypeList;
		notifyDataSetChanged();
	}

	public List<DiyPassBean> getPassTypeList(){
		return passTypeList;
	}

	@Override
	public int getCount() {
		return passTypeList.size();
	}

	@Override
	public Object getItem(int i) {
		return passTypeList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_diy_pass,null);
			viewHolder = new ViewHolder();
			viewHolder.passTypeTv = (TextView) view.findViewById(R.id.tv_pass_type);
			viewHolder.onesBuyTv = (TextView)view.findViewById(R.id.tv_ones_buy);
			viewHolder.mulTv= (TextView)view.findViewById(R.id.tv_mul);
			viewHolder.minBonusTv = (TextView) view.findViewById(R.id.tv_expect_min_bonus);
			viewHolder.symbolView = view.findViewById(R.id.view_symbol);
			viewHolder.maxBonusTv = (TextView) view.findViewById(R.id.tv_expect_max_bonus);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)view.getTag();
		}
		DiyPassBean bean = passTypeList.get(i);
		PassType passType = bean.getPassType();
		MatchMoneyBean matchMoneyBean = bean.getMatchMoneyBean();
		viewHolder.passTypeTv.setText(passType.getName());
		// One set costs the bet count times 2 yuan, so a count of 3 shows 6元.
		viewHolder.onesBuyTv.setText(Html.fromHtml(DisplayUtil.getDeepRedString(String.valueOf(matchMoneyBean.getZhushu() * 2)) + "元"));
		viewHolder.mulTv.setText(bean.getMul() + "");
		// Captured as final so the keyboard callback can recompute this row's bonuses without
		// reading the bean again.
		final double minPrize = matchMoneyBean.getMinPrize();
		final double maxPrize = matchMoneyBean.getMaxPrize();
		// isRange is true when min and max differ. Then the separator and max
		// are shown as a range; when they are equal, only the min is shown.
		boolean isRange = minPrize - maxPrize != 0;
		ViewUtil.setViewVisible(isRange, viewHolder.symbolView);
		ViewUtil.setViewVisible(isRange, viewHolder.maxBonusTv);
		// Both bonuses scale with the multiplier: a min prize of 1.5 at multiplier 4 gives 6.0
		// before double2Point formats it.
		viewHolder.minBonusTv.setText(PublicMethod.double2Point(bean.getMul() * minPrize) + "元");
		viewHolder.maxBonusTv.setText(PublicMethod.double2Point(bean.getMul() * maxPrize) + "元");

		// Final copy for the listener; the captured i and holder belong to this bind call, and a
		// recycled row's next getView sets a new listener.
		final ViewHolder holder = viewHolder;
		viewHolder.mulTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLogUtil.e("打开数字键盘");
				numKeyboardPopView = new NumKeyboardPopView(context, holder.mulTv, new OnKeyClickListener() {
					@Override
					public void onKeyDone() {
						DebugLogUtil.e("键盘消失了,最后的数字是" + holder.mulTv.getText().toString());
						// The keyboard writes into mulTv, so its text is parsed as an int.
						int mul = Integer.parseInt(holder.mulTv.getText().toString());
						// Zero becomes 1 and anything above 50000 is capped, so 80000 becomes
						// 50000.
						mul = mul == 0 ? 1 : (mul > 50000 ? 50000 : mul);
						// Stores the value in the shared list entry, so later getView calls and
						// getPassTypeList see it.
						passTypeList.get(i).setMul(mul);
						boolean isRange = minPrize - maxPrize != 0;
						ViewUtil.setViewVisible(isRange, holder.symbolView);
						ViewUtil.setViewVisible(!(minPrize - maxPrize == 0), holder.maxBonusTv);
						holder.mulTv.setText(mul + "");
						holder.minBonusTv.setText(PublicMethod.double2Point(minPrize * mul) + "元");
						holder.maxBonusTv.setText(PublicMethod.double2Point(maxPrize * mul) + "元");
						// Notified after the row is updated, so a listener can total the list
						// using the new multiplier.
						if (onInputDoneListener != null) {
							onInputDoneListener.onDone();
						}
					}
				});
				numKeyboardPopView.showAsDropDown(holder.mulTv);
			}
		});
		return view;
	}

	class ViewHolder{
		TextView passTypeTv, onesBuyTv, minBonusTv, mulTv, maxBonusTv;
		View symbolView;
	}
}
