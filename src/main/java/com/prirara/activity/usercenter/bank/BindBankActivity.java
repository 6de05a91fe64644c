/*
 * An activity that binds a bank card. On create it fetches a province-to-city table on a worker
 * thread, stores it in map and then fills the bank and province spinners; picking a province
 * refills the city spinner from that table. The card field regroups digits into blocks of four
 * and, at 16 digits, looks up the issuing bank to preselect it. The spinner listeners write
 * bankCode, provName and cityName, which bindBank validates and sends on another worker thread;
 * the handler turns the result into a toast, navigation and finish.
 */
package com.prirara.activity.usercenter.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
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
import com.prirara.base.BaseNActivity;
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

public class BindBankActivity extends BaseNActivity implements  View.OnClickListener {

    private ImageView backImg;

    /**
     * Decimal text of the int key from GameContains.getIntKey for the chosen bank name. It stays
     * null until the bank spinner reports a selection, so bindBank's empty check also catches a
     * bank that was never chosen.
     */
    private String bankCode;

    private String bankName;

    private SVProgressHUD progressDialog;

    private String provName;

    private String cityName;

    private String bankCardid;

    private Spinner citySpin,provSpin,bankCodeSpin;

    private EditText cardNoEt,bankNameEt;

    /**
     * Array copy of allbank. Spinner positions index into it, which works because the bank adapter
     * is built from the same list in the same order.
     */
    String[] allBankName=null;

    String[] allProvkName=null;

    String[] allCityName=null;

    private SmoothProgressBar mProgressBar;

    private LinearLayout mContentView;

    private TextView mHeadTitle;

    List<String> allbank=null;
    List<String> allprov=null;
    List<String> allcity=null;
    ArrayAdapter<String> adapter;

    /**
     * Province name to city list. The loadData worker fills it, and the main thread reads it in
     * changprov only after a handler post.
     */
    HashMap<String,List<String>> map=new HashMap<String,List<String>>();
    private Button submitBtn;

    /**
     * Converts the selected position back to a bank name and then to bankCode.
     */
    AdapterView.OnItemSelectedListener bankCodeSpinListener=new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            int position=bankCodeSpin.getSelectedItemPosition();
            bankCode=""+GameContains.getIntKey(GameContains.bankTypeMap,allBankName[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };
    /**
     * Stores the province and rebuilds the city spinner for it. The previous cityName stays set
     * until the new city spinner reports a selection.
     */
    AdapterView.OnItemSelectedListener provSpinListener=new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            int position=provSpin.getSelectedItemPosition();
            provName=""+allProvkName[position];
            changprov(allProvkName[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };
    AdapterView.OnItemSelectedListener citySpinListener=new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            int position=citySpin.getSelectedItemPosition();
            cityName=""+allCityName[position];

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };

    /**
     * Posted to the main thread when the table load fails or comes back empty. Confirming the
     * dialog calls loadData again, and map.put replaces the lists under keys already present.
     */
    Runnable errorRun=new Runnable() {

        @Override
        public void run() {
            mProgressBar.setVisibility(View.GONE);
            showTDialog("获取信息失败，是否尝试重新获取？");
            addOKButtonOnClickListener(new ButtonOnClickListener() {

                @Override
                public void onButtonOnClick() {
                    loadData();
                }
            });

        }
    };

    /**
     * Stays empty unless the intent carries a jump_flag extra; getStringExtra returns null when
     * the extra is absent, so the handler tests isNotEmpty before equals.
     */
    private String JUMP_FLAG="";
    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bind_bank);

    }

    @Override
    protected void findViews() {
        progressDialog=new SVProgressHUD(this);
        mProgressBar = (SmoothProgressBar) findViewById(R.id.id_progress_top);
        mContentView=(LinearLayout) findViewById(R.id.id_ll_content);
        mHeadTitle = (TextView) findViewById(R.id.label_center);
        backImg= (ImageView) findViewById(R.id.header_back);
        cardNoEt=(EditText) findViewById(R.id.id_et_card_no);
        bankCodeSpin=(Spinner) findViewById(R.id.id_sp_bank);
        bankNameEt=(EditText) findViewById(R.id.id_et_card_name);
        provSpin=(Spinner) findViewById(R.id.id_sp_pro);
        citySpin=(Spinner) findViewById(R.id.id_sp_city);
        submitBtn=(Button) findViewById(R.id.id_btn_submit);
    }

    @Override
    protected void initialization() {
        if (getIntent() != null) {
            JUMP_FLAG = getIntent().getStringExtra("jump_flag");
        }

        // The arrays are filled from the same lists the adapters use later, so array index and
        // spinner position match.
        allbank=GameContains.getList(GameContains.bankTypeMap);
        allBankName=new String[allbank.size()];
        allBankName=allbank.toArray(allBankName);


        allprov=GameContains.getProvinceList();
        allProvkName=new String[allprov.size()];
        allProvkName=allprov.toArray(allProvkName);

        mHeadTitle.setText(R.string.add_bank_card);
        // Kept hidden until loadData succeeds and the posted runnable shows it.
        mContentView.setVisibility(View.GONE);
        backImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindEvent() {
        backImg.setOnClickListener(this);
        // 24 characters fit 20 digits plus the four spaces inserted at indexes 4, 9, 14 and 19.
        cardNoEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        cardNoEt.addTextChangedListener(new TextWatcher() {
            // These fields carry state across the three callbacks of one edit: the length and
            // space count before it, the new text, and whether to reformat.
            private CharSequence beforeChar;

            char kongge = ' ';// 获取空格
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;// 记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                try{
                    // Records the pre-edit length and space count and empties buffer, so
                    // onTextChanged starts from a clean copy.
                    beforeTextLength = s.length();
                    if (buffer.length() > 0) {
                        buffer.delete(0, buffer.length());
                    }
                    konggeNumberB = 0;
                    for (int i = 0; i < s.length(); i++) {
                        if (s.charAt(i) == kongge) {
                            konggeNumberB++;
                        }
                    }
                }catch (Exception ex){

                }



            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try{
                    onTextLength = s.length();
                    buffer.append(s.toString());
                    // Reformat only when the length changed and exceeds 3. The !isChanged guard
                    // matters because setText in afterTextChanged fires this watcher again while
                    // isChanged is still true. The nested call then resets it to false, so the
                    // nested afterTextChanged skips reformatting and the recursion ends.
                    if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                }catch (Exception ex){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    if (isChanged) {
                        // Cursor end before reformatting. It is shifted later by the number of
                        // spaces added.
                        location = cardNoEt.getSelectionEnd();
                        int index = 0;
                        // First strip every space, so the text is regrouped from plain digits each
                        // time.
                        while (index < buffer.length()) {
                            if (buffer.charAt(index) == kongge) {
                                buffer.deleteCharAt(index);
                            } else {
                                index++;
                            }
                        }
                        index = 0;
                        int konggeNumberC = 0;
                        // Spaces go in at 4, 9, 14 and 19 of the growing buffer. For example,
                        // "123456789" becomes "1234 56789" at index 4, then "1234 5678 9" at index
                        // 9.
                        while (index < buffer.length()) {
                            if (index == 4 || index == 9 || index == 14 || index == 19) {
                                buffer.insert(index, kongge);
                                konggeNumberC++;
                            }
                            index++;
                        }
                        // Moves the cursor right past newly added spaces. Typing the fifth digit
                        // turns "12345" (0 spaces) into "1234 5" (1 space), so the cursor goes
                        // from 5 to 6.
                        if (konggeNumberC > konggeNumberB) {
                            location += (konggeNumberC - konggeNumberB);
                        }
                        tempChar = new char[buffer.length()];
                        buffer.getChars(0, buffer.length(), tempChar, 0);
                        String str = buffer.toString();
                        // Clamped to the new text length, because Selection.setSelection needs a
                        // position inside the text.
                        if (location > str.length()) {
                            location = str.length();
                        } else if (location < 0) {
                            location = 0;
                        }

                        cardNoEt.setText(str);
                        Editable etable = cardNoEt.getText();
                        Selection.setSelection(etable, location);
                        // Cleared only after setText, so the nested callbacks described above
                        // still see true.
                        isChanged = false;
                    }



                    // The card lookup runs only when the text, with all spaces removed, is
                    // exactly 16 characters long.
                    String mStr=s.toString().replace(" ", "");
                    if(mStr.length()==16){
                        checkCard(mStr);
                    }
                }catch (Exception ex){

                }
            }
        });

        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
        // The spinners are filled only after the city table arrives.
        loadData();
    }

    private void initSpinner(){
            // Setting an adapter makes the spinner report its first item as selected, which sets
            // bankCode and provName without user action.
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allbank);
            //设置下拉列表的风格
            adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
            //将adapter 添加到spinner中
            bankCodeSpin.setAdapter(adapter);
            //添加事件Spinner事件监听
            bankCodeSpin.setOnItemSelectedListener(bankCodeSpinListener);

            //省

            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allprov);
            adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
            provSpin.setAdapter(adapter);
            provSpin.setOnItemSelectedListener(provSpinListener);


            // When a province was already chosen, such as after an earlier load, its city list is
            // rebuilt from the fresh map.
            if(!StringUtil.isEmpty(provName)){
                changprov(provName);
            }
    }

    private void loadData(){
        mProgressBar.setVisibility(View.VISIBLE);
        // Expects a JSON object whose keys are provinces and whose values are arrays of city
        // strings. For example, {"A":["x","y"]} puts A→[x, y] into map.
        Thread mThread=new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json=LoginInterface.getCity(BindBankActivity.this);
                    Iterator<String> keys=json.keys();
                    while (keys.hasNext()) {
                        String key= keys.next().toString();
                        JSONArray arr=json.getJSONArray(key);
                        List<String> listvalue=new ArrayList<String>();
                        for(int i=0;i<arr.length();i++){
                            listvalue.add((String)arr.get(i));
                        }
                        map.put(key, listvalue);
                    }
                    // An empty table is treated like a failed request and offers a retry.
                    if (map.isEmpty()) {
                        handler.post(errorRun);
                    } else {
                        // Spinner and view updates are posted to the main thread, because this
                        // code runs on the worker thread.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                initSpinner();
                                mContentView.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);

                            }
                        });
                    }


                } catch (JSONException e) {
                    handler.post(errorRun);
                }
            }
        });
        mThread.start();
    }

    /**
     * The key must be a province present in map; map.get returns null for any other key.
     */
    private void changprov(String key){
        allcity=map.get(key);
        allCityName=new String[allcity.size()];
        allCityName=allcity.toArray(allCityName);

        // The shared adapter field is reassigned, so after this call it refers to the city
        // adapter.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, allcity);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        citySpin.setAdapter(adapter);
        citySpin.setOnItemSelectedListener(citySpinListener);
    }
    /**
     * 绑定银行卡
     */
    public void bindBank(){
        // Spaces from the display grouping are removed; at least 16 digits are required.
        bankCardid=cardNoEt.getText().toString().replace(" ", "");
        bankName=bankNameEt.getText().toString();
        if(StringUtil.isEmpty(bankCardid) || bankCardid.length()<16){
            Toast.makeText(this, R.string.please_input_bankcardid, Toast.LENGTH_LONG).show();
            return;
        }
        // An unset bankCode shows the same prompt as an empty bank name.
        if(StringUtil.isEmpty(bankCode)){
            Toast.makeText(this, R.string.please_input_bankname, Toast.LENGTH_LONG).show();
            return;
        }

        if(StringUtil.isEmpty(bankName)){
            Toast.makeText(this, R.string.please_input_bankname, Toast.LENGTH_LONG).show();
            return;
        }

        if(StringUtil.isEmpty(provName)){
            Toast.makeText(this, R.string.please_input_bankprov, Toast.LENGTH_LONG).show();
            return;
        }
        if(StringUtil.isEmpty(cityName)){
            Toast.makeText(this, R.string.please_input_bankcity, Toast.LENGTH_LONG).show();
            return;
        }

        if(StringUtil.isEmpty(bankCode) || StringUtil.isEmpty(bankCardid) ){
            Toast.makeText(this, R.string.usercenter_notnull, Toast.LENGTH_SHORT).show();
            return;
        }

        // The HUD stays up until the handler or the JSON error path dismisses it.
        progressDialog.showWithStatus("信息提交中...");
        new Thread(new Runnable() {

            @Override
            public void run() {

                JSONObject bindIDjson;

                try {
                    bindIDjson = LoginInterface.bindBank(BindBankActivity.this,bankCode,bankCardid,bankName,provName,cityName);
                    String code=bindIDjson.getString("code");
                    String desc=bindIDjson.getString("desc");
                    Message msg=new Message();
                    // A code of "0" becomes message 1 (success); any other code becomes message 2.
                    // Both carry desc for the toast.
                    if(code.equals("0")){
                        msg.what=1;
                        msg.obj=desc;
                    }else{
                        msg.what=2;
                        msg.obj=desc;
                    }
                    handler.sendMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(BindBankActivity.this, "操作失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    });
                }


            }
        }).start();
    }

    /**
     * Asks the server about a 16-digit number. On code 0 it reads row.bank, maps it to a spinner
     * position with PublicMethod.getPositionByKey over allbank and bankTypeMap, and selects that
     * position. The selection triggers bankCodeSpinListener, which updates bankCode. Any exception
     * is swallowed, so a failed lookup leaves the current bank unchanged.
     */
    private void checkCard(final String cardNo){
        Thread mThread=new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject mJson_result = LoginInterface.checkCardNo(BindBankActivity.this, cardNo);
                    int flag_result = mJson_result.getInt("code");
                    if (flag_result == 0) {

                        JSONObject mrow = (JSONObject) mJson_result.get("row");
                        final int bankCode = mrow.getInt("bank");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    bankCodeSpin.setSelection(PublicMethod.getPositionByKey(allbank, GameContains.bankTypeMap, bankCode), true);

                                } catch (Exception e) {
                                }
                            }
                        });


                    }
                } catch (Exception e) {
                }
            }
        });
        mThread.start();
    }
    /**
     * Statistics pause and resume calls are paired with the activity lifecycle.
     */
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

    /**
     * Submit runs validation and binding; the back arrow closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_submit:
                bindBank();
                break;
            case R.id.header_back:
                finish();
                break;
            default:
                break;

        }

    }
    /**
     * Created as a field while the activity is built, so it is tied to the main thread's looper.
     * Worker threads send or post here so that toasts, the HUD and navigation run on the main
     * thread.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Toast.makeText(BindBankActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();

                // When opened with flag_bind_card, it opens the bank list directly. Otherwise it
                // broadcasts an action named after BankListActivity's class so a listening screen
                // can refresh.
                if(StringUtil.isNotEmpty(JUMP_FLAG) && JUMP_FLAG.equals("flag_bind_card")){
                    hideKeyboard(submitBtn);
                    Intent intent =new Intent(BindBankActivity.this,BankListActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent =new Intent();
                    intent.setAction(BankListActivity.class.getName());
                    sendBroadcast(intent);
                }
                finish();
                break;
            // A failure from the server also closes the form, after its desc is shown.
            case 2:
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(BindBankActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                break;
            }

        }

    };


}
