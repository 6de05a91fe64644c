/*
 * First step of password recovery: the user enters an account name, prefilled from the phoneNumber
 * value in the key_user preferences when one is stored. The submit button rejects an empty name
 * and runs getPasswordNet on a worker thread. That thread asks ProjectProtocal for the account's
 * bind info and posts the reply through the inherited handler. dealBind then either tells the user
 * to contact support when neither phone nor email is bound, or opens FindPasswordActivity with the
 * name and the three flags. onResume and onPause report page visits to the statistics service.
 */
package com.prirara.activity.account.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.prirara.base.BaseActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.ProjectProtocal;
import com.prirara.util.CallServicePhoneConfirm;
import com.prirara.util.RWSharedPreferences;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys. FindPasswordActivity reads BIND_MOBILE, BIND_EMAIL and SERACH_NAME, and
	 * SERACH_NAME has the same value as FindPasswordActivity.USER_NAME.
	 */
	public static String BIND_MOBILE="mobbind",
			BIND_EMAIL="mailbind",
			BIND_PROT="isprot",
			SERACH_NAME="user_name";
	ImageButton backBtn;
	Button forgetPasswordBtn;
	TextView titleTv,phoneTv;
	EditText nameEt;
	Thread checkThead;
	RWSharedPreferences shellRW;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initView();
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
		shellRW=new RWSharedPreferences(this, "key_user");
		titleTv=(TextView)findViewById(R.id.header_title);
		titleTv.setText(R.string.fetch_password);
		backBtn=(ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		nameEt=(EditText)findViewById(R.id.et_forget_name);
		nameEt.setFocusable(true);
		nameEt.requestFocus();
		// Only a non-null stored value is copied into the name field, so when nothing is stored
		// the field starts empty.
		if(shellRW.getStringValue("phoneNumber")!=null){
			nameEt.setText(shellRW.getStringValue("phoneNumber"));
		}
		phoneTv=(TextView)findViewById(R.id.tv_phone);
		phoneTv.setOnClickListener(this);
		forgetPasswordBtn=(Button)findViewById(R.id.forget_password_btn);
		forgetPasswordBtn.setOnClickListener(this);	
	}

    private void getPasswordNet(final String name) {
    	// Any earlier lookup thread still running is interrupted and replaced, so checkThead
    	// always refers to the latest lookup.
    	if (checkThead != null && checkThead.isAlive()) {
    		checkThead.interrupt();
    		checkThead = null;
    	}
    	checkThead = new Thread(new Runnable() {

    		public void run() {
    			final NetDataBean bean =ProjectProtocal.getInstance().getPassWordBindInfo(name);
    			handler.post(new Runnable() {

    				@Override
    				public void run() {
    					JSONObject json;
    					// A code-0 reply must carry the integer fields mobbind, mailbind and
    					// isprot. A missing or non-integer field raises JSONException, which shows
    					// a parse-failure dialog instead of moving on.
    					if(bean.getCode()==0){
                                json= (JSONObject) bean.getData();
                                try {
                                    int mobbind=json.getInt("mobbind");
                                    int mailbind=json.getInt("mailbind");
                                    int isprot=json.getInt("isprot");
                                    dealBind(mobbind, mailbind, isprot);
                                } catch (JSONException e) {
                                    showXDialog("数据解析失败！");
                                }
    					}else{
    						// On failure the server description is shown if present; an empty
    						// description falls back to a toast saying the user does not exist.
    						if(StringUtil.isEmpty(bean.getDesc())){
    							Toast.makeText(ForgetPasswordActivity.this, "用户名不存在", Toast.LENGTH_SHORT).show();
    						}else{
    							Toast.makeText(ForgetPasswordActivity.this, bean.getDesc(), Toast.LENGTH_SHORT).show();
    						}
    					}
    				}
    			});
    		}
    	});
    	checkThead.start();
    }
	private void dealBind(int mobbind, int mailbind, int isprot) {
		// Proceeds when either flag is 1. For example, mobbind 0 with mailbind 1 opens
		// FindPasswordActivity, while 0 and 0 only shows the contact-support toast.
		if(mobbind != 1 && mailbind !=1){
			Toast.makeText(ForgetPasswordActivity.this,"该用户名尚未绑定邮箱和电话，请联系客服修改密码",Toast.LENGTH_LONG).show();
		}else{
			Intent intent=new Intent(ForgetPasswordActivity.this,FindPasswordActivity.class);
			// The name is read again from the field at reply time, so it is whatever the field
			// holds when the lookup returns.
			intent.putExtra(SERACH_NAME, nameEt.getText().toString());
			intent.putExtra(BIND_EMAIL, mailbind);
			intent.putExtra(BIND_MOBILE, mobbind);
			intent.putExtra(BIND_PROT, isprot);
			
			startActivity(intent);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_phone:
			CallServicePhoneConfirm.phoneKefu(ForgetPasswordActivity.this);
			break;
		case R.id.forget_password_btn:
			// Only an empty name is rejected; the name is sent untrimmed.
			String name=nameEt.getText().toString();
			if(StringUtil.isEmpty(name)){
				Toast.makeText(ForgetPasswordActivity.this, "用户名不能为空！", Toast.LENGTH_LONG).show();
				return ;
			}
			getPasswordNet(name);

			
			break;

		default:
			break;
		}
	}
}
