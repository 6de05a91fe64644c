/*
 * Sends a real name and ID card number as realName and idCardNo to the true-name path through
 * InternetUtils.getHTML. It returns the reply text, or an empty string if anything throws.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;

import java.util.HashMap;

public class BindIDInterface {
	
	
	public static String bindID(Context context,String truename,String idnum){
		try {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("realName", truename);
			map.put("idCardNo", idnum);
			return InternetUtils.getHTML(context, ProtocolConfig.getTrueNamePath(),"utf-8",map);
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return "";
	
	}
}
