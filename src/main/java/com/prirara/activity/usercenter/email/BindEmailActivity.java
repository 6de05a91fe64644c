/*
 * Collects one email address, checks that it is non-empty and well formed, and submits it on a
 * background thread through LoginInterface.bindEmail. The worker reads "code" and "desc" from the
 * JSON reply and posts a message to a main-thread Handler. A code of "0" shows a dialog whose OK
 * button closes the screen; any other result shows the text as an error in the progress HUD. The
 * HUD is created in initView and is used by both the submit step and both result branches.
 */
package com.prirara.activity.usercenter.email;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;
	private EditText emailEt;
	private Button submitBtn;

	private SVProgressHUD mProgressDialog;

	private static final int MSG_BIND_SUCCESS = 1;
	private static final int MSG_BIND_FAIL = 2;

	/**
	 * The Handler is built while the activity is being constructed, so it is bound to the main
	 * thread. handleMessage can therefore touch views, while the worker thread in changeEmail only
	 * posts messages to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BIND_SUCCESS:
				dismissProgressDialog();
				showTDialog("验证邮件即将发送到您的邮箱,请在您的邮箱中完成绑定操作!");
				// Success does not close the screen at once: finish runs only when the user
				// confirms the dialog.
				addOKButtonOnClickListener(new ButtonOnClickListener() {
					@Override
					public void onButtonOnClick() {
						finish();
					}
				});
				break;
			case MSG_BIND_FAIL:
				dismissProgressDialog();
				// msg.obj is either the server's desc for a non-"0" code or the fixed
				// parse-failure text. The same HUD switches from its loading state to an error
				// state.
				mProgressDialog.showErrorWithStatus((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		initView();
	}

	/** 初始化控件 */
	private void initView() {
		mProgressDialog = new SVProgressHUD(this);
		this.backBtn = (ImageButton) findViewById(R.id.back_btn);
		this.titleTv = (TextView) findViewById(R.id.header_title);
		this.emailEt = (EditText) findViewById(R.id.et_email);
		this.submitBtn = (Button) findViewById(R.id.btn_submit);

		this.backBtn.setOnClickListener(this);
		this.submitBtn.setOnClickListener(this);

		this.titleTv.setText("修改邮箱");
	}

	/** 提交邮箱 */
	private void submitEmail() {
		// Checks run in order and stop at the first failure. A blank field gets the empty-input
		// toast and never reaches the format check. Only text that passes both checks is sent to
		// the network.
		if (StringUtil.isEmpty(emailEt.getText().toString())) {
			Toast.makeText(this, R.string.usercenter_mailoldalter,
					Toast.LENGTH_SHORT).show();
		} else if (!PublicMethod.isRightEmail(emailEt.getText().toString())) {
			Toast.makeText(this, R.string.usercenter_mailolderr,
					Toast.LENGTH_SHORT).show();
		} else {
			changeEmail(emailEt.getText().toString());
		}
	}

	/** 绑定邮箱 */
	private void changeEmail(final String email) {
		mProgressDialog.showWithStatus("绑定信息提交中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is a blocking network call, kept off the UI thread. Its reply decides the
				// message type below: "0" means success, and any other code, such as "1", goes to
				// MSG_BIND_FAIL.
				JSONObject json = LoginInterface.bindEmail(BindEmailActivity.this, email);
				try {
					// getString throws JSONException when a key is missing. The catch below turns
					// that into a failure message, so the spinner is still dismissed.
					String code = json.getString("code");
					String desc = json.getString("desc");
					// obtainMessage takes a pooled Message already addressed to this handler.
					Message msg = handler.obtainMessage();
					if (code.equals("0")) {
						msg.what = MSG_BIND_SUCCESS;
					} else {
						msg.what = MSG_BIND_FAIL;
					}
					msg.obj = desc;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					Message msg = handler.obtainMessage();
					msg.obj = "数据解析失败!";
					msg.what = MSG_BIND_FAIL;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/** 隐藏进度条 */
	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitEmail();
			break;
		// finish closes the screen, and control then falls into the default branch, which does
		// nothing.
		case R.id.back_btn:
			finish();
		default:
			break;
		}
	}

}
