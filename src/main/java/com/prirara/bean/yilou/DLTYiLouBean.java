package com.prirara.bean.yilou;

import java.util.List;

/**
 * Miss (yilou) data of 大乐透 (50) as the miss JSON gives it; Gson fills the fields by key.
 */
public class DLTYiLouBean {
    private List<String> red; // misses of the red (front) balls, in ball order
    private List<String> blue; // misses of the blue (back) balls, in ball order

    public List<String> getRed() {
        return red;
    }

    public List<String> getBlue() {
        return blue;
    }
}
