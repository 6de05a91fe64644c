/*
 * Shows a fixed rules page through the base activity's setup hooks. It inflates the layout, sets
 * the header title and makes the back button finish the activity; the remaining hooks are left
 * empty.
 */
package com.prirara.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.BaseNActivity;
import com.elvito.PriraraAndroid.R;

public class RecordRulerActivity extends BaseNActivity {

	@Override
	protected boolean onRestoreState(Bundle savedInstanceState) {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_record_ruler);
	}

	@Override
	protected void findViews() {
		((TextView)findViewById(R.id.header_title)).setText("合买战绩规则");
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initialization() {

	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void doMoreInOnCreate() {

	}
}
