package com.prirara.bean;

import java.io.Serializable;

/**
 * Bet count, money (2 per bet) and the prize range of a match selection under given pass types.
 */
public class MatchMoneyBean implements Serializable {
    private int zhushu;
    private int money;
    private double minPrize;
    private double maxPrize;

    public int getZhushu() {
        return zhushu;
    }

    public void setZhushu(int zhushu) {
        this.zhushu = zhushu;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public double getMinPrize() {
        return minPrize;
    }

    public void setMinPrize(double minPrize) {
        this.minPrize = minPrize;
    }

    public double getMaxPrize() {
        return maxPrize;
    }

    public void setMaxPrize(double maxPrize) {
        this.maxPrize = maxPrize;
    }
}
