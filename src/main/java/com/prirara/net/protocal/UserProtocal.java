/*
 * Builds and sends the app's account, recharge, card-payment, chase, listing and image-upload
 * requests, with one public method per server call, and turns each reply into a NetDataBean. Most
 * methods follow the same path: fill a HashMap of form fields, put it into an HttpData with a URL
 * from ProtocolConfig, attach the cookie string stored under "key_session" in the caller's
 * RWSharedPreferences, send it through InternetUtil, and pass the HttpResponse to an inherited
 * parser with a key such as "row" or "RESPONSE" (or null). The only state is the lazily created
 * shared instance. No call order is enforced here, so multi-step flows rely on callers passing
 * values taken from earlier replies. login and thirdlogin also copy a matching Set-Cookie header
 * into the result, while getAlipaySignInfo and uploadImg go through InternetUtils and UploadUtil
 * instead.
 */
package com.prirara.net.protocal;

import android.content.Context;

import com.prirara.bean.HttpData;
import com.prirara.bean.NetDataBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.util.RWSharedPreferences;
import com.prirara.net.InternetUtil;
import com.prirara.net.InternetUtils;
import com.prirara.util.UploadUtil;
import com.prirara.util.string.StringUtil;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Every NetDataBean-returning method here ends in one of the inherited parsers, such as
 * getJSONNetDataBean, getXJSONNetDataBean or getZJSONNetDataBean, so changing a reply key or
 * parser changes what callers receive.
 */
public class UserProtocal extends BaseProtocal {
	/**
	 * Shared instance, null until the first getInstance call creates it.
	 */
	private static UserProtocal instance;

    // 返回唯一实例
    public static synchronized UserProtocal getInstance() {
        // The method is synchronized, so two threads making the first call together still create
        // one object and both receive it; later calls return the cached object.
        if (instance == null) {
            instance = new UserProtocal();
        }
        return instance;
    }
    
	/**
	 *分析订单
	 */
	public NetDataBean checkAddMoney(String payid,RWSharedPreferences sp) {
		// Sends the payid argument under the form key "applyid" together with the session cookie,
		// and gives the reply to getJSONNetDataBean with the key "row".
		HashMap<String,String> datas = new HashMap<>();
		datas.put("applyid", payid);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCheckMoneyPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	/**
	 *获取充值方式
	 */
	public NetDataBean getRechargeType() {
		// One of the three GET requests here. It sends no form data and no cookie, and the reply
		// goes to getCJSONNetDataBean with no key.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getRecTypePath());
		HttpResponse httpResponse= InternetUtil.getHttpResponse(httpData);
		return getCJSONNetDataBean(httpResponse);
	}
    /**
     *充值
     */
    public NetDataBean addMoney(String bankid, String banktype,String money,String cardpass,String hongbaoid,RWSharedPreferences sp) {
        // hongbaoid travels under the key "flag", and "merchantacctid" is always the literal
        // "soft". The reply is parsed by getXJSONNetDataBean with the key "RESPONSE".
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("banktype",banktype);
        datas.put("addmoney",money);
        datas.put("cardpass",cardpass);
        datas.put("flag",hongbaoid);
        datas.put("merchantacctid","soft");
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getXJSONNetDataBean(httpResponse,"RESPONSE");
    }
    
    /**
     * 充值，返回XML字符串
     */
    public NetDataBean addMoneyDinpay(String bankid, String banktype,String money,String cardpass,String hongbaoid,RWSharedPreferences sp) {
        // Builds exactly the same request as addMoney, with the same six fields, URL and cookie;
        // only the parser differs (getXMLStringNetDataBean). Keep the two field lists in step when
        // changing either.
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("banktype",banktype);
        datas.put("addmoney",money);
        datas.put("cardpass",cardpass);
        datas.put("flag",hongbaoid);
        datas.put("merchantacctid","soft");
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getXMLStringNetDataBean(httpResponse);
    }
    /**
     * Posts to the same add-money URL as addMoney but omits "flag" and "merchantacctid"; the reply
     * goes to getZJSONNetDataBean with no key.
     */
    public NetDataBean addMoneyUPay(String bankid, String banktype,String money,String cardpass,RWSharedPreferences sp) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("banktype",banktype);
        datas.put("addmoney",money);
        datas.put("cardpass",cardpass);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getZJSONNetDataBean(httpResponse, null);
    }
    /**
     * Sends only bankid and addmoney to the shared add-money URL and parses the reply the same way
     * as addMoneyUPay.
     */
    public NetDataBean addMoneyUPayH5(String bankid,String money,RWSharedPreferences sp) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("addmoney",money);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getZJSONNetDataBean(httpResponse, null);
    }
    
    /**
     * 移动充值卡充值
     * @param upwd 充值密码
     */
    public NetDataBean addMoney139Card(String idCardNo,String upwd,RWSharedPreferences sp) {
        // Unlike the other recharge calls, this one posts to its own ProtocolConfig path with just
        // the two card fields, and passes the key "desc" to getJSONNetDataBean.
        HashMap<String,String> datas = new HashMap<>();
        datas.put("idCardNo",idCardNo);
        datas.put("upwd",upwd);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.get139CardPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(httpResponse,"desc");
    }
    
    /**
     * Builds the same two-field request as addMoneyUPayH5 to the same URL. The only difference is
     * the parser, getJSONNetDataBean with the key "apply".
     */
    public NetDataBean addMoneyWft(String bankid,String money,RWSharedPreferences sp) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("addmoney",money);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
      return getJSONNetDataBean(httpResponse,"apply");
    }

    /**
     * Sends the same bankid/addmoney pair as addMoneyWft, but to the web add-money URL, and parses
     * the reply with getTJSONNetDataBean using the key "data".
     */
    public NetDataBean addMoneyWeChat(String bankid,String money,RWSharedPreferences sp){
        HashMap<String,String> datas=new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("addmoney",money);
        HttpData httpData=new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyWebPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse=InternetUtil.postUrl(httpData);
        return getTJSONNetDataBean(httpResponse,"data");
    }
    
    /**
	 * 已使用快捷支付卡列表
	 */
	public NetDataBean getSftUsedCardList(RWSharedPreferences sp) {
		// Posts only the session cookie with no form body; the reply is read with the key "b".
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSftUsedCardPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"b");
	}
	
	/**
     * 升富通下单
     */
    public NetDataBean addMoneySft(String bankid, String money,String cardnum,RWSharedPreferences sp) {
        // cardnum is added only when StringUtil.isEmpty(cardnum) is false; otherwise the server
        // sees no cardnum key at all rather than a blank one. The reply is read with the key
        // "card".
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("addmoney",money);
        if(!StringUtil.isEmpty(cardnum))
        	datas.put("cardnum",cardnum);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(httpResponse,"card");
    }
    
    /**
     * 获取升富通支付短信验证码(新卡)
     * @param type      3：确定支付      2：重新获取
     * @param forward   升富通返回的forward字段
     * @param cardnum   升富通卡号
     * @param mobile   升富通支付时预留手机号码
     * @param yzm   验证码
     * @param etime 有效时间
     */
    public NetDataBean getSftVerCodeNewCard(int type,String forward,String cardnum,String mobile,String yzm,String etime,String flag,RWSharedPreferences sp) {
        // type decides only which fields are sent. For 3, yzm and etime are left out; for any
        // other value, such as 2, both are included. Type 3 therefore sends four keys (forward,
        // cardnum, mobile, flag) and type 2 sends six. The reply is parsed with no key.
        HashMap<String,String> datas = new HashMap<>();
        datas.put("forward",forward);
        datas.put("cardnum",cardnum);
        datas.put("mobile",mobile);
        if(type!=3){
        	datas.put("yzm",yzm);
        	datas.put("etime",etime);
        }
        datas.put("flag",flag);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getSftVerCodeNewCardPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(httpResponse,null);
    }
    
    /**
     * 获取升富通支付短信验证码(老卡)
     * @param dealid      银行订单号
     * @param forward   升富通返回的forward字段
     * @param mobile   升富通支付时预留手机号码
     */
    public NetDataBean getSftVerCodeOldCard(String forward,String dealid,String mobile,String flag,RWSharedPreferences sp) {
        // Sends forward, dealid, mobile and flag unconditionally to the old-card path, with no
        // type switch like the new-card variant has.
        HashMap<String,String> datas = new HashMap<>();
        datas.put("forward",forward);
        datas.put("dealid",dealid);
        datas.put("mobile",mobile);
        datas.put("flag",flag);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getSftVerCodeOldCardPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(httpResponse,null);
    }
    
    /**
     *支付  老卡时yzm传dealid
     */
    public NetDataBean toPaySft(String forward,String yzm,RWSharedPreferences sp) {
		// The single key "yzm" carries whichever value the caller supplies, so this method cannot
		// tell the two card cases apart. It posts forward and yzm to the pay path and parses the
		// reply with no key.
		HashMap<String,String> datas = new HashMap<>();
		datas.put("forward", forward);
		datas.put("yzm",yzm);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getSftPayPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
    
    /**
     * 充值中信快捷支付
     */
    public NetDataBean addMoneyCitic(String bankid,String money,RWSharedPreferences sp) {
        // Posts only bankid and addmoney to the shared add-money URL. The reply goes to
        // getZJSONNetDataBean with the key "Resp", whereas addMoneyUPayH5 passes null.
        HashMap<String,String> datas = new HashMap<>();
        datas.put("bankid",bankid);
        datas.put("addmoney",money);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getAddMoneyPath());
        httpData.setCookies(sp.getStringValue("key_session"));
        httpData.setDatas(datas);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        return getZJSONNetDataBean(httpResponse,"Resp");
    }
    
   /**
    *充值
    */
   public NetDataBean addMoneyWeb(String bankid, String banktype,String money,String cardpass,String hongbaoid,RWSharedPreferences sp) {
       // Sends the same six fields as addMoney, including "merchantacctid" set to "soft", but to
       // the web add-money URL.
       HashMap<String,String> datas = new HashMap<>();
       datas.put("bankid",bankid);
       datas.put("banktype",banktype);
       datas.put("addmoney",money);
       datas.put("cardpass",cardpass);
       datas.put("flag",hongbaoid);
       datas.put("merchantacctid","soft");
       HttpData httpData = new HttpData();
       httpData.setUrl(ProtocolConfig.getAddMoneyWebPath());
       httpData.setCookies(sp.getStringValue("key_session"));
       httpData.setDatas(datas);
       HttpResponse httpResponse= InternetUtil.postUrl(httpData);
       // The parse key depends on bankid: "6" parses with no key, and any other value uses
       // "RESPONSE". For example, bankid "6" gives getJSONNetDataBean(resp, null) and "3" gives
       // the key "RESPONSE". bankid must be non-null because equals is called on it.
       return bankid.equals("6")?getJSONNetDataBean(httpResponse, null):getJSONNetDataBean(httpResponse,"RESPONSE");
   }
    
   /**
    *移动端易宝充值
    */
   public NetDataBean addMoneyDNAWeb(String bankid, String banktype,String money,String cardpass,Integer rid,Integer hongbaoid,RWSharedPreferences sp) {
       HashMap<String,String> datas = new HashMap<>();
       datas.put("bankid",bankid);
       datas.put("banktype",banktype);
       datas.put("addmoney",money);
       datas.put("cardpass",cardpass);
       // hongbaoid is unboxed for this comparison, so it must be non-null. "flag" is sent only for
       // values above 0: 5 sends "5", while 0 or -1 sends no flag.
       if(hongbaoid > 0 ){
    	   datas.put("flag",hongbaoid+"");
       }
       datas.put("merchantacctid","soft");
       // rid is turned into text by string concatenation, so 12 becomes "12".
       datas.put("rid",rid+"");
       HttpData httpData = new HttpData();
       httpData.setUrl(ProtocolConfig.getAddMoneyWebPath());
       httpData.setCookies(sp.getStringValue("key_session"));
       httpData.setDatas(datas);
       HttpResponse httpResponse= InternetUtil.postUrl(httpData);
       // Unlike addMoneyWeb, which goes to the same URL, the reply here is read by
       // getXMLStringNetDataBean.
       return getXMLStringNetDataBean(httpResponse);
   }
	/**
	 *玖加卡充值
	 */
	public NetDataBean addMoneyUPayJjk(String bankid, String money,String cardnum,RWSharedPreferences sp) {
		// cardnum is always included here, even when empty, unlike addMoneySft, which drops an
		// empty one. The reply goes to getXMLStringNetDataBean.
		HashMap<String,String> datas = new HashMap<>();
		datas.put("bankid",bankid);
		datas.put("addmoney",money);
		datas.put("merchantacctid","soft");
		datas.put("cardnum",cardnum);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getAddMoneyPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getXMLStringNetDataBean(httpResponse);
	}
	/**
	 * 跟新 用户银行卡（提款）
	 */
	public NetDataBean modifyBank(HashMap<String,String> maps, RWSharedPreferences sp) {
		// The caller's map is posted unchanged and nothing is added. The same modify-user URL is
		// also used by resetUserPassword and userBingIdentify, which add their own fixed fid
		// values.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getModifyUserPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}

	/**
	 * 绑定手机号
	 */
	public NetDataBean userBingPhone(String randomCode,RWSharedPreferences sp) {
		// Sends flag "1" and the code under "yzm"; the phone number itself is not part of this
		// request.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("flag", "1");
		maps.put("yzm", randomCode);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getBindPhonePath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}

	/**
	 * 获取绑定手机号码验证码
	 */
	public NetDataBean getBindPhoneRandomCode(String oldPhone,String newPhone,RWSharedPreferences sp) {
		// Phone and email code requests share one URL and are told apart by flag ("1" here, "0"
		// for email) and by the old-value key ("mobileNo" or "mailAddr"). The old phone is sent
		// only when StringUtil.isNotEmpty(oldPhone) holds, so a first binding with oldPhone ""
		// sends just flag and newValue.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("flag", "1");
		if(StringUtil.isNotEmpty(oldPhone)) {
			maps.put("mobileNo", oldPhone);
		}
		maps.put("newValue", newPhone);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserBingCodePath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 获取绑定邮箱验证码
	 */
	public NetDataBean getBindEmailRandomCode(String oldEmail,String newEmail,RWSharedPreferences sp) {
		HashMap<String,String> maps = new HashMap<>();
		// Email counterpart of getBindPhoneRandomCode, differing only in flag "0" and the
		// old-value key.
		maps.put("flag", "0");
		// The old address is sent under "mailAddr" only when non-empty.
		if(StringUtil.isNotEmpty(oldEmail)) {
			maps.put("mailAddr", oldEmail);
		}
		maps.put("newValue", newEmail);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserBingCodePath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 重置用户密码
	 * @param oldPwd 原密码
	 * @param newPwd 新密码
	 */
	public NetDataBean resetUserPassword(String oldPwd,String newPwd,RWSharedPreferences sp) {
		HashMap<String,String> maps = new HashMap<>();
		// fid "u_modi_pwd" marks this request on the shared modify-user URL; the old and new
		// passwords go as "upwd" and "newValue".
		maps.put("fid", "u_modi_pwd");
		maps.put("upwd", oldPwd);
		maps.put("newValue", newPwd);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getModifyUserPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 绑定真实姓名和身份证号
	 */
	public NetDataBean userBingIdentify(String realname,String identify,RWSharedPreferences sp) {
		HashMap<String,String> maps = new HashMap<>();
		// Uses the same modify-user URL with fid "u_modi_rinfo"; the name and ID number go as
		// "realName" and "idCardNo".
		maps.put("fid", "u_modi_rinfo");
		maps.put("realName", realname);
		maps.put("idCardNo", identify);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getModifyUserPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 发起提款
	 */
	public NetDataBean drawMoney(String realName,String money,RWSharedPreferences sp) {
		// tkType is always "0". money is sent as the caller's string under "tkMoney", with no
		// formatting or range check here.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("realName", realName);
		maps.put("tkMoney", money);
		maps.put("tkType", "0");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getDrawMoneyPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 取消子追号
	 */
	public NetDataBean cancelChaseDetail(String gid,String chaseId,String detailId,RWSharedPreferences sp) {
		// chaseId is sent as "zid" and detailId as "did", alongside gid.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("gid", gid);
		maps.put("zid", chaseId);
		maps.put("did", detailId);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCancelChaseDetailPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 取消所有追号
	 */
	public NetDataBean cancelChaseAll(String chaseId, String gid,RWSharedPreferences sp) {
		// The parameter order is (chaseId, gid), the reverse of cancelChaseDetail's (gid, chaseId,
		// ...). Both are Strings, so a swapped call still compiles.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("gid", gid);
		maps.put("zid", chaseId);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCancelChaseAllPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 查询追号详情
	 */
	public NetDataBean getChaseInfo(String gid,String zhid,RWSharedPreferences sp) {
		// zhid goes under "tid" here, not "zid" as in the cancel calls; the reply is read with the
		// key "row".
		HashMap<String,String> maps = new HashMap<>();
		maps.put("gid", gid);
		maps.put("tid", zhid);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChaseInfoPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	/**
	 * 追号详情列表
	 */
	public NetDataBean getChaseDetailList(String gid,String zhid,RWSharedPreferences sp) {
		// Sends the same two fields as getChaseInfo, but to the detail-list path.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("gid", gid);
		maps.put("tid", zhid);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChaseDetailPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	/**
	 * 获取用户流水查询
	 */
	public NetDataBean getUserPoints(String startDay,String endDay,int pn,RWSharedPreferences sp) {
		// pn becomes decimal text through String.valueOf, so 2 becomes "2". ps is fixed at "10",
		// and tp and tr are fixed at "0". stime and etime are sent as given, with no format check.
		HashMap<String,String> datas = new HashMap<>();
		datas.put("stime", startDay);
		datas.put("etime", endDay);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserPointsPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}
	/**
	 * 获取追号记录
	 */
	public NetDataBean getChaseList(String startDay,String endDay,int pn,RWSharedPreferences sp) {
		// Sends the same field set as getUserPoints, but to the chase-record path.
		HashMap<String,String> datas = new HashMap<>();
		datas.put("stime", startDay);
		datas.put("etime", endDay);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChaseRecordPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}





	/**
	 * 登陆
	 */
    public NetDataBean login(String username,String password) {
		// No cookie is attached; uid and pwd are the only fields.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("uid", username);
		maps.put("pwd", password);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getLoginPath());
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		NetDataBean bean = getJSONNetDataBean(httpResponse,null);
		// Headers are searched only when the code is 0. The first Set-Cookie value containing
		// "PHPSESSID-UUID" is stored with setInfo(0, value) and the method returns at once. With a
		// non-zero code or no matching header, the parsed bean comes back unchanged.
		if(bean.getCode()==0) {
			Header[] hs = httpResponse.getHeaders("Set-Cookie");
			for(Header h : hs) {
				if("Set-Cookie".equalsIgnoreCase(h.getName())&&h.getValue().contains("PHPSESSID-UUID")) {
					bean.setInfo(0, h.getValue());
					return bean;
				}

			}

		}
		return bean;
	}
    /**
     *第三方登录
     */
    public NetDataBean thirdlogin(String openid,String access_token) {
        // Follows the same flow as login, but posts openid and access_token to the third-party
        // login path. The cookie handling on code 0 is identical, so change both methods together.
        HashMap<String,String> maps = new HashMap<>();
        maps.put("openid", openid);
        maps.put("access_token", access_token);
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getQQLoginPath());
        httpData.setDatas(maps);
        HttpResponse httpResponse= InternetUtil.postUrl(httpData);
        NetDataBean bean = getJSONNetDataBean(httpResponse,null);
        if(bean.getCode()==0) {
            Header[] hs = httpResponse.getHeaders("Set-Cookie");
            for(Header h : hs) {
                if("Set-Cookie".equalsIgnoreCase(h.getName())&&h.getValue().contains("PHPSESSID-UUID")) {
                    bean.setInfo(0, h.getValue());
                    return bean;
                }

            }

        }
        return bean;
    }

	/**
	 * 微信注册
	 */
	public NetDataBean weChatRegister(String account, String password, String phone, RWSharedPreferences sp) {
		// Unlike login and register, this sends the stored session cookie along with uid, pwd and
		// mobileNo, and its reply goes to getRegisterNetBean.
		HashMap<String,String> maps=new HashMap<>();
		maps.put("uid",account);
		maps.put("pwd",password);
		maps.put("mobileNo",phone);
		HttpData httpData=new HttpData();
		httpData.setUrl(ProtocolConfig.getWeChatRegisterPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse=InternetUtil.postUrl(httpData);
		return getRegisterNetBean(httpResponse);
	}

	/**
	 * 获取支付宝的签名信息
     */
	public String getAlipaySignInfo(Context context) {
		// result stays "" if getHTML throws; the exception is only printed. Callers therefore get
		// an empty string both on failure and on an empty body.
		String result = "";
		try {
			result = InternetUtils.getHTML(context, ProtocolConfig.getAlipaySignInfoPath(), "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public NetDataBean forgotPassword(String username) {
		// Posts the user name only, without a cookie, and reads the reply with the key "row".
		HashMap<String,String> maps = new HashMap<>();
		maps.put("uid", username);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getForgotPath());
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	public NetDataBean getForgotPasswordCode(String username) {
		HashMap<String,String> maps = new HashMap<>();
		// Sends flag "3" with uid. resetPassword sends the same flag and uid plus the code under
		// "yzm", to a different path.
		maps.put("flag", "3");
		maps.put("uid", username);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getForgotPasswordCodePath());
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}
	
	public NetDataBean resetPassword(String username,String code) {
		HashMap<String,String> maps = new HashMap<>();
		// Sends no cookie; the code supplied by the caller goes as "yzm" next to flag "3".
		maps.put("flag", "3");
		maps.put("uid", username);
		maps.put("yzm", code);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.resetPasswordCodePath());
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	/**
	 * 注册
     */
	public NetDataBean register(String username,String password) {
		// mailAddr and mobileNo are always sent as empty strings, so this call never supplies
		// them; no cookie is attached.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("uid", username);
		maps.put("pwd", password);
		maps.put("mailAddr", "");
		maps.put("mobileNo", "");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.registerUserPath());
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	/**
	 * 检查登录
	 */
	public NetDataBean  checkLogin(RWSharedPreferences sp) {
		HttpData httpData = new HttpData();
		// Posts only the session cookie, with no form data, and parses the reply with no key.
		httpData.setUrl(ProtocolConfig.checkLoginPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}


	/**
	 * 登出
	 */
	public NetDataBean logout() {
		// Posts neither form data nor the stored session cookie.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.checkLogoutPath());
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}


	/**
	 * 获取用户绑定信息
	 */
	public NetDataBean getUserBindInfo(RWSharedPreferences sp) {
		// This and the four following info queries each post only the session cookie to their own
		// path and read the reply with the key "row".
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserBindPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	/**
	 * 获取用户基本信息  --- 包括  余额 ，红包等
	 */
    public NetDataBean getUserBaseInfo(RWSharedPreferences sp) {
		// Sends the same cookie-only request shape as getUserBindInfo, but to the base-info path.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserBaseInfoPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}


	/**
	 * 获取用户银行卡信息
	 */
	public NetDataBean getUserBankInfo(RWSharedPreferences sp) {
		// Sends the same cookie-only request shape, but to the bank-info path.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserBankInfoPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}

	/**
	 * 获取完善信息   绑定   捆绑
	 */
	public NetDataBean getCompleteBankInfo(RWSharedPreferences sp) {
		// Sends the same cookie-only request shape, but to the complete-bank-info path.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCompleteBankInfoPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}


	/**
	 * 获取用户资料
	 */
	public NetDataBean getUserInfo(RWSharedPreferences sp) {
		// Sends the same cookie-only request shape, but to the user-info path.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getUserInfoPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}
	
	/**
	 * 获取易宝充值红包
	 * @param mobile 手机号
	 */
	public NetDataBean getDNACheckInfo(String mobile,String addmoney,Integer rid,RWSharedPreferences sp) {
		// rid is concatenated into text, so 7 becomes "7". mobile and addmoney are sent as given,
		// and the reply is parsed with no key.
		HashMap<String,String> maps = new HashMap<>();
		maps.put("mobile", mobile);
		maps.put("addmoney", addmoney);
		maps.put("rid", rid+"");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getDNACheckPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}

	/**
	 * 获取红包 数据
	 */
	public NetDataBean getHongBaoData() {
		// A GET request with no cookie, parsed by getZJSONNetDataBean with the key "row";
		// getBannners does the same against its own path.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getHongBaoPath());
		HttpResponse httpResponse= InternetUtil.getHttpResponse(httpData);
		return getZJSONNetDataBean(httpResponse,"row");
	}

	/**
	 * 获取广告 数据
	 */
	public NetDataBean getBannners() {
		// Makes the same GET-without-cookie request and uses the same parser and key as
		// getHongBaoData.
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getBannnersPath());
		HttpResponse httpResponse= InternetUtil.getHttpResponse(httpData);
		return getZJSONNetDataBean(httpResponse,"row");
	}

    /**
     * alipay提交订单
     * @param capplyid 充值id
     * @param alipayid 支付宝流水号
     */
	public NetDataBean submitAlipayTran(String capplyid,String alipayid,RWSharedPreferences sp) {
		// capplyid goes as "applyid" and alipayid as "dealid"; the reply is read with the key
		// "RESPONSE".
		HashMap<String,String> maps = new HashMap<>();
		maps.put("applyid", capplyid);
		maps.put("dealid", alipayid);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getAlipayTranPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(maps);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}

	/**
	 * 获取支付宝订单列表
	 */
	public NetDataBean getOrderList(RWSharedPreferences sp) {
		// Posts only the session cookie and reads the reply with the key "RESPONSE".
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getAlipayTranListPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}
	
	/**
	 * 获取方案大厅信息
	 */
	public NetDataBean getDocMeList(int pn,String gameId,RWSharedPreferences sp) {
		// gid is included only when StringUtil.isNotEmpty(gameId) holds. The paging fields match
		// getUserPoints: pn as decimal text, ps "10", tp and tr "0".
		HashMap<String,String> datas = new HashMap<>();
		if(StringUtil.isNotEmpty(gameId))
			datas.put("gid", gameId);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getDocMeListPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}


	/**
	 * 获取  我的 方案 大厅 信息
	 */
	public NetDataBean getMyDocList(int pn,String gameId,RWSharedPreferences sp) {
		// Builds the same optional-gid, paged field set as getDocMeList, but sends it to the
		// my-doc list path.
		HashMap<String,String> datas = new HashMap<>();
		if(StringUtil.isNotEmpty(gameId))
			datas.put("gid", gameId);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getMyDocListPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}

	/**
	 * 改变方案的状态
     */
	public NetDataBean changeDocStatus(String gameId,String owner,RWSharedPreferences sp) {
		// gid is sent unconditionally here, unlike the list calls, which drop it for an empty
		// gameId.
		HashMap<String,String> datas = new HashMap<>();
		datas.put("gid", gameId);
		datas.put("owner", owner);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChangeDocStatusPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}
	
	/**
	 * 获取全部客户的列表
	 */
	public NetDataBean getCusMeList(int pn,String gameId,RWSharedPreferences sp) {
		// Uses the same optional-gid and paging rules as getDocMeList, but sends to the customer
		// list path.
		HashMap<String,String> datas = new HashMap<>();
		if(StringUtil.isNotEmpty(gameId))
			datas.put("gid", gameId);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getCusMeListPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}


	/**
	 * 获取 关注 客户 列表
	 */
	public NetDataBean getMyCusList(int pn,String gameId,RWSharedPreferences sp) {
		// Uses the same optional-gid and paging rules, but sends to the followed-customer list
		// path; gameId is also printed to standard output first.
		HashMap<String,String> datas = new HashMap<>();
		System.out.println("gameId : " + gameId);
		if(StringUtil.isNotEmpty(gameId))
			datas.put("gid", gameId);
		datas.put("tp", "0");
		datas.put("tr", "0");
		datas.put("pn", String.valueOf(pn));
		datas.put("ps", "10");
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getMyCusListPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}

	/**
	 * 改变完全客户的状态
     */
	public NetDataBean changeCusStatus(String gameId,String owner,RWSharedPreferences sp) {
		// Sends gid and owner unconditionally, like changeDocStatus, but to the customer status
		// path.
		HashMap<String,String> datas = new HashMap<>();
		datas.put("gid", gameId);
		datas.put("owner", owner);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getChangeCusStatusPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"RESPONSE");
	}

	/**
	 * 查询微信支付结果
     */
	public NetDataBean getWechatPayResult(String orderNo, String rechargeId, RWSharedPreferences sp) {
		// orderNo goes as "aid" and rechargeId as "rid", with fid fixed at "u_check_pay"; the
		// reply is read with the key "row".
		HashMap<String,String> datas = new HashMap<>();
		datas.put("aid", orderNo);
		datas.put("fid", "u_check_pay");
		datas.put("rid", rechargeId);
		HttpData httpData = new HttpData();
		httpData.setUrl(ProtocolConfig.getWechatPayResultPath());
		httpData.setCookies(sp.getStringValue("key_session"));
		httpData.setDatas(datas);
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,"row");
	}
	
	/**
	 * 上传图片
     */
	public NetDataBean uploadImg(File file) {
		 // This goes through UploadUtil instead of HttpData and sends no cookie. The returned
		 // String, not an HttpResponse, is parsed by getImgJSONNetDataBean with no key.
		 String request = UploadUtil.uploadFile(file, ProtocolConfig.getUploadImgUrl());
		return getImgJSONNetDataBean(request,null);
	}
	
	/**
	 * 获取图片上传结果
     */
	public NetDataBean uploadImgResult(String fileName,RWSharedPreferences sp) {
		HttpData httpData = new HttpData();
		// fileName is passed into ProtocolConfig to build the URL itself. No form body is set,
		// only the session cookie.
		httpData.setUrl(ProtocolConfig.getUploadImgResultUrl(fileName));
		httpData.setCookies(sp.getStringValue("key_session"));
		HttpResponse httpResponse= InternetUtil.postUrl(httpData);
		return getJSONNetDataBean(httpResponse,null);
	}
	
	
}
