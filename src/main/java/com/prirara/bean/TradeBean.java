package com.prirara.bean;

import com.prirara.base.CastCode;

import java.io.Serializable;
import java.util.List;

/**
 * What a bet (own, joint purchase, chase or bonus-optimised) carries from the selection pages to
 * the joint-purchase, recommendation and pay pages (as the "key_trade" extra) and on to the server.
 */
public class TradeBean implements Serializable {
    private String gid; // lottery (game) id
    private String pid; // period id, or the play id for bonus optimisation
    private String hid; // project id
    private String bid; // first period of a chase
    private String codes; // bet code string
    private List<CastCode> codeList; // the selected codes of a number lottery
    private String expect; // period (expect) of an optimised bet
    private String periods; // chase periods, comma separated
    private String mulitys; // multiple of each chase period, comma separated
    private int type; // 0 own bet, 1 joint purchase (HM)
    private int payType; // which kind of payment the pay page makes
    private int money; // total money
    private int zhushu; // bet count
    private int muli; // multiple
    private int tnum; // total shares
    private int bnum; // shares (or money) bought
    private int pnum; // guaranteed shares; the pass count for bonus optimisation
    private int wrate; // commission rate of a joint purchase
    private int oflag; // open flag of the project
    private int fflag; // follow flag
    private int zflag; // 1 stops a chase after a win
    private int play; // play of the chase
    private int source; // source of an optimised bet
    private String name; // project title
    private String desc; // project description
    private String cardId; // red packet used to pay
    private String ggname; // pass name
    private String ggtype; // pass type
    private String initems; // optimiser input items
    private String items; // optimiser items
    private String rand; // optimiser random key
    private boolean jjyh; // bonus optimised bet
    private String fqnickid; // nick of the project's starter
    private Class<?> xClass; // page to open after login

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public List<CastCode> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<CastCode> codeList) {
        this.codeList = codeList;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getMulitys() {
        return mulitys;
    }

    public void setMulitys(String mulitys) {
        this.mulitys = mulitys;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getZhushu() {
        return zhushu;
    }

    public void setZhushu(int zhushu) {
        this.zhushu = zhushu;
    }

    public int getMuli() {
        return muli;
    }

    public void setMuli(int muli) {
        this.muli = muli;
    }

    public int getTnum() {
        return tnum;
    }

    public void setTnum(int tnum) {
        this.tnum = tnum;
    }

    public int getBnum() {
        return bnum;
    }

    public void setBnum(int bnum) {
        this.bnum = bnum;
    }

    public int getPnum() {
        return pnum;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public int getWrate() {
        return wrate;
    }

    public void setWrate(int wrate) {
        this.wrate = wrate;
    }

    public int getOflag() {
        return oflag;
    }

    public void setOflag(int oflag) {
        this.oflag = oflag;
    }

    public int getFflag() {
        return fflag;
    }

    public void setFflag(int fflag) {
        this.fflag = fflag;
    }

    public int getZflag() {
        return zflag;
    }

    public void setZflag(int zflag) {
        this.zflag = zflag;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getGgname() {
        return ggname;
    }

    public void setGgname(String ggname) {
        this.ggname = ggname;
    }

    public String getGgtype() {
        return ggtype;
    }

    public void setGgtype(String ggtype) {
        this.ggtype = ggtype;
    }

    public String getInitems() {
        return initems;
    }

    public void setInitems(String initems) {
        this.initems = initems;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public boolean isJjyh() {
        return jjyh;
    }

    public void setJjyh(boolean jjyh) {
        this.jjyh = jjyh;
    }

    public void setFqnickid(String fqnickid) {
        this.fqnickid = fqnickid;
    }

    public Class<?> getXClass() {
        return xClass;
    }

    public void setXClass(Class<?> xClass) {
        this.xClass = xClass;
    }

    @Override
    public String toString() {
        return "TradeBean{gid=" + gid + ", pid=" + pid + ", hid=" + hid + ", type=" + type
                + ", payType=" + payType + ", money=" + money + ", zhushu=" + zhushu + ", muli=" + muli
                + ", pnum=" + pnum + ", codes=" + codes + "}";
    }
}
