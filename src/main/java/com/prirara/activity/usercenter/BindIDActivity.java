/*
 * Collects a name and ID card number, checks them locally through CheckUtil, and submits them on a
 * worker thread through BindIDInterface.bindID. The worker reads the "Resp" object of the reply
 * and posts one message to the handler, which hides the progress HUD, toasts the server's desc,
 * and on success forwards the user before finishing this screen. Where it forwards is decided by
 * extras read in initParams: a "flag" string equal to "flag" opens WithdrawActivity, otherwise the
 * "real_name" int picks a recharge screen in bindSuccessJump, which also carries over the "money"
 * and sometimes "bnum" extras.
 */
package com.prirara.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.prirara.activity.recharge.Card139Activity;
import com.prirara.activity.recharge.YeePayActivity;
import com.prirara.activity.recharge.sft.SftMainActivity;
import com.prirara.activity.recharge.wechat.WeChatScanActivity;
import com.prirara.activity.recharge.wft.WftAliPayScanActivity;
import com.prirara.activity.recharge.wft.WftWeChatScanActivity;
import com.prirara.activity.recharge.xy.XyWeChatScanActivity;
import com.prirara.activity.recharge.yipay.YiPayActivity;
import com.prirara.activity.withdraw.WithdrawActivity;
import com.prirara.base.BaseActivity;
import com.prirara.net.newtransaction.BindIDInterface;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.CheckUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BindIDActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backBtn;
	private TextView titleTv;
	private EditText nameEt;
	private EditText idCardEt;
	private Button submitBtn;
	private SVProgressHUD mProgressDialog;
	// Handler消息
	private final int MSG_ERROR = 0;
	private final int MSG_BIND_SUCCESS = 1;

	/**
	 * Set from the "real_name" int extra and 0 when it is absent; 0 matches no case in
	 * bindSuccessJump, so a successful bind then just finishes the activity.
	 */
	private int JUMP_FLAG = 0;
	String nameStr;
	String cerdidStr;
	/**
	 * Overwritten by the "flag" extra, which is null when absent; the handler compares with
	 * "flag".equals(jumpFlag), so a null here simply means no jump to withdrawal.
	 */
	String jumpFlag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_id);
		
		initParams();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 初始化传参数
	 */
	private void initParams() {
		if(getIntent()!=null){
			jumpFlag = getIntent().getStringExtra("flag");
			JUMP_FLAG = getIntent().getIntExtra("real_name", 0);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mProgressDialog = new SVProgressHUD(this);
		 
		titleTv = (TextView) findViewById(R.id.header_title);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		nameEt = (EditText) findViewById(R.id.et_name);
		idCardEt = (EditText) findViewById(R.id.et_id_card);
		submitBtn = (Button) findViewById(R.id.btn_submit);

		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

		titleTv.setText("实名认证");

	}

	public void toRealName() {
		nameStr = nameEt.getText().toString();
		// Upper-casing makes any lowercase letters in the card number pass the same checks and be
		// submitted in upper case.
		cerdidStr = idCardEt.getText().toString().toUpperCase();

		if (! CheckUtil.isValidName(nameStr)) {
			Toast.makeText(this, R.string.input_name_error, Toast.LENGTH_LONG).show();
		} else if (! CheckUtil.isValidCard(cerdidStr) ) {
			Toast.makeText(this, R.string.input_card_id_error, Toast.LENGTH_LONG).show();
		} else if (CheckUtil.isAcronym(cerdidStr)) {
			Toast.makeText(this, R.string.input_card_id_error, Toast.LENGTH_LONG).show();
		} else if (CheckUtil.isValidName(nameStr) && CheckUtil.isValidCard(cerdidStr)) {
			// Shown before the worker starts; only the handler or the back button hides it again.
			mProgressDialog.showWithStatus("信息提交中...");

			// The bind request runs off the main thread, so its result has to come back through
			// the handler before any toast or navigation can touch the UI.
			new Thread(new Runnable() {
				public void run() {
					// One Message per submission; both the normal parse path and the JSONException
					// path fill it and send it to the handler.
					Message msg = new Message();
					String bindIDback = BindIDInterface.bindID(BindIDActivity.this,
							nameStr, cerdidStr);
					try {
						JSONObject bindIDjson = new JSONObject(bindIDback)
								.getJSONObject("Resp");

						String code = bindIDjson.getString("code");
						String desc = bindIDjson.getString("desc");

						// Only the exact string "0" counts as success; any other code, such as
						// "1", takes the error path with the server's desc as the toast text.
						if (code.equals("0")) {

							msg.what = MSG_BIND_SUCCESS;
							msg.obj = desc;

						} else {
							msg.what = MSG_ERROR;
							msg.obj = desc;
						}
						handler.sendMessage(msg);
					} catch (JSONException e) {
						msg.what = MSG_ERROR;
						msg.obj = "数据解析错误";
						handler.sendMessage(msg);
					}
				}
			}).start();
		} else {
			Toast.makeText(this, R.string.usercenter_notnull, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread and may show toasts and start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ERROR:
					dismissProgressDialog();
					String errorMsg = (String) msg.obj;
					Toast.makeText(BindIDActivity.this, errorMsg, Toast.LENGTH_LONG).show();
					break;
				case MSG_BIND_SUCCESS:
					dismissProgressDialog();
					String desc = (String) msg.obj;
					Toast.makeText(BindIDActivity.this, desc, Toast.LENGTH_LONG).show();

					if("flag".equals(jumpFlag)){
						Intent intent = new Intent(BindIDActivity.this, WithdrawActivity.class);
						startActivity(intent);

					}else{
						bindSuccessJump();
					}
					// Runs after either forward, so pressing back on the next screen does not
					// return to this form.
					BindIDActivity.this.finish();
					break;

				default:
					break;
			}
		}
	};

	private void bindSuccessJump(){
		// Read once here with a default of 0 and passed on to most recharge targets.
		float moneyStr = getIntent().getFloatExtra("money", 0);
		// Each case maps one flag value to one screen; for example JUMP_FLAG 12 opens
		// WftWeChatScanActivity with recharge_id "34". Cases 3 and 7 also forward "bnum" and set
		// FLAG_ACTIVITY_NEW_TASK, case 6 passes no extras, and values with no case start nothing.
		switch (JUMP_FLAG) {
			case 3:
				int bnum3 = getIntent().getIntExtra("bnum", 0);

				Intent intent = new Intent(this, YiPayActivity.class);
				intent.putExtra("money", moneyStr);
				intent.putExtra("bnum", bnum3);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			case 6:
				startActivity(new Intent(this, Card139Activity.class));
				break;

			case 7:
				int bnum7 = getIntent().getIntExtra("bnum", 0);

				Intent intent7 = new Intent(this, SftMainActivity.class);
				intent7.putExtra("money", moneyStr);
				intent7.putExtra("bnum", bnum7);
				intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent7);
				break;

			case 8:
				Intent intent8 = new Intent(this,WeChatScanActivity.class);
				intent8.putExtra("money", moneyStr);
				intent8.putExtra("recharge_id", "31");
				startActivity(intent8);
				break;

			case 9:
				Intent intent9 = new Intent(this,YeePayActivity.class);
				intent9.putExtra("money", moneyStr);
				startActivity(intent9);
				break;

			case 12:
				Intent intent12 = new Intent(this, WftWeChatScanActivity.class);
				intent12.putExtra("money", moneyStr);
				intent12.putExtra("recharge_id", "34");
				startActivity(intent12);
				break;

			case 13:
				Intent intent13 = new Intent(this, WftAliPayScanActivity.class);
				intent13.putExtra("money", moneyStr);
				intent13.putExtra("recharge_id", "35");
				startActivity(intent13);
				break;

			case 14:
				Intent intent14 = new Intent(this,XyWeChatScanActivity.class);
				intent14.putExtra("money", moneyStr);
				intent14.putExtra("recharge_id", "36");
				startActivity(intent14);
				break;
		}
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				toRealName();
				break;
			case R.id.back_btn:
				// Hides the HUD before leaving, even while a submission is still running on the
				// worker.
				dismissProgressDialog();
				finish();
				break;
			default:
				break;
		}
	}
}
