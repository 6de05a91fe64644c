/*
 * Holds one bet item with its play type and a result state of TYPE_NORMAL, TYPE_FAIL or TYPE_WIN,
 * and orders items by the numeric value of betItem. compareTo reads both betItem strings as
 * integers. The direction depends on the other bean's gameType: against a JQS bean a larger item
 * sorts later, and against any other bean it sorts earlier.
 */
package com.prirara.bean;

import android.support.annotation.NonNull;

public class BetBean implements Comparable<BetBean> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FAIL = 1;
    public static final int TYPE_WIN = 2;
    private String gameType;//玩法
    private String betItem;//投注项
    private int betType;//0：正常，1：失败，2：胜利

    public BetBean(String gameType, String betItem, int betType) {
        this.gameType = gameType;
        this.betItem = betItem;
        this.betType = betType;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getBetItem() {
        return betItem;
    }

    public void setBetItem(String betItem) {
        this.betItem = betItem;
    }

    public int getBetType() {
        return betType;
    }

    public void setBetType(int betType) {
        this.betType = betType;
    }

    @Override
    public String toString() {
        return "BetBean{" +
                "gameType='" + gameType + '\'' +
                ", betItem='" + betItem + '\'' +
                ", betType=" + betType +
                '}';
    }

    /**
     * Example: item 3 compared with item 1 returns 1 when the other gameType is JQS and -1
     * otherwise. Equal items, or a betItem that is not an integer, return 0. The other gameType
     * must be non-null whenever the two items differ.
     */
    @Override
    public int compareTo(@NonNull BetBean bean) {
        try {
            int o = Integer.parseInt(this.getBetItem());
            int o1 = Integer.parseInt(bean.getBetItem());
            if (o > o1) {
                return bean.getGameType().equals("JQS") ? 1 : -1;
            } else if (o < o1) {
                return bean.getGameType().equals("JQS") ? -1 : 1;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
