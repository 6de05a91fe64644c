package com.prirara.bean;

/**
 * A lottery tile of the buy centre: the game id, its image while on sale, its grey image and
 * the page that plays it.
 */
public class GameData {
    private String gameId;
    private int saleImageId;
    private int greyImageId;
    private Class<?> gameClass;

    public GameData(String gameId, int saleImageId, int greyImageId, Class<?> gameClass) {
        this.gameId = gameId;
        this.saleImageId = saleImageId;
        this.greyImageId = greyImageId;
        this.gameClass = gameClass;
    }

    public String getGameId() {
        return gameId;
    }

    public int getSaleImageId() {
        return saleImageId;
    }

    public Class<?> getGameClass() {
        return gameClass;
    }
}
