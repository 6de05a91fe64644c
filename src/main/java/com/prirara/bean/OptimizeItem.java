/*
 * Holds one bet line of an optimised project as plain values filled by setters; the multiple and
 * bonus stay Strings, so any arithmetic on them needs parsing by the caller.
 */
package com.prirara.bean;

import java.util.List;

/**
 * One bet of an optimised project's code: game type, play type (e.g. 2串1), multiple, bonus and
 * the matches.
 */
public class OptimizeItem {
    private String gameType;
    private String playType;
    private String multiply;
    private String bonus;
    private List<String> matchArray;

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getMultiply() {
        return multiply;
    }

    public void setMultiply(String multiply) {
        this.multiply = multiply;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public List<String> getMatchArray() {
        return matchArray;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show through getMatchArray.
     */
    public void setMatchArray(List<String> matchArray) {
        this.matchArray = matchArray;
    }
}
