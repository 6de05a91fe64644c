/*
 * Builds the form for starting a group purchase from a BetAndGiftPojo and sends it to the cast
 * path through InternetUtils.getHTML. It returns the reply text, or an empty string on any
 * exception. Fixed fields mark the request as coming from android, with source 1000, play 1, type
 * 1 and fflag 0.
 */
package com.prirara.net.newtransaction;

import android.content.Context;

import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtils;
import com.prirara.net.newtransaction.pojo.BetAndGiftPojo;

import java.util.HashMap;

/**
 * 合买发起
 */

public class JoinStartInterface {

	public static String joinStart(Context context, BetAndGiftPojo betpojo) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();

			String httpUrl = ProtocolConfig.getCastPath();
			
			map.put("gid", betpojo.getLotno());
			map.put("pid", betpojo.getBatchcode());
			map.put("play", "1");
			map.put("codes", betpojo.getBet_code());
			map.put("muli", betpojo.getLotmulti());
			map.put("fflag", "0");
			map.put("type", "1");
			
			map.put("name", "android合买");
			map.put("desc", betpojo.getDescription());
			map.put("money", betpojo.getAmount());
			// tnum receives the same amount value as money.
			map.put("tnum", betpojo.getAmount());
			
			map.put("bnum", betpojo.getBuyAmt());
			map.put("pnum", betpojo.getSafeAmt());
			map.put("oflag", betpojo.getVisibility());
			
			map.put("wrate", betpojo.getCommisionRation());
			map.put("comeFrom", "android");
			map.put("source", "1000");

			return InternetUtils.getHTML(context, httpUrl,
					"utf-8", map);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

}
