/*
 * Shows the user's real name and lets them set or change their QQ number, sending it to the
 * base-info endpoint through Volley. The lifecycle hooks load the layout, look up views, read the
 * "bind_bean" and "base_info" extras into the form, and wire clicks; findViews has to run before
 * initialization because initialization writes into those views. A submit tap goes through bindQQ,
 * which rejects empty input and shows the HUD, then submitQQ, whose listeners hide it and show a
 * dialog; on success the dialog's OK button closes the screen.
 */
package com.prirara.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.BindInfoBean;
import com.prirara.bean.user.UserInfoBean;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.HashMap;
import java.util.Map;

public class BindQQActivity extends BaseNActivity implements View.OnClickListener {
	private ImageButton backBtn;
	private TextView titleTv;
	private EditText qqNum;
	private TextView userName;
	private Button submitBtn;
	private SVProgressHUD mProgressDialog;

	/**
	 * Replaced in initialization by the "base_info" extra; its QQ value prefills the input.
	 */
	private UserInfoBean info = new UserInfoBean();
	private BindInfoBean bindBean;

	@Override
	protected boolean onRestoreState(Bundle paramSavedState) {
		// Returns true unconditionally; no saved state is read back.
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_bind_qq);
	}

	@Override
	protected void findViews() {
		mProgressDialog = new SVProgressHUD(this);

		backBtn = (ImageButton)findViewById(R.id.back_btn);
		titleTv = (TextView)findViewById(R.id.header_title);
		submitBtn = (Button)findViewById(R.id.btn_submit);
		userName = (TextView)findViewById(R.id.et_username_num);
		qqNum = (EditText)findViewById(R.id.et_qq);

	}

	@Override
	protected void initialization() {
		titleTv.setText("绑定QQ");
		if(getIntent()!=null){
			Bundle bundle = getIntent().getExtras();
			bindBean = (BindInfoBean)bundle.get("bind_bean");
			info = (UserInfoBean) bundle.get("base_info");
		}

		userName.setText(bindBean.getrName());

		String qq = info.getQq();
		// A non-empty stored QQ changes the button label to the edit wording; the field is
		// prefilled in either case.
		if (! qq.isEmpty()) {
			submitBtn.setText("修改");
		}
		qqNum.setText(qq);
	}

	@Override
	protected void bindEvent() {
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void doMoreInOnCreate() {
		// 取消对话框
		dismissProgressDialog();
	}

	private void showProgressDialog() {
		// The isShowing check keeps repeated taps from showing the HUD again while a request is
		// already pending.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				bindQQ();
				break;
			case R.id.back_btn:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 修改QQ
	 */
	private void bindQQ(){
		String qq = qqNum.getText().toString();
		if(StringUtil.isNotEmpty(qq)){
			showProgressDialog();
			submitQQ(qq);
		}else{
			showShortToast("QQ号码不嫩为空");
		}
	}

	private void submitQQ(String qq){
		String url = ProtocolConfig.getPutBaseAInfoPath();

		Map<String, String> data = new HashMap<String,String>();

		// Besides the QQ in imNo, the full base-info field set is sent, with gender "0" and blank
		// province, city and mobile values.
		data.put("gender", "0");
		data.put("provid", "");
		data.put("cityid", "");
		data.put("imNo", qq);
		data.put("mobileNo", "");
		// A new Math.random() string, for example "0.437...", is added on every call, so no two
		// request bodies are identical.
		data.put("rnd", Math.random()+"");

		VolleyRequest bindRequest = new VolleyRequest(Request.Method.POST, url, data,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Both listeners hide the HUD first, so it never stays up once any reply
						// or error has arrived.
						dismissProgressDialog();

						ResponseResult result = new ResponseResult(response);
						LogUtils.d(TAG, "result : " + result);

						if (result.isReqCodeSuccess()) {
							// On success the dialog is posted through the handler and its OK
							// button finishes the activity; a failure shows the server desc in a
							// dialog and leaves the form open for another try.
							handler.post(new Runnable() {
								@Override
								public void run() {
									showXDialog("修改基本信息成功");
									addOKButtonOnClickListener(new ButtonOnClickListener() {
										@Override
										public void onButtonOnClick() {
											finish();
										}
									});
								}
							});
						} else {
							showXDialog(result.getDesc());
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				String message = VolleyErrorHelper.getMessage(error);
				showXDialog(message);
				LogUtils.d(TAG, message);
			}
		});

		// The app token goes in as the cookie, and the request is queued under TAG.
		bindRequest.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(bindRequest, TAG);
	}

}
