package com.prirara.bean;

/**
 * One event of a match (goal, card, substitution) as a row of the event XML: player name (pn),
 * minute (time), eventType and teamType (home or guest).
 */
public class ActionBean {
    private String pn;
    private String time;
    private String eventType;
    private String teamType;

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTeamType() {
        return teamType;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }
}
