/*
 * Calls the promotion and rebate endpoints. Each public method builds an HttpData from three
 * things: a URL from ProtocolConfig, the session cookie read from the given preferences under
 * "key_session", and optional form fields. It posts that through InternetUtil.postUrl and passes
 * the returned response to getJSONNetDataBean. So every result follows the "Resp" wrapper rules:
 * code -1 on failure, otherwise the server's code and desc. The dataNode argument picks the
 * payload: "row" or "rows" for that member of Resp, "RESPONSE" for Resp itself when it has no such
 * member.
 */
package com.prirara.net.protocal;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.InternetUtil;

import java.util.HashMap;

import org.apache.http.HttpResponse;

/** 
 * @explain  获取推广返点,返点总览等
 *  
 */
public class ExtensionProtocal extends BaseProtocal {
	/**
	 * Created lazily on first use. The class keeps no other state, so one object serves all
	 * callers.
	 */
	private static ExtensionProtocal instance;

	/**
	 * 获取单例
	 * 
	 * @return ExtensionProtocal
	 */
	public static synchronized ExtensionProtocal getInstance() {
		// The method is synchronized on the class, so concurrent first calls still create only one
		// instance.
		if (instance == null)
			instance = new ExtensionProtocal();
		return instance;
	}

	/**
	 * 获取我的返点比例等信息
	 * 
	 * @param data
	 * @return
	 */
	public NetDataBean getMyRebateRate(RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getMyRebateRatePath());
		httpData.setCookies(data.getStringValue("key_session"));
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	/**
	 * 返点下拉返回系统所有可返点等级
	 * 
	 * @param id
	 * @param data
	 * @return
	 */
	public NetDataBean getUserRebateRate(String id, RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		HashMap<String, String> datas = new HashMap<String, String>();
		// The target user is sent in the form field user_id.
		datas.put("user_id", id);
		httpData.setDatas(datas);
		httpData.setUrl(ProtocolConfig.getUserRebateRatePath());
		httpData.setCookies(data.getStringValue("key_session"));
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "rows");
	}

	/**
	 * 请求我的下级
	 *
	 * @param datas
	 * @param data
	 * @return
	 */
	public NetDataBean getMySubordinate(HashMap<String, String> datas, RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSubordinatePath());
		httpData.setCookies(data.getStringValue("key_session"));
		// The caller's map is sent as the form fields without change. With "RESPONSE", the bean
		// carries the whole Resp object, assuming Resp has no member of that name.
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	/**
	 * 请求我的销量
	 * 
	 * @param data
	 * @return
	 */
	public NetDataBean getMySale(HashMap<String, String> datas,RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSalePath());
		httpData.setCookies(data.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	/**
	 * 请求销量总览
	 * 
	 * @param data
	 * @return
	 */
	public NetDataBean getSaleSum(HashMap<String, String> datas,RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSaleSumPath());
		httpData.setCookies(data.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	/**
	 * 请求我的佣金
	 * 
	 * @param datas
	 * @param data
	 * @return
	 */
	public NetDataBean getMyBrokerage(HashMap<String, String> datas, RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getBrokeragePath());
		httpData.setCookies(data.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	/**
	 * 请求 佣金总览
	 * 
	 * @param datas
	 * @param data
	 * @return
	 */
	public NetDataBean getSumBrokerage(HashMap<String, String> datas,RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getBrokerageSumPath());
		httpData.setCookies(data.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	/**
	 * 获取推广地址
	 * 
	 * @param id
	 *            推广类型
	 *  @param url
	 *            返回地址
	 * @param data
	 * @return
	 */
	public NetDataBean getExtensionUrl(int id,String url ,RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getExtensionPath(id,url));
		// Only promotion type 2 sends form fields: a fixed fid and the return URL as backurl.
		// Every type passes both id and url to getExtensionPath.
		if(id==2){
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("fid", "u_agent_tuiguang");
			datas.put("backurl", url);
			httpData.setDatas(datas);
		}
		httpData.setCookies(data.getStringValue("key_session"));
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	/**
	 * 返点设置
	 * 
	 * @param datas
	 *            请求参数
	 * @param data
	 * @return
	 */
	public NetDataBean setUserRebateRate(HashMap<String, String> datas,RWSharedPreferences data) {
		HttpData httpData = new HttpData();
		httpData.setDatas(datas);
		httpData.setUrl(ProtocolConfig.getSetRebateRatePath());
		httpData.setCookies(data.getStringValue("key_session"));
		HttpResponse response = InternetUtil.postUrl(httpData);
		// The result is read from Resp's code and desc; the payload is the rows member when it is
		// present and non-null, and null otherwise.
		return getJSONNetDataBean(response, "rows");
	}
}
