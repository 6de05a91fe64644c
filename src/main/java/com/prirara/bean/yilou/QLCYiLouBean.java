package com.prirara.bean.yilou;

import java.util.List;

/**
 * Miss (yilou) data of 七乐彩 (07) as the miss JSON gives it; Gson fills the fields by key.
 */
public class QLCYiLouBean {
    private List<String> red; // misses of the red (front) balls, in ball order

    public List<String> getRed() {
        return red;
    }
}
