/*
 * Holds one user's account profile parsed from a server JSON object, and carries it between
 * Android components as a Parcelable. getEntity reads each field from the JSON key named by the
 * matching public constant. The Parcel constructor and writeToParcel move the same twenty-one
 * fields in one fixed order, so those two methods must stay aligned. Plain getters and setters
 * expose every field, and toString renders them all as text.
 */
package com.prirara.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 用户数据bean
 */
public class UserBean implements Parcelable {
    /**
     * safe, hongbao, isdl, isagent, vmoney and mmnotice are ints read with optInt, so each is 0
     * when its key is missing from the JSON.
     */
    private int safe;                   //内容	用户是否设置好安全密码 1 安全密码存在 0 未设置
    private String nickid;              //内容	用户显示帐号
    private String ouser;               //内容	用户用户名
    private String ilevel;              //内容	用户信用
    private String activedate;          //内容	用户激活时间
    /**
     * Stored as a double, unlike dongjie, which stays a String. getEntity fills it with optDouble,
     * so a missing or non-numeric key yields NaN rather than 0.
     */
    private double usermoeny;           //内容	用户余额
    private String dongjie;             //内容	用户账户冻结金额
    private int hongbao;                //内容	用户是否领取过开户红包 1领取 0未领取
    private String calipayid;           //内容	安全保险箱密码
    private String faceimg;             //内容	用户头像图片地址
    private String cagentid;            //内容	用户所属代理
    private String calipay_email;       //内容	用户安全邮箱
    private String team;                //内容	用户所属组信息
    private int isdl;                   //内容	用户是否为代理
    private String vlevel;              //内容	用户vip级别
    /**
     * Read from the "isagent" key with optInt and parcelled as an int, independently of isdl, so a
     * missing key leaves it 0.
     */
    private int isagent;
    private String open;                //内容	战绩是否开启
    private int vmoney;                 //内容	玩家vip到期时间差 天数
    private String userjifen;           //内容	个人积分
    private String cuserid;             //内容	uid加密
    private int mmnotice;               //内容	账户变更提醒 1 提醒 0默认不提醒

    /**
     * These constants are the exact JSON keys that getEntity reads, and only their string values
     * matter to parsing: ACTIVEGATE reads "activedate" and USREJIFEN reads "userjifen". Changing a
     * value changes which server field fills the bean.
     */
    public static final String SAFE = "safe";                   //	用户是否设置好安全密码 1 安全密码存在 0 未设置
    public static final String NICKID = "nickid";               //	用户显示帐号
    public static final String OUSER = "ouser";                 //用户用户名
    public static final String ILEVEL = "ilevel";               //	用户信用
    public static final String ACTIVEGATE = "activedate";       //	用户激活时间
    public static final String USERMOENY = "usermoeny";         //	用户余额
    public static final String DONGJIE = "dongjie";             //	用户账户冻结金额
    public static final String HONGBAO = "hongbao";             //	用户是否领取过开户红包 1领取 0未领取
    public static final String CALIPAYID = "calipayid";         //	安全保险箱密码
    public static final String FACEIMG = "faceimg";             //	用户头像图片地址
    public static final String CAGENTID = "cagentid";           //	用户所属代理
    public static final String CALIPAY_EMAIL = "calipay_email"; //	用户安全邮箱
    public static final String TEAM = "team";                   //	用户所属组信息
    public static final String ISDL = "isdl";                   //	用户是否为代理
    public static final String VLEVEL = "vlevel";               //	用户vip级别
    public static final String ISAGENT = "isagent";
    public static final String OPEN = "open";                   //	战绩是否开启	根据此值决定是否显示战绩
    public static final String VMONEY = "vmoney";               //	玩家vip到期时间差 天数    <0vip已过期  <=14过期提醒  >=0vip时间还有多少天
    public static final String USREJIFEN = "userjifen";         //	玩家账户积分
    public static final String CUSERID = "cuserid";             //内容	uid加密
    public static final String MMNOTICE = "mmnotice";           //内容	账户变更提醒 1 提醒 0默认不提醒

    /**
     * Returns null only when the object itself is null. Each field uses an opt accessor, which
     * never throws: a missing key gives "" for strings and 0 for ints, and a numeric string is
     * coerced. For example, {"safe":"1"} sets safe to 1, while {} leaves safe 0 and nickid "".
     * Keys not listed here are ignored.
     */
    public static UserBean getEntity(JSONObject object){
        if (object == null) return null;
        UserBean userInfo = new UserBean();
        userInfo.setSafe(object.optInt(SAFE));                          //<!-- 用户是否设置好安全密码 1 安全密码存在 0 未设置 -->
        userInfo.setNickid(object.optString(NICKID));                   //<!-- 用户显示帐号 -->
        userInfo.setOuser(object.optString(OUSER));                     //<!-- 用户用户名 -->
        userInfo.setIlevel(object.optString(ILEVEL));                   //<!-- 用户信用 用户等级 -->
        userInfo.setActivedate(object.optString(ACTIVEGATE));           //<!-- 用户激活时间 -->
        // optDouble without a fallback returns NaN when the key is absent, and every numeric
        // comparison against NaN is false.
        userInfo.setUsermoeny(object.optDouble(USERMOENY));             //<!-- 用户余额 -->
        userInfo.setDongjie(object.optString(DONGJIE));                 //<!-- 冻结金额 -->
        // The explicit 0 fallback matches optInt's own default, so this call behaves like the
        // other int reads.
        userInfo.setHongbao(object.optInt(HONGBAO,0));                 //<!-- 用户有无领取过开户红包 1领取 0未领取 -->
        userInfo.setCalipayid(object.optString(CALIPAYID));             //<!-- 安全保险箱密码 -->
        userInfo.setFaceimg(object.optString(FACEIMG));                 //<!-- 用户头像图片地址 -->
        userInfo.setCagentid(object.optString(CAGENTID));               //<!-- 用户所属代理 -->
        userInfo.setCalipay_email(object.optString(CALIPAY_EMAIL));     //<!-- 用户安全邮箱-->
        userInfo.setTeam(object.optString(TEAM));                       //<!-- 用户所属组信息-->
        userInfo.setIsdl(object.optInt(ISDL));                         //<!-- :判断用户是否是代理 -->
        userInfo.setVlevel(object.optString(VLEVEL));                   //<!-- vip -->
        userInfo.setIsagent(object.optInt(ISAGENT));
        userInfo.setOpen(object.optString(OPEN));                       //<!-- 控制个人中心的胜率是否显示 yes显示-->
        userInfo.setVmoney(object.optInt(VMONEY));                     //<!-- vip 剩余天数-->
        userInfo.setUserjifen(object.optString(USREJIFEN));             //<!-- 用户积分-->
        userInfo.setCuserid(object.optString(CUSERID));                 //uid加密
        userInfo.setMmnotice(object.optInt(MMNOTICE));                 //<!-- 账户变更提醒
        return userInfo;
    }

    public int getSafe() {
        return safe;
    }

    public void setSafe(int safe) {
        this.safe = safe;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getOuser() {
        return ouser;
    }

    public void setOuser(String ouser) {
        this.ouser = ouser;
    }

    public String getIlevel() {
        return ilevel;
    }

    public void setIlevel(String ilevel) {
        this.ilevel = ilevel;
    }

    public String getActivedate() {
        return activedate;
    }

    public void setActivedate(String activedate) {
        this.activedate = activedate;
    }

    public double getUsermoeny() {
        return usermoeny;
    }

    public void setUsermoeny(double usermoeny) {
        this.usermoeny = usermoeny;
    }

    public String getDongjie() {
        return dongjie;
    }

    public void setDongjie(String dongjie) {
        this.dongjie = dongjie;
    }

    public int getHongbao() {
        return hongbao;
    }

    public void setHongbao(int hongbao) {
        this.hongbao = hongbao;
    }

    public String getCalipayid() {
        return calipayid;
    }

    public void setCalipayid(String calipayid) {
        this.calipayid = calipayid;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getCagentid() {
        return cagentid;
    }

    public void setCagentid(String cagentid) {
        this.cagentid = cagentid;
    }

    public String getCalipay_email() {
        return calipay_email;
    }

    public void setCalipay_email(String calipay_email) {
        this.calipay_email = calipay_email;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public int getIsdl() {
        return isdl;
    }

    public void setIsdl(int isdl) {
        this.isdl = isdl;
    }

    public String getVlevel() {
        return vlevel;
    }

    public void setVlevel(String vlevel) {
        this.vlevel = vlevel;
    }

    public int getIsagent() {
        return isagent;
    }

    public void setIsagent(int isagent) {
        this.isagent = isagent;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public int getVmoney() {
        return vmoney;
    }

    public void setVmoney(int vmoney) {
        this.vmoney = vmoney;
    }

    public String getUserjifen() {
        return userjifen;
    }

    public void setUserjifen(String userjifen) {
        this.userjifen = userjifen;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public int getMmnotice() {
        return mmnotice;
    }

    public void setMmnotice(int mmnotice) {
        this.mmnotice = mmnotice;
    }

    /**
     * Used by getEntity. A bean built here and never filled has null strings and zero numbers,
     * unlike getEntity's output, which holds "" for missing strings.
     */
    public UserBean() {
    }

    /**
     * Reads the twenty-one values in exactly the order writeToParcel wrote them. Parcel stores no
     * field names, so reordering, adding or removing a field on only one side shifts every later
     * value into the wrong field or misreads its type.
     */
    protected UserBean(Parcel in) {
        safe = in.readInt();
        nickid = in.readString();
        ouser = in.readString();
        ilevel = in.readString();
        activedate = in.readString();
        usermoeny = in.readDouble();
        dongjie = in.readString();
        hongbao = in.readInt();
        calipayid = in.readString();
        faceimg = in.readString();
        cagentid = in.readString();
        calipay_email = in.readString();
        team = in.readString();
        isdl = in.readInt();
        vlevel = in.readString();
        isagent = in.readInt();
        open = in.readString();
        vmoney = in.readInt();
        userjifen = in.readString();
        cuserid = in.readString();
        mmnotice = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling a UserBean, for
     * example from Intent extras. createFromParcel delegates to the Parcel constructor, and
     * newArray supplies typed arrays.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, which is the only content
        // flag Parcelable defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the same sequence the Parcel constructor reads them. The balance, in
        // the sixth slot, must stay matched with readDouble at that position.
        dest.writeInt(safe);
        dest.writeString(nickid);
        dest.writeString(ouser);
        dest.writeString(ilevel);
        dest.writeString(activedate);
        dest.writeDouble(usermoeny);
        dest.writeString(dongjie);
        dest.writeInt(hongbao);
        dest.writeString(calipayid);
        dest.writeString(faceimg);
        dest.writeString(cagentid);
        dest.writeString(calipay_email);
        dest.writeString(team);
        dest.writeInt(isdl);
        dest.writeString(vlevel);
        dest.writeInt(isagent);
        dest.writeString(open);
        dest.writeInt(vmoney);
        dest.writeString(userjifen);
        dest.writeString(cuserid);
        dest.writeInt(mmnotice);
    }

    @Override
    public String toString() {
        // Lists mmnotice right after vlevel rather than in declaration order. This order affects
        // only the text, not parcelling.
        return "UserBean{" +
                "safe=" + safe +
                ", nickid='" + nickid + '\'' +
                ", ouser='" + ouser + '\'' +
                ", ilevel='" + ilevel + '\'' +
                ", activedate='" + activedate + '\'' +
                ", usermoeny=" + usermoeny +
                ", dongjie='" + dongjie + '\'' +
                ", hongbao=" + hongbao +
                ", calipayid='" + calipayid + '\'' +
                ", faceimg='" + faceimg + '\'' +
                ", cagentid='" + cagentid + '\'' +
                ", calipay_email='" + calipay_email + '\'' +
                ", team='" + team + '\'' +
                ", isdl=" + isdl +
                ", vlevel='" + vlevel + '\'' +
                ", mmnotice=" + mmnotice +
                ", isagent=" + isagent +
                ", open='" + open + '\'' +
                ", vmoney=" + vmoney +
                ", userjifen='" + userjifen + '\'' +
                ", cuserid='" + cuserid + '\'' +
                '}';
    }
}
