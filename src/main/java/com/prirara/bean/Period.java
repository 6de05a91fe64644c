/*
 * Represents a sale period by id, end time and either an award time or a sale state, and builds
 * sorted lists of them from server JSON. Both static parsers accept one JSONObject or a JSONArray,
 * skip entries that fail, and finish with Collections.sort, which uses compareTo on periodId.
 * getOtherGameList also takes the server time as a string and drops periods whose end time has
 * already passed.
 */
package com.prirara.bean;

import com.prirara.config.GameConfig;
import com.prirara.util.date.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Period implements Comparable<Period> {
    // 期号
    private String periodId;
    // 截至时间
    private String endTime;

    // 开奖时间
    private String awardTime;

    // 开售或未开售标识,1是开售;0是未开售
    private int state;

    @Override
    public String toString() {
        return "Period{" +
                "periodId='" + periodId + '\'' +
                ", endTime='" + endTime + '\'' +
                ", awardTime='" + awardTime + '\'' +
                ", state=" + state +
                '}';
    }

    /**
     * Each constructor sets a different subset of fields. This one leaves state 0, the
     * one-argument one fills only periodId, and the state constructor leaves awardTime null.
     */
    public Period(String periodId, String endTime,
                  String awardTime) {
        super();
        this.periodId = periodId;
        this.endTime = endTime;
        this.awardTime = awardTime;
    }

    public Period(String periodId) {
        super();
        this.periodId = periodId;
    }

    public Period(String periodId, String endTime,
                  int state) {
        super();
        this.periodId = periodId;
        this.endTime = endTime;
        this.state = state;
    }

    public String getPeriodId() {
        return periodId;
    }

    public int getState() {
        return state;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAwardTime() {
        return awardTime;
    }

    /**
     * Only the "did" key is read, so end time, award time and state keep their defaults.
     */
    public static Period getMatchEntity(JSONObject jObj) {
        return new Period(jObj.optString("did"));
    }

    public static List<Period> getMatchList(Object jObj) {
        JSONArray jsonArray = new JSONArray();
        // Input that is neither a JSONObject nor a JSONArray leaves the array empty, and the
        // method returns an empty list.
        if (jObj instanceof JSONObject)
            jsonArray.put(jObj);
        else if (jObj instanceof JSONArray)
            jsonArray = (JSONArray) jObj;
        List<Period> list = new ArrayList<Period>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(getMatchEntity((JSONObject) jsonArray.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * 期次的消息解析,只保留截止时间不早于服务器时间的期次
     */
    public static List<Period> getOtherGameList(Object jObj, String gameId,
                                                String sysDate) {
        JSONArray jsonArray = new JSONArray();
        if (jObj instanceof JSONObject)
            jsonArray.put(jObj);
        else if (jObj instanceof JSONArray)
            jsonArray = (JSONArray) jObj;
        // sysDate must match this pattern, the one HTTP Date headers use, with English day and
        // month names because of Locale.US.
        SimpleDateFormat sFormat = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        Date sysTime = null;

        try {
            // If parsing fails, sysTime stays null. sysTime.after then throws inside the loop's
            // try, so every entry is skipped and the list comes back empty.
            sysTime = sFormat.parse(sysDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        List<Period> list = new ArrayList<Period>();
        String awardTime, periodId, endTime;
        Date date2;
        JSONObject obj;
        int state;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Period item = null;
                obj = jsonArray.optJSONObject(i);
                periodId = obj.optString("pid");
                endTime = obj.optString("et");
                cal.setTime(DateUtil.getDate(endTime,
                        "yyyy-MM-dd HH:mm:ss"));
                date2 = cal.getTime();
                // Date.after is strict, so a period ending exactly at the server time is kept.
                if (sysTime.after(date2)) {
                    // 当前时间在截止时间之后
                    continue;
                }
                // BD periods get their state from "flag" and no award time. Other games get the
                // award time from "at" and state 0.
                if (GameConfig.isBD(gameId)) {
                    state = obj.optInt("flag");
                    item = new Period(periodId, endTime, state);
                } else {
                    awardTime = obj.optString("at");
                    item = new Period(periodId, endTime, awardTime);
                }
                list.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Collections.sort(list);
        return list;
    }

    @Override
    public int compareTo(Period another) {
        // This is plain string order, not numeric: "100" sorts before "99" because '1' < '9'.
        return getPeriodId().compareTo(another.getPeriodId());
    }
}
