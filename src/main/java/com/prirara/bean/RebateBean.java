/*
 * Pairs a lottery id, fixed at construction, with a rate that setRebate may later change.
 */
package com.prirara.bean;

/**
 * A lottery's rebate (commission rate) for an agent's subordinate.
 */
public class RebateBean {
    private String gameId;
    /**
     * Stored as given; no range is enforced.
     */
    private double rebate;

    public RebateBean(String gameId, double rebate) {
        this.gameId = gameId;
        this.rebate = rebate;
    }

    public String getGameId() {
        return gameId;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }
}
