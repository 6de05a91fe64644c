package com.prirara.bean;

import java.io.Serializable;

/**
 * One option position of a match play: its bit position, the name shown to the user and the
 * code that goes into the bet string.
 */
public class PosItem implements Serializable {
    private int pos;
    private String name;
    private String code;

    public PosItem(int pos, String name, String code) {
        this.pos = pos;
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
