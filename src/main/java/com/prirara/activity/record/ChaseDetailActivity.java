/*
 * Shows one chase order, passed in the intent under "key_trade", as a list of five rows: four
 * label/value rows built from the BuyChase, then a fifth row that hosts a nested ListView of
 * per-period details. onCreate reads the order, builds the header rows in initView, then
 * loadDetailList fetches the periods on a worker thread and posts the result to the UI thread
 * through handler. Both the fifth header row and updateDetailListView can create the shared
 * detailAdapter, whichever runs first. Cancelling a period also runs on a worker thread and, on
 * success, marks that item as state 4 in place.
 */
package com.prirara.activity.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.base.CastCode;
import com.prirara.bean.BuyChase;
import com.prirara.bean.ChaseDetail;
import com.prirara.bean.NetDataBean;
import com.prirara.config.SystemConfig;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.dialog.base.BaseProgressDialog;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.tool.CastCodeUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChaseDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set once in onCreate and read by the header builder, both network calls and
	 * DetailAdapter.getView.
	 */
	BuyChase chase;
	/**
	 * Non-null while a detail load is in flight, so it also acts as the guard against starting a
	 * second load.
	 */
	ProgressDialog progressDialog;
	List<Title> titles;
	/**
	 * Handed to DetailAdapter when row 4 creates it, and appended to by the single-object
	 * fallback. The adapter copies entries into its own list, so changing this list alone does not
	 * change what is shown.
	 */
	List<ChaseDetail> details;
	ListView titleListView;
	ListView detailListView;
	TitleAdapter titleAdapter;
	DetailAdapter detailAdapter;
	Thread titleThread;
	/**
	 * Shared by loading and cancelling: starting either one interrupts the other if it is still
	 * alive.
	 */
	Thread detailThread;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Must run before initView, because getChaseTitles reads chase.
		chase = (BuyChase) getIntent().getSerializableExtra("key_trade");
		setContentView(R.layout.activity_chase_detail);
		initView();
		loadData();
	}

	private void initView() {
		TextView titleTv = (TextView) findViewById(R.id.header_title);
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleListView = (ListView) findViewById(R.id.lv_chase);
		titles = getChaseTitles();
		titleAdapter = new TitleAdapter(titles);
		titleListView.setAdapter(titleAdapter);
		backBtn.setOnClickListener(this);
		titleTv.setText("追号明细");
	}

	private void loadData() {
		loadDetailList();
	}

	/**
	 * 获取头部列表数据
	 */
	private List<Title> getChaseTitles() {
		List<Title> list = new ArrayList<Title>();
		Title title = new Title();
		title.name = "追号编号";
		title.desc = Html.fromHtml(chase.getZhid());
		list.add(title);

		title = new Title();
		title.name = "追号期数";
		String type = "中奖后不停止";
		// zhflag 1 means stop on a win and 2 means stop on profit. Any other value keeps the
		// default, no stop.
		if (chase.getZhflag() == 1) {
			type = "中奖后停止";
		} else if (chase.getZhflag() == 2) {
			type = "盈利后停止";
		}
		title.desc = Html.fromHtml(chase.getPnums() + "期(" + type + ")");
		list.add(title);

		title = new Title();
		title.name = "追号状态";
		type = "进行中";
		// The status stays in progress unless finish is 1. Then reason 2 or 3 picks a specific
		// stop label, and any other reason shows betting complete.
		if (chase.getFinish() == 1) {
			type = "投注完成";
			if (chase.getReason() == 2) {
				type = "中奖停止";
			} else if (chase.getReason() == 3) {
				type = "用户主动停止";
			}
		}
		title.desc = DisplayUtil.getRedSpanned(type);
		list.add(title);

		title = new Title();
		title.name = "追号号码";
		// Each non-empty ";"-separated code is formatted by the game's CastCode and followed by a
		// break. For example, "a;;b" gives two lines, and the empty middle part is skipped.
		String[] codes = SplitUtil.split(chase.getCodes(), ";");
		CastCode castCode = CastCodeUtil.getCastCode(chase.getGameid());

		StringBuffer sb = new StringBuffer();
		for (String code : codes) {
			if (StringUtil.isNotEmpty(code)) {
				sb.append(castCode.getCastCode(code));
				sb.append("<br/>");
			}
		}
		String codeStr = sb.toString();
		// Drops the trailing break so the value does not end with a blank line.
		if (codeStr.endsWith("<br/>")) {
			codeStr = codeStr
					.substring(0, codeStr.length() - "<br/>".length());
		}
		title.desc = Html.fromHtml(codeStr);
		list.add(title);

		// Empty placeholder for the fifth row. TitleAdapter sends position 4 to the nested-list
		// branch, which never reads its fields.
		list.add(new Title());

		return list;
	}

	/**
	 * Expects a JSONArray and reads each key with strict getters, so a missing key throws an error
	 * that is not a ClassCastException, and the error dialog is shown.
	 */
	private void updateDetailListView(Object object) {
		try {
			JSONArray array = (JSONArray) object;
			int len = array.length();
			LogUtils.d(TAG, "len : " + len);

			// This local list shadows the field, so the array path leaves the field unchanged.
			List<ChaseDetail> details = new ArrayList<ChaseDetail>();
			for (int i = 0; i < len; i++) {
				JSONObject json = array.getJSONObject(i);
				ChaseDetail chaseDetail = new ChaseDetail();
				LogUtils.d(TAG, "json : " + json);
				chaseDetail.setCcastdate(json.getString("ccastdate"));
				chaseDetail.setCawardcode(json.getString("cawardcode"));
				chaseDetail.setCperiodid(json.getString("cperiodid"));
				chaseDetail.setIamoney(json.getString("iamoney"));
				chaseDetail.setIaward(json.getInt("iaward"));
				chaseDetail.setIcmoney(json.getString("icmoney"));
				chaseDetail.setIdetailid(json.getString("idetailid"));
				chaseDetail.setImulity(json.getString("imulity"));
				chaseDetail.setIsreturn(json.getInt("isreturn"));
				chaseDetail.setIstate(json.getInt("istate"));
				chaseDetail.setItax(json.getString("itax"));
				details.add(chaseDetail);
			}
			refreshDetailAdapter(details);
		} catch (Exception e) {
			// a single detail arrives as an object instead of an array
			if (e.toString().contains("java.lang.ClassCastException:")) {
				// opt getters fall back to "" or 0 for missing keys instead of throwing.
				try {
					JSONObject json = (JSONObject) object;
					ChaseDetail chaseDetail = new ChaseDetail();
					LogUtils.d(TAG, "json : " + json);
					chaseDetail.setCcastdate(json.optString("ccastdate"));
					chaseDetail.setCawardcode(json.optString("cawardcode"));
					chaseDetail.setCperiodid(json.optString("cperiodid"));
					chaseDetail.setIamoney(json.optString("iamoney"));
					chaseDetail.setIaward(json.optInt("iaward"));
					chaseDetail.setIcmoney(json.optString("icmoney"));
					chaseDetail.setIdetailid(json.optString("idetailid"));
					chaseDetail.setImulity(json.optString("imulity"));
					chaseDetail.setIsreturn(json.optInt("isreturn"));
					chaseDetail.setIstate(json.optInt("istate"));
					chaseDetail.setItax(json.optString("itax"));
					// Appends to the field list, which may already hold items, and then copies the
					// whole list into the adapter.
					if (details == null) {
						details = new ArrayList<ChaseDetail>();
					}
					details.add(chaseDetail);
					refreshDetailAdapter(details);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				showXDialog("解析数据发送错误");
			}
		}
	}

	/**
	 * The first call creates the adapter, but it is not attached to a ListView until row 4 is
	 * drawn. Later calls copy the list into the existing adapter and notify it.
	 */
	private void refreshDetailAdapter(List<ChaseDetail> list) {
		if (detailAdapter == null) {
			detailAdapter = new DetailAdapter(list);
		} else {
			detailAdapter.refresh(list);
		}
	}

	private void loadDetailList() {
		// A repeat call while progressDialog is set does nothing.
		if (progressDialog == null) {
			if (detailThread != null && detailThread.isAlive()) {
				detailThread.interrupt();
				detailThread = null;
			}
			progressDialog = BaseProgressDialog
					.getLoadingProgressDialog(ChaseDetailActivity.this);
			detailThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Blocking network call made off the UI thread. Its result is handled inside
					// the posted Runnable.
					final NetDataBean bean = UserProtocal.getInstance()
							.getChaseDetailList(chase.getGameid(),
									chase.getZhid(), preferences);
					progressDialog.dismiss();
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (bean.getCode() == 0) {
								updateDetailListView(bean.getData());
							} else if (bean.getCode() == SystemConfig.NOLOGIN) {
								Intent logonIntent = new Intent(context,
										UserLogin.class);
								logonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(logonIntent);
							} else {
								showXDialog(bean.getDesc());
							}
						}
					});
					// Cleared on the worker after posting, which allows loadDetailList to run
					// again.
					progressDialog = null;
				}
			});
			detailThread.start();
		}
	}

	/**
	 * One header row: a plain label and a styled, HTML-derived value.
	 */
	class Title {
		String name;
		Spanned desc;
	}

	class TitleAdapter extends BaseAdapter {

		List<Title> titles;
		/**
		 * Cached row count, updated only by refresh.
		 */
		int size;

		public TitleAdapter(List<Title> list) {
			refresh(list);
		}

		/**
		 * Copies the given list into the adapter's own list, so later changes to the caller's list
		 * have no effect until refresh is called again.
		 */
		public void refresh(List<Title> list) {
			if (titles == null) {
				titles = new ArrayList<Title>();
			}
			titles.clear();
			titles.addAll(list);
			size = titles.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Rows 0-3 show label and value. Row 4 inflates a new ListView over the one
			// DetailAdapter, made the first time it is drawn, so detailAdapter exists only after
			// that row has been laid out.
			if (position < 4) {
				// convertView is ignored, so every call inflates a new row. Each redraw of row 4
				// builds a new inner ListView and re-attaches the same adapter.
				view = inflater.inflate(
						R.layout.hemai_detail_xiangqing_item, null);
				TextView titleTextView = (TextView) view
						.findViewById(R.id.hemai_detail_item_left);
				TextView detailTextView = (TextView) view
						.findViewById(R.id.hemai_detail_item_right);
				Title title = titles.get(position);
				titleTextView.setText(title.name);
				detailTextView.setText(title.desc);
			} else {
				view = inflater.inflate(R.layout.item_chase_last_detail, null);
				TextView titleTextView = (TextView) view
						.findViewById(R.id.zhuihao_last_item_title);
				titleTextView.setText("----> 追号明细 <----");
				detailListView = (ListView) view
						.findViewById(R.id.zhuihao_last_item_list);
				// Created empty only when no load has created it yet, so data that arrived earlier
				// is kept.
				if (detailAdapter == null) {
					details = new ArrayList<ChaseDetail>();
					detailAdapter = new DetailAdapter(details);
				}
				detailListView.setAdapter(detailAdapter);
			}
			return view;
		}
	}

	/**
	 * One row per chase period. Rows are recycled through ViewHolder tags.
	 */
	class DetailAdapter extends BaseAdapter {
		List<ChaseDetail> details;
		int size;

		public DetailAdapter(List<ChaseDetail> list) {
			refresh(list);
		}

		public void refresh(List<ChaseDetail> list) {
			if (details == null) {
				details = new ArrayList<ChaseDetail>();
			}
			details.clear();
			details.addAll(list);
			size = details.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_zhuihao_detail, null);
				holder.titleTextView = (TextView) view
						.findViewById(R.id.zhuihao_item_date);
				holder.moneyTextView = (TextView) view
						.findViewById(R.id.zhuihao_item_money);
				holder.awardCodeTextView = (TextView) view
						.findViewById(R.id.zhuihao_item_code);
				holder.cancelButton = (Button) view
						.findViewById(R.id.detail_item_btn);
				holder.stateTextView = (TextView) view
						.findViewById(R.id.zhuihao_item_state);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final ChaseDetail detail = details.get(position);
			holder.titleTextView.setText("第" + detail.getCperiodid() + "期 "
					+ detail.getCcastdate());
			// Shows the order's tmoney and this period's icmoney, separated by "/".
			holder.moneyTextView.setText("" + chase.getTmoney() + "/"
					+ detail.getIcmoney());
			if (StringUtil.isEmpty(detail.getCawardcode())) {
				holder.awardCodeTextView.setText("--");
			} else {
				// The award code is split at "|". The first part is red and the optional second
				// part blue, with commas turned into spaces; for example, "01,02|03" shows red "01
				// 02" and blue "03".
				String ss[] = SplitUtil.split(detail.getCawardcode(), "|");
				StringBuffer sb = new StringBuffer();
				sb.append(DisplayUtil.getRedString(StringUtil.replaceString(
						ss[0], ",", " ")));
				if (ss.length > 1) {
					sb.append(" ").append(
							DisplayUtil.getBlueString(StringUtil
									.replaceString(ss[1], ",", " ")));
				}
				holder.awardCodeTextView.setText(Html.fromHtml(sb.toString()));
			}
			String stateString = "未投注";
			// Once the chase is finished, an unplaced period (state 0) is rewritten to state 4 on
			// the item itself. It then reads as user-cancelled, loses its cancel button and stays
			// 4 on later redraws.
			if(chase.getFinish() == 1 && detail.getIstate() == 0){
				detail.setIstate(4);
			}
			DebugLogUtil.d(position + "------------>" + detail.getIstate());
			// State 1 is ticketing and 2 is ticketed, refined by iaward, iamoney and isreturn. 3,
			// 4 and 5 are cancellations. Any other value keeps the not-placed label.
			if (detail.getIstate() == 1) {// 正在出票
				stateString = "出票中";
			} else if (detail.getIstate() == 2) {// 已出票
				stateString = "已出票";
				if (detail.getIaward() == 0) {// 未开奖
					stateString = " 未开奖";
				} else {
					// iamoney is parsed as a double; a positive amount counts as a win.
					if (Double.parseDouble(detail.getIamoney()) > 0) {
						if (detail.getIsreturn() == 0) {
							stateString = "已算奖";
						} else if (detail.getIsreturn() == 1) {
							stateString = "派奖中";
						} else if (detail.getIsreturn() == 2) {// 已派奖
							stateString = "已派奖";
						}
					} else {
						stateString = "未中奖";
					}
				}
			} else if (detail.getIstate() == 3) {// 中奖后撤单
				stateString = "中奖撤销";
			} else if (detail.getIstate() == 4) {// 用户撤单
				stateString = "用户取消";
			} else if (detail.getIstate() == 5) {// 出票失败
				stateString = "失败取消";
			}
			holder.stateTextView.setText(Html.fromHtml(stateString));
			// Only state 0 gets a working cancel button. A ticketed, awarded period with a
			// positive amount shows its itax value as the button text instead.
			if (detail.getIstate() == 0) {// 未投注
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setText("撤销");
				holder.cancelButton.setOnClickListener(new DetailClick(detail));
			} else if (detail.getIstate() == 2 && detail.getIaward() == 2
					&& Double.parseDouble(detail.getIamoney()) > 0) {
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setText("(奖:" + detail.getItax() + "元)");
			} else {
				holder.cancelButton.setVisibility(View.GONE);
			}

			return view;
		}

		class ViewHolder {
			TextView titleTextView;
			TextView moneyTextView;
			TextView awardCodeTextView;
			Button cancelButton;
			TextView stateTextView;
		}

		/**
		 * Captures the row's item, so a click cancels that exact period.
		 */
		class DetailClick implements View.OnClickListener {
			ChaseDetail detail;

			public DetailClick(ChaseDetail detail) {
				this.detail = detail;
			}

			@Override
			public void onClick(View v) {
				cancelDetail(detail);
			}

		}
	}

	/**
	 * Interrupts any live load or earlier cancel thread before reusing the shared field.
	 */
	private void cancelDetail(final ChaseDetail detail) {
		if (detailThread != null && detailThread.isAlive()) {
			detailThread.interrupt();
			detailThread = null;
		}
		detailThread = new Thread(new Runnable() {

			@Override
			public void run() {
				final NetDataBean bean = UserProtocal.getInstance()
						.cancelChaseDetail(chase.getGameid(), chase.getZhid(),
								detail.getIdetailid(), preferences);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (bean.getCode() == 0) {
							showXDialog(bean.getDesc());
							// On success the item is marked user-cancelled locally and redrawn,
							// without reloading the list.
							detail.setIstate(4);
							need_refresh = true;
							detailAdapter.notifyDataSetChanged();
						} else {
							showXDialog(bean.getDesc());
						}
					}
				});
			}
		});
		detailThread.start();
	}

	/**
	 * Set to true after any successful cancel.
	 */
	boolean need_refresh = false;

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
