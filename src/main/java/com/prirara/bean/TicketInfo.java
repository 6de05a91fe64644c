/*
 * Holds one ticket's fields as strings and derives display values from code, which is read as
 * pipe-separated sections. Section 0 feeds getGameType, section 1 is a comma list for the two
 * match methods, and section 2 feeds getPlayType. Each derived method first needs at least three
 * sections and otherwise returns "" or an empty list. code must be set before any of them is
 * called.
 */
package com.prirara.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出票信息
 */
public class TicketInfo implements Serializable {
    private String num;
    private String mul;
    private String code;
    private String tax;
    private String bonus;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMul() {
        return mul;
    }

    public void setMul(String mul) {
        this.mul = mul;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    /**
     * 玩法类型
     * @return
     */
    public String getPlayType() {
        String playType = "";
        // Example: "A|m1,m2|2*1" splits into three parts, so section 2 "2*1" becomes "2串1". With
        // fewer than three parts the method returns "".
        if (code.split("\\|").length > 2) {
            playType = code.split("\\|")[2];
        }
        return playType.replace("*","串");
    }

    /**
     * 彩票类型
     * @return
     */
    public String getGameType(){
        String playType = "";
        // The same three-section check applies even though only section 0 is used, so "A|m1"
        // returns "" rather than "A".
        if (code.split("\\|").length > 2) {
            playType = code.split("\\|")[0];
        }
        return playType;
    }

    /**
     * 获取比赛场次信息
     *
     * @return
     */
    public List<String> getMatchTicketList() {
        List<String> matchList  = new ArrayList<String>();
        if (code.split("\\|").length > 2) {
            // Example: "A|m1,m2|2*1" gives ["m1","m2"]. A section 1 with no commas gives a single
            // element.
            String[] detailArray = code.split("\\|")[1].split("\\,");
            for (String match : detailArray) {
                matchList.add(match);
            }
        }
        return matchList;
    }

    /**
     * 获取比赛场次信息
     *
     * @return
     */
    public List<String> getMatchTicketListSimple() {
        List<String> matchList  = new ArrayList<String>();
        if (code.split("\\|").length > 2) {
            String[] detailArray = code.split("\\|")[1].split("\\,");
            String match = "";
            for (String match2 : detailArray) {
                if(match2.indexOf("=")!=-1){
                   int pos = match2.indexOf("=");
                }
                // Drops the first six characters of each entry, so "123456abc" becomes "abc". An
                // entry shorter than six characters makes substring throw
                // StringIndexOutOfBoundsException.
                match = match2.substring(6,match2.length());
                matchList.add(match);
            }
        }
        return matchList;
    }

    @Override
    public String toString() {
        return "TicketInfo{" +
                "num='" + num + '\'' +
                ", mul='" + mul + '\'' +
                ", code='" + code + '\'' +
                ", tax='" + tax + '\'' +
                ", bonus='" + bonus + '\'' +
                '}';
    }
}
