/*
 * Loads a news list on a worker thread, turns each entry of the response's "row" array into a
 * LotInfoDomain, and hands the filled list to a new InfoAdapter on the UI thread through handler.
 * onCreateView stores the current time as a "yyyy-MM-dd HH:mm:ss" string before the load starts,
 * and getView compares each row's date with it to build a relative time label. Tapping a row opens
 * WebActivity on the row's url joined to ProtocolConfig.WEB_ROOT.
 */
package com.prirara.activity.more.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.activity.common.WebActivity;
import com.prirara.base.BaseFragment;
import com.prirara.bean.LotInfoDomain;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.util.PublicMethod;
import com.elvito.PriraraAndroid.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends BaseFragment {

	/**
	 * Shared between threads: the worker clears and refills it, and InfoAdapter holds this same
	 * reference rather than a copy.
	 */
	private List<LotInfoDomain> list = new ArrayList<LotInfoDomain>();
	private InfoAdapter mAdapter;
	private ListView listview;
	private LayoutInflater mInflater;
	/**
	 * Set once per onCreateView, so rows keep being compared with that moment's date for as long
	 * as the view lives.
	 */
	private String time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.common_listview, null);
		listview = (ListView) view.findViewById(R.id.listview);
		Date nowTime = new Date();
		SimpleDateFormat time1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = time1.format(nowTime);
		initData();

		return view;
	}

	private void initData() {
		getInfoNet();

	}

	private void getInfoNet() {
		showMProgressDialog("网络连接中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj;
				try {
					obj = LoginInterface.getNews(getActivity(), 11, "");
					// Cleared before parsing, so a null response leaves the list empty and the
					// adapter shows no rows.
					list.clear();
					if (obj != null) {
						// Every entry in "row" must carry title, description, pubdate and url.
						// getString throws JSONException on a missing key, which ends the parse;
						// the rows read before it are still bound.
						JSONArray news = obj.getJSONArray("row");
						for (int i = 0; i < news.length(); i++) {
							JSONObject contentnews = news.getJSONObject(i);

							LotInfoDomain lottery = new LotInfoDomain();
							lottery.setTitle(contentnews.getString("title"));
							lottery.setContent(contentnews.getString("description"));
							lottery.setTime(contentnews.getString("pubdate"));
							lottery.setUrl(contentnews.getString("url"));
							list.add(lottery);
						}
					}
					// Views may only be touched on the main thread, so closing the dialog and
					// setting the adapter are posted through handler.
					handler.post(new Runnable() {
						public void run() {
							fastDismissMProgressDialog();
							mAdapter = new InfoAdapter(list);
							listview.setAdapter(mAdapter);
							listview.setDividerHeight(0);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// Same steps as the success path, so a parse error still closes the progress
					// dialog opened by getInfoNet.
					handler.post(new Runnable() {
						public void run() {
							fastDismissMProgressDialog();
							mAdapter = new InfoAdapter(list);
							listview.setAdapter(mAdapter);
							listview.setDividerHeight(0);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 点击跳转界面
	 */
	private void turnContentActivity(String url) {
		Bundle bundle = new Bundle(1);
		bundle.putString("title", "彩票资讯");
		bundle.putString("url", ProtocolConfig.WEB_ROOT + url);
		Intent localIntent = new Intent(getActivity(), WebActivity.class);
		localIntent.putExtras(bundle);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(localIntent);
	}

	public class InfoAdapter extends BaseAdapter {
		private List<LotInfoDomain> mList;

		public InfoAdapter(List<LotInfoDomain> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int index = position;
			ViewHolder holder;
			// Views are inflated and cached only when no recycled view is offered; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_info, null);
				holder = new ViewHolder();
				holder.content = (RelativeLayout) convertView.findViewById(R.id.content);
				holder.title1 = (TextView) convertView.findViewById(R.id.tv_top);
				holder.title2 = (TextView) convertView.findViewById(R.id.tv_center);
				holder.title3 = (TextView) convertView.findViewById(R.id.tv_bottom_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// title3 is filled here and replaced below by the relative time label.
			holder.title1.setText(Html.fromHtml(mList.get(position).getTitle()));
			holder.title2.setText(Html.fromHtml(mList.get(position).getContent()));
			holder.title3.setText(Html.fromHtml(mList.get(position).getTime()));

			String times = mList.get(position).getTime();
			// pubdate needs at least 16 characters laid out like time: characters 0 to 9 are the
			// date given to getDataLong, and substring(10, 16) keeps a space plus HH:mm. For a
			// "yyyy-MM-dd HH:mm:ss" value the label is getDataLong's result followed by " HH:mm";
			// a shorter pubdate throws StringIndexOutOfBoundsException.
			String dataLong = PublicMethod.getDataLong(time.substring(0, 10), times.substring(0, 10));
			holder.title3.setText(dataLong + times.substring(10, 16));
			// Set on every bind so a recycled row opens the url of the position it now shows.
			holder.content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = mList.get(index).getUrl();
					turnContentActivity(url);
				}
			});

			return convertView;
		}

		class ViewHolder {
			RelativeLayout content;
			TextView title1;
			TextView title2;
			TextView title3;
		}

	}

}
