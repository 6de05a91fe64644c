package com.prirara.bean;

import java.util.ArrayList;

/**
 * One ticket of a bonus optimisation answer: its number, description ("name=bet,..."), code,
 * unit bonus, multiple, total bonus, and the description split into {team, bet} pairs.
 */
public class JjyhBean {
    private String seqno;
    private String desc;
    private String code;
    private double bonus; // prize at multiple 1
    private int muli; // multiple
    private double tbonus; // prize at the multiple
    private ArrayList<String[]> items; // {team short name, bet} pairs

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public int getMuli() {
        return muli;
    }

    public void setMuli(int muli) {
        this.muli = muli;
    }

    public double getTbonus() {
        return tbonus;
    }

    public void setTbonus(double tbonus) {
        this.tbonus = tbonus;
    }

    public ArrayList<String[]> getItems() {
        return items;
    }

    public void setItems(ArrayList<String[]> items) {
        this.items = items;
    }
}
