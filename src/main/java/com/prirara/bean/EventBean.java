/*
 * Holds three strings, homeNum, visitNum and name, behind plain getters and setters. All start
 * null, and nothing is parsed or checked.
 */
package com.prirara.bean;

public class EventBean {

    private String homeNum, visitNum, name;

    public String getHomeNum() {
        return homeNum;
    }

    public void setHomeNum(String homeNum) {
        this.homeNum = homeNum;
    }

    public String getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(String visitNum) {
        this.visitNum = visitNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
