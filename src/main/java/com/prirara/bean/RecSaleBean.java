/*
 * Parses sale plan records from JSON into RecSaleBean objects. getList accepts a single JSONObject
 * or a JSONArray and reads most keys with getString or getInt, so each element must carry nearly
 * every key. Only jifen is checked with has, and xnum falls back to 0 when its string fails
 * StringUtil.isNotEmpty. The whole loop sits in one try, so the first element that fails ends
 * parsing, and the caller receives the beans built before it. itype is never read from JSON here
 * and stays 0 unless setItype is called.
 */
package com.prirara.bean;

import com.prirara.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecSaleBean {
    //是否已截止投注 1截止 0投
    private String endtime;
    //已出票张数
    private int xnum;
    //昵称
    private String nickid;
    //方案提交时间
    private String adddate;
    //方案(出票)状态 -1等待出票 1本期已出票 0失败方案撤销
    private String state;
    //状态0,待开奖,1已中奖,2未中奖 ,3撤销
    private String award;
    //所需方案金额
    private String money;
    //方案描述
    private String cdesc;
    //方案编号
    private String iopen;
    //方案开奖时间
    private String awarddate;
    //中奖概率
    private String wrate;
    //方案编号
    private String pid;
    //预约间的理论盈利金额 (只有当方案状态为等待认购的方案才有可能有该值)
    private String preprofit;
    //方案id
    private String planid;
    //朋友圈
    private String rec;
    //返点
    private String tax;
    //0,代表方案是手动录入和追号出票 1.代表智能扫号 2 信用卡方案
    private int source;
    //查看次数
    private int views;
    //彩种id
    private String gid;
    //投注号码
    private String codes;
    //中奖金额
    private String bonus;
    //返增积分
    private int jifen;
    //对阵
    private String matchs;
    //彩种名称
    private String cname;
    //税前奖金
    private String prebonus;
    //冠，亚，季军
    private String comefrom;
 //0发起时间，1截止时间
    private int itype;

    // json解析
    public static List<RecSaleBean> getList(Object obj) {
        List<RecSaleBean> list = new ArrayList<RecSaleBean>();
        try {
            JSONArray data;
            // A lone JSONObject is wrapped so both shapes share the loop; a null or any other type
            // throws inside the try and yields an empty list.
            if (obj instanceof JSONObject) {
                data = new JSONArray();
                data.put(obj);
            } else {
                data = (JSONArray) obj;
            }
            int len = data.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = data.getJSONObject(i);
                RecSaleBean recSaleBean = new RecSaleBean();
                recSaleBean.setEndtime(json.getString("endtime"));
                // xnum is first read as a string so that an empty value maps to 0 instead of
                // making getInt throw. The key must still exist, because getString throws when it
                // is absent. Example: "xnum":"3" gives 3, and "xnum":"" gives 0 when
                // StringUtil.isNotEmpty returns false for it.
                recSaleBean.setXnum(StringUtil.isNotEmpty(json.getString("xnum")) ? json.getInt("xnum") : 0);
                recSaleBean.setNickid(json.getString("nickid"));
                recSaleBean.setAdddate(json.getString("adddate"));
                recSaleBean.setState(json.getString("state"));
                recSaleBean.setAward(json.getString("award"));
                recSaleBean.setMoney(json.getString("money"));
                recSaleBean.setCdesc(json.getString("cdesc"));
                recSaleBean.setIopen(json.getString("iopen"));
                recSaleBean.setAwarddate(json.getString("awarddate"));
                recSaleBean.setWrate(json.getString("wrate"));
                recSaleBean.setPid(json.getString("pid"));
                recSaleBean.setPreprofit(json.getString("preprofit"));
                recSaleBean.setPlanid(json.getString("planid"));
                recSaleBean.setRec(json.getString("rec"));
                recSaleBean.setTax(json.getString("tax"));
                // source and views use getInt, so a missing key or a value that is not a number
                // ends the whole parse, not just this element.
                recSaleBean.setSource(json.getInt("source"));
                recSaleBean.setViews(json.getInt("views"));
                recSaleBean.setGid(json.getString("gid"));
                recSaleBean.setCodes(json.getString("codes"));
                recSaleBean.setBonus(json.getString("bonus"));
                // jifen is the only key tested with has first. When it is absent it becomes 0, but
                // a present value that is not numeric still throws.
                recSaleBean.setJifen(json.has("jifen") ? json.getInt("jifen") : 0);
                recSaleBean.setMatchs(json.getString("matchs"));
                recSaleBean.setCname(json.getString("cname"));
                recSaleBean.setPrebonus(json.getString("prebonus"));
                recSaleBean.setComefrom(json.getString("comefrom"));
                // The bean is added only after all reads succeed, so no partial bean reaches the
                // list, and beans from earlier elements stay when a later element fails.
                list.add(recSaleBean);
            }
        } catch (Exception e) {
            // The exception is printed and swallowed; the returned list holds whatever was parsed
            // before the failure, possibly nothing.
            e.printStackTrace();
        }
        return list;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getXnum() {
        return xnum;
    }

    public void setXnum(int xnum) {
        this.xnum = xnum;
    }

    public String getNickid() {
        return nickid;
    }

    public void setNickid(String nickid) {
        this.nickid = nickid;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getIopen() {
        return iopen;
    }

    public void setIopen(String iopen) {
        this.iopen = iopen;
    }

    public String getAwarddate() {
        return awarddate;
    }

    public void setAwarddate(String awarddate) {
        this.awarddate = awarddate;
    }

    public String getWrate() {
        return wrate;
    }

    public void setWrate(String wrate) {
        this.wrate = wrate;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPreprofit() {
        return preprofit;
    }

    public void setPreprofit(String preprofit) {
        this.preprofit = preprofit;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public int getJifen() {
        return jifen;
    }

    public void setJifen(int jifen) {
        this.jifen = jifen;
    }

    public String getMatchs() {
        return matchs;
    }

    public void setMatchs(String matchs) {
        this.matchs = matchs;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPrebonus() {
        return prebonus;
    }

    public void setPrebonus(String prebonus) {
        this.prebonus = prebonus;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }
}
