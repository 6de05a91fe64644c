/*
 * Collects GameData objects under one int titleId. The list starts empty in the constructor and
 * grows only through putGameDatas, in insertion order.
 */
package com.prirara.bean;

import java.util.ArrayList;
import java.util.List;

public class GameCenter {

    private int titleId;
    private List<GameData> gameDatas;

    public GameCenter(int titleId){
        this.titleId = titleId;
        gameDatas = new ArrayList<>();
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this object.
     */
    public List<GameData> getGameDatas() {
        return gameDatas;
    }

    public void putGameDatas(GameData gameData){
        gameDatas.add(gameData);
    }

}
