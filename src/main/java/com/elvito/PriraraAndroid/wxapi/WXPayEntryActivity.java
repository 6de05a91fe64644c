/*
 * Shows the result of a WeChat payment. onCreate sets the status bar tint and looks up the result
 * views, then hands the launching intent to the WeChat API, which calls onResp; onNewIntent does
 * the same for later intents. onResp reacts only to payment responses: error code 0 switches to
 * the success view and keeps the screen open, while any other code shows a toast with the code and
 * finishes. The back button and the end button both just finish the activity.
 */
package com.elvito.PriraraAndroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvito.PriraraAndroid.R;
import com.studio.jframework.ui.SystemBarTintManager;
import com.studio.jframework.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
	private IWXAPI api;
    private RelativeLayout mLayout;
    private ImageButton back;
    private TextView title;
    private ImageView resultIv,defaultView;
    private TextView result;
    private Button end;
    private TextView tvOrderNo;
    private TextView tvOrderTime;
    private TextView tvMoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_color);
    
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
        result = (TextView) findViewById(R.id.pay_result);
        end = (Button) findViewById(R.id.pay_end);
        title = (TextView) findViewById(R.id.header_title);
        back = (ImageButton) findViewById(R.id.back_btn);
        resultIv = (ImageView) findViewById(R.id.pay_result_iv);
        defaultView = (ImageView) findViewById(R.id.pay_result_default);
        // Dispatched only after every view is looked up, because onResp may call showSuccessView,
        // which uses result, resultIv and defaultView; dispatching earlier would leave them null.
        api.handleIntent(getIntent(), this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("支付结果");
        end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * The new intent is stored and passed to api.handleIntent, so onResp is called for it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored and leave the screen as laid out.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			LogUtils.d(TAG, "resp.errCode"+resp.errCode);
			// Only 0 counts as success; for any nonzero code, say a cancelled payment, the code is
			// shown in the toast and the activity closes without showing a result view.
			if(resp.errCode == 0){
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				LogUtils.d(TAG, "success");
				showSuccessView();
			}else{
				// Toast text is the cancel string followed directly by the numeric code and the
				// literal suffix test.
				Toast.makeText(this, getString(R.string.action_cancel)
                                + resp.errCode + "test", Toast.LENGTH_SHORT).show();
				LogUtils.d(TAG, "default");
				finish();
			}
			
		}
	}
	
	/**
	 * Hides the result image and shows the default image; the icon set on resultIv only appears if
	 * that view is made visible again.
	 */
	private void showDefaultView() {
		defaultView.setVisibility(View.VISIBLE);
		resultIv.setVisibility(View.GONE);
		result.setText("支付失败");
        resultIv.setImageResource(R.drawable.ic_pay_default);
	}
	/**
	 * Reverse of showDefaultView: the default image is hidden and the result image becomes visible
	 * with the WeChat pay icon.
	 */
	private void showSuccessView() {
		defaultView.setVisibility(View.GONE);
		resultIv.setVisibility(View.VISIBLE);
        result.setText("支付成功");
        resultIv.setImageResource(R.drawable.ic_wechat_pay);
	}
	
}
