/*
 * Registers an account through WeChat using an account name, a password and a phone number. A tap
 * on register runs local checks in toRegister. Then submitRegister calls weChatRegister on a new
 * thread and reports back through a Handler message. Success broadcasts a login status change and
 * opens RegistSuccessActivity with the account. Failure re-enables the button and shows the
 * server's description. The agreement text opens in a dialog backed by a WebView.
 */
package com.prirara.activity.account.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.config.Rules;
import com.prirara.net.protocal.UserProtocal;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.CheckUtil;
import com.elvito.PriraraAndroid.R;

public class WXRegiistActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backBtn;
	private TextView titleTv;
	private EditText accountEt;
	private EditText passwordEt;
	private EditText phoneEt;
	private Button registBtn;
	private CheckBox ruleCb;
	private TextView ruleTv;
	private CheckBox hintPwdCb;
	private SVProgressHUD mProgressDialog;
	
	/**
	 * Message codes shared by the worker thread and handler: success carries the account in obj,
	 * and error carries the server description.
	 */
	private final int MSG_ERROR = 0;
	private final int MSG_SUCCESS= 1;
	/**
	 * Mirrors the agreement checkbox. It starts true to match the box, which initView checks
	 * before attaching the listener, so that first setChecked does not reach the listener.
	 */
	private boolean isProtocol = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_regist);
		initView();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Dismisses a progress dialog that is still showing so it is not left attached to a
		// destroyed activity.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	private void initView(){
		mProgressDialog = new SVProgressHUD(this);
		backBtn = (ImageButton)findViewById(R.id.back_btn);
		titleTv = (TextView)findViewById(R.id.header_title);
		accountEt = (EditText)findViewById(R.id.et_account);
		passwordEt = (EditText)findViewById(R.id.et_password);
		phoneEt = (EditText)findViewById(R.id.et_phone);
		hintPwdCb = (CheckBox)findViewById(R.id.cb_password);
		registBtn = (Button)findViewById(R.id.btn_register);
		ruleCb = (CheckBox)findViewById(R.id.cb_rule);
		ruleTv = (TextView)findViewById(R.id.tv_rule);
		
		titleTv.setText("微信注册");
		hintPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				passwordEt.setTransformationMethod(isChecked?HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
			}
		});
		ruleCb.setChecked(true);
		ruleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isProtocol = isChecked;
			}
		});
		backBtn.setOnClickListener(this);
		ruleTv.setOnClickListener(this);
		registBtn.setOnClickListener(this);
	}
	
	private void toRegister(){
		// Only the account is trimmed; the password and phone are checked and sent exactly as
		// typed.
		final String account = accountEt.getText().toString().trim();
		final String password = passwordEt.getText().toString();
		final String phone= phoneEt.getText().toString(); 
		
		// Checks run in this order and stop at the first failure, which shows its own toast and
		// shakes the field at fault. The agreement check comes last and has no shake.
		if (!CheckUtil.checkAccountLength(account)) {
			Toast.makeText(getBaseContext(), R.string.hint_error_account, Toast.LENGTH_LONG).show();
			accountEt.startAnimation(AnimationUtils.loadAnimation(WXRegiistActivity.this, R.anim.shake));
			return;
	    }
	    if (!CheckUtil.checkAccountNum(account)) {
	    	Toast.makeText(getBaseContext(), R.string.hint_error_account_num, Toast.LENGTH_LONG).show();
	    	accountEt.startAnimation(AnimationUtils.loadAnimation(WXRegiistActivity.this, R.anim.shake));
	    	return;
	    }
	    if (!CheckUtil.checkAccountMark(account)) {
	    	Toast.makeText(getBaseContext(), R.string.hint_error_account_mark, Toast.LENGTH_LONG).show();
	    	accountEt.startAnimation(AnimationUtils.loadAnimation(WXRegiistActivity.this, R.anim.shake));
	    	return;
	    }
	    
		if (!CheckUtil.checkPassword(password)) {
			Toast.makeText(getBaseContext(), R.string.hint_error_password, Toast.LENGTH_LONG).show();
			passwordEt.startAnimation(AnimationUtils.loadAnimation(WXRegiistActivity.this, R.anim.shake));
			return;
		  }
		if ( !CheckUtil.checkPhoneNumber(phone)) {
			Toast.makeText(getBaseContext(), R.string.hint_error_phone, Toast.LENGTH_LONG).show();
			phoneEt.startAnimation(AnimationUtils.loadAnimation(WXRegiistActivity.this, R.anim.shake));
			return;
		  }
		if (!isProtocol) {
			Toast.makeText(getBaseContext(), R.string.hint_error_rule, Toast.LENGTH_LONG).show();
			return;
		  }
		
		submitRegister(account,password,phone);
	}
	
	/**
	 * Network work runs on a new thread. The register button stays disabled until the request
	 * fails, so only one request runs at a time.
	 */
	private void submitRegister(final String account, final String password, final String phone){
		registBtn.setEnabled(false);
		mProgressDialog.showWithStatus("注册信息提交中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; preferences is passed to the protocol call along with
				// the form values.
				NetDataBean bean = UserProtocal.getInstance().weChatRegister(account, password, phone,preferences);
				// obtainMessage returns a pooled Message that already targets handler.
				Message msg = handler.obtainMessage();
				if (bean.getCode() == 0) {
					msg.what = MSG_SUCCESS;
					msg.obj = account;
				} else {
					msg.what = MSG_ERROR;
					msg.obj = bean.getDesc();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Created in a field initializer while the activity is built on the main thread. So this
	 * Handler binds to the main looper, and handleMessage runs there even though messages come
	 * from the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SUCCESS:
				// The register button stays disabled on success because the activity finishes.
				if(mProgressDialog!= null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				Toast.makeText(WXRegiistActivity.this, "登录成功!", Toast.LENGTH_LONG).show();
				// Tells any receiver registered for login_status_change that the user is now
				// logged in, through the LOGIN_STATUS extra.
				Intent intentLogin = new Intent("login_status_change");
				intentLogin.putExtra("LOGIN_STATUS", true);
				sendBroadcast(intentLogin);
				
				Intent intent = new Intent(WXRegiistActivity.this,RegistSuccessActivity.class);
				// The account is the submitted value carried in the message, so editing the
				// field while the request runs does not change what is shown next.
				intent.putExtra("REGIST_ID", (String) msg.obj);
				startActivity(intent);
				finish();
				break;
			case MSG_ERROR:
				// Re-enabling the button here is the only way a retry becomes possible after a
				// failure.
				registBtn.setEnabled(true);
				if(mProgressDialog!= null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
				// A null description falls back to a generic unknown-error text.
				String errorInfo = msg.obj == null ? "发生未知错误!": msg.obj.toString();
				showXDialog(errorInfo);
				
				break;
			}
		}
	};
	/**
	 * Builds the agreement view each time the dialog opens; the WebView loads the URL stored under
	 * the key yhxy in Rules.rules.
	 */
	public View getView() {
		View rView = LayoutInflater.from(this).inflate(
				R.layout.user_login_protocol_dialog, null);
		WebView webView = (WebView) rView.findViewById(R.id.package_webview);
		String url = Rules.rules.get("yhxy");
		webView.loadUrl(url);
		return rView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_rule:
			// Both buttons have empty listeners, and AlertDialog dismisses on either. So reading
			// the agreement never changes the checkbox or isProtocol.
			new AlertDialog.Builder(this)
			.setTitle(R.string.login_string_protocol)
			.setView(getView())
			.setCancelable(true)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
				}
			})
			.setNegativeButton(R.string.xitongshezhi_check_off, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			}).create().show();
			break;
		case R.id.btn_register:
			toRegister();
			break;
		default:
			break;
		}
	}


}
