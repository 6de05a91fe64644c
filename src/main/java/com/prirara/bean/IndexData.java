package com.prirara.bean;

/**
 * A banker/drag pair of a ball play: the index of the banker (dan) area and of the drag (tuo)
 * area in the play's AreaNum array.
 */
public class IndexData {
    private int danIndex;
    private int tuoIndex;

    public IndexData(int danIndex, int tuoIndex) {
        this.danIndex = danIndex;
        this.tuoIndex = tuoIndex;
    }

    public int getDanIndex() {
        return danIndex;
    }

    public int getTuoIndex() {
        return tuoIndex;
    }
}
