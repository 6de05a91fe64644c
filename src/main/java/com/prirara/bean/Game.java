package com.prirara.bean;

/**
 * One lottery as GameConfig registers it: its id (e.g. "01"), name, game type (GameConfig.GameType),
 * play type (GameConfig.Type), short description and its code (the path part, e.g. "/jc/").
 */
public class Game {
    private String gameID;
    private String gameName;
    private int gameType;
    private int type;
    private String desc;
    private String gameCode;

    public Game(String gameID, String gameName, int gameType, int type, String desc, String gameCode) {
        this.gameID = gameID;
        this.gameName = gameName;
        this.gameType = gameType;
        this.type = type;
        this.desc = desc;
        this.gameCode = gameCode;
    }

    public String getGameID() {
        return gameID;
    }

    public String getGameName() {
        return gameName;
    }

    public int getGameType() {
        return gameType;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getGameCode() {
        return gameCode;
    }
}
