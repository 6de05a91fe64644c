/*
 * Base for match-detail fragments. It reads the match id and the isBD flag from the arguments and
 * offers a polling thread. Every two seconds the thread copies the data type from a host
 * MatchDetailActivity into the type field. The poll ends when that type's state is 2, when xstop
 * or onDestroy clears needLoad, or on an interrupt. Subclasses supply loadData.
 */
package com.prirara.activity.finder.score;

import android.app.Activity;
import android.os.Bundle;

import com.prirara.activity.score.MatchDetailActivity;
import com.prirara.base.BaseFragment;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;

public abstract class ScoreBaseFragment extends BaseFragment {

	protected Thread checkVsThread;

	protected String itemid;
	protected String type = null;
	/**
	 * Loop condition of the poll, read once per pass. loadVsData sets it true, and xstop and
	 * onDestroy set it false.
	 */
	protected boolean needLoad = true;
	protected boolean isBD = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			itemid = getArguments().getString("key_matchId");
			isBD = getArguments().getBoolean("isBD");
		}
	}

	public abstract void loadData();

	protected void loadVsData() {
		if (checkVsThread != null && checkVsThread.isAlive()) {
			checkVsThread.interrupt();
			checkVsThread = null;
		}
		// Reset to true so that a restart works after an earlier stop.
		needLoad = true;
		checkVsThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (needLoad) {
					DebugLogUtil.i("vsXml---------------->" + System.currentTimeMillis());
					// Read on each pass. A detached fragment or another host fails the instanceof
					// test and skips the pass.
					Activity at = ScoreBaseFragment.this.getActivity();
					if (at instanceof MatchDetailActivity) {
						String mtype = ((MatchDetailActivity) at).getVsDataXmlType();
						if (!StringUtil.isEmpty(mtype)) {
							// Empty values leave type unchanged.
							type = mtype;
							// state 2: match finished, stop polling
							if (DisplayUtil.getState(type) == 2) {
								needLoad = false;
							}
						}
					}
					// An interrupt ends this thread, as does needLoad turning false.
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		checkVsThread.start();
	}

	/**
	 * Stops the poll in two ways: the cleared flag ends it at the next check, and the interrupt
	 * ends it at once if it is sleeping.
	 */
	public void xstop() {
		needLoad = false;
		if (checkVsThread != null) {
			checkVsThread.interrupt();
			checkVsThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		needLoad = false;
	}
}
