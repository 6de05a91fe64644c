/*
 * Groups the inputs for one ball-selection setup: an AreaNum array, a playtype string, a list of
 * IndexData, an int titleId and a shack flag. All are set once in a constructor and then only read
 * through getters.
 */
package com.prirara.bean;

import com.prirara.bean.misscode.MissBean;
import com.prirara.data.AreaNum;

import java.util.List;

public class GameBall {

    /**
     * The fields have no setters. The array and list are kept as the very references passed in, so
     * changes made through them by the caller, or through the getters, show up here.
     */
    AreaNum[] ballAreaNums;
    String playtype;
    List<IndexData> dataList;
    int titleId;
    boolean shack;

    /**
     * Stores each argument directly, with no null checks or copies.
     */
    public GameBall(AreaNum[] ballAreaNums, String playtype, List<IndexData> dataList, int titleId, boolean shack) {
        this.ballAreaNums = ballAreaNums;
        this.playtype = playtype;
        this.dataList = dataList;
        this.titleId = titleId;
        this.shack = shack;
    }

    public GameBall(AreaNum[] ballAreaNums, String playtype, List<IndexData> dataList, int titleId, boolean shack, List<MissBean> missList) {
        this.ballAreaNums = ballAreaNums;
        this.playtype = playtype;
        this.dataList = dataList;
        this.titleId = titleId;
        this.shack = shack;
    }

    public AreaNum[] getBallAreaNums() {
        return ballAreaNums;
    }

    public boolean isShack() {
        return shack;
    }

    public String getPlaytype() {
        return playtype;
    }

    public List<IndexData> getDataList() {
        return dataList;
    }

    public int getTitleId() {
        return titleId;
    }
}
