/*
 * Loads a list of recommendation articles on a worker thread, building a LotInfoDomain with title,
 * description, pubdate, url and writer from each entry of the response's "row" array. The filled
 * list is handed to a new RecomdAdapter on the UI thread through handler, after the progress
 * dialog opened at the start of the load is closed. Each row shows an author image, the writer
 * name, title, description and a time label made by comparing the row's date with the time string
 * stored in onCreateView. Tapping a row opens WebActivity on ProtocolConfig.WEB_ROOT plus the
 * row's url, titled 专家推荐.
 */
package com.prirara.activity.more.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class RecommendFragment extends BaseFragment {

	/**
	 * The worker thread clears and refills this list, and RecomdAdapter keeps the same reference,
	 * so both threads see one list.
	 */
	private List<LotInfoDomain> list = new ArrayList<LotInfoDomain>();
	private RecomdAdapter mAdapter;
	private ListView listview;
	private LayoutInflater mInflater;
	/**
	 * Current time as "yyyy-MM-dd HH:mm:ss", taken once per onCreateView; its first 10 characters
	 * are the reference date for every row.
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
		showMProgressDialog("数据获取中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject obj;
				try {
					obj = LoginInterface.getNews(getActivity(), 12, "");
					// Emptied before parsing, so a null response binds an adapter with zero rows.
					list.clear();
					if (obj != null) {
						// Every entry in "row" must carry title, description, pubdate, url and
						// writer. getString throws JSONException on a missing key, which stops the
						// parse; the rows read before it are still bound.
						JSONArray news = obj.getJSONArray("row");
						for (int i = 0; i < news.length(); i++) {
							JSONObject contentnews = news.getJSONObject(i);
							LotInfoDomain lottery = new LotInfoDomain();
							lottery.setTitle(contentnews.getString("title"));
							lottery.setContent(contentnews.getString("description"));
							lottery.setTime(contentnews.getString("pubdate"));
							lottery.setUrl(contentnews.getString("url"));
							lottery.setWriter(contentnews.getString("writer"));
							list.add(lottery);
						}
					}
					// Adapter and dialog calls must run on the main thread, which is why they are
					// posted instead of run here.
					handler.post(new Runnable() {
						public void run() {
							fastDismissMProgressDialog();
							mAdapter = new RecomdAdapter(list);
							listview.setAdapter(mAdapter);
							listview.setDividerHeight(0);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
					// Mirrors the success path so the dialog closes and the rows parsed so far are
					// shown even after a parse error.
					handler.post(new Runnable() {
						public void run() {
							fastDismissMProgressDialog();
							mAdapter = new RecomdAdapter(list);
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
		bundle.putString("title", "专家推荐");
		bundle.putString("url", ProtocolConfig.WEB_ROOT + url);
		Intent localIntent = new Intent(getActivity(), WebActivity.class);
		localIntent.putExtras(bundle);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(localIntent);
	}

	/**
	 * 专家推荐适配器
	 */
	public class RecomdAdapter extends BaseAdapter {
		private List<LotInfoDomain> mList;

		public RecomdAdapter(List<LotInfoDomain> list) {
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
			// Inflation and view lookup happen only for a new row; recycled rows get their views
			// back from the holder in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_info_recomme, null);
				holder = new ViewHolder();
				holder.content = (LinearLayout) convertView.findViewById(R.id.content);
				holder.imgLeft = (ImageView) convertView.findViewById(R.id.img_head);
				holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
				holder.tvRightTop = (TextView) convertView.findViewById(R.id.tv_right_top);
				holder.tvRightCenter = (TextView) convertView.findViewById(R.id.tv_right_center);
				holder.tvRightBottom = (TextView) convertView.findViewById(R.id.tv_right_bottom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mList.get(position).getWriter().equals("Lena")) {
				holder.imgLeft.setImageResource(R.drawable.center_recommon_author);
			} else {
				holder.imgLeft.setImageResource(R.drawable.center_recommon_author);
			}
			// Writer, title, description and time all pass through Html.fromHtml, so markup in the
			// feed is rendered rather than shown as raw tags.
			holder.tvLeft.setText(Html.fromHtml(mList.get(position).getWriter()));
			holder.tvRightTop.setText(Html.fromHtml(mList.get(position).getTitle()));
			holder.tvRightCenter.setText(Html.fromHtml(mList.get(position).getContent()));
			// Overwritten below by the relative time label; only that label stays visible.
			holder.tvRightBottom.setText(Html.fromHtml(mList.get(position).getTime()));

			String times = mList.get(position).getTime();
			// pubdate must hold at least 16 characters in the same layout as time. For a
			// "yyyy-MM-dd HH:mm:ss" value, characters 0 to 9 go to getDataLong with today's date,
			// and substring(10, 16) appends " HH:mm"; anything shorter throws
			// StringIndexOutOfBoundsException during binding.
			String dataLong = PublicMethod.getDataLong(time.substring(0, 10), times.substring(0, 10));
			holder.tvRightBottom.setText(dataLong + times.substring(10, 16));
			// A fresh listener on each bind captures the current index, so a recycled row never
			// opens the url of the position it was first built for.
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
			LinearLayout content;
			ImageView imgLeft;
			TextView tvLeft;
			TextView tvRightTop;
			TextView tvRightCenter;
			TextView tvRightBottom;
		}

	}
}
