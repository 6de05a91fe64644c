/*
 * Shows a list of rows fetched for the match id taken from the launching intent. onCreate attaches
 * an adapter to an empty JSON array and then calls loadData, which runs the request on a worker
 * thread and posts each outcome back through handler. On success the new array reaches the adapter
 * through refresh. A non-zero code or null data shows a dialog instead, and the rows already shown
 * stay as they are.
 */
package com.prirara.activity.finder.score.vs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.MatchProtocal;
import com.elvito.PriraraAndroid.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EuroActivity extends BaseActivity {

	LayoutInflater inflater;
	/**
	 * Starts empty so the adapter built in onCreate has a non-null array and reports zero rows
	 * until data arrives; loadData later replaces this reference with the fetched array.
	 */
	JSONArray array = new JSONArray();

	String matchId;
	ListView listView;
	MatchAdapter adapter;
	ImageView closeImageView;
	Thread vsThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// Read before loadData, because the worker thread passes this id to the request.
		matchId = getIntent().getStringExtra("key_matchId");

		setContentView(R.layout.activity_euro);
		listView = (ListView) findViewById(R.id.list01);
		closeImageView = (ImageView) findViewById(R.id.quxiao);

		adapter = new MatchAdapter(array);
		listView.setAdapter(adapter);

		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		loadData();
	}

	private void refresh() {
		adapter.refresh(array);
	}

	/**
	 * Any earlier fetch still running is interrupted before a new worker starts. The request runs
	 * off the main thread, and each of the three outcomes is posted to handler so the view work
	 * runs on the thread that owns the views.
	 */
	private void loadData() {
		if (vsThread != null && vsThread.isAlive()) {
			vsThread.interrupt();
			vsThread = null;
		}

		vsThread = new Thread(new Runnable() {

			@Override
			public void run() {
				NetDataBean dataBean = MatchProtocal.getInstance().getEuroData(
						matchId);
				if (dataBean.getCode() == 0) {
					if (dataBean.getData() == null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								showXDialog("未获取到数据");
							}
						});

					} else {
						// The data is cast to JSONArray, so this request must return an array; the
						// field is swapped before refresh is posted, and refresh then reads it.
						array = (JSONArray) dataBean.getData();
						handler.post(new Runnable() {

							@Override
							public void run() {
								refresh();
							}
						});

					}

				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							showXDialog("获取数据失败");
						}
					});

				}

			}
		});
		vsThread.start();
	}

	/**
	 * Keeps its own array reference and a cached length, so the list only changes when refresh is
	 * called.
	 */
	class MatchAdapter extends BaseAdapter {

		JSONArray array;
		int size;

		public MatchAdapter(JSONArray array) {
			refresh(array);
		}

		/**
		 * A null array is ignored and the previous rows stay in place. Otherwise the array and its
		 * length are stored and the ListView is told to redraw. Because size is cached, later
		 * changes to the same array object show only after refresh runs again.
		 */
		public void refresh(JSONArray array) {
			if (array != null) {
				this.array = array;
				size = array.length();
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			try {
				// An index that cannot be read yields null instead of an exception.
				o = array.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row layout is inflated only when there is no recycled view; its text views are
			// looked up once and kept in the tag for reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.euro_toubu, null);
				viewHolder.corpTextView = (TextView) convertView
						.findViewById(R.id.text_corp);
				viewHolder.winTextView = (TextView) convertView
						.findViewById(R.id.text_win);
				viewHolder.drawTextView = (TextView) convertView
						.findViewById(R.id.text_draw);
				viewHolder.loseTextView = (TextView) convertView
						.findViewById(R.id.text_lose);
				viewHolder.winRateTextView = (TextView) convertView
						.findViewById(R.id.text_win_rate);
				viewHolder.drawRateTextView = (TextView) convertView
						.findViewById(R.id.text_draw_rate);
				viewHolder.loseRateTextView = (TextView) convertView
						.findViewById(R.id.text_lose_rate);
				viewHolder.winKLTextView = (TextView) convertView
						.findViewById(R.id.text_win_kl);
				viewHolder.drawKLTextView = (TextView) convertView
						.findViewById(R.id.text_draw_kl);
				viewHolder.loseKLTextView = (TextView) convertView
						.findViewById(R.id.text_lose_kl);
				viewHolder.returnTextView = (TextView) convertView
						.findViewById(R.id.text_return);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// getString throws when a key is missing. The catch then skips the remaining setText
			// calls, so those views keep whatever text they already held.
			try {
				JSONObject json = array.getJSONObject(position);

				viewHolder.corpTextView.setText(json.getString("corp"));
				viewHolder.winTextView.setText(json.getString("w"));
				viewHolder.drawTextView.setText(json.getString("d"));
				viewHolder.loseTextView.setText(json.getString("a"));
				viewHolder.winRateTextView.setText(json.getString("wa"));
				viewHolder.drawRateTextView.setText(json.getString("da"));
				viewHolder.loseRateTextView.setText(json.getString("aa"));
				viewHolder.winKLTextView.setText(json.getString("kw"));
				viewHolder.drawKLTextView.setText(json.getString("kd"));
				viewHolder.loseKLTextView.setText(json.getString("ka"));
				viewHolder.returnTextView.setText(json.getString("rr"));

			} catch (Exception e) {
				e.printStackTrace();

			}

			return convertView;
		}

		class ViewHolder {
			TextView corpTextView;
			TextView winTextView;
			TextView drawTextView;
			TextView loseTextView;
			TextView winRateTextView;
			TextView drawRateTextView;
			TextView loseRateTextView;
			TextView winKLTextView;
			TextView drawKLTextView;
			TextView loseKLTextView;
			TextView returnTextView;
		}
	}
}
