/*
 * Keeps an ordered, growable list of SpBean entries, added with put and read back by position.
 */
package com.prirara.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩足球的赔率信息
 */
public class SpPosBean implements Serializable {
    private List<SpBean> list;

    public SpPosBean() {
        list = new ArrayList<SpBean>();
    }

    public void put(SpBean spBean) {
        list.add(spBean);
    }

    /**
     * pos must be from 0 to size()-1; otherwise List.get throws IndexOutOfBoundsException.
     */
    public SpBean getSpBean(int pos) {
        return list.get(pos);
    }

    public int size() {
        return list.size();
    }

    @Override
    public String toString() {
        // Each entry is followed by " $$ ", so an empty list gives "".
        String str = "";
        for (SpBean bean : list) {
            str += bean.toString() + " $$ ";
        }
        return str;
    }
}
