/*
 * Builds a purchase confirmation dialog that shows the multiple and total price. A buy tap reaches
 * the caller only while the agreement checkbox is ticked. The constructor parses both strings,
 * multiplies them and puts the inflated view on the builder before creating the dialog. The ok
 * listener must be set before the user taps buy. showDialog and disMissDialog then act on that one
 * created dialog.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.common.WebActivity;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.Rules;
import com.elvito.PriraraAndroid.R;

public class RecommendDialog {

	private Activity activity;
	private int mul;
	private float money;
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	/**
	 * Mirrors the agreement checkbox and starts true to match the box that initView ticks, so
	 * buying works without touching it.
	 */
	private boolean isChecked = true;

	public RecommendDialog(Activity activity, String mul, String money) {
		this.activity = activity;
		this.mul = Integer.parseInt(mul);
		// Holds the total, not the unit price: for mul "3" and money "2.5" this is 7.5, shown as
		// "7.5元". A string that fails to parse throws NumberFormatException out of the
		// constructor.
		this.money = Float.parseFloat(money) * this.mul;
		builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		// The view has to be on the builder before create(), or the created dialog would have no
		// content.
		initView(activity);
		alertDialog = builder.create();
	}

	private ButtonOnClickListener okButtonOnClickListener;

	public void setOkButtonOnClickListener(
			ButtonOnClickListener okButtonOnClickListener) {
		this.okButtonOnClickListener = okButtonOnClickListener;
	}

	private void initView(final Activity activity) {

		View view = activity.getLayoutInflater().inflate(
				R.layout.dialog_create_recommend, null);
		((TextView) view.findViewById(R.id.tv_bet_info)).setText(this.mul
				+ "倍,金额" + this.money + "元");
		((TextView) view.findViewById(R.id.tv_total_money)).setText("共需支付"
				+ this.money + "元");
		view.findViewById(R.id.btn_buy).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (isChecked) {
							// With no listener set, a tap does nothing and the dialog stays open;
							// with one, the dialog is dismissed only after the listener has run.
							if (okButtonOnClickListener != null) {
								okButtonOnClickListener.onButtonOnClick();
								disMissDialog();
							}
						} else {
							Toast.makeText(activity, "请先勾选购买协议!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		CheckBox ruleCb = (CheckBox) view.findViewById(R.id.cb_rule);
		ruleCb.setChecked(true);
		ruleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean b) {
				isChecked = b;
			}
		});
		// 用户合买代购协议
		view.findViewById(R.id.tv_rule).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						bundle.putString("title", "用户合买代购协议");
						// The page address is looked up in the shared Rules map under "yhxy"; a
						// missing key puts a null url into the bundle.
						bundle.putString("url", Rules.rules.get("yhxy"));
						Intent intent = new Intent(activity, WebActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				});
		builder.setView(view);

	}

	public void disMissDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	public void showDialog() {
		alertDialog.show();
	}

	/**
	 * 判断Dialog是否正在显示
	 */
	@SuppressWarnings("unused")
	public boolean isShowing() {
		return alertDialog != null && alertDialog.isShowing();
	}

}
