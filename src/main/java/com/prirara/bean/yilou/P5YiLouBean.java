package com.prirara.bean.yilou;

import java.util.List;

/**
 * Miss (yilou) data of 排列五 (52) as the miss JSON gives it; Gson fills the fields by key.
 */
public class P5YiLouBean {
    private List<String> red; // misses of the red (front) balls, in ball order

    public List<String> getRed() {
        return red;
    }
}
