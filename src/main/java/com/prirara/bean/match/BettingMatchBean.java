/*
 * Models a three-level tree held only in fields: a top object with one ItemsBean, which carries
 * five header strings and a list of ItemBean entries, each a flat set of String values plus an int
 * cancel. Nothing here parses or checks values; callers fill the tree through the setters and read
 * it through the getters. The three toString methods chain, so printing the top object renders
 * every level. Unlike BDResultBean, none of these classes implements Serializable.
 */
package com.prirara.bean.match;

import java.util.List;

/**
 * Top of the tree; it holds a single ItemsBean, which may be null.
 */
public class BettingMatchBean {


    private ItemsBean items;

    /**
     * The getter and setter pass the ItemsBean reference straight through, so changes made to the
     * returned object show up in this bean.
     */
    public ItemsBean getItems() {
        return items;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }

    /**
     * Delegates to ItemsBean.toString for the nested part; with items unset the output is
     * BettingMatchBean{items=null}.
     */
    @Override
    public String toString() {
        return "BettingMatchBean{" +
                "items=" + items +
                '}';
    }

    /**
     * Static nested class, so it can be created without a BettingMatchBean instance and filled on
     * its own before setItems.
     */
    public static class ItemsBean {
        private String uid;
        private String projid;
        private String builddate;
        private String pid;
        private String spdate;
        /**
         * Stored and returned as the same reference with no copy, so adding to the list from the
         * getter's result changes this bean; it stays null until setItem is called.
         */
        private List<ItemBean> item;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getProjid() {
            return projid;
        }

        public void setProjid(String projid) {
            this.projid = projid;
        }

        public String getBuilddate() {
            return builddate;
        }

        public void setBuilddate(String builddate) {
            this.builddate = builddate;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getSpdate() {
            return spdate;
        }

        public void setSpdate(String spdate) {
            this.spdate = spdate;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        /**
         * Quotes the five strings and prints the list unquoted; the list's own toString calls
         * ItemBean.toString on each entry, giving item=[ItemBean{...}, ItemBean{...}], or
         * item=null when unset.
         */
        @Override
        public String toString() {
            return "ItemsBean{" +
                    "uid='" + uid + '\'' +
                    ", projid='" + projid + '\'' +
                    ", builddate='" + builddate + '\'' +
                    ", pid='" + pid + '\'' +
                    ", spdate='" + spdate + '\'' +
                    ", item=" + item +
                    '}';
        }

        /**
         * One entry of the item list: sixteen String fields, each null until set, and the int
         * cancel.
         */
        public static class ItemBean {

            private String spvalue;
            private String hvs;
            private String hn;
            private String lose;
            private String hs;
            private String bet3;
            private String bet1;
            private String dgsale;
            private String result;
            private String bet0;
            private String hhs;
            private String bt;
            private String vn;
            private String name;
            private String id;
            private String vs;
            /**
             * The only non-String field; as a primitive it reads 0 rather than null before
             * setCancel is called.
             */
            private int cancel;

            public int getCancel() {
                return cancel;
            }

            public void setCancel(int cancel) {
                this.cancel = cancel;
            }

            public String getSpvalue() {
                return spvalue;
            }

            public void setSpvalue(String spvalue) {
                this.spvalue = spvalue;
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

            public String getLose() {
                return lose;
            }

            public void setLose(String lose) {
                this.lose = lose;
            }

            public String getHs() {
                return hs;
            }

            public void setHs(String hs) {
                this.hs = hs;
            }

            public String getBet3() {
                return bet3;
            }

            public void setBet3(String bet3) {
                this.bet3 = bet3;
            }

            public String getBet1() {
                return bet1;
            }

            public void setBet1(String bet1) {
                this.bet1 = bet1;
            }

            public String getDgsale() {
                return dgsale;
            }

            public void setDgsale(String dgsale) {
                this.dgsale = dgsale;
            }

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getBet0() {
                return bet0;
            }

            public void setBet0(String bet0) {
                this.bet0 = bet0;
            }

            public String getHhs() {
                return hhs;
            }

            public void setHhs(String hhs) {
                this.hhs = hhs;
            }

            public String getBt() {
                return bt;
            }

            public void setBt(String bt) {
                this.bt = bt;
            }

            public String getVn() {
                return vn;
            }

            public void setVn(String vn) {
                this.vn = vn;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVs() {
                return vs;
            }

            public void setVs(String vs) {
                this.vs = vs;
            }

            /**
             * Lists cancel first and then the sixteen strings in field order, quoting each so an
             * empty value prints as '' and a null one as 'null'.
             */
            @Override
            public String toString() {
                return "ItemBean{" +
                        "cancel=" + cancel +
                        ", spvalue='" + spvalue + '\'' +
                        ", hvs='" + hvs + '\'' +
                        ", hn='" + hn + '\'' +
                        ", lose='" + lose + '\'' +
                        ", hs='" + hs + '\'' +
                        ", bet3='" + bet3 + '\'' +
                        ", bet1='" + bet1 + '\'' +
                        ", dgsale='" + dgsale + '\'' +
                        ", result='" + result + '\'' +
                        ", bet0='" + bet0 + '\'' +
                        ", hhs='" + hhs + '\'' +
                        ", bt='" + bt + '\'' +
                        ", vn='" + vn + '\'' +
                        ", name='" + name + '\'' +
                        ", id='" + id + '\'' +
                        ", vs='" + vs + '\'' +
                        '}';
            }
        }
    }
}
