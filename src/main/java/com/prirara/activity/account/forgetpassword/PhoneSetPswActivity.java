/*
 * Resets a password in two network steps on a background thread. First it logs in with the user
 * name and old password carried in the launching intent. Only if that reply's Resp.code is "0"
 * does it send the old and new passwords to the change-password call. Every result reaches the UI
 * through posts to handler. A timeout or a non-zero code clears the stored session, and so does
 * each way of leaving the screen: the back button, the back key or the OK action.
 */
package com.prirara.activity.account.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.prirara.activity.MainGroupActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.newtransaction.ChangePasswordInterface;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.util.CallServicePhoneConfirm;
import com.prirara.util.RWSharedPreferences;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码页面
 */
public class PhoneSetPswActivity extends BaseActivity implements View.OnClickListener {
	ImageButton backBtn;
	TextView phoneTv;
	EditText passwordEt;
	CheckBox passwordCb;
	Button sureBtn;
	TextView titleTv;

	/**
	 * Filled from the launching intent's extras in initData, and null when those extras are
	 * absent; they become the login name and the old password.
	 */
	String userNameStr;
	String passWordStr;
	String packageName;
	/**
	 * Holds the latest submit thread so that a repeated confirm can interrupt the earlier one
	 * first.
	 */
	Thread changeThead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_phone);
		initData();
		initView();
	}

	/**
	 * Runs before initView, so these values are set before any click can reach submitPassword.
	 */
	private void initData() {
		if (getIntent() != null) {
			Intent intent = getIntent();
			userNameStr = intent.getStringExtra(FindPasswordActivity.USER_NAME);
			passWordStr = intent.getStringExtra(FindPasswordActivity.PASS_WORD);
		}
		packageName = getPackageName();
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

	public void initView() {
		titleTv = (TextView) findViewById(R.id.header_title);
		titleTv.setText(R.string.fetch_password);

		phoneTv = (TextView) findViewById(R.id.tv_phone);
		phoneTv.setOnClickListener(this);

		backBtn = (ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);

		passwordEt = (EditText) findViewById(R.id.et_password_edit);

		sureBtn = (Button) findViewById(R.id.btn_sure);
		sureBtn.setOnClickListener(this);

		passwordCb = (CheckBox) findViewById(R.id.cb_password);
		// Checked shows the password as plain text; unchecked masks it again.
		passwordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					passwordEt
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					passwordEt
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}
		});
		// Sets what the base activity's OK button does here: clear the session, open the main
		// screen and close this one.
		addOKButtonOnClickListener(new ButtonOnClickListener() {

			@Override
			public void onButtonOnClick() {
				cleanLoginInfo();
				Intent intent = new Intent(PhoneSetPswActivity.this, MainGroupActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Blanks key_session in the key_user preferences, and skips the write when the value is
	 * already empty, so the many callers can repeat it harmlessly.
	 */
	private void cleanLoginInfo() {
		RWSharedPreferences shellRW = new RWSharedPreferences(this, 
				"key_user");
		if(!StringUtil.isEmpty(shellRW.getStringValue("key_session"))) {
			shellRW.putStringValue("key_session", "");
		}
	}

	private void submitPassword(final String name, final String oldPassword, final String newPassword) {
		// An earlier submit that is still running is interrupted and dropped, so changeThead
		// refers only to the newest attempt.
		if (changeThead != null && changeThead.isAlive()) {
			changeThead.interrupt();
			changeThead = null;

		}
		changeThead = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					String str = LoginInterface.login(
							PhoneSetPswActivity.this, name, oldPassword);
					if ("连接超时".equals(str)) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(PhoneSetPswActivity.this,
										"连接超时，修改密码失败，请尝试重新操作！",
										Toast.LENGTH_LONG).show();
								cleanLoginInfo();
							}
						});

					} else {
						// A reply such as {"Resp":{"code":"0"}} goes on to changePassword. A reply
						// without Resp or code throws JSONException, which is only logged, so no
						// toast is shown.
						JSONObject jObject = new JSONObject(str);
						JSONObject jsonObject = jObject.getJSONObject("Resp");
						String code = jsonObject.getString("code");
						// On success, changePassword runs on this same thread, so the two network
						// calls happen in order and off the UI thread.
						if (code.equals("0")) {
							// 成功
							changePassword(oldPassword, newPassword);
						} else {
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(PhoneSetPswActivity.this,
											"修改密码失败，请尝试重新操作！", Toast.LENGTH_LONG)
											.show();
									cleanLoginInfo();
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty message is sent after every attempt, including one that ended in a
				// JSONException.
				handler.sendMessage(msg);
			}
		});
		changeThead.start();
	}

	private void changePassword(String originalpwd, String newpwd) {

		String changepassback = ChangePasswordInterface.changePass(
				PhoneSetPswActivity.this, originalpwd, newpwd);
		JSONObject jObject;
		try {
			jObject = new JSONObject(changepassback);
			JSONObject jsonRespObject = jObject.getJSONObject("Resp");
			// Read as an int, unlike the login code, which is compared as a string. Zero shows the
			// success dialog; any other value shows a toast and clears the session.
			int code = jsonRespObject.getInt("code");
			if (code == 0) {
				handler.post(new Runnable() {
					public void run() {
						showTDialog("修改密码成功！");
					}
				});
			} else {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(PhoneSetPswActivity.this,
								"修改密码失败，请尝试重新操作！",
								Toast.LENGTH_LONG).show();
						cleanLoginInfo();
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press clears the session. The event is consumed, and the activity
		// finishes itself.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			cleanLoginInfo();
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn://返回按钮
			cleanLoginInfo();
			this.finish();
			break;
		case R.id.btn_sure://确认按钮
			// The length is counted before trimming, but the empty test trims. Six spaces fail as
			// empty, while " abcde" counts as 6, passes, and is sent with its space.
			int passwordLength = passwordEt.getText().toString().length();
			if (StringUtil.isEmpty(passwordEt.getText().toString().trim())) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Lengths from 6 to 16 inclusive are allowed; 5 or 17 characters get a toast and
			// nothing is sent.
			if (passwordLength < 6 || passwordLength > 16) {
				Toast.makeText(getBaseContext(),
						"密码必须为6~16位！", Toast.LENGTH_LONG).show();
				return;
			}
			// The old password comes from the launching intent; the user does not type it on this
			// screen.
			submitPassword(userNameStr, passWordStr, passwordEt.getText().toString());
			break;
		case R.id.tv_phone:
			CallServicePhoneConfirm.phoneKefu(this);
			break;
		default:
			break;
		}
	}
}
