package com.prirara.bean;

import java.io.Serializable;

/**
 * The options picked in one play of one match: how many (num), their bits (value) and the
 * lowest and highest odds among them.
 */
public class SpBean implements Serializable {
    private int num;
    private long value;
    private double minSp;
    private double maxSp;

    public SpBean(int num, long value, double minSp, double maxSp) {
        this.num = num;
        this.value = value;
        this.minSp = minSp;
        this.maxSp = maxSp;
    }

    public int getNum() {
        return num;
    }

    public long getValue() {
        return value;
    }

    public double getMinSp() {
        return minSp;
    }

    public double getMaxSp() {
        return maxSp;
    }

    @Override
    public String toString() {
        return "num=" + num + ", value=" + value + ", minSp=" + minSp + ", maxSp=" + maxSp;
    }
}
