package com.prirara.bean;

/**
 * A named entry of a fixed list (bank, province, city) with its position in that list.
 */
public class SData {
    private String name;
    private int index;

    public SData(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
