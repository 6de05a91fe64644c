/*
 * Static help screen for push notifications: it sets the header title and makes the back button
 * close the activity, while the other lifecycle hooks do nothing.
 */
package com.prirara.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.BaseNActivity;
import com.elvito.PriraraAndroid.R;

public class PushHelpActivity extends BaseNActivity {

	@Override
	protected boolean onRestoreState(Bundle savedInstanceState) {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_push_help);
	}

	@Override
	protected void findViews() {
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText("推送说明");

		// The click listener is bound here in findViews, because bindEvent is left empty.
		final ImageButton back_btn = (ImageButton) findViewById(R.id.back_btn);

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
