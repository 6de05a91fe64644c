/*
 * Pairs two strings, hostMan and visitMan, with plain accessors. Both start null and nothing here
 * links or checks them.
 */
package com.prirara.bean;

public class TeamManInfo {
    private String hostMan;
    private String visitMan;

    public String getHostMan() {
        return hostMan;
    }

    public void setHostMan(String hostMan) {
        this.hostMan = hostMan;
    }

    public String getVisitMan() {
        return visitMan;
    }

    public void setVisitMan(String visitMan) {
        this.visitMan = visitMan;
    }
}
