/*
 * Wraps a second group of recommendation calls. Every call is POSTed through InternetUtil.postUrl
 * with the "key_session" cookie, and its reply is parsed by getTJSONNetDataBean under the
 * "RESPONSE" key. getCeleBallInfo and getCeleTjList send paging fields with 15 rows per page.
 * getTjDetailData and payProjectData carry their ids only in the URL and set no form fields. One
 * shared instance is created on the first synchronized getInstance call.
 */
package com.prirara.net.protocal;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.InternetUtil;

import java.util.HashMap;

import org.apache.http.HttpResponse;

public class TtyqProtocal extends BaseProtocal {
	private static TtyqProtocal instance = null;

	public synchronized static TtyqProtocal getInstance() {
		if (instance == null) {
			instance = new TtyqProtocal();
		}
		return instance;
	}

	/**
	 * 某-名达人的方案列表
	 * 
	 * @param id
	 * @param pageN
	 * @return
	 */
	public NetDataBean getCeleBallInfo(String id, int pageN,
			RWSharedPreferences shared) {

		HashMap<String, String> params = new HashMap<String, String>();

		// The person's id goes into the URL, not the fields; the map carries only paging, e.g.
		// pageN 1 sends "pn" "1" with "ps" "15".
		params.put("tp", "0");
		params.put("tr", "0");
		params.put("pn", pageN + "");
		params.put("ps", "15");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getTtyqCeleBallDataPath(id));
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getTJSONNetDataBean(mResponse,
				"RESPONSE");
		return bean;
	}

	/**
	 * 推荐详情
	 * 
	 * @param play
	 * @param id
	 * @return
	 */
	public NetDataBean getTjDetailData(String play, String id,
			RWSharedPreferences shared) {

		HttpData data = new HttpData();
		// No setDatas call follows, so play and id reach the server only through the URL that
		// ProtocolConfig builds.
		data.setUrl(ProtocolConfig.getTtyqTjDetailDataPath(play, id));
		data.setCookies(shared.getStringValue("key_session"));
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getTJSONNetDataBean(mResponse,
				"RESPONSE");
		return bean;
	}

	/**
	 * 购买推荐方案
	 * 
	 * @param uid
	 * @param oid
	 * @return
	 */
	public NetDataBean payProjectData(String uid, String oid,
			RWSharedPreferences shared) {

		HttpData data = new HttpData();
		// uid and oid are built into the pay URL, and the session cookie is attached as it is for
		// the other calls here.
		data.setUrl(ProtocolConfig.getTtyqPayPath(uid, oid));
		data.setCookies(shared.getStringValue("key_session"));
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getTJSONNetDataBean(mResponse,
				"RESPONSE");
		return bean;
	}

	/**
	 * 达人-推荐列表
	 * 
	 * @param play
	 * @param id
	 * @param pageN
	 * @return
	 */
	public NetDataBean getCeleTjList(String play, String id, int pageN,
			RWSharedPreferences shared) {

		HashMap<String, String> params = new HashMap<String, String>();

		// id is sent under the field "name", next to paging with 15 rows per page.
		params.put("name", id);
		params.put("pn", pageN + "");
		params.put("ps", "15");

		HttpData data = new HttpData();
		// The endpoint is fixed; unlike getCeleBallInfo, the person is picked by the "name" field
		// rather than by the URL.
		data.setUrl(ProtocolConfig.getTtyqCeleListPayPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getTJSONNetDataBean(mResponse,
				"RESPONSE");
		return bean;
	}

}
