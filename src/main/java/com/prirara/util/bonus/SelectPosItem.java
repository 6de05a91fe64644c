/*
 * Pairs a chosen position within one match with the odds value for that position; both can be read
 * and replaced through accessors.
 */
package com.prirara.util.bonus;

public class SelectPosItem {

    /**
     * 选择的某一场比赛的哪个位置
     */
    private int itemPos;
    /**
     * 此比赛的赔率
     */
    private double spValue;

    public SelectPosItem(int item, double spValue) {
        this.itemPos = item;
        this.spValue = spValue;
    }

    public int getItemPos() {
        return itemPos;
    }

    public void setItem(int item) {
        this.itemPos = item;
    }

    public double getSpValue() {
        return spValue;
    }

    public void setSpValue(double spValue) {
        this.spValue = spValue;
    }
}
