package com.prirara.util.bonus;

/**
 * One chosen option of a match in the bonus calculation: its name (e.g. "胜", "1:0") and its sp
 * (odds). An empty name stands for "nothing chosen in this play".
 */
public class SelectItem {

    private String item;

    private double spValue;

    public SelectItem(String item, double spValue) {
        this.item = item;
        this.spValue = spValue;
    }

    public String getItem() {
        return item;
    }

    public double getSpValue() {
        return spValue;
    }

    @Override
    public String toString() {
        return item + "(" + spValue + ")";
    }
}
