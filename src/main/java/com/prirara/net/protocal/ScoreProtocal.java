/*
 * Fetches live scores, match data and odds for football and basketball, and passes every reply to
 * getXMLStringNetDataBean. Each method builds an HttpData holding only a URL from ProtocolConfig
 * and sends a GET through InternetUtil.getHttpResponse, with no cookie or form fields. Four
 * methods (getMatchData, getFootballNowScoreData, getBasketballMatchingData, getBasketballVsInfo)
 * also give the URL builder fixed literal strings, a Base64 encoding of Constants.IMEI's bytes and
 * the Android release string. The other methods pass only ids or nothing. One lazily created
 * instance is shared through getInstance.
 */
package com.prirara.net.protocal;

import android.os.Build;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.constant.Constants;
import com.prirara.net.InternetUtil;
import com.prirara.util.Base64;

import org.apache.http.HttpResponse;

public class ScoreProtocal extends BaseProtocal {
	/**
	 * Stays null until the first getInstance call.
	 */
	private static ScoreProtocal instance = null;

	/**
	 * Synchronizing on the class makes the check-then-create atomic, so concurrent first calls
	 * still yield a single instance.
	 */
	public synchronized static ScoreProtocal getInstance() {
		if (instance == null) {
			instance = new ScoreProtocal();
		}
		return instance;
	}

	/**
	 * 获取比分数据
	 */
	public NetDataBean getMatchData(int sportid, String id) {
		// The type defaults to "70"; only sportid 1 switches it to "85", so sportid 2 or 0 both
		// send "70".
		String type = "70";
		if (sportid == 1) {
			type = "85";
		}
		HttpData data = new HttpData();

		// The IMEI is turned into bytes with the platform default charset and Base64-encoded
		// before going into the URL; Constants.IMEI must already be set, since calling getBytes on
		// null throws NullPointerException.
		data.setUrl(ProtocolConfig.getFootballScorePath("440",
				"1029", "1", "1", "4.4.0",
				Base64.encode(Constants.IMEI.getBytes()),
				Build.VERSION.RELEASE, "2", type, id));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		return getXMLStringNetDataBean(mHttpResponse);
	}

	/**
	 * 获取赛事列表
	 */
	public NetDataBean getFootballNowScoreData(String gameid) {
		HttpData data = new HttpData();

		// Unlike getMatchData, no sport type is passed here; gameid is the last URL argument.
		data.setUrl(ProtocolConfig.getFootballNowScorePath("440",
				"1029", "1", "1", "4.4.0",
				Base64.encode(Constants.IMEI.getBytes()),
				Build.VERSION.RELEASE, gameid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	/**
	 * 获取篮彩赛事列表
	 */
	public NetDataBean getBasketballNowScoreData() {
		HttpData data = new HttpData();

		// Takes no arguments: the whole path comes from ProtocolConfig, with no device fields.
		data.setUrl(ProtocolConfig.getBasketballNowScorePath());

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	/**
	 * Unlike getBasketballNowScoreData, this passes the device fields plus the fixed trailing
	 * values "1", "70" and "0" into the URL.
	 */
	public NetDataBean getBasketballMatchingData() {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketballMatchingDataPath(
				"440", "1029", "1", "1",
				"4.4.0",
				Base64.encode(Constants.IMEI.getBytes()),
				Build.VERSION.RELEASE, "1", "70", "0"));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	/**
	 * The finished-match counterpart of getBasketballMatchingData, with no arguments and no device
	 * fields.
	 */
	public NetDataBean getBasketballMatchDoneData() {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketballMatchDoneDataPath());

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketballVsInfo(String mMt, String id) {
		HttpData data = new HttpData();

		// mMt and id are passed through unchanged after the device fields.
		data.setUrl(ProtocolConfig.getBasketballVsInfoPath("440",
				"1029", "1", "1", "4.4.0",
				Base64.encode(Constants.IMEI.getBytes()),
				Build.VERSION.RELEASE, mMt, id));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallLiveData(String mid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallLiveDataPath(mid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallAnalysisData(String mid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallAnalysisDataPath(mid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallPkData(String mid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallPkDataPath(mid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	/**
	 * Odds come in three kinds, Rf, Dxf and Sf. Each kind has a list form keyed by mid and a
	 * detail form keyed by mid and pid, and each builds its URL from ProtocolConfig alone.
	 */
	public NetDataBean getBasketBallRfOddsData(String mid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallRfOddsPath(mid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallDxfOddsData(String mid) {
		HttpData data = new HttpData();

		// The Dxf methods use ProtocolConfig's Dx path builders; despite the differing names,
		// these are the paths requested.
		data.setUrl(ProtocolConfig.getBasketBallDxOddsPath(mid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallSfOddsData(String mid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallSfOddsPath(mid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallRfOddsDetailData(String mid, String pid) {
		HttpData data = new HttpData();

		// pid is added to the URL alongside mid; otherwise the request matches
		// getBasketBallRfOddsData.
		data.setUrl(ProtocolConfig.getBasketBallRfOddsDetailPath(mid, pid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallDxfOddsDetailData(String mid, String pid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallDxOddsDetailPath(mid, pid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}

	public NetDataBean getBasketBallSfOddsDetailData(String mid, String pid) {
		HttpData data = new HttpData();

		data.setUrl(ProtocolConfig.getBasketBallSfOddsDetailPath(mid, pid));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}
	public NetDataBean getFootballVsInfo(String mid, boolean isBD) {
		HttpData data = new HttpData();

		// isBD only changes the URL that ProtocolConfig builds; the request is otherwise the same
		// for both values.
		data.setUrl(ProtocolConfig.getFootBallVsInfoPath(mid, isBD));

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}
	public NetDataBean getSaleGameType() {
		HttpData data = new HttpData();

		// A bare GET with no ids or device fields; like every method here, the reply is read as an
		// XML string.
		data.setUrl(ProtocolConfig.getSaleGameType());

		HttpResponse mHttpResponse = InternetUtil.getHttpResponse(data);

		NetDataBean bean = getXMLStringNetDataBean(mHttpResponse);

		return bean;
	}


}
