package com.prirara.bean;

/**
 * A recharge way of the recharge configuration: whether it is shown (isshow 1), its name (value)
 * and its key.
 */
public class RechageType {
    private int isshow;
    private String value;
    private int key;

    public RechageType(int isshow, String value, int key) {
        this.isshow = isshow;
        this.value = value;
        this.key = key;
    }

    public int getIsshow() {
        return isshow;
    }

    public int getKey() {
        return key;
    }
}
