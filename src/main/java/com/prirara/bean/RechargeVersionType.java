package com.prirara.bean;

import java.util.List;

/**
 * The recharge ways configured for one app version ("default" for any other version).
 */
public class RechargeVersionType {
    private String version;
    private List<RechageType> reclist;

    public RechargeVersionType(String version, List<RechageType> reclist) {
        this.version = version;
        this.reclist = reclist;
    }

    public String getVersion() {
        return version;
    }

    public List<RechageType> getReclist() {
        return reclist;
    }
}
