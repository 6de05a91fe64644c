/*
 * Bank entry that keeps a code and passes its name and index to SData. Banks sort ascending by
 * index, e.g. index 2 before 5.
 */
package com.prirara.bean;

public class Bank extends SData implements Comparable<Bank> {

    public String getCode() {
        return code;
    }

    private String code;

    public Bank(int index, String code, String name) {
        super(name, index);
        this.code = code;
    }

    @Override
    public int compareTo(Bank another) {
        return getIndex() - another.getIndex();
    }
}
