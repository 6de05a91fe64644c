/*
 * Fetches lottery draw results, draw history, on-sale periods, deadline data and miss data from
 * the server and wraps each outcome in a NetDataBean. Every public method follows the same path:
 * it builds an HttpData with a URL from ProtocolConfig, downloads the body through InternetUtil,
 * and parses it as JSON or XML. It then stores either status 0 with the parsed result or status -1
 * with a Chinese message. Any exception along the way, whether from the network, a missing key or
 * a date parse, is caught and turned into status -1 with "加载数据失败", so callers never see a thrown
 * error. The period methods also pass the response's raw Date header to the bean and use it as
 * server time to drop periods that have already closed.
 */
package com.prirara.net.protocal;

import android.util.Log;

import com.prirara.bean.HistoryCode;
import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.OpenCode;
import com.prirara.bean.Period;
import com.prirara.bean.ZctimeBean;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.net.InternetUtil;
import com.prirara.util.DebugLogUtil;
import com.prirara.util.date.DateUtil;
import com.prirara.util.string.StringUtil;
import com.prirara.util.xml.Xml;
import com.studio.jframework.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-request state; the only field is the shared instance, so one object can serve all
 * callers.
 */
public class PeriodProtocal {
	
	private static PeriodProtocal instance;
	
	/**
	 * Lazy singleton; the synchronized modifier keeps two threads calling at once from each
	 * building their own instance.
	 */
	public static synchronized PeriodProtocal getInstance() {
		if (instance == null) {
			instance = new PeriodProtocal();
		}
		return instance;
	}
	
	/**
	 * 得到某一期的开奖详情
	 * @param gameId 游戏id
	 * @param periodId  期号
	 * @return
	 */
	public NetDataBean getOpenCodeDetail(String gameId, String periodId) {
		NetDataBean bean = new NetDataBean();
		try {
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.getOpenCodeDetailPath(gameId, periodId));
			String jsondata = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(jsondata)) {
				//初始化json对象
				JSONObject json = new JSONObject(jsondata);
				// Games for which isBD is true keep their detail under "match", the others under
				// "rows". The object is handed back unparsed, so callers read its fields
				// themselves.
				if (GameConfig.isBD(gameId)) {
					bean.setInfo(0, "", json.getJSONObject("match"));
				} else {
					bean.setInfo(0, "", json.getJSONObject("rows"));
				}
				
			} else {
				// An empty body gets its own message, separate from the catch-all failure below,
				// so callers can tell "no data" apart from "request or parse failed".
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * 获取全部彩种当期开奖号码
	 * @return
	 */
	public NetDataBean getAllOpenCode() {
		NetDataBean bean = new NetDataBean();
		List<OpenCode> list = new ArrayList<OpenCode>();
		try {
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.getAllOpenCodePath());
			String jsondata = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(jsondata)) {
				//获取json对象
				JSONObject obj = new JSONObject(jsondata);
				JSONObject json = obj.getJSONObject("rows");
				// isNull is true both when "row" is absent and when it is JSON null, and either
				// case is reported as empty data with status -1.
				if (json.isNull("row")) {//判断rows节点下的row是否存在
					bean.setInfo(-1, "响应数据为空");
				} else {
					JSONArray array = json.getJSONArray("row");
					int len = array.length();
					for (int i = 0; i < len; i++) {
						JSONObject tmp = array.getJSONObject(i);
						String gameId = tmp.getString("gid");
						String gameName = tmp.getString("gname");
						String periodId = tmp.getString("pid");
						String awardCodes = tmp.getString("codes");
						String auditTime = tmp.getString("auditdate");
						OpenCode openCode = new OpenCode(gameId, gameName, periodId, auditTime, awardCodes);
						list.add(openCode);
					}
					
					// Ordering comes from OpenCode's own natural order, so the list's order
					// follows whatever compareTo defines there.
					Collections.sort(list);
					bean.setInfo(0, "", list);
				}
			} else {
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}

	/**
	 * 获取十期历史号码
	 * @param gameId 游戏id
	 * @return
	 */
	public NetDataBean getTenPeriodHistoryCode(String gameId) {
		NetDataBean bean = new NetDataBean();
		List<HistoryCode> list = new ArrayList<HistoryCode>();
		try {
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.getTenHistoryPeriodInfo(gameId));
			String xmlStr = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(xmlStr)) {
				//初始化xml
				Xml xml = Xml.parse(xmlStr);
				//每一期的开奖号码
				if (xml != null) {
					// XPath positions start at 1, so the loop runs from count down to 1. With
					// count = 10 it reads row[10], then row[9] … row[1], so the list holds the
					// rows in reverse document order.
					int count = xml.getLength("//row");
					for (int i = count; i > 0; i--) {
						//遍历每一期的数据
						String pid = xml.getStringValue("//row["+i+"]//@cp");//期号
						String atime = xml.getStringValue("//row["+i+"]//@tm");//开奖时间
						String code = xml.getStringValue("//row["+i+"]//@cc");//开奖号码
						String sale = xml.getStringValue("//row["+i+"]//@cs");//销量
						String pool = xml.getStringValue("//row["+i+"]//@cm");//奖池
						HistoryCode historyCode = new HistoryCode(pid, code, atime, sale, pool);
						list.add(historyCode);
					}
				}
				// Status 0 is set even when xml is null, so a body that fails to parse this way
				// still counts as success with an empty list.
				bean.setInfo(0, "", list);
			} else {
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * 获取彩种发售中的期次数据
	 * @param gameId
	 * @return
	 */
	public NetDataBean getSalePeriodData(String gameId) {
		NetDataBean bean = new NetDataBean();
		List<Period> plist = new ArrayList<Period>();
		try{
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.getSalePeriodData(gameId));
			// The full response is kept, not just the body, because the server's Date header is
			// needed later both as the reference time and as the bean's extra value.
			HttpResponse response = InternetUtil.getHttpResponse(httpData);
			String json = InternetUtil.getHttpResponseData(response);
				if (StringUtil.isNotEmpty(json)) {
					//初始化json对象
					JSONObject obj = new JSONObject(json);
					//判断gameId,若属于jczq或jclq则需做特殊处理
					if(GameConfig.isJCZQ(gameId) ||GameConfig.isJCLQ(gameId)){
						JSONObject data = obj.getJSONObject("rows");
						JSONArray arr = data.getJSONArray("row");
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jsondata = arr.getJSONObject(i);
							String periodId = jsondata.getString("did");
							Period period =  new Period(periodId);
							plist.add(period);
						}
						//对集合排序
						Collections.sort(plist);
						bean.setInfo(0, "",BaseProtocal.getHeaderValue(response, "Date"), plist);
						return bean;
					}else{
						JSONObject data = obj.getJSONObject("period");
						JSONArray arr=null;
						arr = new JSONArray();
						// The server sends "row" as a bare object when there is one period and as
						// an array when there are several. Wrapping the single object keeps the
						// loop below uniform. Any other type leaves arr empty and yields success
						// with an empty list.
						Object object = data.get("row");
						if (object instanceof JSONObject) {
							arr.put(object);
						} else if (object instanceof JSONArray) {
							arr = (JSONArray)object;
						}
						//获取响应头的时间，然后与获取的结束时间比较，如果当前时间大于结束时间表示当前期已结束，不在发售期内，不加入列表
						SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",Locale.US);
						Date sysTime = format.parse(BaseProtocal.getHeaderValue(response, "Date"));
						// A single Calendar is reused for every row; it only converts each "et"
						// string to a Date for the comparison.
						Calendar cal = Calendar.getInstance();
						int len = arr.length();
						for (int i = 0; i < len; i++) {
							//遍历每一期的数据
							JSONObject jsondata = arr.getJSONObject(i);
							String periodId = jsondata.getString("pid");
							String endTime = jsondata.getString("et");
							cal.setTime(DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));
							// A period is kept unless server time is strictly after its end. With
							// server time 12:00:00, an "et" of 12:00:00 is kept and 11:59:59 is
							// dropped.
							if (!sysTime.after(cal.getTime())) {
								Period period;
								// Periods for BD games carry an integer "flag" in place of an
								// award time "at", so a different Period constructor is used.
								if(GameConfig.isBD(gameId)){
									int flag = jsondata.getInt("flag");
									period = new Period(periodId, endTime, flag);
								}else{
									String awardTime = jsondata.getString("at");
									//初始化period对像
									period =  new Period(periodId, endTime, awardTime);
								}
								plist.add(period);
							}
						}
					}
					//对集合排序
					Collections.sort(plist);
					// The same Date header string is returned raw alongside the list, which lets
					// callers work against server time instead of the device clock.
					bean.setInfo(0, "",BaseProtocal.getHeaderValue(response, "Date"), plist);
				} else {
					bean.setInfo(-1, "响应无数据");
				}
		}catch(Exception e){
			bean.setInfo(-1, "加载数据失败");
		}
		
		return bean;
	}
	
	/**
	 * 获取足彩期次的截止时间数据
	 * @param gameId
	 * @return
	 */
	public NetDataBean getZcEndTime(String gameId) {
		NetDataBean bean = new NetDataBean();
		List<ZctimeBean> plist = new ArrayList<ZctimeBean>();
		try{
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.getZcEndTimePath(gameId));
			HttpResponse response = InternetUtil.getHttpResponse(httpData);
			String json = InternetUtil.getHttpResponseData(response);
				if (StringUtil.isNotEmpty(json)) {
					DebugLogUtil.d(json.toString());
					//初始化json对象
					JSONObject obj = new JSONObject(json);
					JSONObject jso = obj.getJSONObject("period");
					// As with the period lists, "row" may be an array or a single object. The else
					// branch casts without checking, so a row of any other type throws and ends in
					// the failure status.
					Object row = jso.get("row");
					if(row instanceof JSONArray){
						JSONArray array = (JSONArray) row;
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsondata = array.getJSONObject(i);
							String fet = jsondata.getString("fet");  //所有场结束销售时间
							String am = jsondata.getString("am");  //翻倍金额	
							String at = jsondata.getString("at");  //开奖时间
							String pid = jsondata.getString("pid");  //期次id	
							String em = jsondata.getString("em");  //追加金额
							String et = jsondata.getString("et");  //期次销售结束时间
							//初始化period对像
							ZctimeBean period =  new ZctimeBean(fet, am, at, pid, em, et);
							plist.add(period);
						}
					}else{
						JSONObject jsonObject = (JSONObject) row;
						String fet = jsonObject.getString("fet");  //所有场结束销售时间
						String am = jsonObject.getString("am");  //翻倍金额	
						String at = jsonObject.getString("at");  //开奖时间
						String pid = jsonObject.getString("pid");  //期次id	
						String em = jsonObject.getString("em");  //追加金额
						String et = jsonObject.getString("et");  //期次销售结束时间
						//初始化period对像
						ZctimeBean period =  new ZctimeBean(fet, am, at, pid, em, et);
						plist.add(period);
					}
					// The Date header is attached here too, even though this method does not use
					// it for filtering.
					bean.setInfo(0, "",	BaseProtocal.getHeaderValue(response, "Date"), plist);
				} else {
					bean.setInfo(-1, "响应无数据");
				}
		}catch(Exception e){
			bean.setInfo(-1, "加载数据失败");
		}		
		return bean;
	}
	/**
	 * 获取彩种发售中的追号期次数据
	 * @param gameId
	 * @return
	 */
	public NetDataBean getZhuiHaoPeriodData(String gameId) {
		NetDataBean bean = new NetDataBean();
		List<Period> periodList = new ArrayList<Period>();
		try {
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.getZhuihaoListPath(gameId));
			HttpResponse response = InternetUtil.getHttpResponse(httpData);
			String json = InternetUtil.getHttpResponseData(response);
			// Logs the whole raw body under the tag "zhuihao" before the empty check, so a null
			// body is logged as the text "null".
			Log.d("zhuihao", "请求成功"+json);
				if (StringUtil.isNotEmpty(json)) {
					//初始化json对象
					JSONObject obj = new JSONObject(json);
					JSONObject data = obj.getJSONObject("period");
					JSONArray arr=null;
					arr = new JSONArray();
					Object object = data.get("row");
					if (object instanceof JSONObject) {
						arr.put(object);
					} else if (object instanceof JSONArray) {
						arr = (JSONArray)object;
					}
					//获取响应头的时间，然后与获取的结束时间比较，如果当前时间大于结束时间表示当前期已结束，不在发售期内，不加入列表
					SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",Locale.US);
					Date sysTime = format.parse(BaseProtocal.getHeaderValue(response, "Date"));
					Calendar cal = Calendar.getInstance();
					int len = arr.length();
					for (int i = 0; i < len; i++) {
						//遍历每一期的数据
						JSONObject jsondata = arr.getJSONObject(i);
						String periodId = jsondata.getString("pid");
						String endTime = jsondata.getString("et");
						cal.setTime(DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));
						// The same rule as in getSalePeriodData applies: only periods whose "et"
						// is at or after server time are kept. Every remaining row must then have
						// "at", or getString throws and the whole call fails.
						if (!sysTime.after(cal.getTime())) {
								String awardTime = jsondata.getString("at");
								//初始化period对像
								Period period =  new Period(periodId, endTime, awardTime);
								periodList.add(period);
						}
					}
					//对集合排序
					Collections.sort(periodList);
					bean.setInfo(0, "",	BaseProtocal.getHeaderValue(response, "Date"), periodList);
				} else {
					bean.setInfo(-1, "响应无数据");
				}
		} catch (Exception e) {
			e.printStackTrace();
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * 获取遗漏数据
	 * @param gameId
	 * @param type
	 * @return
	 */
	public NetDataBean getMissCode(String gameId, String type){
		NetDataBean bean = new NetDataBean();
		try{
			HttpData httpData = new HttpData();
			httpData.setUrl(ProtocolConfig.MissCode(gameId, type));
			String xmlStr = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(xmlStr)) {
				// The parsed Xml document is returned as-is with no extraction; the caller queries
				// it. The type argument only changes the URL chosen by ProtocolConfig.
				Xml xml = Xml.parse(xmlStr);
				bean.setInfo(0, "", xml);
			} else {
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * 获取遗漏数据
	 * @param gameId
	 * @return
	 */
	public NetDataBean getMissCode(String gameId){
		NetDataBean bean = new NetDataBean();
		try{
			HttpData httpData = new HttpData();
			// This is the overload without a type. Apart from the URL it behaves exactly like the
			// two-argument version above.
			httpData.setUrl(ProtocolConfig.MissCode(gameId));
			String xmlStr = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(xmlStr)) {
				Xml xml = Xml.parse(xmlStr);
				bean.setInfo(0, "", xml);
			} else {
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * 获取快频遗漏数据
	 * @param gameId
	 * @return
	 */
	public NetDataBean getKPMissCode(String gameId){
		NetDataBean bean = new NetDataBean();
		try{
			HttpData httpData = new HttpData();
			// The URL is built twice, once for the log line and once for the request, so
			// ProtocolConfig.KPMissCode runs two times per call.
			LogUtils.d("Volley", "ProtocolConfig.KPMissCode(gameId) : "+ProtocolConfig.KPMissCode(gameId));
			httpData.setUrl(ProtocolConfig.KPMissCode(gameId));
			String xmlStr = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(xmlStr)) {
				Xml xml = Xml.parse(xmlStr);
				bean.setInfo(0, "", xml);
			} else {
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * @param gameId
	 * @return
	 */
	public NetDataBean getShareDetail(String gameId){
		NetDataBean bean = new NetDataBean();
		try{
			HttpData httpData = new HttpData();
			// The request URL comes from ProtocolConfig.KPMissCode, and the parsed Xml is returned
			// unprocessed, just as in getKPMissCode.
			LogUtils.d("Volley", "ProtocolConfig.KPMissCode(gameId) : "+ProtocolConfig.KPMissCode(gameId));
			httpData.setUrl(ProtocolConfig.KPMissCode(gameId));
			String xmlStr = InternetUtil.getUrl(httpData);
			if (StringUtil.isNotEmpty(xmlStr)) {
				Xml xml = Xml.parse(xmlStr);
				bean.setInfo(0, "", xml);
			} else {
				bean.setInfo(-1, "响应无数据");
			}
		} catch (Exception e) {
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
	/**
	 * 获取彩种发售中的期次数据
	 * @param gameId
	 * @return
	 */
	public NetDataBean getMPoPeriodData(String gameId) {
		NetDataBean bean = new NetDataBean();
		List<Period> periodList = new ArrayList<Period>();
		try {
			HttpData httpData = new HttpData();
			// The URL comes from getZhuihaoListPath. The body is parsed, filtered against the
			// server Date header and sorted with the same steps as getZhuiHaoPeriodData, so the
			// result has the same shape.
			httpData.setUrl(ProtocolConfig.getZhuihaoListPath(gameId));
			HttpResponse response = InternetUtil.getHttpResponse(httpData);
			String json = InternetUtil.getHttpResponseData(response);
			Log.d("zhuihao", "请求成功"+json);
				if (StringUtil.isNotEmpty(json)) {
					//初始化json对象
					JSONObject obj = new JSONObject(json);
					JSONObject data = obj.getJSONObject("period");
					JSONArray arr=null;
					arr = new JSONArray();
					Object object = data.get("row");
					if (object instanceof JSONObject) {
						arr.put(object);
					} else if (object instanceof JSONArray) {
						arr = (JSONArray)object;
					}
					//获取响应头的时间，然后与获取的结束时间比较，如果当前时间大于结束时间表示当前期已结束，不在发售期内，不加入列表
					SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",Locale.US);
					Date sysTime = format.parse(BaseProtocal.getHeaderValue(response, "Date"));
					Calendar cal = Calendar.getInstance();
					int len = arr.length();
					for (int i = 0; i < len; i++) {
						//遍历每一期的数据
						JSONObject jsondata = arr.getJSONObject(i);
						String periodId = jsondata.getString("pid");
						String endTime = jsondata.getString("et");
						cal.setTime(DateUtil.getDate(endTime, "yyyy-MM-dd HH:mm:ss"));
						// Periods that ended before server time are skipped. Those that remain are
						// sorted by Period's natural order before being stored with status 0.
						if (!sysTime.after(cal.getTime())) {
								String awardTime = jsondata.getString("at");
								//初始化period对像
								Period period =  new Period(periodId, endTime, awardTime);
								periodList.add(period);
						}
					}
					//对集合排序
					Collections.sort(periodList);
					bean.setInfo(0, "",	BaseProtocal.getHeaderValue(response, "Date"), periodList);
				} else {
					bean.setInfo(-1, "响应无数据");
				}
		} catch (Exception e) {
			// Unlike most methods here, this one prints the stack trace before reporting failure,
			// so the cause shows in the log.
			e.printStackTrace();
			bean.setInfo(-1, "加载数据失败");
		}
		return bean;
	}
	
}
