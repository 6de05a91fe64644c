/*
 * Holds a user's identity and account-binding details and derives yes/no checks and a safety level
 * from them. getEntity parses one JSON object into an instance through the constructor. The is*
 * methods test the stored fields, and getSafeLevel counts how many of four of those tests pass.
 * Setters can change fields after parsing, and every check reads the current field values.
 */
package com.prirara.bean;

import com.prirara.util.string.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BindInfoBean implements Serializable{

    private String rName;
    private String idCard;
    private String email;
    private String mobile;
    private String alipayAccount;
    /**
     * Binding flag kept as a string; isBindMobile treats only "1" as bound.
     */
    private String mobileBind;
    private String mailBind;
    /**
     * Bank card count; any value above zero counts as bound in isBindBankCard.
     */
    private int bnum;
    private String qqBind;

    public BindInfoBean(String rName, String idCard, String email,
                        String mobile, String alipayAccount,String mobileBind,String mailBind,int bnum,String qq) {
        this.rName = rName;
        this.idCard = idCard;
        this.email = email;
        this.mobile = mobile;
        this.alipayAccount = alipayAccount;
        this.mobileBind = mobileBind;
        this.mailBind = mailBind;
        this.bnum = bnum;
        this.qqBind = qq;
    }

    /**
     * Every key except "qq" is read with getString or getInt, which throw when the key is absent
     * or cannot be converted. The catch then drops the error and the method returns null, so
     * callers must check for null. A missing "qq" key alone does not cause a null result, because
     * optString does not throw.
     */
    public static BindInfoBean getEntity(JSONObject json){
        BindInfoBean bindInfoBean = null;
        try{
            String rname = json.getString("rname");
            String idcard = json.getString("idcard");
            String email = json.getString("email");
            String mobile = json.getString("mobile");
            // The alipayAccount value comes from the "calipay_email" key, not from a key named
            // after the field.
            String alipayAccount = json.getString("calipay_email");
            String mobBind = json.getString("mobbind");
            String mailBind = json.getString("mailbind");
            String qqBind = json.optString("qq");
            int bnum = json.getInt("bnum");
            bindInfoBean = new BindInfoBean(rname, idcard, email, mobile,
                    alipayAccount, mobBind,mailBind,bnum,qqBind);
        }catch (Exception ex){

        }
        return bindInfoBean;
    }


    public String getMobileBind() {
        return mobileBind;
    }

    public void setMobileBind(String mobileBind) {
        this.mobileBind = mobileBind;
    }

    public String getMailBind() {
        return mailBind;
    }

    public void setMailBind(String mailBind) {
        this.mailBind = mailBind;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public int getBnum() {
        return bnum;
    }

    public void setBnum(int bnum) {
        this.bnum = bnum;
    }

    //实名情况
    public boolean isRealName(){
        // Both the name and the ID number must be non-empty; either one alone does not count as
        // real-name.
        return StringUtil.isNotEmpty(rName) && StringUtil.isNotEmpty(idCard);
    }

    // 是否绑定邮箱
    public boolean isBindEmail(){
        // Only the exact string "1" means bound; "0", "true" or "1 " all read as not bound.
        return mailBind.equals("1");
    }

    // 是否绑定手机
    public boolean isBindMobile(){

        return mobileBind.equals("1");
    }

    // 是否绑定支付宝
    public boolean isBindAlipay(){
        return StringUtil.isNotEmpty(alipayAccount);
    }

    // 是否绑定银行卡
    public boolean isBindBankCard(){

        return bnum > 0;
    }

    // 安全保障等级
    public int getSafeLevel() {
        // The result ranges from 0 to 4, and Alipay binding is not counted. Example: name and ID
        // set, mobbind "1", mailbind "0", bnum 0 gives 1 + 1 = 2.
        int safeLevel = 0;
        if (isRealName()) {
            safeLevel++;
        }
        if (isBindEmail()) {
            safeLevel++;
        }
        if (isBindMobile()) {
            safeLevel++;
        }
        if (isBindBankCard()) {
            safeLevel++;
        }

        return safeLevel;
    }

}
