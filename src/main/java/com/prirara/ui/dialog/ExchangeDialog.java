/*
 * Shows a dialog that confirms an exchange for a voucher of a set amount. The position given to
 * the constructor is passed to the callback on OK, and the dialog closes after either button.
 */
package com.prirara.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

public class ExchangeDialog {
	Context context;
	Dialog dialog;
	TextView textView;
	Button sure,cancel;
	public ExchangeDialog(Context con, final int position){
		context = con;
		dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(R.layout.dialog_point_exchange);
		textView = (TextView)dialog.findViewById(R.id.dialog_msg);
		sure = (Button)dialog.findViewById(R.id.dialog_ok);
		cancel = (Button)dialog.findViewById(R.id.dialog_cancel);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback is called without a null check, so setDialogCallback must be called
				// before OK can be tapped.
				dialogcallback.dialogdo(position);
				dismiss();
 			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public  void setDialogCallback(Dialogcallback dialogcallback){
		this.dialogcallback=dialogcallback;
	}

	public void setContent(int position){
		// Positions 0 to 5 map to 1, 2, 5, 15, 40 and 100; any other position leaves the amount
		// empty in the text. For example, 3 shows 15.
		String money = "";
		switch(position){
		case 0:
			money = "1";
			break;
		case 1:
			money = "2";
			break;
		case 2:
			money = "5";
			break;
		case 3:
			money = "15";
			break;
		case 4:
			money = "40";
			break;
		case 5:
			money = "100";
			break;
		}
		
		textView.setText("确认兑换"+money+"元彩金劵吗？");
	}
	
	public void show(){
		dialog.show();
	}
	
	public void hide(){
		dialog.hide();
	}
	public void dismiss(){
		dialog.dismiss();
	}

	public interface Dialogcallback {
		public void dialogdo(int position);
	}
	Dialogcallback dialogcallback;
}
