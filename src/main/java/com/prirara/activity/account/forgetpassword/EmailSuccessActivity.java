/*
 * Shows the confirmation screen after a password reset by email, displaying the address passed in
 * from FindPasswordActivity and offering a way back into the app. initData reads the extras before
 * initView, because the email text view is filled from emailStr. Pressing login opens UserLogin
 * for a result. When that returns RESULT_OK, translateTo either asks for login again or opens
 * MainGroupActivity and closes this screen.
 */
package com.prirara.activity.account.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.base.BaseActivity;
import com.prirara.net.InternetUtils;
import com.prirara.util.CallServicePhoneConfirm;
import com.elvito.PriraraAndroid.R;

public class EmailSuccessActivity extends BaseActivity implements View.OnClickListener {
    String emailStr;
	String nameStr;
	Button loginBtn;
	TextView titleTv,emailTv;
	ImageButton backBtn;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, and -1 is Activity.RESULT_OK, so only a successful return
		// from UserLogin moves on; any other code leaves the screen as it is.
		switch (resultCode) {
		case -1:
			try {
				translateTo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpsw_emailsuccess);
		// initData must run before initView, because initView copies emailStr into the text view;
		// if the extra is absent, emailStr stays null.
		initData();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
	      super.onDestroy();
	}

	private void initData(){
		if(null != getIntent()){
			Intent intent=getIntent();
			emailStr=intent.getStringExtra(FindPasswordActivity.EMAIL_ADDRESS);
			nameStr=intent.getStringExtra(FindPasswordActivity.USER_NAME);
		}
	}
	
	private void initView() {
		backBtn=(ImageButton) findViewById(R.id.back_btn);
		loginBtn=(Button)findViewById(R.id.btn_login);
		
		titleTv=(TextView)findViewById(R.id.header_title);
		titleTv.setText(R.string.fetch_password);
		emailTv=(TextView)findViewById(R.id.tv_email_address);
		emailTv.setText(emailStr);
	}

	private void initListener() {
		loginBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_phone:
			CallServicePhoneConfirm.phoneKefu(EmailSuccessActivity.this);
			break;
		case R.id.btn_login:
			Intent intent=new Intent(EmailSuccessActivity.this,UserLogin.class);
			startActivityForResult(intent,0);
			break;
		default:
			break;
		}
	}
	
	public void translateTo() {
		// Rechecks login through the inherited context. If the user is still not logged in,
		// UserLogin is started again with request code 0, which routes its result back into
		// onActivityResult. Otherwise the main screen opens and finish removes this one from the
		// back stack.
		if (!InternetUtils.checkLogin(context)) {
			Intent intentSession = new Intent(context, UserLogin.class);
			startActivityForResult(intentSession, 0);
		} else {
			Intent intent = new Intent(context, MainGroupActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
