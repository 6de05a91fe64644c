/*
 * Holds four string values with a getter and setter each; nothing here parses JSON, so each stays
 * null until a setter or other code assigns it.
 */
package com.prirara.bean.shareorder;

public class CountBean {
    private String pn;
    private String ps;
    private String rc;
    private String tp;

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }
}
