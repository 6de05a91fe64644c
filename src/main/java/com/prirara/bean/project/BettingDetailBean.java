/*
 * Defines a tree of serializable value holders. A root object wraps one response node, and that
 * node holds an integer code, a text description, a container with a list of match records, a
 * container with one join record, one wide row record and a plan record of three strings. Nothing
 * here parses, checks or derives data: values go in through setters and come out through getters
 * and through the toString methods, which print each node and then its child nodes. Instances
 * share no state and need no call order, so any setter may be called at any time, with any value
 * including null.
 */
package com.prirara.bean.project;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; it holds a single reference and adds nothing else. Because it implements
 * Serializable, Java serialization of this object also walks into the response node and every node
 * below it. Each reachable class, and the concrete List used for matches, must therefore be
 * serializable, or writing fails with NotSerializableException. No serialVersionUID is declared in
 * any class here, so the runtime computes one from each class's shape. Adding, removing or
 * retyping a field changes that value, and bytes serialized before the change then fail to
 * deserialize.
 */
public class BettingDetailBean implements Serializable {

    /**
     * Unlike every other field in the tree, this name starts with a capital letter. The accessor
     * pair is getResp and setResp, so a tool that maps by field name sees Resp, while one that
     * maps by bean property sees resp. It stays null until setResp is called.
     */
    private RespBean Resp;

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public RespBean getResp() {
        return Resp;
    }

    /**
     * Stores the given reference as is; null is accepted and later prints as null.
     */
    public void setResp(RespBean Resp) {
        this.Resp = Resp;
    }

    /**
     * Builds the text by concatenation, which calls RespBean.toString for a non-null value and
     * inserts null otherwise. Printing the root therefore prints the whole tree, and its cost
     * grows with the size of the match list.
     */
    @Override
    public String toString() {
        return "BettingDetailBean{" +
                "Resp=" + Resp +
                '}';
    }

    /**
     * Central node of the response. Its five object fields start as null and its code starts at 0
     * until set. A reader must null-check every child before descending, and cannot tell from the
     * value alone whether 0 was received or never assigned. The class is static, so it can be
     * built and serialized without an enclosing BettingDetailBean.
     */
    public static class RespBean implements Serializable {

        /**
         * Plain int with no range check; any value, including a negative one, is stored as given.
         */
        private int code;
        /**
         * Typed here as the MatchsBean container, while RowBean has a field of the same name typed
         * as String. The two are unrelated, and nothing here keeps them in step.
         */
        private MatchsBean matchs;
        /**
         * Holds a container that in turn holds exactly one join record, not a list.
         */
        private MyjoinsBean myjoins;
        private RowBean row;
        private PlanBean plan;
        /**
         * Free text with no length or format rule. toString prints it inside single quotes, so an
         * unset value shows as desc='null'.
         */
        private String desc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public MatchsBean getMatchs() {
            return matchs;
        }

        public void setMatchs(MatchsBean matchs) {
            this.matchs = matchs;
        }

        public MyjoinsBean getMyjoins() {
            return myjoins;
        }

        public void setMyjoins(MyjoinsBean myjoins) {
            this.myjoins = myjoins;
        }

        public RowBean getRow() {
            return row;
        }

        public void setRow(RowBean row) {
            this.row = row;
        }

        public PlanBean getPlan() {
            return plan;
        }

        public void setPlan(PlanBean plan) {
            this.plan = plan;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Output follows declaration order. A node with code 0 and nothing else set prints
         * RespBean{code=0, matchs=null, myjoins=null, row=null, plan=null, desc='null'}.
         */
        @Override
        public String toString() {
            return "RespBean{" +
                    "code=" + code +
                    ", matchs=" + matchs +
                    ", myjoins=" + myjoins +
                    ", row=" + row +
                    ", plan=" + plan +
                    ", desc='" + desc + '\'' +
                    '}';
        }

        /**
         * Wrapper whose only job is to hold the list of match records. An unset list stays null,
         * which differs from an empty list, so callers must handle both.
         */
        public static class MatchsBean implements Serializable {
            /**
             * The element type is the nested MatchBean. Nothing limits the list's size or forbids
             * null elements or duplicates.
             */
            private List<MatchBean> match;

            /**
             * Hands back the live list stored in the field, so adding or removing elements through
             * the result changes this object directly.
             */
            public List<MatchBean> getMatch() {
                return match;
            }

            /**
             * Keeps the caller's list reference, so later changes the caller makes to that list
             * show up here too. For serialization the list must be a serializable implementation
             * such as ArrayList.
             */
            public void setMatch(List<MatchBean> match) {
                this.match = match;
            }

            /**
             * Delegates to the list's own toString. For the standard collections this prints the
             * elements in brackets, separated by commas, by calling MatchBean.toString on each; a
             * null list prints as null.
             */
            @Override
            public String toString() {
                return "MatchsBean{" +
                        "match=" + match +
                        '}';
            }

            /**
             * One match record with eleven fields: nine strings and two ints. The strings start as
             * null and the ints as 0. No field is derived from another and no value is checked, so
             * any combination may be stored.
             */
            public static class MatchBean implements Serializable {

                private String hhs;
                private String hvs;
                private String hn;
                private String vn;
                private String cname;
                /**
                 * Stored as an int while the neighbouring fields are strings. A value that arrives
                 * as text must be converted before it is passed to setIaudit.
                 */
                private int iaudit;
                /**
                 * Kept as a String, so comparing records needs equals rather than ==. Leading
                 * zeros or non-digit characters are kept unchanged.
                 */
                private String mid;
                private int ic;
                private String hs;
                private String vs;
                /**
                 * Raw text; no splitting or parsing into numbers happens in this class.
                 */
                private String close;//赛果

                public String getHhs() {
                    return hhs;
                }

                public void setHhs(String hhs) {
                    this.hhs = hhs;
                }
                public String getHvs() {
                    return hvs;
                }

                public void setHvs(String hvs) {
                    this.hvs = hvs;
                }

                public String getHn() {
                    return hn;
                }

                public void setHn(String hn) {
                    this.hn = hn;
                }

                public String getVn() {
                    return vn;
                }

                public void setVn(String vn) {
                    this.vn = vn;
                }

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public int getIaudit() {
                    return iaudit;
                }

                public void setIaudit(int iaudit) {
                    this.iaudit = iaudit;
                }

                public String getMid() {
                    return mid;
                }

                public void setMid(String mid) {
                    this.mid = mid;
                }

                public int getIc() {
                    return ic;
                }

                public void setIc(int ic) {
                    this.ic = ic;
                }

                public String getHs() {
                    return hs;
                }

                public void setHs(String hs) {
                    this.hs = hs;
                }

                public String getVs() {
                    return vs;
                }

                public void setVs(String vs) {
                    this.vs = vs;
                }

                public String getClose() {
                    return close;
                }

                public void setClose(String close) {
                    this.close = close;
                }

                /**
                 * Prints every field in declaration order, with the string fields quoted and the
                 * two ints bare. A fresh instance starts MatchBean{hhs='null', hvs='null', and
                 * shows iaudit=0 and ic=0 further on.
                 */
                @Override
                public String toString() {
                    return "MatchBean{" +
                            "hhs='" + hhs + '\'' +
                            ", hvs='" + hvs + '\'' +
                            ", hn='" + hn + '\'' +
                            ", vn='" + vn + '\'' +
                            ", cname='" + cname + '\'' +
                            ", iaudit=" + iaudit +
                            ", mid='" + mid + '\'' +
                            ", ic=" + ic +
                            ", hs='" + hs + '\'' +
                            ", vs='" + vs + '\'' +
                            ", close='" + close + '\'' +
                            '}';
                }
            }
        }

        /**
         * Wrapper around a single join record; unlike MatchsBean it holds one object rather than a
         * list.
         */
        public static class MyjoinsBean implements Serializable {

            /**
             * Null until setMyjoin is called; no default instance is created.
             */
            private MyjoinBean myjoin;

            public MyjoinBean getMyjoin() {
                return myjoin;
            }

            public void setMyjoin(MyjoinBean myjoin) {
                this.myjoin = myjoin;
            }

            /**
             * Prints the join record through its own toString. With no record set, the output is
             * MyjoinsBean{myjoin=null}.
             */
            @Override
            public String toString() {
                return "MyjoinsBean{" +
                        "myjoin=" + myjoin +
                        '}';
            }

            /**
             * One join record with sixteen fields: nine strings, five ints and two doubles. The
             * four fields whose names end in money do not share a type: amoney and rmoney are
             * double, ccmoney is int and bmoney is String. Combining them needs explicit
             * conversion first, and the double ones carry binary floating-point rounding.
             */
            public static class MyjoinBean implements Serializable {

                /**
                 * The date-named fields here are plain strings. No format is parsed or enforced,
                 * so sorting or comparing them as dates needs explicit parsing first.
                 */
                private String awarddate;
                /**
                 * A double defaults to 0.0, and toString prints it as 0.0.
                 */
                private double amoney;
                private int ireturn;
                private String bnum;
                /**
                 * The fields source, cuserid, award, ireturn and awarddate also exist in RowBean.
                 * The copies are separate, and nothing here keeps them equal.
                 */
                private int source;
                private int ccmoney;
                private String bmoney;
                private String canceldate;
                private double rmoney;
                private int award;
                private String nickid;
                private int cancel;
                private String buydate;
                private String buyid;
                private String cuserid;
                private String retdate;

                /**
                 * Declared after most fields, but it gets the first accessor pair and is printed
                 * first. This order affects only the printed text, not behaviour.
                 */
                public int getCancel() {
                    return cancel;
                }

                public void setCancel(int cancel) {
                    this.cancel = cancel;
                }

                public String getAwarddate() {
                    return awarddate;
                }

                public void setAwarddate(String awarddate) {
                    this.awarddate = awarddate;
                }

                public double getAmoney() {
                    return amoney;
                }

                public void setAmoney(double amoney) {
                    this.amoney = amoney;
                }

                public int getIreturn() {
                    return ireturn;
                }

                public void setIreturn(int ireturn) {
                    this.ireturn = ireturn;
                }

                public String getBnum() {
                    return bnum;
                }

                public void setBnum(String bnum) {
                    this.bnum = bnum;
                }

                public int getSource() {
                    return source;
                }

                public void setSource(int source) {
                    this.source = source;
                }

                public int getCcmoney() {
                    return ccmoney;
                }

                public void setCcmoney(int ccmoney) {
                    this.ccmoney = ccmoney;
                }

                public String  getBmoney() {
                    return bmoney;
                }

                public void setBmoney(String bmoney) {
                    this.bmoney = bmoney;
                }

                public String getCanceldate() {
                    return canceldate;
                }

                public void setCanceldate(String canceldate) {
                    this.canceldate = canceldate;
                }

                public double getRmoney() {
                    return rmoney;
                }

                public void setRmoney(double rmoney) {
                    this.rmoney = rmoney;
                }

                public int getAward() {
                    return award;
                }

                public void setAward(int award) {
                    this.award = award;
                }

                public String getNickid() {
                    return nickid;
                }

                public void setNickid(String nickid) {
                    this.nickid = nickid;
                }

                public String getBuydate() {
                    return buydate;
                }

                public void setBuydate(String buydate) {
                    this.buydate = buydate;
                }

                public String getBuyid() {
                    return buyid;
                }

                public void setBuyid(String buyid) {
                    this.buyid = buyid;
                }

                public String getCuserid() {
                    return cuserid;
                }

                public void setCuserid(String cuserid) {
                    this.cuserid = cuserid;
                }

                public String getRetdate() {
                    return retdate;
                }

                public void setRetdate(String retdate) {
                    this.retdate = retdate;
                }

                /**
                 * Output starts with cancel and then follows declaration order from awarddate
                 * onward. Printed order therefore differs from field order for that one field.
                 */
                @Override
                public String toString() {
                    return "MyjoinBean{" +
                            "cancel=" + cancel +
                            ", awarddate='" + awarddate + '\'' +
                            ", amoney=" + amoney +
                            ", ireturn=" + ireturn +
                            ", bnum='" + bnum + '\'' +
                            ", source=" + source +
                            ", ccmoney=" + ccmoney +
                            ", bmoney='" + bmoney + '\'' +
                            ", canceldate='" + canceldate + '\'' +
                            ", rmoney=" + rmoney +
                            ", award=" + award +
                            ", nickid='" + nickid + '\'' +
                            ", buydate='" + buydate + '\'' +
                            ", buyid='" + buyid + '\'' +
                            ", cuserid='" + cuserid + '\'' +
                            ", retdate='" + retdate + '\'' +
                            '}';
                }
            }
        }

        /**
         * Wide record of fifty-four fields mixing ints, doubles and strings. It has no derived
         * values and no checks, and every setter stores its argument unchanged. Keeping related
         * fields consistent is left to whatever fills the object.
         */
        public static class RowBean implements Serializable {

            private int play;
            private String mydate;
            private int onum;
            private String upload;
            private String awarddate;
            /**
             * The doubles in this class are bonus, nums, pnum, tax and owins; every other field is
             * an int or a String.
             */
            private double bonus;
            private int source;
            private int iswin;
            private int ifile;
            private String oretdate;
            private String wrate;
            private int gaunum;
            private String loaddate;
            /**
             * A double, but toString wraps it in single quotes, so a value of 3 prints as
             * nums='3.0'.
             */
            private double nums;
            private String projid;
            private double pnum;
            private int addmoney;
            private String agnum;
            private int lnum;
            private double tax;
            private String ccodes;
            private int bingo;
            private String retdate;
            private String gameid;
            private String periodid;
            /**
             * Same name as RespBean's matchs field, but a String here, so it holds text rather
             * than the match list.
             */
            private String matchs;
            private String cname;
            /**
             * A String, although most other fields here whose names start with i are ints;
             * setIopen takes text.
             */
            private String iopen;
            private String mulity;
            private int zhanji;
            private int award;
            private int gagnum;
            private String cnickid;
            private double owins;
            private String cdesc;
            private int iclear;
            /**
             * smoney and tmoney are strings while addmoney is an int, so arithmetic across them
             * needs conversion first.
             */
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
             * Last field; toString prints it quoted, as istate='0' when unset, even though it is
             * an int.
             */
            private int istate;

            public int getPlay() {
                return play;
            }

            public void setPlay(int play) {
                this.play = play;
            }

            public String getMydate() {
                return mydate;
            }

            public void setMydate(String mydate) {
                this.mydate = mydate;
            }

            public int getOnum() {
                return onum;
            }

            public void setOnum(int onum) {
                this.onum = onum;
            }

            public String getUpload() {
                return upload;
            }

            public void setUpload(String upload) {
                this.upload = upload;
            }

            public String getAwarddate() {
                return awarddate;
            }

            public void setAwarddate(String awarddate) {
                this.awarddate = awarddate;
            }

            public double getBonus() {
                return bonus;
            }

            public void setBonus(double bonus) {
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

            public void setNums(double nums) {
                this.nums = nums;
            }

            public String getProjid() {
                return projid;
            }

            public void setProjid(String projid) {
                this.projid = projid;
            }

            public double getPnum() {
                return pnum;
            }

            public void setPnum(double pnum) {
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

            public int getLnum() {
                return lnum;
            }

            public void setLnum(int lnum) {
                this.lnum = lnum;
            }

            public double getTax() {
                return tax;
            }

            public void setTax(double tax) {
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

            /**
             * Returns the text value, not the MatchsBean container that RespBean holds under the
             * same name.
             */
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

            public String getIopen() {
                return iopen;
            }

            public void setIopen(String iopen) {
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

            public double getOwins() {
                return owins;
            }

            public void setOwins(double owins) {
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
             * Prints all fifty-four fields in declaration order. Quoting does not follow type: the
             * ints icast, jindu and istate and the double nums appear inside single quotes. A
             * fresh instance prints icast='0', jindu='0', istate='0' and nums='0.0', while other
             * numbers print bare. Code that reads this text must not infer a field's type from its
             * quotes.
             */
            @Override
            public String toString() {
                return "RowBean{" +
                        "play=" + play +
                        ", mydate='" + mydate + '\'' +
                        ", onum=" + onum +
                        ", upload='" + upload + '\'' +
                        ", awarddate='" + awarddate + '\'' +
                        ", bonus=" + bonus +
                        ", source=" + source +
                        ", iswin=" + iswin +
                        ", ifile=" + ifile +
                        ", oretdate='" + oretdate + '\'' +
                        ", wrate='" + wrate + '\'' +
                        ", gaunum=" + gaunum +
                        ", loaddate='" + loaddate + '\'' +
                        ", nums='" + nums + '\'' +
                        ", projid='" + projid + '\'' +
                        ", pnum=" + pnum +
                        ", addmoney=" + addmoney +
                        ", agnum='" + agnum + '\'' +
                        ", lnum=" + lnum +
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
                        ", itype=" + itype +
                        ", views='" + views + '\'' +
                        ", adddate='" + adddate + '\'' +
                        ", icast='" + icast + '\'' +
                        ", aunum=" + aunum +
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

        /**
         * Small record of three strings, all null until set. Its only link to the match, join and
         * row records is that it sits in the same response node.
         */
        public static class PlanBean implements Serializable {

            /**
             * cnickid also exists in RowBean; the two copies are separate and nothing here keeps
             * them equal.
             */
            private String cplanid;
            private String cnickid;
            private String userid;

            public String getCplanid() {
                return cplanid;
            }

            public void setCplanid(String cplanid) {
                this.cplanid = cplanid;
            }

            public String getCnickid() {
                return cnickid;
            }

            public void setCnickid(String cnickid) {
                this.cnickid = cnickid;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            /**
             * Prints all three fields quoted, so an empty instance gives PlanBean{cplanid='null',
             * cnickid='null', userid='null'}.
             */
            @Override
            public String toString() {
                return "PlanBean{" +
                        "cplanid='" + cplanid + '\'' +
                        ", cnickid='" + cnickid + '\'' +
                        ", userid='" + userid + '\'' +
                        '}';
            }
        }
    }
}
