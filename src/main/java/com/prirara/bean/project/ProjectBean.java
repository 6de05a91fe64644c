/*
 * Holds one flat set of 54 values behind private fields, each with a getter and setter, plus a
 * toString that lists every field. It uses the same field names as
 * BettingProjectBean.RespBean.RowBean but types eight of them differently: six String fields there
 * are int here, nums is double, and wrate goes the other way. Filling one class from the other
 * therefore needs explicit conversion. It implements Serializable, and every field is a primitive
 * or a String, so Java serialization can write an instance without extra handling.
 */
package com.prirara.bean.project;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-arg constructor leaves every String null, every
 * int 0 and nums 0.0 until the setters run.
 */
public class ProjectBean  implements Serializable{

    private String play;
    private String mydate;
    private String onum;
    /**
     * upload, source, itype, aunum, jindu and istate hold whole numbers here. A RowBean string
     * such as "12" must go through Integer.parseInt to reach them, and that call rejects text with
     * a decimal point such as "12.0".
     */
    private int upload;
    private String awarddate;
    private int bonus;
    private int source;
    private int iswin;
    private int ifile;
    private String oretdate;
    /**
     * The one field that is String here but int in RowBean. An int such as 50 from there needs
     * String.valueOf(50) to become "50" before it fits.
     */
    private String wrate;
    private int gaunum;
    private String loaddate;
    /**
     * A double keeps fractions that an int would drop, so a stored 2.5 reads back as 2.5. An unset
     * value reads 0.0, the same as a stored zero.
     */
    private double nums;
    private String projid;
    private int pnum;
    private int addmoney;
    private String agnum;
    private String lnum;
    private int tax;
    private String ccodes;
    private int bingo;
    /**
     * Date-named fields such as retdate, awarddate and endtime stay as raw text, and nothing in
     * this class parses, checks or orders them.
     */
    private String retdate;
    private String gameid;
    private String periodid;
    /**
     * Plain text rather than a list of entries, and this class never parses or splits it.
     */
    private String matchs;
    private String cname;
    private int iopen;
    private String mulity;
    private int zhanji;
    private int award;
    private int gagnum;
    private String cnickid;
    private int owins;
    private String cdesc;
    private int iclear;
    private String smoney;
    private int itype;
    private String views;
    private String adddate;
    private int icast;
    private int aunum;
    private int iwinrate;
    private int ireturn;
    private String bgdate;
    private int jindu;
    private String endtime;
    private String tmoney;
    private String castdate;
    private String clearedate;
    private String wininfo;
    private String cuserid;
    private int oreturn;
    /**
     * An int here, so an unset istate reads 0, and an explicitly stored 0 looks the same.
     */
    private int istate;

    /**
     * Every getter returns its field as stored, and every setter overwrites it with no range or
     * null check. Values set in any order simply replace the previous ones.
     */
    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getMydate() {
        return mydate;
    }

    public void setMydate(String mydate) {
        this.mydate = mydate;
    }

    public String getOnum() {
        return onum;
    }

    public void setOnum(String onum) {
        this.onum = onum;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public String getAwarddate() {
        return awarddate;
    }

    public void setAwarddate(String awarddate) {
        this.awarddate = awarddate;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getIswin() {
        return iswin;
    }

    public void setIswin(int iswin) {
        this.iswin = iswin;
    }

    public int getIfile() {
        return ifile;
    }

    public void setIfile(int ifile) {
        this.ifile = ifile;
    }

    public String getOretdate() {
        return oretdate;
    }

    public void setOretdate(String oretdate) {
        this.oretdate = oretdate;
    }

    public String getWrate() {
        return wrate;
    }

    public void setWrate(String wrate) {
        this.wrate = wrate;
    }

    public int getGaunum() {
        return gaunum;
    }

    public void setGaunum(int gaunum) {
        this.gaunum = gaunum;
    }

    public String getLoaddate() {
        return loaddate;
    }

    public void setLoaddate(String loaddate) {
        this.loaddate = loaddate;
    }

    public double getNums() {
        return nums;
    }

    /**
     * Accepts any double, including NaN, infinities and negative values, because nothing clamps or
     * rounds it.
     */
    public void setNums(double nums) {
        this.nums = nums;
    }

    public String getProjid() {
        return projid;
    }

    public void setProjid(String projid) {
        this.projid = projid;
    }

    public int getPnum() {
        return pnum;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public int getAddmoney() {
        return addmoney;
    }

    public void setAddmoney(int addmoney) {
        this.addmoney = addmoney;
    }

    public String getAgnum() {
        return agnum;
    }

    public void setAgnum(String agnum) {
        this.agnum = agnum;
    }

    public String getLnum() {
        return lnum;
    }

    public void setLnum(String lnum) {
        this.lnum = lnum;
    }

    public int getTax() {
        return tax;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public String getCcodes() {
        return ccodes;
    }

    public void setCcodes(String ccodes) {
        this.ccodes = ccodes;
    }

    public int getBingo() {
        return bingo;
    }

    public void setBingo(int bingo) {
        this.bingo = bingo;
    }

    public String getRetdate() {
        return retdate;
    }

    public void setRetdate(String retdate) {
        this.retdate = retdate;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getPeriodid() {
        return periodid;
    }

    public void setPeriodid(String periodid) {
        this.periodid = periodid;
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

    public int getIopen() {
        return iopen;
    }

    public void setIopen(int iopen) {
        this.iopen = iopen;
    }

    public String getMulity() {
        return mulity;
    }

    public void setMulity(String mulity) {
        this.mulity = mulity;
    }

    public int getZhanji() {
        return zhanji;
    }

    public void setZhanji(int zhanji) {
        this.zhanji = zhanji;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getGagnum() {
        return gagnum;
    }

    public void setGagnum(int gagnum) {
        this.gagnum = gagnum;
    }

    public String getCnickid() {
        return cnickid;
    }

    public void setCnickid(String cnickid) {
        this.cnickid = cnickid;
    }

    public int getOwins() {
        return owins;
    }

    public void setOwins(int owins) {
        this.owins = owins;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public int getIclear() {
        return iclear;
    }

    public void setIclear(int iclear) {
        this.iclear = iclear;
    }

    public String getSmoney() {
        return smoney;
    }

    public void setSmoney(String smoney) {
        this.smoney = smoney;
    }

    public int getItype() {
        return itype;
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public int getIcast() {
        return icast;
    }

    public void setIcast(int icast) {
        this.icast = icast;
    }

    public int getAunum() {
        return aunum;
    }

    public void setAunum(int aunum) {
        this.aunum = aunum;
    }

    public int getIwinrate() {
        return iwinrate;
    }

    public void setIwinrate(int iwinrate) {
        this.iwinrate = iwinrate;
    }

    public int getIreturn() {
        return ireturn;
    }

    public void setIreturn(int ireturn) {
        this.ireturn = ireturn;
    }

    public String getBgdate() {
        return bgdate;
    }

    public void setBgdate(String bgdate) {
        this.bgdate = bgdate;
    }

    public int getJindu() {
        return jindu;
    }

    public void setJindu(int jindu) {
        this.jindu = jindu;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTmoney() {
        return tmoney;
    }

    public void setTmoney(String tmoney) {
        this.tmoney = tmoney;
    }

    public String getCastdate() {
        return castdate;
    }

    public void setCastdate(String castdate) {
        this.castdate = castdate;
    }

    public String getClearedate() {
        return clearedate;
    }

    public void setClearedate(String clearedate) {
        this.clearedate = clearedate;
    }

    public String getWininfo() {
        return wininfo;
    }

    public void setWininfo(String wininfo) {
        this.wininfo = wininfo;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public int getOreturn() {
        return oreturn;
    }

    public void setOreturn(int oreturn) {
        this.oreturn = oreturn;
    }

    public int getIstate() {
        return istate;
    }

    public void setIstate(int istate) {
        this.istate = istate;
    }

    /**
     * Builds the text with plain string concatenation, so a null String field appears as the four
     * letters null inside quotes. For example, an unset projid gives projid='null'.
     */
    @Override
    public String toString() {
        // Whether a value is quoted does not follow its Java type. ifile, iopen, itype, aunum,
        // jindu and istate are int and nums is double, yet each is wrapped in quotes, so istate 3
        // prints as istate='3' while oreturn 3 prints as oreturn=3, and nums 2.0 prints as
        // nums='2.0'.
        return "ProjectBean{" +
                "play='" + play + '\'' +
                ", mydate='" + mydate + '\'' +
                ", onum='" + onum + '\'' +
                ", upload=" + upload +
                ", awarddate='" + awarddate + '\'' +
                ", bonus=" + bonus +
                ", source=" + source +
                ", iswin=" + iswin +
                ", ifile='" + ifile + '\'' +
                ", oretdate='" + oretdate + '\'' +
                ", wrate='" + wrate + '\'' +
                ", gaunum=" + gaunum +
                ", loaddate='" + loaddate + '\'' +
                ", nums='" + nums + '\'' +
                ", projid='" + projid + '\'' +
                ", pnum=" + pnum +
                ", addmoney=" + addmoney +
                ", agnum='" + agnum + '\'' +
                ", lnum='" + lnum + '\'' +
                ", tax=" + tax +
                ", ccodes='" + ccodes + '\'' +
                ", bingo=" + bingo +
                ", retdate='" + retdate + '\'' +
                ", gameid='" + gameid + '\'' +
                ", periodid='" + periodid + '\'' +
                ", matchs='" + matchs + '\'' +
                ", cname='" + cname + '\'' +
                ", iopen='" + iopen + '\'' +
                ", mulity='" + mulity + '\'' +
                ", zhanji=" + zhanji +
                ", award=" + award +
                ", gagnum=" + gagnum +
                ", cnickid='" + cnickid + '\'' +
                ", owins=" + owins +
                ", cdesc='" + cdesc + '\'' +
                ", iclear=" + iclear +
                ", smoney='" + smoney + '\'' +
                ", itype='" + itype + '\'' +
                ", views='" + views + '\'' +
                ", adddate='" + adddate + '\'' +
                ", icast=" + icast +
                ", aunum='" + aunum + '\'' +
                ", iwinrate=" + iwinrate +
                ", ireturn=" + ireturn +
                ", bgdate='" + bgdate + '\'' +
                ", jindu='" + jindu + '\'' +
                ", endtime='" + endtime + '\'' +
                ", tmoney='" + tmoney + '\'' +
                ", castdate='" + castdate + '\'' +
                ", clearedate='" + clearedate + '\'' +
                ", wininfo='" + wininfo + '\'' +
                ", cuserid='" + cuserid + '\'' +
                ", oreturn=" + oreturn +
                ", istate='" + istate + '\'' +
                '}';
    }
}
