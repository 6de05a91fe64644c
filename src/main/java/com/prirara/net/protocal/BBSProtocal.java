/*
 * Sends forum requests. Each method puts its arguments into a HashMap of string form fields and
 * wraps that map in an HttpData, together with a URL from ProtocolConfig and the cookie stored
 * under "key_session". It posts the HttpData with InternetUtil.postUrl and passes the HttpResponse
 * to the inherited getJSONNetDataBean along with a key name. Only getRoom sends no form fields and
 * uses the key "row"; every other method uses "RESPONSE". Apart from the shared instance the class
 * keeps no state, so the methods can be called in any order, and the cookie is read again on every
 * call.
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
 * Extends BaseProtocal, which supplies the getJSONNetDataBean method every request here uses to
 * turn the HttpResponse into a NetDataBean.
 */
public class BBSProtocal extends BaseProtocal {
    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static BBSProtocal instance;

    /**
     * Synchronized so two threads making the first call together cannot each create and store an
     * instance.
     */
    public static synchronized BBSProtocal getInstance() {
        if (null == instance) {
            instance = new BBSProtocal();
        }

        return instance;
    }

    /**
     * 获取聊天室频道
     */
    public NetDataBean getRoom(RWSharedPreferences mRW) {
        // A new HttpData is built on every call, so concurrent requests never share a request
        // object.
        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getBBSRoomUrl());
        // The session value is read from preferences on each call, so a value stored there later
        // is used by the next request; mRW must not be null, since every method calls it.
        httpData.setCookies(mRW.getStringValue("key_session"));
        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "row");
    }

    /**
     * 获取热点话题
     */
    public NetDataBean getHotArticle(int pn, RWSharedPreferences mRW) {
        // A new map is built per call, and all its values are strings, so numeric arguments go
        // through String.valueOf first.
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        // Page size is fixed at 7 here, while getMsg takes it from the caller: pn=2 sends pn="2",
        // ps="7".
        datas.put("ps", "7");

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getHotArticleUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取系统推荐
     *
     * @param pn 起始页
     * @param ps 条数
     */
    public NetDataBean getMsg(int pn, int ps, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", String.valueOf(ps));

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getBBSMsgUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取热门话题数据内容
     *
     * @param tid    頻道id
     * @param rid    锚点副本-跟贴时用
     * @param owner  发帖人搜索
     * @param qtype  最新还是最热0：lastDate 1：clickTimes
     * @param pn     开始页默认为1
     */
    public NetDataBean getSearchArticle(int pn, String tid, String rid, String owner, String qtype, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        // The same fixed page size of 7 as getHotArticle and getReplyArticle.
        datas.put("ps", "7");
        // HashMap accepts null values, so a null tid, rid, owner or qtype is stored as it is and
        // not rejected here.
        datas.put("tid", tid);
        datas.put("rid", rid);
        datas.put("owner", owner);
        datas.put("qtype", qtype);

        HttpData httpData = new HttpData();
        // Shares the getBBSArticle URL with getArticle and getReplyArticle; only the set of fields
        // sent differs between the three.
        httpData.setUrl(ProtocolConfig.getBBSArticle());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取文章
     *
     * @param pid 文章编号
     */
    public NetDataBean getArticle(String pid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // Sends only pid, with no paging fields.
        datas.put("pid", pid);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getBBSArticle());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取文章跟帖信息
     *
     * @param pn   起始也
     * @param aid  文章编号
     */
    public NetDataBean getReplyArticle(int pn, String aid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", "7");
        // tid is fixed to "1" here and is not taken from a parameter.
        datas.put("tid", "1");
        datas.put("aid", aid);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getBBSArticle());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 發文章
     *
     * @param tid  频道编号
     * @param rid  父节点
     * @param aid  文章编号
     * @param text 文章内容
     */
    public NetDataBean postArticle(int tid, String rid, String aid, String text, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // tid arrives as an int and is sent as its decimal string, so 3 becomes "3".
        datas.put("tid", String.valueOf(tid));
        datas.put("rid", rid);
        datas.put("aid", aid);
        // The text is sent under the field name newValue, the same name setTeam uses for the team.
        datas.put("newValue", text);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getPostArticleUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取用户信息
     *
     * @param id  用户编号
     */
    public NetDataBean getUserInfo(String id, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // The user id is sent under the field name owner, the same name getSearchArticle uses for
        // its owner filter.
        datas.put("owner", id);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getBbsUserUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取打赏信息
     *
     * @param pn  起始页
     * @param ps  分页大小
     * @param aid 帖子编号
     */
    public NetDataBean getTipInfo(int pn, int ps, String aid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", String.valueOf(ps));
        datas.put("aid", aid);

        HttpData httpData = new HttpData();
        // Posts to getBbsTipUrl; getTipMe and toTip use other ProtocolConfig URLs.
        httpData.setUrl(ProtocolConfig.getBbsTipUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取赞赏信息
     *
     * @param pn  起始页
     * @param ps  分页大小
     * @param aid 文章编号
     */
    public NetDataBean getPraiseInfo(int pn, int ps, String aid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", String.valueOf(ps));
        datas.put("aid", aid);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getBbsPraiseUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取赞赏信息
     *
     * @param aid 文章编号
     */
    public NetDataBean getPraiseInfo(String aid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("aid", aid);

        HttpData httpData = new HttpData();
        // Unlike the paged overload, this sends only aid, and posts to getPraiseInfoUrl instead of
        // getBbsPraiseUrl.
        httpData.setUrl(ProtocolConfig.getPraiseInfoUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 赞赏操作
     *
     * @param aid 文章编号
     */
    public NetDataBean setPraiseStatus(String aid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // Sends only aid; this class returns the resulting bean without inspecting it.
        datas.put("aid", aid);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getPraiseUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 喜爱球队
     */
    public NetDataBean setTeam(String team, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("newValue", team);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getSetTeamUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 获取打赏相关信息
     *
     * @param isPay  true：以owner提交userId，false：以qtype提交userId
     * @param pn     起始页
     * @param ps     分页大小
     * @param userId 用户编号
     */
    public NetDataBean getTipMe(boolean isPay, int pn, int ps, String userId, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("pn", String.valueOf(pn));
        datas.put("ps", String.valueOf(ps));
        // isPay picks the field name, not the value: isPay=true with userId="42" sends owner="42",
        // and isPay=false sends qtype="42"; pn and ps are sent in both cases.
        datas.put(isPay ? "owner" : "qtype", userId);

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getTipUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }

    /**
     * 打赏
     *
     * @param money 打赏金额
     * @param aid   文章编号
     */
    public NetDataBean toTip(float money, String aid, RWSharedPreferences mRW) {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("aid", aid);
        // String.valueOf(float) uses Java's float formatting, so 5f is sent as "5.0" and 0.1f as
        // "0.1", and amounts of 10000000 or more switch to exponent form, such as "1.0E7".
        datas.put("money", String.valueOf(money));

        HttpData httpData = new HttpData();
        httpData.setUrl(ProtocolConfig.getToTipUrl());
        httpData.setCookies(mRW.getStringValue("key_session"));
        httpData.setDatas(datas);

        HttpResponse response = InternetUtil.postUrl(httpData);
        return getJSONNetDataBean(response, "RESPONSE");
    }
}
