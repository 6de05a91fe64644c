/*
 * Reads and orders records made of two Double fields, five Integer fields and start and end date
 * strings. getEntity builds one record from a JSONObject with lenient opt* calls and i-prefixed
 * keys. getList applies getEntity to an array or a single object. getPayRecords reads a different
 * key set with strict get* calls. compareTo parses end with a fixed pattern so a list can be
 * sorted by end date.
 */
package com.prirara.bean;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HongBao implements Comparable<HongBao> {

    /**
     * Defaults are 0, 0.0 and empty strings rather than null, so a bean from the no-arg
     * constructor can be read and unboxed without null checks. Setters can still store null.
     */
    Double balance = Double.valueOf(0), money = Double.valueOf(0);
    Integer max = 0, gid = 0, type = 0, cardid = 0, istate = 0;
    String start = "", end = "";

    public HongBao() {
        super();
    }

    public Integer getIstate() {
        return istate;
    }

    public void setIstate(Integer istate) {
        this.istate = istate;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Integer getGid() {
        return gid;
    }

    public void setGid(Integer gid) {
        this.gid = gid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCardid() {
        return cardid;
    }

    public void setCardid(Integer cardid) {
        this.cardid = cardid;
    }

    /**
     * Never throws on a missing key: optDouble gives NaN, optInt gives 0 and optString gives an
     * empty string. A record lacking ibalance therefore gets balance NaN, not the field default
     * 0.0. json itself must be non-null.
     */
    public static HongBao getEntity(JSONObject json) {
        HongBao hongBao = new HongBao();
        hongBao.setBalance(json.optDouble("ibalance"));
        hongBao.setMax(json.optInt("imax"));
        hongBao.setMoney(json.optDouble("imoney"));
        hongBao.setGid(json.optInt("cgameid"));
        hongBao.setType(json.optInt("itype"));
        hongBao.setCardid(json.optInt("icardid"));
        hongBao.setStart(json.optString("istartdate"));
        hongBao.setEnd(json.optString("ienddate"));
        hongBao.setIstate(json.optInt("istate"));
        return hongBao;
    }

    /**
     * A lone JSONObject is wrapped so both shapes share the loop, and null or another type yields
     * an empty list. If getJSONObject fails at some index, the loop stops there and the list keeps
     * only the elements already added.
     */
    public static List<HongBao> getList(Object obj) {
        List<HongBao> list = new ArrayList<HongBao>();
        try {
            JSONArray ary;
            if (obj instanceof JSONObject) {
                ary = new JSONArray();
                ary.put(obj);
            } else
                ary = (JSONArray) obj;
            int len = ary.length();
            for (int i = 0; i < len; i++) {
                list.add(getEntity(ary.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses keys without the i prefix and strict get* calls, which throw on a missing or
     * unconvertible value. The exception is swallowed without logging, so reading stops at the
     * first bad element and only the earlier ones are returned. istate is not read here and keeps
     * its default 0.
     */
    public static List<HongBao> getPayRecords(Object obj) {
        List<HongBao> list = new ArrayList<HongBao>();
        try {
            JSONArray ary;
            if (obj instanceof JSONObject) {
                ary = new JSONArray();
                ary.put(obj);
            } else
                ary = (JSONArray) obj;
            int len = ary.length();
            JSONObject json;
            for (int i = 0; i < len; i++) {
                json = ary.getJSONObject(i);
                HongBao bean = new HongBao();

                bean.setBalance(json.getDouble("balance"));

                bean.setMax(json.getInt("max"));
                bean.setMoney(json.getDouble("money"));
                bean.setGid(json.getInt("gid"));
                bean.setType(json.getInt("type"));
                bean.setCardid(json.getInt("cardid"));
                bean.setStart(json.getString("start"));
                bean.setEnd(json.getString("end"));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Sorts by end date, latest first, and two equal dates return 0. If either end is empty or
     * does not match the pattern, the pair compares as equal.
     */
    @Override
    public int compareTo(@NonNull HongBao another) {
        // A new formatter is created on every call, so no SimpleDateFormat is shared between
        // threads. Single-letter M, d and H accept one or two digits, so a month may be written as
        // 3 or 03.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:mm:ss");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = format.parse(this.end);
            dt2 = format.parse(another.end);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        // Returning 1 when this end is before the other puts the later date first. For ends on day
        // 5 and day 9, (day 5, day 9) gives 1, so day 9 sorts ahead.
        if (dt1.before(dt2))
            return 1;
        else if (dt1.after(dt2)) {
            return -1;
        } else {
            return 0;
        }
    }
}
