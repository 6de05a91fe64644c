/*
 * Shows a grid of six prize images and lets the user exchange points for one of them. The adapter
 * binds each image and wires its button to open an ExchangeDialog for that grid position. When the
 * dialog reports a confirmation through dialogcallback, a worker thread sends the exchange
 * request. The result is posted back through handler, which shows a message and, on success,
 * broadcasts "point_ex_success".
 */
package com.prirara.activity.usercenter.point.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirara.base.BaseNFragment;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.dialog.ExchangeDialog;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

public class TicketFragment extends BaseNFragment {


	    private GridView exGv;
	    /**
	     * Array order defines the grid order and the prize id sent to the server, which is the
	     * index plus one, so c_01 at index 0 is sent as did "1".
	     */
	    int imgResId [] ={
	    		R.drawable.c_01,
	    		R.drawable.c_02,
	    		R.drawable.c_03,
	    		R.drawable.c_04,
	    		R.drawable.c_05,
	    		R.drawable.c_06};
	    @Override
	    protected int setLayout() {
	        return R.layout.fragment_point_ticket;
	    }

	    @Override
	    protected void findViews(View rootView) {
	        exGv = (GridView) rootView.findViewById(R.id.gv_ex);
	    }
	    GridAdapter mGridAdapter;
	    @Override
	    protected void initialization() {
	        // The adapter is built from imgResId, so the grid always shows exactly as many cells
	        // as the array holds.
	        mGridAdapter=new GridAdapter(getActivity(),imgResId);
	    	exGv.setAdapter(mGridAdapter);
	    }

	    @Override
	    protected void bindEvent() {

	    }
	    class GridAdapter extends BaseAdapter{
	    	private Context context;
	    	int [] imgResId;
	    	public GridAdapter(Context c,int[] imgIds){
	    		context = c;
	    		imgResId = imgIds;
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
				ViewHolder viewHolder;
				LayoutInflater mInflater = LayoutInflater.from(context);
				// Rows are inflated only when the grid has no view to recycle; the holder stored
				// in the tag avoids repeated findViewById calls on reused cells.
				if(convertView == null){
					viewHolder = new ViewHolder();  
					convertView = mInflater.inflate(R.layout.item_point_ex, parent,false); 
					viewHolder.mImgView = (ImageView)convertView.findViewById(R.id.ItemImage);  
					viewHolder.mButton = (Button)convertView.findViewById(R.id.ItemButton);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) convertView.getTag();  
				}
				//设置资源
				int imgId = imgResId[position];
				viewHolder.mImgView.setImageResource(imgId);  
				// The listener is replaced on every bind because a recycled cell still holds the
				// listener of its previous position; the final position is captured for the
				// dialog.
				viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog(position);
					}
				});
				return convertView;
			}
			class ViewHolder{
				ImageView mImgView;
				Button mButton;
			}			
	    }
	    /**
	     * Reassigned on each confirmation, so every exchange gets a fresh thread and earlier ones
	     * keep running until their request ends.
	     */
	    Thread pointExthread ;
	    ExchangeDialog.Dialogcallback dialogcallback =new ExchangeDialog.Dialogcallback() {
			@Override
			public void dialogdo(final int position) {
		        	pointExthread = new Thread(new Runnable() {
						@Override
						public void run() {
							try{
								HashMap<String, String> datas = new HashMap<String, String>();
								datas.put("rnd", Math.random()+ "");
								// Converts the zero-based grid index to the prize id, for example
								// position 2 becomes "3".
								datas.put("did", (position+1)+"");
								final NetDataBean bean = ProjectProtocal.getInstance().pointToPrize(datas,rwSp);
								// Posting through handler keeps the dialog and broadcast work off
								// the worker thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										// A code of 0 is the only success case; any other code
										// shows the server's description instead.
										if(bean.getCode() == 0){
											showXDialog("兑换成功！！！");
											Intent intent = new Intent("point_ex_success");
											// The fragment may have been detached while the
											// request ran, so the broadcast is sent only if an
											// activity is still attached.
											if(getActivity() != null){
												getActivity().sendBroadcast(intent);
											}
										}else{
											showXDialog(bean.getDesc());
										}
									}
								});
							}catch(Exception e){
								e.printStackTrace();
								handler.post(new Runnable() {
									@Override
									public void run() {
										showXDialog("兑换失败");
									}
								});
							}
						}
					});
		        	pointExthread.start();
			}
		};
		private void dialog(int position){
	        ExchangeDialog dialog = new ExchangeDialog(getActivity(),position);
	        dialog.setDialogCallback(dialogcallback);
	        dialog.setContent(position);
	        dialog.show();
		}

}
