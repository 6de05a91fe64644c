package com.prirara.bean.user;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user's base information (the row of the QQ sign info answer); the QQ number bound to the
 * account is "" when none is bound. Serializable: it travels to BindQQActivity as "base_info".
 */
public class UserInfoBean implements Serializable {
    private String qq = "";

    public static UserInfoBean getEntry(JSONObject json) {
        UserInfoBean bean = new UserInfoBean();
        if (json != null) {
            bean.qq = json.optString("qq");
        }
        return bean;
    }

    public String getQq() {
        return qq;
    }
}
