/*
 * Holds one nested, mutable data tree. The outer object keeps a single RespBean, which groups an
 * int code and a desc string with three sub-objects: a MatchsBean carrying a list of MatchBean
 * entries, a MyjoinsBean carrying one MyjoinBean, and a RowBean of flat values. Every type is a
 * plain container with a private field per value and a getter/setter pair, with no validation,
 * parsing, copying or cross-field logic. Unset reference fields read as null and unset int fields
 * read as 0. The nested types are static, so each can be built and filled on its own and then
 * attached with its parent's setter, in any order.
 */
package com.prirara.bean.project;

import java.util.List;

/**
 * Root of the tree. A new instance has Resp null, so callers must check getResp() before walking
 * down to code, matchs, myjoins or row.
 */
public class BettingProjectBean {


    /**
     * The field name starts with a capital letter, but the accessor pair is getResp/setResp, so
     * the bean property seen through those accessors is named resp.
     */
    private RespBean Resp;

    /**
     * Returns null until setResp runs, because the root never creates a RespBean on its own.
     */
    public RespBean getResp() {
        return Resp;
    }

    /**
     * Stores the reference as given. Replacing it drops the whole previous subtree, and passing
     * null empties the root.
     */
    public void setResp(RespBean Resp) {
        this.Resp = Resp;
    }

    /**
     * Pairs the status values code and desc with three independent sub-objects. None of them
     * refers back to this object or to each other, so any one may be null while the others are
     * set.
     */
    public static class RespBean {

        /**
         * Primitive int, so an instance whose code was never set reads 0, and a stored 0 cannot be
         * told apart from an absent one. desc, by contrast, reads null when unset.
         */
        private int code;
        /**
         * Holds a structured list of MatchBean entries. It is separate from RowBean's matchs,
         * which is a plain String, and changing one never updates the other.
         */
        private MatchsBean matchs;
        /**
         * Despite the plural type name, MyjoinsBean wraps exactly one MyjoinBean, not a list.
         */
        private MyjoinsBean myjoins;
        private RowBean row;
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

        /**
         * Keeps the caller's object itself, so later changes the caller makes to it, or to the
         * list inside it, show through getMatchs().
         */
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

        /**
         * Replaces the whole RowBean reference. To change one row value without losing the others,
         * call that value's setter on the object returned by getRow() instead.
         */
        public void setRow(RowBean row) {
            this.row = row;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Wrapper whose only content is the match list. An empty wrapper and a wrapper holding an
         * empty list are different states: getMatch() returns null in the first and a zero-size
         * list in the second.
         */
        public static class MatchsBean {
            private List<MatchBean> match;

            public List<MatchBean> getMatch() {
                return match;
            }

            /**
             * Stores the list reference without copying. Adding or removing entries through the
             * caller's list, or through the list returned by getMatch(), changes what this bean
             * holds. No order or uniqueness is enforced, so duplicate or null entries stay exactly
             * as given.
             */
            public void setMatch(List<MatchBean> match) {
                this.match = match;
            }

            /**
             * One entry of the list: nine String fields and two int fields, each read and written
             * only through its own accessor pair. The accessors are declared in a different order
             * from the fields, which has no effect on behavior.
             */
            public static class MatchBean {

                private String hs;
                private String hhs;
                /**
                 * ic and iaudit are the only int fields in this entry, so they default to 0. Every
                 * other field here is a String and defaults to null.
                 */
                private int ic;
                private String hn;
                private String vs;
                private String hvs;
                private int iaudit;
                /**
                 * Kept as a String, so comparing two entries' mid values needs equals() rather
                 * than ==. Nothing here checks that mid is unique across the list.
                 */
                private String mid;
                private String vn;
                private String cname;
                /**
                 * Stored as text, so any check on its value has to compare strings, and an unset
                 * value is null.
                 */
                private String close;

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
            }
        }

        /**
         * Holds a single MyjoinBean. A null myjoin is the only way this wrapper can express that
         * no record is present.
         */
        public static class MyjoinsBean {

            private MyjoinBean myjoin;

            public MyjoinBean getMyjoin() {
                return myjoin;
            }

            /**
             * Only one record fits, so setting a second record replaces the first rather than
             * adding to it.
             */
            public void setMyjoin(MyjoinBean myjoin) {
                this.myjoin = myjoin;
            }

            /**
             * Flat record of sixteen values. cancel, amoney, ireturn, rmoney and award are int and
             * default to 0; the other eleven are String and default to null.
             */
            public static class MyjoinBean {

                private int cancel;
                /**
                 * The date-named fields of this record (awarddate, canceldate, buydate, retdate)
                 * are kept as raw text. No format is checked or parsed here, so sorting or
                 * comparing them as dates is left to the caller.
                 */
                private String awarddate;
                /**
                 * amoney and rmoney are int while bmoney and ccmoney are String. Combining them in
                 * arithmetic therefore requires parsing the String ones first, and that parse
                 * fails on null or non-numeric text.
                 */
                private int amoney;
                private int ireturn;
                private String bnum;
                /**
                 * Typed String here, while ProjectBean.source is int, so moving the value between
                 * the two classes needs a conversion.
                 */
                private String source;
                private String ccmoney;
                private String bmoney;
                private String canceldate;
                private int rmoney;
                private int award;
                private String nickid;
                private String buydate;
                private String buyid;
                /**
                 * RowBean also has a cuserid String. The two are stored separately, and nothing
                 * here keeps them equal.
                 */
                private String cuserid;
                private String retdate;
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

                public int getAmoney() {
                    return amoney;
                }

                public void setAmoney(int amoney) {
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

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public String getCcmoney() {
                    return ccmoney;
                }

                public void setCcmoney(String ccmoney) {
                    this.ccmoney = ccmoney;
                }

                public String getBmoney() {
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

                public int getRmoney() {
                    return rmoney;
                }

                public void setRmoney(int rmoney) {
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
            }
        }

        /**
         * Flat record whose 54 field names match ProjectBean's one for one, but eight of them
         * differ in type. Here upload, source, itype, aunum, jindu and istate are String where
         * ProjectBean has int, nums is String where ProjectBean has double, and wrate is int where
         * ProjectBean has String. Copying a RowBean into a ProjectBean field by field therefore
         * needs parsing for seven of these and formatting for wrate, and each parse fails on null
         * or non-numeric text.
         */
        public static class RowBean {

            private String play;
            private String mydate;
            private String onum;
            private String upload;
            private String awarddate;
            private int bonus;
            private String source;
            private int iswin;
            private int ifile;
            private String oretdate;
            /**
             * Unlike most of the numeric-looking values in this record, wrate is an int, so it
             * reads 0 when unset rather than null.
             */
            private int wrate;
            private int gaunum;
            private String loaddate;
            /**
             * Text here, while ProjectBean keeps the same name as a double. A value such as "2.5"
             * must be passed through Double.parseDouble, giving 2.5, before it can move across.
             */
            private String nums;
            private String projid;
            private int pnum;
            private int addmoney;
            private String agnum;
            private String lnum;
            private int tax;
            private String ccodes;
            private int bingo;
            private String retdate;
            private String gameid;
            private String periodid;
            /**
             * A String that the code does not link to RespBean.matchs, which is a MatchsBean
             * object. The setter stores the text as is without turning it into MatchBean entries.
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
            private String itype;
            private String views;
            private String adddate;
            private int icast;
            private String aunum;
            private int iwinrate;
            private int ireturn;
            private String bgdate;
            private String jindu;
            private String endtime;
            private String tmoney;
            private String castdate;
            private String clearedate;
            private String wininfo;
            private String cuserid;
            private int oreturn;
            /**
             * Last field, String here versus int in ProjectBean. A value such as "2" becomes 2
             * only after Integer.parseInt, which throws NumberFormatException for null or for text
             * such as "2.0".
             */
            private String istate;

            /**
             * Accessors follow field order from here. Each getter returns the stored value or
             * reference directly, and each setter overwrites it without checks, so the setters
             * accept null, empty text and negative ints alike.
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

            public int getBonus() {
                return bonus;
            }

            public void setBonus(int bonus) {
                this.bonus = bonus;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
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

            public int getWrate() {
                return wrate;
            }

            public void setWrate(int wrate) {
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

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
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

            public String getItype() {
                return itype;
            }

            public void setItype(String itype) {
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

            public String getAunum() {
                return aunum;
            }

            public void setAunum(String aunum) {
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

            public String getJindu() {
                return jindu;
            }

            public void setJindu(String jindu) {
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

            public String getIstate() {
                return istate;
            }

            public void setIstate(String istate) {
                this.istate = istate;
            }
        }
    }

}
