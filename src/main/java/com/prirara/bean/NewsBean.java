/*
 * Carries one promotion row as four Strings set one by one; nothing is checked or derived, and
 * each field stays null until its setter runs.
 */
package com.prirara.bean;

/**
 * An activity (promotion) row: its image (adimg), title (adtext), flag and page (adurl).
 */
public class NewsBean {
    private String adimg;
    private String adtext;
    private String flag;
    private String adurl;

    public String getAdimg() {
        return adimg;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public String getAdtext() {
        return adtext;
    }

    public void setAdtext(String adtext) {
        this.adtext = adtext;
    }

    /**
     * Only stored; this class offers no way to read the flag back.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }
}
