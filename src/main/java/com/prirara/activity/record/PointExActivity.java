/*
 * Shows a grid of six exchangeable items, each with a button that opens an ExchangeDialog for its
 * position. When the dialog calls back, a new thread asks ProjectProtocal.pointToPrize to exchange
 * points for item position+1, and the outcome is shown through the inherited handler. A successful
 * exchange sends the "point_ex_success" broadcast that UserPointActivity listens for to reload its
 * records. The header's info button opens CommonRuleActivity with rule flag 3, and back finishes
 * the activity.
 */
package com.prirara.activity.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.dialog.ExchangeDialog;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

public class PointExActivity extends BaseActivity implements View.OnClickListener{

	private GridView exGv;
	
	private ImageButton backBtn;
	private TextView titleTv;
	private Button helpBtn;
	
	/**
	 * Drawable ids in grid order; the array length sets the number of cells, and an index here is
	 * sent to the server as item id index+1.
	 */
	int imgResId[] = {R.drawable.c_01,R.drawable.c_02,R.drawable.c_03,R.drawable.c_04,R.drawable.c_05,R.drawable.c_06};
	GridAdapter mGridAdapter;
	/**
	 * Holds the most recently started exchange thread; each confirmation replaces it with a new
	 * one.
	 */
	Thread pointExthread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_ex);
		initView();
		mGridAdapter = new GridAdapter(this, imgResId);
		exGv.setAdapter(mGridAdapter);
	}
	
	private void initView() {
		exGv = (GridView)findViewById(R.id.gv_ex);
		
		backBtn = (ImageButton)findViewById(R.id.back_btn);
		titleTv = (TextView)findViewById(R.id.header_title);
		helpBtn = (Button)findViewById(R.id.btn_info);
		titleTv.setText("积分兑换");
		helpBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		helpBtn.setOnClickListener(this);
	}
	
	
	/**
	 * The exchange request never starts here; it only runs once the dialog invokes dialogdo on
	 * dialogcallback.
	 */
	private void dialog(int position){
		
		ExchangeDialog dialog = new ExchangeDialog(this, position);
		dialog.setDialogCallback(dialogcallback);
		dialog.setContent(position);
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_info:
				Intent intent = new Intent(this, CommonRuleActivity.class);
				intent.putExtra("rule_intent_flag", 3);
				startActivity(intent);
				break;
			case R.id.back_btn:
				finish();
				break;
			default:
				break;
		}
		
	}
	
	ExchangeDialog.Dialogcallback dialogcallback = new ExchangeDialog.Dialogcallback() {
		@Override
		public void dialogdo(final int position) {
			// The pointToPrize call runs on a worker thread, and each outcome is handed back
			// through handler.post so showXDialog and sendBroadcast run on the handler's thread
			// rather than the worker.
			pointExthread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HashMap<String, String> datas = new HashMap<String, String>();
						// A random value under "rnd" makes each request's parameters differ from
						// the previous one.
						datas.put("rnd", Math.random() + "");
						// Grid positions start at 0 while item ids start at 1, so tapping the
						// third image (position 2) sends did=3.
						datas.put("did", (position+1)+"");//商品id，从1开始
						NetDataBean bean = ProjectProtocal.getInstance().pointToPrize(datas, preferences);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Code 0 counts as success; any other code shows the server's own
								// description instead.
								if(bean.getCode() == 0) {
									showXDialog("兑换成功！！！");
									Intent intent = new Intent("point_ex_success");
									sendBroadcast(intent);
								} else {
									showXDialog(bean.getDesc());
								}
							}
						});
												
					} catch (Exception e1) {
						// Any exception from building or sending the request lands here, and the
						// user gets a generic retry message.
						e1.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								showXDialog("兑换失败，请稍后重试");
							}
						});
					}
					
				}
			});
			pointExthread.start();
			
		}
	};
	
	
	
	/**
	 * getItem and getItemId carry no data, so taps are routed through each cell's own button
	 * listener rather than the GridView's item click.
	 */
	class GridAdapter extends BaseAdapter {

		private Context context;
		int[] imgResId ;

		public GridAdapter(Context context,int[] imgResId) {
			this.context = context;
			this.imgResId = imgResId;
		}
		
		@Override
		public int getCount() {
			return imgResId.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			LayoutInflater mInflater = LayoutInflater.from(context);
			// A cell is inflated and its views cached in a ViewHolder only when no recycled view
			// is given; recycled views reuse the holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_point_ex,
						parent, false);
				viewHolder.mImgView = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				viewHolder.mButton = (Button) convertView.findViewById(R.id.ItemButton);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int imgId = imgResId[position];
			viewHolder.mImgView.setImageResource(imgId);
			// The listener is reset on every bind because a recycled cell would otherwise keep the
			// position of the item it showed before.
			viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog(position);
				}
			});
			return convertView;

		}

		class ViewHolder {
			ImageView mImgView;
			Button mButton;
		}

	}
	
}
