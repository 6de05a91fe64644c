/*
 * Holds one prize-table row as three Strings, built either empty and filled through setters or in
 * one step through the three-argument constructor.
 */
package com.prirara.bean;

/**
 * A row of a draw's prize table: prize level, number of winning bets and prize per bet.
 */
public class PrizeBean {
    private String level;
    private String nums;
    private String money;

    public PrizeBean() {
    }

    public PrizeBean(String level, String nums, String money) {
        this.level = level;
        this.nums = nums;
        this.money = money;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String toString() {
        // For example, new PrizeBean("1", "3", "100") prints PrizeBean{level=1, nums=3,
        // money=100}; unset fields print as null.
        return "PrizeBean{level=" + level + ", nums=" + nums + ", money=" + money + "}";
    }
}
