/*
 * A Button that works as a drop-down chooser over a string array. Clicking it opens a PopupWindow
 * below it that lists the strings. Picking one copies that string into the button text, closes the
 * popup and forwards the pick to an optional OnItemSelectedListener. The popup and its adapter are
 * built on the first click and reused after that. The adapter reads the data field on each call,
 * so setData must be called before the first click.
 */
package com.prirara.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

public class NSpinner extends Button{
	
	private Context context = null;
	private AdapterView.OnItemSelectedListener listener = null;
	private String[] data = null;
	private SpinnerDropDownPopupWindow dropDown = null;
	
	/**
	 * Delegates to the two-argument constructor, so init always runs and the click handler is
	 * installed.
	 */
	public NSpinner(Context context) {  
	    this(context, null);  
	}  
	  
	public NSpinner(Context context, AttributeSet attrs) {  
	    super(context, attrs);  
	    init(context);  
	}  
	  
	public NSpinner(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	    init(context);  
	}  
	
	private void init(Context context){
		this.context = context;
		setOnClickListener(new SpinnerButtonOnClickListener());
	}
	
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
		this.listener = listener;
	}
	
	public void setData(String[] data){
		this.data = data;
	}
	
	class SpinnerButtonOnClickListener implements View.OnClickListener{

		public void onClick(View v) {
			// The popup is built once and kept. A click while it is already showing does nothing.
			if(dropDown == null){
				dropDown = new SpinnerDropDownPopupWindow(context);
			}
			if(!dropDown.isShowing()){
				dropDown.showAsDropDown(NSpinner.this);
			}
		}
		
	}
	
	class SpinnerDropDownPopupWindow extends PopupWindow{
		
		private LayoutInflater inflater = null;
		private ListView listView = null;
		private SpinnerDropdownAdapter  adapter = null;
		
		public SpinnerDropDownPopupWindow(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);
			adapter = new SpinnerDropdownAdapter();
			View view = inflater.inflate(R.layout.my_spinner, null);
			listView = (ListView) view.findViewById(R.id.my_spinner_list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// position indexes data directly, because adapter items map one to one onto
					// the array.
					NSpinner.this.setText(data[position]);
					SpinnerDropDownPopupWindow.this.dismiss();
					if(listener != null){
						listener.onItemSelected(parent, v, position, id);
					}
				}
			});
			
			// The width is copied from the button's layout params at the first click, so the
			// button must already have layout params by then.
			setWidth(NSpinner.this.getLayoutParams().width);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			setFocusable(true);
			// A non-null background, together with focusable and outside-touchable, lets a touch
			// outside the popup close it.
			setOutsideTouchable(true);
			setContentView(view);
		}
		
		/**
		 * Replaces the one-argument call. The popup is shown only when the context is an Activity
		 * that is not finishing; otherwise nothing happens. update applies the popup's settings
		 * after it is shown.
		 */
		public void showAsDropDown(View view){
			if(context instanceof Activity){
				if(!(((Activity)context).isFinishing())){
					showAsDropDown(view, 0, 0);
					update();
				}
			}
		}
		
		private final class ViewHolder{  
			TextView txt;  
		}  
		
		private final class SpinnerDropdownAdapter extends BaseAdapter {

			public int getCount() {
				return data.length;
			}

			public Object getItem(int position) {
				return data[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(final int pos, View view, ViewGroup group) {
				ViewHolder viewHolder;
				// Rows are recycled. A row is inflated, and its TextView cached in a ViewHolder
				// tag, only when no view is passed in.
				if (view == null) {
					viewHolder = new ViewHolder();
					view = inflater.inflate(R.layout.my_spinner_item, null);
					viewHolder.txt = (TextView) view.findViewById(R.id.my_spinner_item_text);
					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}
				viewHolder.txt.setText(data[pos]);
				// Only the item equal to this exact notice string is drawn in orange. Every other
				// item is set to black, which also resets recycled rows that were orange before.
				if( data[pos].equals("由于网络原因，临场投注易卡票；赛前20分钟内投注的方案,如因网络原因出票失败，本站不给予任何赔偿，请及早投注。") ){
					viewHolder.txt.setTextColor(ContextCompat.getColor(context,R.color.tv_orange));
				}else{
					viewHolder.txt.setTextColor(ContextCompat.getColor(context,R.color.black));
				}
				return view;
			}
		}
		
	}
}
