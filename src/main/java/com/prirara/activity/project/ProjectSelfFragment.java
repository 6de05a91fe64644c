/*
 * Lists the current user's own purchases in a joint scheme and lets each one be cancelled.
 * onCreateView reads the arguments (scheme id, game id, a cancel flag and a JSON string) and
 * parses them synchronously through getMyBuyList into Detail rows. It then shows either an
 * empty-state message or the list through MyBuyAdapter. A row's cancel button opens the shared
 * cancelDialog, whose OK action runs cancelProject on a background thread. That thread reports to
 * handler: on success it asks HMProjectActivity to reload, and on failure it shows a toast.
 */
package com.prirara.activity.project;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.base.BaseFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本人跟单信息
 */
public class ProjectSelfFragment extends BaseFragment {
	
	private LinearLayout nullDataLl;// 没数据
	private TextView nullDataTv;// 显示信息
	private LinearLayout selfBuyLl;// 有数据
	private ListView selfBuyLv;// 跟单list
	private MyBuyAdapter adapter;// 适配器
	
    private String projId;// 方案id
    private String gameId;// 彩种id
	private String jsonStr;// 跟单的json
	/**
	 * loadData replaces this with a new empty list before building the adapter, and refresh copies
	 * rows into the adapter's own list, so this list itself is never filled.
	 */
	private List<Detail> dlist = new ArrayList<>();// 跟单list
	
	/**
	 * Combined per row with Detail.isCancel in isCanCancel; getBoolean yields false when the key
	 * is absent.
	 */
	private boolean canCancel;// 能否撤销
	/**
	 * A single dialog is shared by every row's cancel button.
	 */
	private BaseDialog cancelDialog;// 撤销dialog

    /** 初始化参数*/
	private void initParam() {
		Bundle bundle = getArguments();
		if(bundle != null){
			projId = bundle.getString("PRO_ID");
			gameId = bundle.getString("LOT_ID");
			canCancel = bundle.getBoolean("CAN_CANCEL");
			jsonStr = bundle.getString("JSON");
		}
	}

	/** 初始化控件*/
	private void initView(View view) {
		nullDataLl = (LinearLayout) view.findViewById(R.id.ll_null_data);
		nullDataTv = (TextView) view.findViewById(R.id.tv_null_data);
		selfBuyLl = (LinearLayout) view.findViewById(R.id.ll_self_buy);
		selfBuyLv = (ListView) view.findViewById(R.id.lv_self_buy);
		selfBuyLv.setFocusable(false);

        // 撤单提示的 dialog
        cancelDialog = new BaseDialog(getActivity(), "友情提示","");
	}

    /** 加载数据*/
	private void loadData() {
        // 解析加载本人跟单数据
        try{
			// Any failure here, including a null jsonStr or a missing field in any one row,
			// discards the whole list and shows the error text instead.
			JSONObject jsonObject = new JSONObject(jsonStr);
			List<Detail> details = getMyBuyList(jsonObject);
			
			// Zero rows also results when "myjoins" is not a JSON object.
			if (0 == details.size()) { // 不存在本人跟单列表
				showNullData("亲, 您还没有认购哦!");
			} else { // 存在本人跟单列表
				dlist = new ArrayList<>();
				// The adapter starts empty and is filled by showSelfData right after.
				adapter = new MyBuyAdapter(getActivity(), dlist);
				selfBuyLv.setAdapter(adapter);
				showSelfData(details);
			}
        }catch (Exception e){
            showNullData("数据加载错误!");
        }
	}
	
    /**
     *  展示 无数据
     * @param errorMsg 错误信息
     */
	private void showNullData(String errorMsg) {
		selfBuyLl.setVisibility(View.GONE);
		nullDataLl.setVisibility(View.VISIBLE);
		nullDataTv.setText(errorMsg);
	}
	
    /**
     *   展示 有数据
     * @param details 认购列表data
     */
	private void showSelfData(List<Detail> details) {
		selfBuyLl.setVisibility(View.VISIBLE);
		nullDataLl.setVisibility(View.GONE);
		adapter.refresh(details);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_self_project, null);

		initParam();
		initView(view);
		loadData();
		
		return view;
	}

	/** 是否可以撤单 */
	private boolean isCanCancel(boolean canCancel, boolean isCancel) {

		// A row can be cancelled only when the fragment allows cancelling and that row is not
		// already cancelled.
		if (canCancel && !isCancel)
			return true;

		return false;
	}

	/**
	 * num holds HTML markup that getView renders through Html.fromHtml.
	 */
	class Detail {
		/**
		 * 昵称/认购内容/日期
		 */
		String name, num, time, buyId;
		boolean isCancel;
	}

	/** 获取 本人跟单详情data*/
	private List<Detail> getMyBuyList(JSONObject json) throws Exception {
		List<Detail> dlist = new ArrayList<>();
		Detail vo;
		JSONObject tmp;
		/**
		 * myjoins 多个参与
		 */
		Object data = json.get("myjoins");
		// "myjoin" may be a single object or an array; a single object is wrapped in a one-element
		// array so the same loop handles both.
		if (data instanceof JSONObject) {
			JSONObject jo = (JSONObject) data;
			Object obj = jo.get("myjoin");
			JSONArray array = null;
			if (obj instanceof JSONObject) {
				array = new JSONArray();
				array.put(obj);
			} else if (obj instanceof JSONArray) {
				array = (JSONArray) obj;
			}
			int len = array.length();
			for (int i = 0; i < len; i++) {
				tmp = array.getJSONObject(i);
				vo = new Detail();
				/** 昵称 */
				vo.name = tmp.getString("nickid");
				/** 金额 **/
				String numInfo = tmp.getString("bmoney");
				/** 是否撤单 */
				int cancel = tmp.getInt("cancel");
				/** 中奖状态, 2 为已中奖 */
				int award = tmp.getInt("award");
				/** 撤单 */
				if (cancel > 0) {
					vo.isCancel = true;
					numInfo += " " + DisplayUtil.getGreyString("(已撤)");
				} else {
					vo.isCancel = false;
					/** 奖金 */
					double bonus = tmp.getDouble("rmoney");
					// Example: bmoney "10", award 2 and rmoney "25.5" give "10 (" followed by the
					// red prize text and ")"; a bonus of 0 adds nothing.
					if (award == 2 && bonus > 0) { // 已中奖
						numInfo += " (" + DisplayUtil.getRedString("奖" + tmp.getString("rmoney")) + ")";
					}
				}
				/** 金额 撤单 奖金 */
				vo.num = numInfo;
				/** 日期 */
				vo.time = tmp.getString("buydate").substring(5, 16);
				vo.buyId = tmp.getString("buyid");
				dlist.add(vo);
			}
		}
		return dlist;
	}

	/** 认购列表适配器*/
	class MyBuyAdapter extends BaseAdapter {

		private Context context;
		private List<Detail> details;
		/**
		 * Kept equal to the row count by refresh and returned by getCount.
		 */
		private int size = 0;
		
		public MyBuyAdapter(Context context, List<Detail> details) {
			super();
			this.context = context;
			refresh(details);
		}

		/** 刷新适配器*/
		public void refresh(List<Detail> details) {
			// details is null only on the constructor's call; every call clears it and then copies
			// the new rows in.
			if (this.details == null) {
				this.details = new ArrayList<>();
			}
			this.details.clear();
			this.details.addAll(details);
			size = this.details.size();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int pos) {
			return details.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int pos, View view, ViewGroup vg) {
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.listitem_self_buy, null);

				holder.leftTv = (TextView) view.findViewById(R.id.tv_left);
				holder.centerTv = (TextView) view.findViewById(R.id.tv_center);
				holder.rightTv = (TextView) view.findViewById(R.id.tv_right);
				holder.nullTv = (TextView) view.findViewById(R.id.tv_null);
				holder.cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final Detail detail = details.get(pos);

			holder.leftTv.setText(detail.name);
			holder.centerTv.setText(Html.fromHtml(detail.num));
			holder.rightTv.setText(detail.time);

			// Visibility is set both ways on every bind, because a recycled row may come from a
			// row in the other state.
			if (isCanCancel(canCancel, detail.isCancel)) {
				ViewUtil.setViewVisible(false, holder.nullTv);
				ViewUtil.setViewVisible(true, holder.cancelBtn);
			} else {
				ViewUtil.setViewVisible(true, holder.nullTv);
				ViewUtil.setViewVisible(false, holder.cancelBtn);
			}
			
			// The listener is set again on each bind so that it captures this row's detail and
			// cancels the matching buyId.
			holder.cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤单 dialog
					showCancelDialog("确定要撤销方案嘛？");
					
					/**
					 *  确定 事件 + 撤销方案
					 */
					cancelDialog.addOKButtonOnClickListener(new ButtonOnClickListener() {
						@Override
						public void onButtonOnClick() {
							// The OK listener removes itself before starting the cancel request.
							cancelDialog.removeOKButtonOnClickListener();
							cancelProject(gameId, projId, detail.buyId);
						}
					});
				}
			});

			return view;
		}

		class ViewHolder {
			TextView leftTv, centerTv, rightTv, nullTv;
			Button cancelBtn;
		}

	}

	private final int MSG_ERROR_TOAST = 0;
	private final int MSG_SUCCESS = 1;

	/**
	 * The Handler is created with the fragment, so handleMessage runs on that thread and the
	 * worker thread only sends messages here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ERROR_TOAST:
				String error_str = "操作失败!";
				if (msg.obj != null) {
					error_str = msg.obj.toString();
				}
                // The toast is shown only while the activity is still attached and not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                	toastShow(error_str);
				}
				break;
			case MSG_SUCCESS:
				// A reload after a successful cancel happens only when the host is
				// HMProjectActivity.
				if (getActivity() instanceof HMProjectActivity) {
					((HMProjectActivity) getActivity()).loadData();
				}
				break;
			}

		}
	};

	/**
	 * 撤销方案
	 */
	private void cancelProject(final String gameId, final String projId, final String buyId) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> datas = new HashMap<>();
					datas.put("gid", gameId);
					datas.put("hid", projId);
					datas.put("bid", buyId);

					NetDataBean netDataBean = ProjectProtocal.getInstance().cancelSelfBuy(datas, preferences);

					// Code 0 means success; any other code shows the server's desc text as a
					// toast.
					if (netDataBean.getCode() == 0) {
						handler.sendEmptyMessage(MSG_SUCCESS);
					}else {
						Message msg = Message.obtain();
						msg.what = MSG_ERROR_TOAST;
						msg.obj = netDataBean.getDesc();
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = Message.obtain();
					msg.what = MSG_ERROR_TOAST;
					msg.obj = "撤销方案失败";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

    /**
     * 撤单
     * */
	private void showCancelDialog(String string) {
		// Sets the message, shows the dialog and then builds its two buttons, in that order.
		cancelDialog.setMessage(string);
		cancelDialog.showDialog();
		cancelDialog.createTwoButtonDialog();
	}
}
