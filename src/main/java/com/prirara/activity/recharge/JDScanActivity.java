/*
 * Shows a payment QR code for a chosen amount, lets the user save it to the gallery and then opens
 * the JD shopping app to scan it. The amount and recharge id come from the launching intent;
 * loadData posts them with the app token through Volley, reads apply.code_img_url from the reply
 * and loads that image into qrImg with Picasso. The save button is disabled while loading and
 * enabled only when the image load succeeds. Saving runs on a worker thread and, from SDK 23 on,
 * depends on the storage permission tracked in granted.
 */
package com.prirara.activity.recharge;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.base.BaseNActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.ResponseResult;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.ImageUtil;
import com.prirara.util.ViewUtil;
import com.elvito.PriraraAndroid.R;
import com.squareup.picasso.Picasso;
import com.studio.jframework.utils.LogUtils;
import com.studio.jframework.volley.VolleyController;
import com.studio.jframework.volley.VolleyErrorHelper;
import com.studio.jframework.volley.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 京东扫码支付
 * 
 *
 */

public class JDScanActivity extends BaseNActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;

	private ImageView qrImg;
	private TextView moneyTv;
	private String moneyStr;
	private String rechargeId;
	private Button rechargeBtn;
	private SmoothProgressBar progressBar;

	@Override
	protected boolean onRestoreState(Bundle paramSavedState) {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_xy_ali_pay_scan);
	}

	@Override
	protected void findViews() {
		progressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		titleTv = (TextView) findViewById(R.id.header_title);
		qrImg = (ImageView) findViewById(R.id.img_qr_code);
		moneyTv = (TextView) findViewById(R.id.tv_money);
		rechargeBtn = (Button) findViewById(R.id.btn_recharge);
		TextView scan_view_tv = (TextView) findViewById(R.id.scan_view_tv);
		scan_view_tv.setText("保存二维码，在京东商城中调用扫一扫支付");
	}

	@Override
	protected void initialization() {
		if (getIntent() != null) {
			// The float extra is turned into text with Java's float formatting, so 100 becomes
			// "100.0", which is both displayed and sent as addmoney.
			moneyStr = getIntent().getExtras().getFloat("money") + "";
			rechargeId = getIntent().getStringExtra("recharge_id");
		}
		System.out.println("rechargeid " + rechargeId);
		titleTv.setText("京东扫码充值");

		moneyTv.setText(moneyStr + "元");

	}

	@Override
	protected void bindEvent() {
		backBtn.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
	}

	@Override
	protected void doMoreInOnCreate() {
		loadData();
	}

	/**
	 * 控制按钮的点击事件
	 */
	private void setWeChatBtn(boolean isClickable, Button button) {
		if (isClickable) {
			button.setClickable(true);
			button.setTextColor(ContextCompat.getColor(this, com.studio.jframework.R.color.white));
			button.setBackgroundResource(R.drawable.btn_wechat_seletor);
		} else {
			button.setClickable(false);
			button.setTextColor(ContextCompat.getColor(this, R.color.grey_little));
			button.setBackgroundResource(R.drawable.btn_wechat_not_click);
		}
	}

	/**
	 * 加载二维码
	 */
	private void loadData() {
		ViewUtil.setViewVisible(true, progressBar);
		// The button stays disabled until Picasso reports success, so a save cannot start before a
		// QR image is shown.
		setWeChatBtn(false, rechargeBtn);
		String url = ProtocolConfig.getScannerPayPath();

		HashMap<String, String> datas = new HashMap<>();
		// bankid carries the recharge id from the intent and addmoney the text formed in
		// initialization.
		datas.put("bankid", rechargeId);
		datas.put("addmoney", moneyStr);
		LogUtils.d(TAG, "Http请求地址为:" + url);
		VolleyRequest request = new VolleyRequest(Request.Method.POST, url, datas, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.d(TAG, "Http请求成功:" + response);
				ResponseResult result = new ResponseResult(response);
				try {
					if (result.isReqCodeSuccess()) {

						// If the reply has no "apply" object, opt returns null and the next line
						// throws; the surrounding catch turns that into the failure toast.
						JSONObject jsonObject = (JSONObject) result.getJsonObj().opt("apply");
						String imgUrl = jsonObject.optString("code_img_url");

						// White is used as both placeholder and error image, and onError keeps the
						// button disabled.
						Picasso.with(JDScanActivity.this).load(imgUrl)
								.placeholder(com.studio.jframework.R.color.white)
								.error(com.studio.jframework.R.color.white).into(qrImg, new com.squareup.picasso.Callback() {
							@Override
							public void onSuccess() {
								ViewUtil.setViewVisible(false, progressBar);
								setWeChatBtn(true, rechargeBtn);
							}

							@Override
							public void onError() {
								ViewUtil.setViewVisible(false, progressBar);
								setWeChatBtn(false, rechargeBtn);
							}
						});
					} else {
						// On a failure code the button is left disabled from the start of
						// loadData.
						ViewUtil.setViewVisible(false, progressBar);
						showShortToast("获取二维码失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtil.setViewVisible(false, progressBar);
					showShortToast("获取二维码失败");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showShortToast(VolleyErrorHelper.getMessage(error));
				ViewUtil.setViewVisible(false, progressBar);
				setWeChatBtn(false, rechargeBtn);
				// Clears any earlier QR image so a stale code is not left on screen.
				qrImg.setImageResource(com.studio.jframework.R.color.white);
				LogUtils.e(TAG, VolleyErrorHelper.getMessage(error));
			}
		});
		// The stored app token is sent as the cookie, and the request is queued under TAG.
		request.setCookie(appSp.getAppToken());
		VolleyController.getInstance(this).addToQueue(request, TAG);
	}

	public void openJD(){
		if (checkPackage("com.jingdong.app.mall")) {
			Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall");
			this.startActivity(intent);
		}
	}

	/**
	 * Returns false without a toast for a null or empty name; for an uninstalled package it shows
	 * "未安装京东商城" before returning false.
	 */
	public boolean checkPackage(String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		showShortToast("未安装京东商城");
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_recharge:
				LogUtils.d(TAG, "build.version : " + Build.VERSION.SDK_INT);
				// From SDK 23 on, the storage permission is checked before saving.
				if (Build.VERSION.SDK_INT >= 23) {
					// Without a recorded grant, CheckVersion saves at once if the permission is
					// already held, or asks for it; granted only becomes true in
					// onRequestPermissionsResult, so after a grant through the prompt the image is
					// saved on the next tap.
					if (!granted) CheckVersion();
					if (granted) {
						LogUtils.d(TAG, "2");
						savaBitmap();
					}
				} else {
					LogUtils.d(TAG, "1");
					savaBitmap();
				}
				break;
			case R.id.back_btn:
				finish();
				break;
		}
	}

	/**
	 * 保存二维码图片
	 */
	private void savaBitmap(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker reads qrImg's current drawable as a BitmapDrawable and writes it
				// under a fixed file name, so each save uses the same name.
				BitmapDrawable qrImgBitmapDrawable = (BitmapDrawable) qrImg.getDrawable();
				final boolean isSave = ImageUtil.saveImageToGallery(
						JDScanActivity.this, qrImgBitmapDrawable.getBitmap(),
						"139caiWeChatPay.jpg");
				// Dialogs and the app launch must run on the UI thread, so the save result is
				// handed back there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isSave) {
							showXDialog("图片保存成功,请在京东中进行扫码操作！");
						} else {
							showXDialog("保存图片失败,请尝试重新保存!");
						}
                        // The JD app is opened only after a successful save.
                        if(isSave)
                            openJD();
					}
				});
			}
		}).start();
	}

	/**
	 * Starts false for each instance and is changed only by the result of request code 1.
	 */
	private boolean granted = false;
	/**
	 * Called only from the SDK 23 branch of onClick, matching this annotation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void CheckVersion(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//已授权
			LogUtils.d(TAG,"3");
			savaBitmap();
		} else{//未授权
			explainDialog();
		}
	}

	private void explainDialog(){
		new AlertDialog.Builder(this)
				.setMessage("应用需要获取您的存储权限,是否授权？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Request code 1 is the one handled in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(JDScanActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
					}
				})
				.setNegativeButton("取消", null)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {// requestCode即requestPermissions时传入的请求码
			case 1:// 请求被取消时结果数组为空
				// An empty result leaves granted as it was.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						granted = true;
					} else {
						granted = false;
					}
				}
				break;
		}
	}


}
