package com.prirara.bean.yilou;

import java.util.List;

/**
 * Miss (yilou) data of 排列三 (53) as the miss JSON gives it; Gson fills the fields by key.
 */
public class P3YiLouBean {
    private List<String> fs_red; // misses of the digits of the direct play
    private List<String> zx_hz; // misses of the direct-sum values
    private List<String> z3_hz; // misses of the group-3 sum values
    private List<String> z6_hz; // misses of the group-6 sum values

    public List<String> getFs_red() {
        return fs_red;
    }

    public List<String> getZx_hz() {
        return zx_hz;
    }

    public List<String> getZ3_hz() {
        return z3_hz;
    }

    public List<String> getZ6_hz() {
        return z6_hz;
    }
}
