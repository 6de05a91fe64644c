/*
 * Hosts a single FragmentHM inside the frame layout of its own screen, with no views or events of
 * its own.
 */
package com.prirara.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirara.base.BaseNActivity;
import com.prirara.fragment.main.FragmentHM;
import com.elvito.PriraraAndroid.R;

public class HMCenterActivity extends BaseNActivity {

	private String tag = "HMCenterActivity";

	@Override
    protected boolean onRestoreState(Bundle paramBundle) {
        return true;
    }
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_hm_center);
	}
	
	@Override
	protected void findViews() {
		
	}

	@Override
	protected void initialization() {
		// A new FragmentHM replaces whatever the container holds each time initialization runs.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		Fragment fragment = new FragmentHM ();
		fragmentTransaction.replace(R.id.frame_layout_hemai_center,fragment);
		fragmentTransaction.commit();
	}
	
	@Override
	protected void bindEvent() {
	}
	
	@Override
	protected void doMoreInOnCreate() {
	}

	/**
	 * Public so outside code, such as the hosted fragment, can close this activity.
	 */
	public void finishView() { 
		finish();
	}

}
