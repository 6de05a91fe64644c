/*
 * Fetches a QQ Wallet scan-to-pay QR code for a recharge, then lets the user save it to the
 * gallery and open QQ to scan it. The amount and recharge id read from the launch intent in
 * initialization are posted by loadData. The returned image URL is loaded into qrImg, and the
 * recharge button becomes clickable only once that image has loaded. A tap saves the bitmap on a
 * worker thread. On API 23 and above a storage-permission check comes first, and the granted
 * field, set by the permission callback, decides which path performs the save. After a successful
 * save QQ is launched if it is installed.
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
 * Description:QQ钱包扫码支付
 *
 */
public class QQWalletScanActivity extends BaseNActivity implements View.OnClickListener{


    private ImageButton backBtn;//返回按钮
    private TextView titleTv;//标题
    private SmoothProgressBar progressBar;
    private ImageView qrImg;
    private TextView moneyTv;
    private Button rechargeBtn;

    /**
     * Amount as text: shown with 元 and posted as addmoney.
     */
    private String moneyStr;
    /**
     * Read from the "recharge_id" extra and posted to the server as bankid.
     */
    private String rechargeId;


    /**
     * Returns true without reading the bundle, so nothing is restored from saved state; every
     * value comes again from the intent.
     */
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
        // initialization writes to titleTv and moneyTv, so these lookups must run before it.
        progressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.header_title);
        qrImg = (ImageView) findViewById(R.id.img_qr_code);
        moneyTv = (TextView) findViewById(R.id.tv_money);
        rechargeBtn = (Button) findViewById(R.id.btn_recharge);
        TextView scanTv = (TextView) findViewById(R.id.scan_view_tv);
        scanTv.setText("保存二维码，在QQ中调用扫一扫支付");
    }

    @Override
    protected void initialization() {
        if (getIntent() != null) {
            // Built by string concatenation of the float, so 50f becomes "50.0", which is shown as
            // "50.0元" and sent unchanged as addmoney.
            moneyStr = "" + getIntent().getExtras().getFloat("money");
            rechargeId = getIntent().getStringExtra("recharge_id");
        }
        System.out.println("rechargeid "+rechargeId);
        titleTv.setText("QQ钱包扫码充值");
        moneyTv.setText(moneyStr+"元");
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
     * Switches the recharge button between enabled (white text, normal background) and disabled
     * (grey text, disabled background). setClickable(false) is what keeps onClick from reaching
     * savaBitmap before a QR image exists.
     */
    private void setWeChatBtn(boolean isClickable,Button btn){
        if(isClickable){
            btn.setClickable(true);
            btn.setTextColor(ContextCompat.getColor(this,  com.studio.jframework.R.color.white));
            btn.setBackgroundResource(R.drawable.btn_wechat_seletor);
        }else {
            btn.setClickable(false);
            btn.setTextColor(ContextCompat.getColor(this,  R.color.grey_little));
            btn.setBackgroundResource(R.drawable.btn_wechat_not_click);//换背景
        }
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The button stays disabled for the whole request, so the user cannot save while qrImg
        // still holds the placeholder or an older image.
        ViewUtil.setViewVisible(true,progressBar);
        setWeChatBtn(false,rechargeBtn);
        String url = ProtocolConfig.getScannerPayPath();
        final HashMap<String, String> datas = new HashMap<>();
        datas.put("bankid", rechargeId);
        datas.put("addmoney",moneyStr);
        LogUtils.d(TAG,"Http请求地址为:"+url);
        // POST with bankid and addmoney as form data. Volley delivers both callbacks on the main
        // thread, which is why they touch views directly.
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url,datas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG,"Http请求成功:"+response);
                ResponseResult result = new ResponseResult(response);
                try {
                    if(result.isReqCodeSuccess()){
                        // Reads apply.code_img_url. If "apply" is missing, opt returns null, and
                        // the NullPointerException from optString is caught below, ending in the
                        // same failure toast as a non-success code.
                        String imgUrl = ((JSONObject) result.getJsonObj().opt("apply")).optString("code_img_url");
                        Picasso.with(QQWalletScanActivity.this)
                                .load(imgUrl)
                                .placeholder(com.studio.jframework.R.color.white)
                                .error(com.studio.jframework.R.color.white)
                                .into(qrImg, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        ViewUtil.setViewVisible(false,progressBar);
                                        setWeChatBtn(true,rechargeBtn);
                                    }

                                    @Override
                                    public void onError() {
                                        ViewUtil.setViewVisible(false,progressBar);
                                        setWeChatBtn(false,rechargeBtn);
                                    }
                                });
                    }else {
                        ViewUtil.setViewVisible(false,progressBar);
                        showShortToast("获取二维码失败,请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ViewUtil.setViewVisible(false,progressBar);
                    showShortToast("获取二维码失败,请重试");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showShortToast(VolleyErrorHelper.getMessage(error));
                ViewUtil.setViewVisible(false,progressBar);
                setWeChatBtn(false,rechargeBtn);
                // Replaces any QR code left from an earlier load, so a stale code cannot be saved.
                qrImg.setImageResource(com.studio.jframework.R.color.white);
                LogUtils.e(TAG,VolleyErrorHelper.getMessage(error));
            }
        });
        // The app token goes out as the request cookie, and the request is queued under TAG.
        request.setCookie(appSp.getAppToken());
        VolleyController.getInstance(this).addToQueue(request, TAG);
    }

    //启动QQ
    public void openQQ() {
        // Launches QQ's entry activity only when checkPackage finds the package; otherwise
        // checkPackage has already shown the "not installed" toast.
        if (checkPackage("com.tencent.mqq")) {
            Intent in = getPackageManager().getLaunchIntentForPackage("com.tencent.mqq");
            startActivity(in);
        }
    }

    //判断手机是否安装QQ
    public boolean checkPackage(String packageName) {

        // Null or empty names return false without a toast. A failed lookup means the package is
        // absent, so the toast is shown before returning false.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            showShortToast("未安装手机QQ");
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_recharge:
                LogUtils.d(TAG, "build.version : " + Build.VERSION.SDK_INT);
				// SDK_INT 23 and above goes through the permission check; below 23 saves
				// directly.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){/* sdk版本大于等于23时先检查存储权限，否则直接保存图片*/
					CheckVersion();
					if(granted)
						savaBitmap();
				}else {
					savaBitmap();
				}

                break;
        }
    }

	/* 新线程保存图片到相册，完成后回到主线程更新UI*/
	private void savaBitmap(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The BitmapDrawable cast depends on the image Picasso
				// set, which this code only reaches after onSuccess has enabled the button.
				BitmapDrawable bd = (BitmapDrawable) qrImg.getDrawable();
				// The file name is fixed, so every save writes demoWeChatPay.jpg.
				final boolean isSave = ImageUtil.saveImageToGallery(QQWalletScanActivity.this,bd.getBitmap(), "demoWeChatPay.jpg");
				// Dialogs and launching QQ must happen on the main thread, so the result is handed
				// back through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isSave){
							showXDialog("图片保存成功,请在QQ中进行扫码操作！");
						}else{
							showXDialog("保存图片失败,请尝试重新保存!");
						}
						// QQ opens only after a successful save, right after the success dialog is
						// shown.
						if(isSave)
							openQQ();
					}
				});
			}
		}).start();
	}

	/*检查是否需要申请权限*/
	private boolean granted=false;
	/**
	 * Uses an M-level API; onClick only reaches it when SDK_INT is at least 23.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private void CheckVersion(){
		// When permission is held, each tap saves exactly once. While granted is still false
		// (permission already held before any dialog), this method saves and onClick skips. Once
		// the callback has set granted to true, this branch is skipped and onClick saves. Without
		// permission this method only shows the explanation dialog; granting does not trigger a
		// save, so the user taps again.
		if (ContextCompat.checkSelfPermission(QQWalletScanActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {//如果没有授权，执行if中的申请操作。
			// Permission is not granted
			explainDialog();//申请权限之前弹出提示：为什么要开这个权限？

		} else if (!granted) {
			//already have permission
			LogUtils.d(TAG,"3");
			savaBitmap();
		}
	}

	private void explainDialog(){
		// Confirm requests WRITE_EXTERNAL_STORAGE with request code 1, the code that
		// onRequestPermissionsResult matches. Cancel only dismisses the dialog and leaves granted
		// unchanged.
		new AlertDialog.Builder(QQWalletScanActivity.this).setMessage("应用需要获取您的存储权限,是否授权？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(QQWalletScanActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
					}
				}).setNegativeButton("取消",null).create().show();
	}

	/*用于接收权限申请的应答*/
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1 is handled. grantResults is empty when the request is interrupted,
		// which leaves granted as it was. Only the first result is read because a single
		// permission is requested.
		if(requestCode==1){
			if(grantResults.length>0){
				granted = grantResults[0]== PackageManager.PERMISSION_GRANTED;
			}
		}

	}

}
