/*
 * Sends the old password as upwd and the new one as newValue to the modify-password path via
 * InternetUtils.getHTML with UTF-8. It returns the reply text, or an empty string when any
 * exception is thrown.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePasswordInterface {

    public static String changePass(Context context,String oldpassword,String newpassword){
    	
    	try {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("upwd", oldpassword);
			map.put("newValue", newpassword);
			return InternetUtils.getHTML(context, ProtocolConfig.getModifyPwdPath(),"utf-8",map);
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return "";
    	
		
	}
}
