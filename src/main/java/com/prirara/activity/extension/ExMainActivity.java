/*
 * Entry screen for business cooperation: it shows the user's promo id and fetches two promotion
 * links at start (getExtensionUrl types 0 and 1), and can create a custom link from an entered
 * address (type 2). Each successful reply's desc is appended to URL_ROOT, and results reach the
 * views through Runnables posted to the handler inherited through BaseActivity. Other rows open
 * sub-screens, some with the name extra, and the copy buttons put the displayed text on the
 * clipboard through PublicMethod.setCopy.
 */
package com.prirara.activity.extension;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ExtensionConfig;
import com.prirara.net.protocal.ExtensionProtocal;
import com.prirara.util.PublicMethod;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

/**
 * 商务合作主入口
 */
public class ExMainActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv, pcUrlTv, mUrlTv, diyUrlTv, nameTv, ruleTv;
	private Button infoBtn, copyNameBtn, copyPcBtn, copyMBtn, copyDiyBtn, createUrlBtn;
	private LinearLayout subordinateLl, monitoringLl, saleLl, commissionLl, rebatesLl, ruleLl;
	private ProgressBar pcPgb, mPgb, diyPgb;
	private EditText urlEt;
	private ImageView expandImg;
	
	/**
	 * Prefix for every generated link; a failed request shows a failure text instead, and the copy
	 * buttons copy whatever text is shown.
	 */
	private final String URL_ROOT = "http://www.promo-site.example/desc/";
	/**
	 * Starts collapsed, matching ruleTv being set to GONE in initView.
	 */
	private boolean isExpand = false;
	
	/**
	 * name is forwarded to the subordinate and monitoring screens; nameId is only displayed and
	 * copied.
	 */
	private String name, nameId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_ex_main);
		initParams();
		initView();
		loadData();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Removes updates already queued on handler, including pending loadData and createUrl
		// results.
		handler.removeCallbacksAndMessages(null);
	}
	
	private void initParams() {
		name = getIntent().getStringExtra(ExtensionConfig.EXTENSION_NAME);
		nameId = getIntent().getStringExtra(ExtensionConfig.EXTENSION_NAME_ID);
	}
	
	private void initView() {
		titleTv = (TextView) findViewById(R.id.header_title);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		infoBtn = (Button) findViewById(R.id.btn_info);
		
		subordinateLl = (LinearLayout) findViewById(R.id.ll_subordinate);
		monitoringLl = (LinearLayout) findViewById(R.id.ll_monitoring);
		saleLl = (LinearLayout) findViewById(R.id.ll_sale);
		commissionLl = (LinearLayout) findViewById(R.id.ll_commission);
		rebatesLl = (LinearLayout) findViewById(R.id.ll_rebates);
		ruleLl = (LinearLayout) findViewById(R.id.ll_rule);
		
		nameTv = (TextView) findViewById(R.id.tv_name);
		pcUrlTv = (TextView) findViewById(R.id.tv_pc_url);
		mUrlTv = (TextView) findViewById(R.id.tv_m_url);
		diyUrlTv = (TextView) findViewById(R.id.tv_diy_url);
		ruleTv = (TextView) findViewById(R.id.tv_rule);
		
		urlEt = (EditText) findViewById(R.id.et_url);
		expandImg = (ImageView) findViewById(R.id.img_expand);
		
		copyNameBtn = (Button) findViewById(R.id.btn_copy_name);
		copyPcBtn = (Button) findViewById(R.id.btn_copy_pc);
		copyMBtn = (Button) findViewById(R.id.btn_copy_m);
		copyDiyBtn = (Button) findViewById(R.id.btn_copy_diy);
		createUrlBtn = (Button) findViewById(R.id.btn_create_url);
		
		pcPgb = (ProgressBar) findViewById(R.id.pgb_pc);
		mPgb = (ProgressBar) findViewById(R.id.pgb_m);
		diyPgb = (ProgressBar) findViewById(R.id.pgb_diy);
		
		titleTv.setText("商务合作");
		nameTv.setText(nameId);
		infoBtn.setVisibility(View.VISIBLE);
		ruleTv.setVisibility(View.GONE);
		
		backBtn.setOnClickListener(this);
		infoBtn.setOnClickListener(this);
		subordinateLl.setOnClickListener(this);
		monitoringLl.setOnClickListener(this);
		saleLl.setOnClickListener(this);
		commissionLl.setOnClickListener(this);
		rebatesLl.setOnClickListener(this);
		ruleLl.setOnClickListener(this);
		copyNameBtn.setOnClickListener(this);
		copyPcBtn.setOnClickListener(this);
		copyMBtn.setOnClickListener(this);
		copyDiyBtn.setOnClickListener(this);
		createUrlBtn.setOnClickListener(this);
	}
	
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both requests run in turn on one thread, and both labels and progress bars
				// update together in a single post after the second returns.
				final NetDataBean comBean = ExtensionProtocal.getInstance()
						.getExtensionUrl(0, "", preferences);
				final NetDataBean mobBean = ExtensionProtocal.getInstance()
						.getExtensionUrl(1, "", preferences);
				String pcStr = "";
				String mobStr = "";
				if (comBean.getCode() == 0) {
					pcStr = URL_ROOT + comBean.getDesc();
				} else {
					pcStr = "加载失败";
				}
				if (mobBean.getCode() == 0) {
					mobStr = URL_ROOT + mobBean.getDesc();
				} else {
					mobStr = "加载失败";
				}
				final String pcUrl = pcStr;
				final String mobUrl = mobStr;
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						pcPgb.setVisibility(View.GONE);
						mPgb.setVisibility(View.GONE);
						pcUrlTv.setText(pcUrl);
						mUrlTv.setText(mobUrl);
					}
				});
			}
		}).start();
	}
	
	private void createUrl(final String urlStr) {
		// Shows progress and clears the previous custom link first; on failure the server's desc
		// is shown as a toast and the field stays empty.
		diyPgb.setVisibility(View.VISIBLE);
		diyUrlTv.setText("");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final NetDataBean comBean = ExtensionProtocal.getInstance()
						.getExtensionUrl(2, urlStr, preferences);
				if (comBean.getCode() == 0) {
					final String newUrlStr = URL_ROOT + comBean.getDesc();
					handler.post(new Runnable() {
						@Override
						public void run() {
							diyPgb.setVisibility(View.GONE);
							diyUrlTv.setText(newUrlStr);
						}
					});
				} else {
					final String errorMsg = comBean.getDesc();
					handler.post(new Runnable() {
						@Override
						public void run() {
							diyPgb.setVisibility(View.GONE);
							Toast.makeText(ExMainActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_info://合作规则
			Intent intent = new Intent(this, CommonRuleActivity.class);
			// Flag 0 selects which rules CommonRuleActivity shows.
			intent.putExtra("rule_intent_flag", 0);
			startActivity(intent);
			break;
			
		case R.id.back_btn:
			finish();
			break;
			
		case R.id.ll_rule://展开/收起规则说明
			// Toggles the rule text; expand_normal is shown while it is expanded, expand_open
			// while collapsed.
			isExpand = !isExpand ? true : false;
			expandImg.setImageResource(isExpand ? R.drawable.expand_normal : R.drawable.expand_open);
			ViewUtil.setViewVisible(isExpand, ruleTv);
			break;
			
		case R.id.ll_subordinate://我的下级代理
			Intent subIntent = new Intent(this, SubordinateActivity.class);
			subIntent.putExtra(ExtensionConfig.EXTENSION_NAME, name);
			startActivity(subIntent);
			break;
			
		case R.id.ll_monitoring://实时监控
			Intent morIntent = new Intent(this, MonitoringActivity.class);
			morIntent.putExtra(ExtensionConfig.EXTENSION_NAME, name);
			startActivity(morIntent);
			break;
			
		case R.id.ll_sale://销售额
			// Sale, commission and rebate screens are opened without extras.
			startActivity(new Intent(this, SaleActivity.class));
			break;
			
		case R.id.ll_commission://佣金
			startActivity(new Intent(this, CommissionActivity.class));
			break;
			
		case R.id.ll_rebates://返点设置
			startActivity(new Intent(this, ShowRebateActivity.class));
			break;
			
		case R.id.btn_copy_name:
			PublicMethod.setCopy(this, nameTv.getText().toString().trim());
			break;
			
		case R.id.btn_copy_pc:
			PublicMethod.setCopy(this, pcUrlTv.getText().toString().trim());
			break;
			
		case R.id.btn_copy_m:
			PublicMethod.setCopy(this, mUrlTv.getText().toString().trim());
			break;
			
		case R.id.btn_create_url:
			String urlStr = urlEt.getText().toString().trim();
			// Empty input shows a dialog and stops; the keyboard is hidden only once the input
			// passes this check.
			if (StringUtil.isEmpty(urlStr)) {
				showXDialog("输入网址不能为空！");
				return;
			}
			//隐藏输入法键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			createUrl(urlStr);
			break;
			
		case R.id.btn_copy_diy:
			PublicMethod.setCopy(this, diyUrlTv.getText().toString().trim());
			break;

		default:
			break;
		}
	}

}
