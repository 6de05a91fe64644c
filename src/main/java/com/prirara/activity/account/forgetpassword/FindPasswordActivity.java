/*
 * Second step of password recovery: the user picks recovery by phone code or by email, and the
 * bind flags passed from ForgetPasswordActivity decide which input block is shown. The radio group
 * toggles chooseFlag and the visible block. The next button validates the inputs for the chosen
 * mode, then starts a worker thread that calls ProjectProtocal and posts the result through the
 * inherited handler. A successful phone check opens PhoneSetPswActivity with the returned
 * password, a successful email request opens EmailSuccessActivity, and failures show the server
 * description in a dialog. The TimeButton countdown starts only after a code request succeeds.
 */
package com.prirara.activity.account.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.ui.TimeButton;
import com.prirara.util.CallServicePhoneConfirm;
import com.prirara.util.CheckUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
	Button nextBtn;
	TextView noBindTv;
	TextView mobileTv;
	TextView titleTv;
	TimeButton timeBtn;
	EditText mobileEt;
	EditText codeEt;
	EditText emailEt;
	ImageButton backBtn;
	LinearLayout mobileLinear,emailLinear;
	RadioGroup mRadioGroup;
	RadioButton mobileRb,emailRb;
	Thread getVCThread,findThread;
	/**
	 * Bind flags from the intent: 1 means bound. Any other value, including the default 0 when the
	 * extra is missing, shows the not-bound notice instead of the input block.
	 */
	int bindMobile=0,bindEmail=0;
	String userNameStr="";
	/**
	 * chooseFlag holds one of these two constants. It starts as BOOLEAN_MOBILE, matching initView,
	 * which only prepares the phone block.
	 */
	boolean BOOLEAN_MOBILE=true,BOOLEAN_EMAIL=false;
	boolean chooseFlag=true;
	/**
	 * Keys for extras sent to the next screens; EmailSuccessActivity reads EMAIL_ADDRESS and
	 * USER_NAME back under these same names.
	 */
	public static String EMAIL_ADDRESS="email_address",
			USER_NAME="user_name",
			PASS_WORD="pass_word";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initData();
		initView();
		initListener();

	}
	@Override
	protected void onDestroy() {
	      super.onDestroy();
	      // Passes destruction on to the countdown button; timeBtn is assigned in initView, so
	      // this relies on onCreate having run.
	      timeBtn.onDestroy();
	}
	private void initData() {
		if(null != getIntent()){
			Intent intent=getIntent();
			bindMobile = intent.getIntExtra(ForgetPasswordActivity.BIND_MOBILE,0);
			bindEmail = intent.getIntExtra(ForgetPasswordActivity.BIND_EMAIL,0);
			// userNameStr is overwritten by the SERACH_NAME extra, so it may become null if that
			// extra is missing, despite its empty-string start.
			userNameStr = intent.getStringExtra(ForgetPasswordActivity.SERACH_NAME);
		}
	}
	private void initView() {
		backBtn=(ImageButton) findViewById(R.id.back_btn);
		nextBtn=(Button) findViewById(R.id.btn_next_step);
		timeBtn = (TimeButton) findViewById(R.id.btn_get_code);
		mobileRb=(RadioButton)findViewById(R.id.radio_find_by_phone);
		emailRb=(RadioButton)findViewById(R.id.radio_find_by_email);
		// The TimeButton is set up and given a length of 120000 before any countdown is started by
		// initTime.
		timeBtn.onCreate();  
	    timeBtn.setLenght(120000);
		titleTv=(TextView)findViewById(R.id.header_title);
		titleTv.setText(R.string.fetch_password);
		mobileTv=(TextView)findViewById(R.id.tv_phone);
		noBindTv=(TextView)findViewById(R.id.tv_no_bind);
		mobileEt=(EditText)findViewById(R.id.et_find_phone);
		codeEt=(EditText)findViewById(R.id.et_find_code);
		emailEt=(EditText)findViewById(R.id.et_find_email);
		emailLinear=(LinearLayout)findViewById(R.id.ln_find_email);
		mobileLinear=(LinearLayout)findViewById(R.id.ln_find_phone);
		mRadioGroup=(RadioGroup)findViewById(R.id.radioGroup);	
	     
		// The initial state mirrors the phone branch of the radio listener: the phone block
		// becomes visible only when bindMobile is 1, and otherwise the not-bound notice shows.
		if(bindMobile != 1){
		   	noBindTv.setVisibility(View.VISIBLE);
			noBindTv.setText("您的帐号暂未绑定手机！");
		}else{
			noBindTv.setVisibility(View.GONE);
			mobileLinear.setVisibility(View.VISIBLE);
		}
		
	}
	private void initListener() {
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		timeBtn.setOnClickListener(this);
		mobileTv.setOnClickListener(this);
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the phone radio is treated as email mode. Each branch
				// sets chooseFlag, shows either that mode's block or the not-bound notice, hides
				// the other mode's block, and moves the line background onto the chosen radio.
				if(checkedId==R.id.radio_find_by_phone){
					chooseFlag=BOOLEAN_MOBILE;
					if(bindMobile != 1){
					   	noBindTv.setVisibility(View.VISIBLE);
						noBindTv.setText("您的帐号暂未绑定手机！");
					}else{
						noBindTv.setVisibility(View.GONE);
						mobileLinear.setVisibility(View.VISIBLE);
					}
					emailLinear.setVisibility(View.GONE);
					mobileRb.setBackgroundResource(R.drawable.line_bg);
					emailRb.setBackgroundResource(com.studio.jframework.R.color.white);

				}else{
					chooseFlag=BOOLEAN_EMAIL;
					if(bindEmail != 1){
					   	noBindTv.setVisibility(View.VISIBLE);
						noBindTv.setText("您的帐号暂未绑定邮箱！");
					}else{
						noBindTv.setVisibility(View.GONE);
						emailLinear.setVisibility(View.VISIBLE);
					}
					mobileLinear.setVisibility(View.GONE);
					mobileRb.setBackgroundResource(com.studio.jframework.R.color.white);
					emailRb.setBackgroundResource(R.drawable.line_bg);
				}

			}
			
		});
	}
	
	
	private void findPassWordByMobile(final String uid, final String flag, final String newValue){  //通过手机方式重设密码
		// A still-running earlier request thread is interrupted and its reference dropped before a
		// new one is made, so findThread always refers to the latest request.
		if (findThread != null && findThread.isAlive()) {
			findThread.interrupt();
			findThread = null;
		}
		findThread = new Thread(new Runnable() {
			public void run() {
				// uid is the account name and flag "1" marks phone mode; the code typed by the
				// user is sent under the key yzm.
				HashMap<String, String> datas = new HashMap<String, String>();
				datas.put("uid", uid);
				datas.put("flag", flag);
				datas.put("yzm", newValue);
				final NetDataBean bean = ProjectProtocal.getInstance().getPassWordByPhone(datas);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Code 0 means success. The data object must hold a pass string, which is
						// forwarded to PhoneSetPswActivity together with the account name. If that
						// key is missing, a JSONException is only printed and the user stays on
						// this screen.
						if(bean.getCode()==0){
							JSONObject data = (JSONObject) bean.getData();
							try {
								String mPassWord=data.getString("pass");
								Intent intent=new Intent(FindPasswordActivity.this,PhoneSetPswActivity.class);
								intent.putExtra(PASS_WORD, mPassWord);
								intent.putExtra(USER_NAME, uid);
								startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							showXDialog(bean.getDesc());
						}
					}
				});
			}
		});
		findThread.start();
	}
	private void findPassWordByEmail(final String uid, final String flag, final String newValue){    //通过邮箱方式重设密码
		if (findThread != null && findThread.isAlive()) {
			findThread.interrupt();
			findThread = null;
		}
		findThread = new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> datas = new HashMap<String, String>();
				datas.put("uid", uid);
				datas.put("flag", flag);
				// Email mode sends the entered address under newValue with flag "0"; the code
				// request uses the same key for the phone number.
				datas.put("newValue", newValue);
				final NetDataBean bean = ProjectProtocal.getInstance().getPassWordByEmail(datas);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// On success no response data is read, so EmailSuccessActivity displays
						// the address typed here rather than a server value.
						if(bean.getCode()==0){
							Intent intent=new Intent(FindPasswordActivity.this,EmailSuccessActivity.class);
							intent.putExtra(EMAIL_ADDRESS,  newValue);
							intent.putExtra(USER_NAME, uid);
							startActivity(intent);
						}else{
							showXDialog(bean.getDesc());
						}
					}
				});
			}
		});
		findThread.start();
	}
	private void getVerificationCode(final String uid, final String flag, final String newValue){    //获取手机验证码
	    // Uses the same interrupt-and-replace pattern as the reset requests, but on its own
	    // getVCThread, so a code request and a reset request can run at the same time.
	    if (getVCThread != null && getVCThread.isAlive()) {
			getVCThread.interrupt();
			getVCThread = null;
		}
		getVCThread = new Thread(new Runnable() {
			public void run() {
			    HashMap<String, String> datas = new HashMap<String, String>();
				datas.put("uid", uid);
				datas.put("flag", flag);
				datas.put("newValue", newValue);
				final NetDataBean bean = ProjectProtocal.getInstance().getVerificationCodeByPhone(datas);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(bean.getCode() == 0){
							// The countdown starts only after the server accepts the request; a
							// failed request leaves it unstarted and shows the server description.
							timeBtn.initTime();
							Toast.makeText(FindPasswordActivity.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
						}else{
							showXDialog(bean.getDesc());
						}
					}
				});
			}
		});
		getVCThread.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_code:
			// Checks for an empty field first, then the format of the trimmed number; the request
			// then sends the field text as typed.
			if(StringUtil.isEmpty(mobileEt.getText().toString())){
				Toast.makeText(FindPasswordActivity.this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
				return ;
			}
			if(!CheckUtil.checkPhoneNumber(mobileEt.getText().toString().trim())){
				Toast.makeText(FindPasswordActivity.this, "您输入的手机号格式不正确！", Toast.LENGTH_LONG).show();
				return ;
			}
			// Flag "1" selects phone mode for the code request; userNameStr comes from the
			// previous screen.
			getVerificationCode(userNameStr, "1", mobileEt.getText().toString());
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_next_step:		
            // Phone-mode validation checks, in order, that the number is present, that the code is
            // present and that the number has a valid format. The first failure shows a toast and
            // returns without a request. Only the code is sent, not the number.
            if(chooseFlag==BOOLEAN_MOBILE){
            	if(StringUtil.isEmpty(mobileEt.getText().toString().trim())){
            		Toast.makeText(FindPasswordActivity.this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
            		return ;
    			}
    			if(StringUtil.isEmpty(codeEt.getText().toString().trim())){
    				Toast.makeText(FindPasswordActivity.this, "验证码不能为空！", Toast.LENGTH_LONG).show();
    				return ;
    			}
    			if(!CheckUtil.checkPhoneNumber(mobileEt.getText().toString().trim())){
    				Toast.makeText(FindPasswordActivity.this, "您输入的手机号格式不正确！", Toast.LENGTH_LONG).show();
    				return ;
    			}				
                findPassWordByMobile(userNameStr, "1", codeEt.getText().toString().trim());
            }else{
            	// Email mode needs a non-empty address that passes StringUtil.isEmail, and the
            	// trimmed address is what gets sent.
            	if(StringUtil.isEmpty(emailEt.getText().toString().trim())){
    				Toast.makeText(FindPasswordActivity.this, "邮箱地址不能为空！", Toast.LENGTH_LONG).show();
    				return ;
    			}
    			if(!StringUtil.isEmail(emailEt.getText().toString().trim())){
    				Toast.makeText(FindPasswordActivity.this, "您输入的邮箱格式不正确！", Toast.LENGTH_LONG).show();
    				return ;
    			}
    			findPassWordByEmail(userNameStr, "0", emailEt.getText().toString().trim());
            }
			break;
		case R.id.tv_phone:
			CallServicePhoneConfirm.phoneKefu(FindPasswordActivity.this);
			break;
		default:
			break;
		}
	}
}
