/*
 * Caches a UserBean's fields in a private SharedPreferences file named UserSharePreference, one
 * key per field, and rebuilds a fresh UserBean from those keys. setUserBean stages every field on
 * the single editor and commits them together. getUserBean reads each key back with a default of
 * 0, 0.0f or an empty string, so a field that was never stored comes back as that default. clean
 * overwrites the cache with the values of a newly constructed UserBean.
 */
package com.prirara.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirara.bean.user.UserBean;

public class UserSharePreference {
    public String spName = "UserSharePreference";
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public UserSharePreference(Context context) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // This editor is kept for the object's lifetime and reused by every setUserBean call.
        editor = sp.edit();
    }

    public UserSharePreference setUserBean(UserBean userBean) {
        // userBean must not be null, since its getters are called directly; putString with a null
        // value removes that key, so a null field reads back as the empty-string default.
        editor.putInt("safe", userBean.getSafe());
        editor.putString("nickid", userBean.getNickid());
        editor.putString("ouser", userBean.getOuser());
        editor.putString("ilevel", userBean.getIlevel());
        editor.putString("activedate", userBean.getActivedate());//激活时间
        // The balance is narrowed to float for storage, so precision is lost; for example,
        // 12345678.91 reads back as 12345679.0.
        editor.putFloat("usermoeny", (float) userBean.getUsermoeny());//余额
        editor.putString("dongjie", userBean.getDongjie());//冻结金额
        editor.putInt("hongbao", userBean.getHongbao());//红包金额
        editor.putString("calipayid", userBean.getCalipayid());//支付宝账号
        editor.putString("faceimg", userBean.getFaceimg());//个人头像
        editor.putString("cagentid", userBean.getCagentid());//代理id
        editor.putString("calipay_email", userBean.getCalipay_email());//支付宝邮箱
        editor.putString("team", userBean.getTeam());
        editor.putInt("isdl", userBean.getIsdl());
        editor.putString("vlevel", userBean.getVlevel());
        editor.putInt("isagent", userBean.getIsagent());
        editor.putString("open", userBean.getOpen());
        editor.putInt("vmoney", userBean.getVmoney());
        editor.putString("userjifen", userBean.getUserjifen());//积分
        editor.putString("cuserid", userBean.getCuserid());
        // One commit writes all twenty fields at once.
        editor.commit();
        return this;
    }

    public UserBean getUserBean() {
        // A new bean is built on every call, and changes made to it are saved only when it is
        // passed to setUserBean.
        UserBean userBean = new UserBean();
        userBean.setSafe(sp.getInt("safe", 0));
        userBean.setNickid(sp.getString("nickid", ""));
        userBean.setOuser(sp.getString("ouser", ""));
        userBean.setIlevel(sp.getString("ilevel", ""));
        userBean.setActivedate(sp.getString("activedate", ""));
        userBean.setUsermoeny(sp.getFloat("usermoeny", 0.0f));
        userBean.setDongjie(sp.getString("dongjie", ""));
        userBean.setHongbao(sp.getInt("hongbao", 0));
        userBean.setCalipayid(sp.getString("calipayid", ""));
        userBean.setFaceimg(sp.getString("faceimg", ""));
        userBean.setCagentid(sp.getString("cagentid", ""));
        userBean.setCalipay_email(sp.getString("calipay_email", ""));
        userBean.setTeam(sp.getString("team", ""));
        userBean.setIsdl(sp.getInt("isdl", 0));
        userBean.setVlevel(sp.getString("vlevel", ""));
        userBean.setIsagent(sp.getInt("isagent", 0));
        userBean.setOpen(sp.getString("open", ""));
        userBean.setVmoney(sp.getInt("vmoney", 0));
        userBean.setUserjifen(sp.getString("userjifen", ""));
        userBean.setCuserid(sp.getString("cuserid", ""));
        return userBean;
    }

    public void clean() {
        // Null string fields of the new bean remove their keys, and the other fields are written
        // with whatever values a new UserBean starts with.
        setUserBean(new UserBean());
    }
}
