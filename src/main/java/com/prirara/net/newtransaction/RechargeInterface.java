/*
 * Sends a top-up request built from a RechargePojo, with merchantacctid fixed to soft, to the
 * add-money path through InternetUtils.getHTML. It returns the reply text, or an empty string when
 * anything throws. Both methods are static, so callers need not obtain the lazily created instance
 * from getInstance. exChangeGold fetches the default JSON protocol and returns an empty string.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;
import com.prirara.net.newtransaction.pojo.RechargePojo;
import com.prirara.util.ProtocolManager;

import java.util.HashMap;

/**
 * 充值
 */
public class RechargeInterface {
	private static String COMMAND = "recharge";

	private static RechargeInterface instance = null;

	private RechargeInterface() {

	}

	public static synchronized RechargeInterface getInstance() {
		if (instance == null) {
			instance = new RechargeInterface();
		}
		return instance;

	}

	public static String recharge(Context context,RechargePojo chargePojo) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("addmoney", chargePojo.getAddmoney());
			map.put("bankid", chargePojo.getBankid());
			map.put("banktype", chargePojo.getBanktype());
			map.put("merchantacctid", "soft");
			map.put("cardpass", chargePojo.getCardpass());

			return InternetUtils.getHTML(context, ProtocolConfig.getAddMoneyPath(),
					"utf-8", map);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

	}

	public static String exChangeGold(String userno,String sessionid,String type,String code){
		String result = "";
		ProtocolManager.getInstance().getDefaultJsonProtocol();
		return result;

	}

}
