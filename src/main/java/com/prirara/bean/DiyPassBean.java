package com.prirara.bean;

import java.io.Serializable;

/**
 * One entry of a custom pass: the pass type, its bet count and prizes, and its own multiple.
 */
public class DiyPassBean implements Serializable {
    private PassType passType;
    private MatchMoneyBean matchMoneyBean;
    private int mul;

    public DiyPassBean(PassType passType, MatchMoneyBean matchMoneyBean, int mul) {
        this.passType = passType;
        this.matchMoneyBean = matchMoneyBean;
        this.mul = mul;
    }

    public PassType getPassType() {
        return passType;
    }

    public MatchMoneyBean getMatchMoneyBean() {
        return matchMoneyBean;
    }

    public int getMul() {
        return mul;
    }

    public void setMul(int mul) {
        this.mul = mul;
    }
}
