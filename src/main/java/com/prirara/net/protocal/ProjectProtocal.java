/*
 * Sends the app's lottery-account requests to the server and turns each reply into a NetDataBean.
 * These cover group-buy projects, chases, bonus optimization, password recovery and customer
 * profiles. Most methods build a fresh HttpData with a URL from ProtocolConfig, add the cookie
 * stored under "key_session" and a form map, send it through InternetUtil, and pass the response
 * and a reply key to a BaseProtocal parser. The three project-list methods parse the JSON
 * themselves into a ProjectList. The class keeps no per-request state, so calls are independent.
 * Callers that pass preferences need the session saved under "key_session" first.
 */
package com.prirara.net.protocal;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.bean.Project;
import com.prirara.bean.ProjectList;
import com.prirara.config.GameConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.InternetUtil;
import com.prirara.util.string.StringUtil;
import com.studio.jframework.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectProtocal extends BaseProtocal {
	private static final String TAG = "ProjectProtocal";
	private static ProjectProtocal instance;

	/**
	 * The method is synchronized so that two threads making the first call at the same time cannot
	 * each create an instance; later calls return the same object.
	 */
	public static synchronized ProjectProtocal getInstance() {
		if (instance == null) {
			instance = new ProjectProtocal();
		}
		return instance;
	}

	// 取消合买
	public NetDataBean cancelProject(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		// A new HttpData per call keeps URL, cookie and form data from leaking between requests.
		// The caller's map is sent as given, with no keys added here.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCancelProjectPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		// Null is passed as the reply key here and in cancelSelfBuy, while most other calls name
		// the field to extract, such as "result" or "RESPONSE".
		return getJSONNetDataBean(response, null);
	}

	// 取消自购
	public NetDataBean cancelSelfBuy(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCancelSelfBuyPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, null);
	}

	// 停止跟单
	public NetDataBean promiseToBuy(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getPromiseToBuyPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		// This call and promise below use the same flow with different ProtocolConfig paths, so
		// the endpoint is the only difference between them.
		return getJSONNetDataBean(response, "result");
	}

	// 先检查是否系统垫付与购买公告
	public NetDataBean promise(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getPromisePath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "result");
	}

	// 获取参与合买方案用户
	public NetDataBean getJoinProjectUser(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getJoinUserPath());
		LogUtils.d("HM", "url : " + ProtocolConfig.getJoinUserPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	// 发起合买
	public NetDataBean createProject(String gameid, boolean isjzdz,
			HashMap<String, String> datas, RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		// Only ids accepted by GameConfig.isBD, isJCZQ or isJCLQ go to the JCast path. Every other
		// id uses the common cast path, whatever isjzdz is.
		if (GameConfig.isBD(gameid) || GameConfig.isJCZQ(gameid)
				|| GameConfig.isJCLQ(gameid)) {
			// isjzdz is read only on this branch; it picks between the two JCast paths that
			// ProtocolConfig offers.
			httpData.setUrl(ProtocolConfig.getJCastPath(isjzdz));
		} else {
			httpData.setUrl(ProtocolConfig.getCastPath());
		}
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "result");
	}

	// 获取用户银行卡列表
	public NetDataBean userCardList(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserCardListPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	// 创建追号
	public NetDataBean createChase(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChasePath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "zhuihao");
	}

	// 创建追号新的接口
	public NetDataBean createChaseNew(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChasePathNew());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "zhuihao");
	}

	// 获取方案详情
	public NetDataBean getProjectInfo(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getProjectDetailPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	// 获取优化详情
	public NetDataBean getProjectOptimze(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getProjectOptimzePath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	// 获取北单方案详情
	public NetDataBean getProjectSpMatch(String gameid, String period,
			String cid, RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		// The game, period and cid travel inside the URL, so no form map is set for this request.
		httpData.setUrl(ProtocolConfig.getProjectSpMatchPath(gameid, period,
				cid));
		httpData.setCookies(preferences.getStringValue("key_session"));
		// This request is sent as a GET through getHttpResponse, and its reply goes to the
		// Z-variant parser keyed on "items" instead of getJSONNetDataBean.
		HttpResponse response = InternetUtil.getHttpResponse(httpData);
		return getZJSONNetDataBean(response, "items");
	}

	// 参与合买方案
	public NetDataBean joinProject(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getJoinPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "result");
	}

	// 参与保底
	public NetDataBean baodiProject(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getBaodiPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "result");
	}

	// 历史合买
	public NetDataBean getHotProject(int pn) {
		// The bean is created first so it is returned on every path. Its error info is set only
		// when a reply arrives or when parsing fails.
		NetDataBean dataBean = new NetDataBean();

		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getHotProject(pn));
		try {
			// The page number is built into the URL by ProtocolConfig.getHotProject, and no cookie
			// is attached.
			String temp = InternetUtil.getUrl(httpData);
			// An empty or null reply skips all parsing, so the bean comes back exactly as its
			// constructor left it.
			if (StringUtil.isNotEmpty(temp)) {
				JSONObject jsondata = new JSONObject(temp);
				// getJSONObject throws when "Resp" is missing, which sends control to the catch
				// block and yields code -1.
				JSONObject respJson = jsondata.getJSONObject("Resp");

				// This endpoint reports status under "errcode", while the search and list methods
				// below read "code".
				int errcode = respJson.getInt("errcode");
				if (errcode == 0) {
					JSONObject record = respJson.getJSONObject("recordcount");
					int records = record.getInt("records");
					int pagesize = record.getInt("pagesize");
					int eachnum = record.getInt("eachnum");
					int tp = record.getInt("tp");

					List<Project> projects = new ArrayList<Project>();
					// isNull is true for both an absent key and an explicit JSON null. In either
					// case the list stays empty, not null, so the ProjectList always gets a list.
					boolean isNull = respJson.isNull("row");
					if (!isNull) {
						projects = Project.getList(respJson.opt("row"));
					}

					ProjectList projectList = new ProjectList(records, pagesize,
							eachnum, tp, projects);
					dataBean.setInfo(0, "");
					dataBean.setData(projectList);
				} else {
					dataBean.setInfo(errcode, respJson.getString("errdesc"));
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing key, a wrong type or a parse error from the network
			// layer, collapses to code -1 with a fixed load-failed message.
			dataBean.setInfo(-1, "加载数据失败");
		}
		return dataBean;
	}
	
	// 历史合买_search
	public NetDataBean getProject_hot_search(int pn, String find) {
		NetDataBean dataBean = new NetDataBean();
		
		HashMap<String, String> data = new HashMap<String, String>();
		// Concatenating with "" turns the page number into text, so page 3 is sent as "3". The
		// page size is fixed at "30".
		data.put("pn", "" + pn);
		data.put("ps", "30");
		data.put("find", find);
		
		HttpData httpData = new HttpData();
		// This search request is a POST with form data and no session cookie.
		httpData.setUrl(ProtocolConfig.getHotProject_search());
		httpData.setDatas(data);
		try {
			String temp = InternetUtil.postUrlWithData(httpData);
			if (StringUtil.isNotEmpty(temp)) {
				JSONObject jsondata = new JSONObject(temp);
				JSONObject respJson = jsondata.getJSONObject("Resp");
					
				int code = respJson.getInt("code");
				if (code == 0) {
					JSONObject record = respJson.getJSONObject("recordcount");
					int records = record.getInt("records");
					int pagesize = record.getInt("pagesize");
					int eachnum = record.getInt("eachnum");
					int tp = record.getInt("tp");
					
					List<Project> projects = new ArrayList<Project>();
					boolean isNull2 = respJson.isNull("row");
					if (!isNull2) {
						// "row" may be a single object or an array
						Object obj = respJson.get("row");
						// If "row" is neither an object nor an array, the array stays empty and
						// the page comes back with zero projects and code 0.
						JSONArray array = new JSONArray();
						if(obj instanceof JSONObject){
							array.put(obj);
						}else if(obj instanceof JSONArray){
							array = (JSONArray) obj;
						}
						int len = array.length();
						for (int i = 0; i < len; i++) {
							JSONObject p = array.getJSONObject(i);
							// Each row is converted through Project.getEntity. getHotProject
							// instead hands the raw value to Project.getList.
							Project project = Project.getEntity(p);
							projects.add(project);
						}
					}
					
					ProjectList projectList = new ProjectList(records, pagesize,
							eachnum, tp, projects);
					dataBean.setInfo(0, "");
					dataBean.setData(projectList);
					
				}  else {
					dataBean.setInfo(code, respJson.getString("errdesc"));
				}
			}
		} catch (Exception e) {
			dataBean.setInfo(-1, "加载数据失败");
		}
		return dataBean;
	}

	// 合买方案数据
	public NetDataBean getProject(String gameid, String gperiod, int pn,
			String fsort, int dsort, String find) {
		NetDataBean dataBean = new NetDataBean();

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("state", "0");
		data.put("pn", "" + pn);
		data.put("ps", "30");
		// "84" is tested first, so it is sent unchanged even if a GameConfig check below would
		// also accept it. A matched family id is replaced by a comma-separated list of ids, and an
		// unmatched id is sent as given.
		if ("84".equals(gameid)) {
			gameid = "84";
		} else if (GameConfig.isBD(gameid)) {
			gameid = "85,86,87,88,89";
		} else if (GameConfig.isJCZQ(gameid)) {
			gameid = "70,72,90,91,92,93";
		} else if (GameConfig.isJCLQ(gameid)) {
			gameid = "71,94,95,96,97";
		} else if (GameConfig.isGYJ(gameid)) {
			gameid = "98,99";
		}
		data.put("gid", gameid);
		data.put("pid", gperiod);
		data.put("fsort", fsort);
		// A dsort of 0 sends "descending". Any other value, for example 1, sends an empty string.
		data.put("dsort", dsort == 0 ? "descending" : "");
		data.put("find", find);
		System.out.println(data);

		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getHMProject());
		httpData.setDatas(data);
		try {
			String temp = InternetUtil.postUrlWithData(httpData);
			if (StringUtil.isNotEmpty(temp)) {
				JSONObject jsondata = new JSONObject(temp);
				JSONObject respJson = jsondata.getJSONObject("Resp");
				// A code of 0 alone is not enough: the page data must also sit under "xml" inside
				// "Resp", unlike the search method, which reads "recordcount" directly from
				// "Resp".
				int code = respJson.getInt("code");
				if (code == 0) {
					boolean isNull = respJson.isNull("xml");
					if (!isNull) {
						JSONObject xmlJson = respJson.getJSONObject("xml");
						JSONObject record = xmlJson.getJSONObject("recordcount");
						int records = record.getInt("records");
						int pagesize = record.getInt("pagesize");
						int eachnum = record.getInt("eachnum");
						int tp = record.getInt("tp");
	
						List<Project> projects = new ArrayList<Project>();
						boolean isNull2 = xmlJson.isNull("row");
						if (!isNull2) {
							// "row" may be a single object or an array
							Object obj = xmlJson.get("row");
							JSONArray array = new JSONArray();
							if (obj instanceof JSONObject) {
								array.put(obj);
							} else if (obj instanceof JSONArray) {
								array = (JSONArray) obj;
							}
							// Each field is read with getString or getInt, which throw on a
							// missing key. One incomplete row therefore drops the whole page into
							// the catch block, where the bean gets code -1.
							for (int i = 0, len = array.length(); i < len; i++) {
								JSONObject p = array.getJSONObject(i);
								Project project = new Project();
								// The gid is passed through StringUtil.getLeftPadding with "0" and
								// 2 before it is stored.
								project.setGameId(StringUtil.getLeftPadding(p.getString("gid"), "0", 2));
								project.setCnickid(p.getString("cnickid"));
								project.setIstate(p.getInt("istate"));
								project.setIorder(p.getInt("iorder"));
								project.setCprojid(p.getString("cprojid"));
								project.setIopen(p.getInt("iopen"));
								project.setNid(p.getInt("nid"));
								project.setAunum(p.getInt("aunum"));
								project.setIplay(p.getInt("iplay"));
								project.setIupload(p.getInt("iupload"));
								project.setIfile(p.getInt("ifile"));
								project.setIwrate(p.getInt("iwrate"));
								project.setAgnum(p.getInt("agnum"));
								project.setJindu(p.getInt("jindu"));
								project.setPnum(p.getInt("pnum"));
								project.setViews(p.getInt("views"));
								project.setNums(p.getInt("nums"));
								project.setMoney(p.getInt("money"));
								project.setLnum(p.getInt("lnum"));
								projects.add(project);
							}
						}
	
						ProjectList projectList = new ProjectList(records,
								pagesize, eachnum, tp, projects);
						dataBean.setInfo(0, "");
						dataBean.setData(projectList);
					} else {
						// A successful code with no "xml" object gets its own -1 message, separate
						// from the generic load failure in the catch block.
						dataBean.setInfo(-1, "响应数据格式错误,未加载到数据");
					}
				} else {
					dataBean.setInfo(code, respJson.getString("errdesc"));
				}
			}
		} catch (Exception e) {
			dataBean.setInfo(-1, "加载数据失败");
		}
		return dataBean;
	}

	// 获得奖金优化方案的请求
	public NetDataBean getJjyh(String period, String code, int multnum, int typ,
			int ntyp) {

		HttpData httpData = new HttpData();
		// No session cookie is attached to this request. The integer arguments are sent as text,
		// so a multnum of 5 goes out as "muli"="5".
		httpData.setUrl(ProtocolConfig.getJjyhPath());
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pid", period);
		datas.put("codes", code);
		datas.put("muli", "" + multnum);
		datas.put("type", "" + typ);
		datas.put("pnum", "" + ntyp);
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		// The server reply is read under the "optimize" key.
		return getJSONNetDataBean(response, "optimize");
	}

	// 提交奖金优化信息
	public NetDataBean postJjyh(String datas, String gid, int yhtyp,
			String oldCode, int ishm) {

		HttpData httpData = new HttpData();
		// ishm is used twice: it chooses the URL through postJjyhInfo and is also sent in the form
		// as text, for example "1".
		httpData.setUrl(ProtocolConfig.postJjyhInfo(ishm));
		HashMap<String, String> datas2 = new HashMap<String, String>();
		datas2.put("content", datas);
		datas2.put("ishm", "" + ishm);
		datas2.put("gid", gid);
		datas2.put("yhtyp", "" + yhtyp);
		// The content string and the old codes are sent as given.
		datas2.put("old_codes", oldCode);
		httpData.setDatas(datas2);

		LogUtils.d("bet", "postJjyh  datas.toString() : "
				+ datas2.toString());

		HttpResponse response = InternetUtil.postUrl(httpData);
		// The reply goes to the HTML parser, not a JSON one, so callers get whatever
		// getHtmlNetDataBean produces.
		return getHtmlNetDataBean(response);

	}

	// 提交奖金优化信息
	public NetDataBean postJjyhNew(String datas, String gid, int yhtyp,
			String oldCode, int ishm) {

		HttpData httpData = new HttpData();
		// This path differs from postJjyh only in the URL from postJjyhInfoNew and in an extra
		// debug log of the codes and content. The form and the parser are the same.
		httpData.setUrl(ProtocolConfig.postJjyhInfoNew(ishm));
		HashMap<String, String> datas2 = new HashMap<String, String>();
		datas2.put("content", datas);
		datas2.put("ishm", "" + ishm);
		datas2.put("gid", gid);
		datas2.put("yhtyp", "" + yhtyp);
		datas2.put("old_codes", oldCode);
		LogUtils.d("ProjectProtocal", "old_codes : "+oldCode +" content : "+datas);
		httpData.setDatas(datas2);

		LogUtils.d("bet", "postJjyh  datas.toString() : "
				+ datas2.toString());

		HttpResponse response = InternetUtil.postUrl(httpData);
		return getHtmlNetDataBean(response);

	}

	// 积分换奖金
	public NetDataBean pointToPrize(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getPointToPrizePath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		// The result is read from the "desc" key, not "result" or "RESPONSE".
		return getJSONNetDataBean(response, "desc");
	}

	// 获取足彩期次的赛事
	public NetDataBean getZCMatch(String gameid, String period) {
		HttpData httpData = new HttpData();
		// This request is a GET with game and period in the URL and no cookie. The reply is read
		// with the Z-variant parser under "rows".
		httpData.setUrl(ProtocolConfig.getZcPeriodPath(gameid, period));
		HttpResponse response = InternetUtil.getHttpResponse(httpData);
		return getZJSONNetDataBean(response, "rows");

	}

	// 忘记密码获取双向绑定信息
	public NetDataBean getPassWordBindInfo(String uid) {
		// The password-recovery methods send no session cookie, so they can be called without a
		// logged-in session.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("uid", uid);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getForgotPath());
		httpData.setDatas(data);

		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	// 忘记密码 通过手机获取验证码
	public NetDataBean getVerificationCodeByPhone(HashMap<String, String> datas) {
		HttpData httpData = new HttpData();
		// getPassWordByEmail posts to this same path, so only the keys in the caller's map tell
		// the two requests apart.
		httpData.setUrl(ProtocolConfig.getForgotPasswordCodePath());
		httpData.setDatas(datas);

		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	// 忘记密码 通过手机重置密码
	public NetDataBean getPassWordByPhone(HashMap<String, String> datas) {
		HttpData httpData = new HttpData();
		// The reset call uses its own ProtocolConfig path. It reads "row" from the reply, like the
		// other recovery calls.
		httpData.setUrl(ProtocolConfig.resetPasswordCodePath());
		httpData.setDatas(datas);

		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	// 忘记密码 通过邮箱获取验证码和游戏密码
	public NetDataBean getPassWordByEmail(HashMap<String, String> datas) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getForgotPasswordCodePath());
		httpData.setDatas(datas);

		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "row");
	}

	// 获取客户资料信息
	public NetDataBean getCusDocInfo(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		// The profile read, profile update and identity-verification calls share one flow. They
		// differ only in path, and each reads "RESPONSE".
		httpData.setUrl(ProtocolConfig.getCusDocPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	// 修改个人资料的请求
	public NetDataBean submitCusDocInfo(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSubmitCusDocPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	// 实名认证时提交客户的资料
	public NetDataBean submitRecCusInfo(HashMap<String, String> datas,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSubmitRecCusPath());
		httpData.setCookies(preferences.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}

	// 北单赛果的请求
	public NetDataBean BDMatchResult(String periodId, String mids) {
		HttpData httpData = new HttpData();
		// This request is a GET with period and match ids in the URL, and the reply is parsed as
		// XML, not JSON.
		httpData.setUrl(ProtocolConfig.getBDMatchResult(periodId, mids));
		HttpResponse response = InternetUtil.getHttpResponse(httpData);
		return getXMLNetDataBean(response);
	}

	// 获取方案赛事详情
	public NetDataBean getProjectSpMatchDetail(String gid, String hid,
			RWSharedPreferences preferences) {
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getProjectSpMatchDetail(gid, hid));
		httpData.setCookies(preferences.getStringValue("key_session"));
		// The request is a POST with no form map set; gid and hid reach the server only through
		// the URL built by ProtocolConfig.
		HttpResponse response = InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(response, "RESPONSE");
	}
}
