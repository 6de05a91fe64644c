/*
 * Lets the user edit or delete one saved bank card whose details arrive as intent extras. onCreate
 * reads the extras and the local bank and province lists, binds the views with the form hidden,
 * then fetches a province-to-city table on a worker thread; only when that table is non-empty does
 * the main-thread handler fill the spinners and reveal the form, otherwise a dialog offers a
 * retry. Spinner listeners keep bankCode, provName and cityName in step with the selections.
 * Submit and delete each run a request on a worker thread: code "0" or any other code toasts the
 * server's message and closes the screen, while a JSON error only toasts.
 */
package com.prirara.activity.usercenter.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.prirara.base.BaseActivity;
import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.constant.GameContains;
import com.prirara.net.newtransaction.LoginInterface;
import com.prirara.ui.SVProgressBar.SVProgressHUD;
import com.prirara.ui.smoothProgressBar.SmoothProgressBar;
import com.prirara.util.PublicMethod;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: EditBankActivity.java
 * @Package com.prirara.activity.usercenter.bank
 * @Description: 编辑银行卡
 */
public class EditBankActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTv;
	private ImageView backImg;
	private ImageView deleteImg;
	private EditText cardNoEt;//卡号
	private EditText bankNameEt;//持卡人名字
	private Spinner bankCodeSpin;
	private Spinner citySpin;
	private Button submitBtn;

	/**
	 * Shared by all three spinners; initSpinner and changprov each replace it with a new adapter,
	 * so it only refers to the one built last.
	 */
	ArrayAdapter<String> adapter;

    private Spinner provSpin;
    private LinearLayout contentLl;
	private SVProgressHUD progressDialog;
	private SmoothProgressBar topProgressBar;
	/**
	 * Array copies of the lists below, indexed by spinner position in the listeners; allCityName
	 * is rebuilt whenever changprov switches province.
	 */
	String[] allBankName=null;
	String[] allProvkName=null;
	String[] allCityName=null;
	List<String> allbank=null;
	List<String> allprov=null;
	List<String> allcity=null;
	/**
	 * Province name to its city names, filled on the worker thread in loadData and read on the
	 * main thread only after the parsing loop has finished and posted to the handler.
	 */
	HashMap<String,List<String>> map=new HashMap<String,List<String>>();
	
	private String bankCode;//银行编号
	private String bankCardid;//银行卡号
	private String bankName;//持卡人姓名
	private String cityName;
	private String provName;
	/**
	 * Record id of the card from the "rid" extra, 0 if absent, sent with both the modify and the
	 * delete request.
	 */
	private int rid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_bank_info);
		initData();
		initView();
		loadData();
	}
	
	// 忽略省份下拉框首次自动触发的选择回调
	private boolean isFirst=true;

	AdapterView.OnItemSelectedListener bankCodeSpinListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Maps the chosen display name back to its integer key in bankTypeMap and stores it as
			// a string; e.g. if the name at position 2 has key 5, bankCode becomes "5".
			bankCode=""+GameContains.getIntKey(GameContains.bankTypeMap,allBankName[position]);
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	AdapterView.OnItemSelectedListener provSpinListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// When a province came with the intent, initSpinner has already filled and positioned
			// the city spinner, so the first callback is swallowed; reacting to it would rebuild
			// the city adapter and lose the preselected city. Later selections, or the first one
			// when no province was given, record the province and reload the cities.
			if(isFirst&&!StringUtil.isEmpty(provName)){
				isFirst=false;
			}else{
				isFirst=false;
				provName=""+allProvkName[position];
				changprov(allProvkName[position]);
			}
		}
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	AdapterView.OnItemSelectedListener citySpinListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions index allCityName, which changprov rebuilds together with the city
				// adapter, so the two stay aligned.
				cityName=""+allCityName[position];
		}
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	
	/**
	 * Runs on the main thread, and only after loadData has filled map.
	 */
	private void initSpinner() {
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,allbank);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		bankCodeSpin.setAdapter(adapter);
		bankCodeSpin.setOnItemSelectedListener(bankCodeSpinListener);
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,allprov);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		provSpin.setAdapter(adapter);
		provSpin.setOnItemSelectedListener(provSpinListener);
		
		// bankCode must hold a numeric string here, since Integer.parseInt throws on a null or
		// non-numeric "code" extra.
		bankCodeSpin.setSelection(PublicMethod.getPositionByKey(allbank, GameContains.bankTypeMap, Integer.parseInt(bankCode)), true);
		if(!StringUtil.isEmpty(provName)){
			// Cities for the preset province are loaded before both setSelection calls, so the
			// city position is looked up in that province's list.
			changprov(provName);
			provSpin.setSelection(PublicMethod.getPositionByVal(allprov, provName), true);
			citySpin.setSelection(PublicMethod.getPositionByVal(allcity, cityName),true);
		}
		
	}
	
	private void initData() {
		Intent intent=getIntent();
		if(intent!=null){
			rid=intent.getIntExtra("rid", 0);
			bankCardid=intent.getStringExtra("bank");
			bankName=intent.getStringExtra("name");
			bankCode=intent.getStringExtra("code");
			cityName=intent.getStringExtra("city");
			provName=intent.getStringExtra("prov");
		}
		// Bank and province names come from local tables, not from the server, so they exist
		// before the city request returns.
		allbank=GameContains.getList(GameContains.bankTypeMap);
		allBankName=new String[allbank.size()];
		allBankName=allbank.toArray(allBankName);

		allprov=GameContains.getProvinceList();
		allProvkName =new String[allprov.size()];
		allProvkName=allprov.toArray(allProvkName);
	}
	private void initView() {
		progressDialog = new SVProgressHUD(this);
		topProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
		contentLl= (LinearLayout) findViewById(R.id.id_ll_content);
		// Kept hidden until the success path in loadData shows it, so the form is never usable
		// before the spinners have adapters.
		contentLl.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.label_center);
		titleTv.setText(R.string.edit_bank_info);
		backImg = (ImageView) findViewById(R.id.header_back);
		backImg.setVisibility(View.VISIBLE);
		backImg.setOnClickListener(this);

		deleteImg=(ImageView)findViewById(R.id.id_img_right);
		deleteImg.setVisibility(View.VISIBLE);
		deleteImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
		deleteImg.setOnClickListener(this);

		
		cardNoEt=(EditText)findViewById(R.id.id_et_card_no);
		// The card number is displayed read-only; modifyBank never reads this field.
		cardNoEt.setEnabled(false);
		cardNoEt.setFocusable(false);
		cardNoEt.setText(bankCardid);
		bankCodeSpin=(Spinner)findViewById(R.id.id_sp_bank);
		bankNameEt=(EditText)findViewById(R.id.id_et_card_name);
		bankNameEt.setText(bankName);
		// Puts the cursor after the existing name; requires the "name" extra to be non-null.
		bankNameEt.setSelection(bankName.length());
        
        provSpin=(Spinner)findViewById(R.id.id_sp_pro);
		citySpin=(Spinner)findViewById(R.id.id_sp_city);
		submitBtn=(Button)findViewById(R.id.id_btn_submit);
		submitBtn.setOnClickListener(this);
		
	}

	private void loadData() {
		topProgressBar.setVisibility(View.VISIBLE);
		Thread loadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs on the worker thread; each key of the returned object is a province
					// whose value is an array of city-name strings.
					JSONObject json = LoginInterface.getCity(EditBankActivity.this);
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String prov = it.next().toString();
						JSONArray cityarray = json.getJSONArray(prov);
						List<String> listvalue = new ArrayList<String>();
						for (int i = 0; i < cityarray.length(); i++) {
							listvalue.add((String) cityarray.get(i));
						}
						map.put(prov,listvalue);
					}
					// An empty result takes the same error path as a parse failure.
					if(!map.isEmpty()){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								initSpinner();
								contentLl.setVisibility(View.VISIBLE);
								topProgressBar.setVisibility(View.GONE);
							}
						});
					}else{
						handler.post(errorRun);
					}
				} catch (JSONException e) {
					handler.post(errorRun);
				}
			}
		});
		loadThread.start();
	}
	Runnable errorRun = new Runnable() {
		public void run()
		{
			topProgressBar.setVisibility(View.GONE);
				// Tapping OK reruns loadData; provinces already in map are overwritten by put
				// rather than duplicated.
				showTDialog("获取信息失败，是否尝试重新获取？");
				addOKButtonOnClickListener(new ButtonOnClickListener() {
					@Override
					public void onButtonOnClick() {
						loadData();
					}
				});
		}
	};
	private void changprov(String key){
		// key must be a province present in map, because size() is called on the lookup result.
		// Setting a fresh adapter and re-binding the listener makes the city callback fire for the
		// new list.
		allcity=map.get(key);
		allCityName=new String[allcity.size()];
		allCityName=allcity.toArray(allCityName);
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,allcity);
		adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
		citySpin.setAdapter(adapter);
		citySpin.setOnItemSelectedListener(citySpinListener);
	}
	public void modifyBank(){
		// Only the holder name is read from a view at submit time; bank, province and city come
		// from the spinner listeners or the intent extras.
		bankName=bankNameEt.getText().toString();
		if(StringUtil.isEmpty(bankCode)){
			 Toast.makeText(this,R.string.please_input_bankname,Toast.LENGTH_LONG).show();
			 return;
		 }
		if(StringUtil.isEmpty(bankName)){
			 Toast.makeText(this,R.string.please_input_bankname,Toast.LENGTH_LONG).show();
			 return;
		}
		if(StringUtil.isEmpty(provName)){
			 Toast.makeText(this,R.string.please_input_bankprov,Toast.LENGTH_LONG).show();
			 return;
		}
		if(StringUtil.isEmpty(cityName)){
			 Toast.makeText(this,R.string.please_input_bankcity,Toast.LENGTH_LONG).show();
			 return;
		}
		 if(StringUtil.isEmpty(bankCode)){
			 Toast.makeText(this,R.string.usercenter_notnull,Toast.LENGTH_SHORT).show();
		}else{
			progressDialog.showWithStatus("信息提交中...");
			new Thread(new Runnable() {
				@Override
				public void run() {

					JSONObject bindIDjson = null;
					try {
						// Sends bankCode, holder name, province, city and rid; a response "code"
						// of "0" becomes what=1, any other code what=2, both carrying "desc" as
						// the message text.
						bindIDjson = LoginInterface.modifyBank(EditBankActivity.this,
								bankCode, bankName,provName,cityName,rid);
						String code = bindIDjson.getString("code");
						String desc = bindIDjson.getString("desc");
						Message msg = new Message();
						if (code.equals("0")) {
							msg.what = 1;
							msg.obj = desc;
						}else{
							msg.what = 2;
							msg.obj = desc;
						}
						handler.sendMessage(msg);

					} catch (JSONException e1) {
						e1.printStackTrace();
						handler.post(failRun);
					}
				}
			}).start();
		}
	
	}
	/**
	 * Posted when the response lacks "code" or "desc" or cannot be parsed; unlike the handler
	 * cases it leaves the screen open so the user can retry.
	 */
	private final Runnable failRun = new Runnable() {
		public void run() {
			if (progressDialog!=null&&progressDialog.isShowing())
				progressDialog.dismiss();
			Toast.makeText(EditBankActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Created with the activity, so it runs on the main thread where the toasts and finish() must
	 * happen; both the modify and the delete threads report here.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (progressDialog!=null&&progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(EditBankActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();

				// Broadcast only on success, using the bank list activity's class name as the
				// action; case 2 closes without it.
				Intent broadIntent = new Intent();
				broadIntent.setAction("com.prirara.activity.usercenter.bank.BankListActivity");
				sendBroadcast(broadIntent);

				finish();
				break;	
			case 2:
				if (progressDialog!=null&&progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(EditBankActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				finish();
				break;	
			default:
				break;
			}
		}

	};
	 
	private void delectBankCard() {
		// Nothing is sent until the user confirms; the delete result then uses the same handler
		// codes, so a successful delete also broadcasts and closes.
		showTDialog("是否删除该银行卡？");
		addOKButtonOnClickListener(new ButtonOnClickListener() {
			@Override
			public void onButtonOnClick() {
				progressDialog.showWithStatus("删除中...");
				new Thread(new Runnable() {
					@Override
					public void run() {

						JSONObject bindIDjson = null;
						try {
							bindIDjson = LoginInterface.delectBank(EditBankActivity.this,rid+"");
							String code = bindIDjson.getString("code");
							String desc = bindIDjson.getString("desc");
							Message msg = handler.obtainMessage();
							if (code.equals("0")) {
								msg.what = 1;
								msg.obj = desc;
							}else{
								msg.what = 2;
								msg.obj = desc;
							}
							handler.sendMessage(msg);
						} catch (JSONException e1) {
							e1.printStackTrace();
							handler.post(failRun);
						}
					}
				}).start();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page pause and resume to the StatService analytics library.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onClick(View v) {
		// Routes the three click targets registered in initView.
		switch(v.getId()){
		case R.id.id_btn_submit:
			modifyBank();
			break;
		case R.id.header_back:
			finish();
			break;
		case R.id.id_img_right:
			delectBankCard();
			break;
		}
	}

}
