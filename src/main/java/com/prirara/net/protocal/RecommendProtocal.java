/*
 * Wraps the recommendation server calls behind one lazily created shared instance. Each public
 * method follows the same path. It fills a HashMap of form fields from its arguments and fixed
 * values. It puts that map, an endpoint from ProtocolConfig and the session value stored under
 * "key_session" into an HttpData. It sends the HttpData through InternetUtil and passes the
 * HttpResponse to a parsing helper inherited from BaseProtocal. Most methods POST and parse the
 * "RESPONSE" key with getJSONNetDataBean, while getNewWinList and getRankList send a GET and parse
 * "rows"/"row" with getMJSONNetDataBean.
 */
package com.prirara.net.protocal;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.InternetUtil;

import java.util.HashMap;

import org.apache.http.HttpResponse;

public class RecommendProtocal extends BaseProtocal {
	/**
	 * Holds the one shared instance; it stays null until the first getInstance call creates it.
	 */
	private static RecommendProtocal instance = null;

	/**
	 * Because the static method is synchronized on the class, the null check and the construction
	 * run as one step, so two threads calling at once cannot each build an instance; every later
	 * call returns the same object.
	 */
	public synchronized static RecommendProtocal getInstance() {
		if (instance == null) {
			instance = new RecommendProtocal();
		}
		return instance;
	}

	/**
	 * 查询推荐
	 * 
	 * @param pageN
	 * @param play
	 *            玩法
	 * @return
	 */
	public NetDataBean getSearchRecommon(int pageN, String ifFa, String ifWin, String ifddt,
			String play, RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The three filter strings are sent unchanged under the server's field names: ifFa as
		// "state", ifWin as "iswin" and ifddt as "find".
		params.put("state", ifFa);
		params.put("iswin", ifWin);
		params.put("find", ifddt);
		params.put("play", play);
		// The page number is sent as decimal text, so pageN 2 becomes "2"; the page size "ps"
		// stays 10 whatever page is asked for.
		params.put("pn", pageN + "");
		params.put("ps", "10");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getRecommendSearchPath());
		// The value saved under "key_session" becomes the request cookie; it must be set before
		// postUrl, which sends whatever the HttpData holds at that moment.
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		// The bean the caller receives is built from the "RESPONSE" part of the reply; the same
		// helper and key are used by every POST method in this class.
		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 足彩方案
	 * 
	 * @param pageN
	 * @param play
	 * @return
	 */
	public NetDataBean getRecList(int pageN, String play,
			RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Unlike getSearchRecommon, the state is fixed at "1" and only the play type varies; "tp"
		// and "tr" are pinned to "0".
		params.put("state", "1");
		params.put("play", play);
		params.put("tp", "0");
		params.put("tr", "0");
		params.put("pn", pageN + "");
		params.put("ps", "10");

		HttpData data = new HttpData();
		// Shares this list endpoint with getHisRecList; the two differ only in the fields they
		// send.
		data.setUrl(ProtocolConfig.getRecListPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 历史最准
	 * 
	 * @param shared
	 * @return
	 */
	public NetDataBean getHisRecList(RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		// This is a single fixed query: state "2" with "iswin" "1", first page only, 25 rows, so a
		// caller cannot page further through this method.
		params.put("state", "2");
		params.put("iswin", "1");
		params.put("play", "");
		params.put("tp", "0");
		params.put("tr", "0");
		params.put("pn", "1");
		params.put("ps", "25");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getRecListPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;

	}

	/**
	 * 最新中奖列表
	 * 
	 * @return
	 */
	public NetDataBean getNewWinList() {
		// No cookie and no form fields are set here: this is a plain GET through getHttpResponse,
		// and the reply is read from its "rows"/"row" nesting rather than "RESPONSE".
		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getNewWinPath());
		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getMJSONNetDataBean(mHttpResponse,
				"rows", "row");

		return bean;

	}

	/**
	 * Fetches a ranking list; type and play are built into the URL by ProtocolConfig rather than
	 * sent as fields, and the session cookie is still attached to the GET.
	 */
	public NetDataBean getRankList(int type, String play,
			RWSharedPreferences shared) {
		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getRecRankPath(type, play));
		data.setCookies(shared.getStringValue("key_session"));
		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getMJSONNetDataBean(mHttpResponse,
				"rows", "row");

		return bean;

	}

	/**
	 * 我的推荐
	 * 
	 * @param pn
	 * @param play
	 * @param stime
	 * @param etime
	 * @param shared
	 * @return
	 */
	public NetDataBean getMyRecommend(int pn, String play,
			String stime, String etime, RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The play type is sent as "gid" rather than "play", the stime/etime window is passed
		// through as given, and "iswin" is fixed at "0".
		params.put("gid", play);
		params.put("stime", stime);
		params.put("etime", etime);
		params.put("iswin", "0");
		params.put("pn", pn + "");
		params.put("ps", "10");

		HttpData data = new HttpData();
		// getMyFollow sends an identical field set; only this endpoint tells the two requests
		// apart.
		data.setUrl(ProtocolConfig.getMyRecPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);
		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 我跟随的推荐
	 * 
	 * @param pn
	 * @param play
	 * @param stime
	 * @param etime
	 * @param shared
	 * @return
	 */
	public NetDataBean getMyFollow(int pn, String play,
			String stime, String etime, RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", play);
		params.put("stime", stime);
		params.put("etime", etime);
		params.put("iswin", "0");
		params.put("pn", pn + "");
		params.put("ps", "10");

		HttpData data = new HttpData();
		// This path is the only difference from getMyRecommend's request.
		data.setUrl(ProtocolConfig.getMyFollowPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);
		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 获取个人信息
	 * 
	 * @return
	 */
	public NetDataBean getUserInfo(String tid, RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The only field is the target user's "tid"; the caller's own session cookie goes along
		// with it.
		params.put("tid", tid);

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getRecUserInfoPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;

	}

	/**
	 * 查询竞彩推荐
	 * 
	 * @param pn
	 * @param play
	 *            用户id
	 * @return
	 */
	public NetDataBean getSelfSaleRec(int pn, String play,
			RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("state", "1");
		params.put("pn", pn + "");
		params.put("play", play);
		// Pages here hold 6 rows, not 10, with state "1"; getSelfHistoryRec sends the same fields
		// to the same endpoint with state "2".
		params.put("ps", "6");
		params.put("iswin", "0");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getSelfRecommendPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 查询竞彩推荐历史数据
	 * 
	 * @param pn
	 * @param play
	 *            用户id
	 * @return
	 */
	public NetDataBean getSelfHistoryRec(int pn, String play,
			RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		// State "2" is the only difference from the request getSelfSaleRec builds.
		params.put("state", "2");
		params.put("pn", pn + "");
		params.put("iswin", "0");
		params.put("play", play);
		params.put("ps", "6");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getSelfRecommendPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 获取跟随列表
	 * 
	 * @param pageN
	 * @param play
	 *            玩法
	 * @param fa
	 *            方案id
	 * @return
	 */
	public NetDataBean getFollowList(int pageN, String play, String fa,
			RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pn", pageN + "");
		// The play type goes as "gid" and the scheme id fa as "hid", the same pair getProject and
		// copyRec use to name a scheme.
		params.put("gid", play);
		params.put("hid", fa);
		params.put("ps", "10");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getRecFollowListPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);
		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean bean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return bean;
	}

	/**
	 * 查询方案详细
	 * 
	 * @param play
	 * @param id
	 * @return
	 */
	public NetDataBean getProject(String play, String id,
			RWSharedPreferences shared) {

		HashMap<String, String> params = new HashMap<String, String>();
		// gid and hid together pick one scheme; no paging fields are sent.
		params.put("gid", play);
		params.put("hid", id);

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getReProjectPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);

		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean netDataBean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return netDataBean;
	}

	/**
	 * 验证推荐
	 * 
	 * @param id
	 * @return
	 */
	public NetDataBean copyCheck(String id, RWSharedPreferences shared) {

		HashMap<String, String> params = new HashMap<String, String>();
		// Sends only the scheme id as "hid"; copyRec posts to a different endpoint with that same
		// hid plus gid and bnum.
		params.put("hid", id);

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getCheckRecPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);

		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean netDataBean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return netDataBean;
	}

	/**
	 * 跟随推荐
	 * 
	 * @param play
	 * @param id
	 * @param boNum
	 * @return
	 */
	public NetDataBean copyRec(String play, String id, String boNum,
			RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", play);
		params.put("hid", id);
		// boNum is passed through as text under "bnum" without any check in this method.
		params.put("bnum", boNum);
		// comFrom and source are constants, so every follow request carries the same values for
		// them.
		params.put("comFrom", "\u63a8\u8350");
		params.put("source", "9999");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getCopyRecPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);

		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean netDataBean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return netDataBean;
	}

	/**
	 * 创造推荐
	 * 
	 * @param play
	 * @param wrate
	 * @param oflag
	 * @param money
	 * @param disk
	 * @param codes
	 * @param banTime
	 * @return
	 */
	public NetDataBean createRec(String play, String wrate, String oflag,
			String money, String disk, String codes, String banTime,
			RWSharedPreferences shared) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", play);
		params.put("wrate", wrate);
		params.put("oflag", oflag);
		params.put("money", money);
		params.put("codes", codes);
		// Two arguments are renamed on the wire: disk is sent as "type" and banTime as "desc";
		// wrate, oflag, money and codes keep their own names.
		params.put("type", disk);
		// The name field is a fixed literal, so every recommendation created here carries the same
		// name.
		params.put("name", "推荐");
		params.put("desc", banTime);
		// As in copyRec, comFrom and source are fixed, but comFrom holds a different constant from
		// the one copyRec sends.
		params.put("comFrom", "\u53d1\u8d77\u63a8\u8350");
		params.put("source", "9999");

		HttpData data = new HttpData();
		data.setUrl(ProtocolConfig.getCreateRecPath());
		data.setCookies(shared.getStringValue("key_session"));
		data.setDatas(params);

		HttpResponse mResponse = InternetUtil.postUrl(data);

		NetDataBean netDataBean = getJSONNetDataBean(mResponse,
				"RESPONSE");

		return netDataBean;
	}

}
