/*
 * Shows a pull-to-refresh list of open codes fetched through PeriodProtocal. onCreate builds the
 * views and then starts the first load, and each pull schedules another load on the shared
 * handler. loadData runs the network call on a background thread and hands every result back to
 * the main thread through handler posts. There the shared openCodes list is replaced in place and
 * passed to the adapter. The back button finishes the activity.
 */
package com.prirara.activity.finder.prize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.adapter.OpenCodeAdapter;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.OpenCode;
import com.prirara.net.protocal.PeriodProtocal;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开奖
 * 
 */
public class PrizeActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private TextView titleTv;
	private PullToRefreshListView prizeLv;
	/**
	 * Backing list given to the adapter at creation. It is refilled in place on the main thread,
	 * so the adapter keeps the same reference.
	 */
	private List<OpenCode> openCodes = new ArrayList<OpenCode>();
	private OpenCodeAdapter adapter;

	/**
	 * Holds the newest background load, so that a later load can interrupt it while it is still
	 * alive.
	 */
	private Thread loadThread;
	private SmoothProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize);
		initView();
		loadData();
	}

	private void initView() {

		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		progressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		prizeLv = (PullToRefreshListView) findViewById(R.id.lv_prize);
		// context and handler are not declared here and come from BaseActivity.
		adapter = new OpenCodeAdapter(context, LayoutInflater.from(this), openCodes);
		prizeLv.setAdapter(adapter);
		prizeLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload starts one second after the pull. The pull spinner is closed when the
				// load ends, with or without data.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}, 1000);
			}
		});
		backBtn.setOnClickListener(this);
		titleTv.setText("开奖结果");
	}

	private void loadData() {
		// A load started while another runs interrupts the earlier thread and replaces the
		// reference, so loadThread always points at the newest load.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
			loadThread = null;
		}
		loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				NetDataBean bean = PeriodProtocal.getInstance().getAllOpenCode();
				// The list changes only for code 0 with at least one entry. Otherwise the list stays
				// as it is and only the progress bar and the pull spinner are closed.
				if (bean.getCode() == 0) {
					// Unchecked cast; the list type is whatever PeriodProtocal put into the bean.
					final List<OpenCode> tmp = (List<OpenCode>) bean.getData();
					if (tmp.size() > 0) {
						// Every view change is posted, because this code runs off the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								// Clear then addAll keeps the list object the adapter holds. For
								// example, 10 old entries and a response of 12 leave exactly those
								// 12.
								openCodes.clear();
								openCodes.addAll(tmp);
								refresh();
							}
						});
					}
				}
				// Negation of the success test above, so only one of the two posts runs for any
				// given response.
				if (bean.getCode() != 0 || ((List<OpenCode>) bean.getData()).size() == 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setVisibility(View.GONE);
							prizeLv.onRefreshComplete();
						}
					});
				}
			}
		});
		loadThread.start();
	}

	/**
	 * Passes the refilled list to the adapter and closes the pull spinner. It is called only from
	 * the success post in loadData.
	 */
	private void refresh() {
		adapter.refresh(openCodes);
		prizeLv.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; other ids fall through with no action.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
