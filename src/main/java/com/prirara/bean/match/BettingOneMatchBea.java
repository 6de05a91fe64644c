/*
 * Mirrors BettingMatchBean's three-level shape, except that ItemsBean holds a single ItemBean
 * instead of a list. It only stores values: the getters and setters pass references through
 * unchanged, and nothing is parsed or validated. No class here overrides toString, so printing any
 * of them gives the default class name and hash rather than field values.
 */
package com.prirara.bean.match;

/**
 * Top of the tree; its only state is one ItemsBean, null until setItems is called.
 */
public class BettingOneMatchBea {


    private ItemsBean items;

    public ItemsBean getItems() {
        return items;
    }

    public void setItems(ItemsBean items) {
        this.items = items;
    }


    /**
     * Carries the same five header strings as BettingMatchBean.ItemsBean, declared in a different
     * order, next to a single item.
     */
    public static class ItemsBean {

        private String uid;
        private String projid;
        /**
         * A single entry rather than a list, so only one ItemBean can be stored at a time and
         * setItem replaces it.
         */
        private ItemBean item;
        private String builddate;
        private String pid;
        private String spdate;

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

        public ItemBean getItem() {
            return item;
        }

        /**
         * Stores the given reference without copying, so later changes to that ItemBean show
         * through getItem.
         */
        public void setItem(ItemBean item) {
            this.item = item;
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

        /**
         * Field for field the same as BettingMatchBean.ItemsBean.ItemBean, but a separate type, so
         * moving data between the two means copying each field by hand.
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
             * Primitive int, so it reads 0 until setCancel is called, while every String field
             * here starts null.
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
        }
    }
}
