/*
 * Holds the ordered play types (GameBall) of one game and reads the player's ball selections out
 * of them. A subclass builds the play types in its initGameBall overload, which each setGameId
 * overload calls after storing the id. putGameBall appends one play type and keeps gameBalls,
 * titles and shackIndexs in step, so the int playtype taken by every other method is an index in
 * that order. The protected helpers pick one AreaNum of a play type by tag and return its codes,
 * count or indexes; an out-of-range tag yields an empty string, null or 0 instead of throwing.
 */
package com.prirara.base;

import android.content.Context;
import android.text.Spanned;

import com.prirara.bean.GameBall;
import com.prirara.data.AreaNum;
import com.prirara.util.tool.CastCodeUtil;
import com.prirara.util.xml.Xml;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCode {
    private String gameId;
    private List<GameBall> gameBalls;
    private List<String> titles;
    /**
     * Positions in titles, and so play type indexes, of play types whose GameBall reported isShack
     * when it was added.
     */
    private List<Integer> shackIndexs;

    protected Context context;

    /**
     * The id is stored before initGameBall runs, so getGameId and initCastCode already see it
     * during subclass initialisation; the other overloads keep the same order.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
        initGameBall();
    }

    public void setGameId(String gameId, Xml xml, boolean needOpen) {
        this.gameId = gameId;
        initGameBall(xml, needOpen);
    }

    public void setGameId(String gameId, Xml xml, Xml xml2, boolean needOpen) {
        this.gameId = gameId;
        initGameBall(xml, xml2, needOpen);
    }

    public void setGameId(String gameId, String xmlString, boolean needOpen) {
        this.gameId = gameId;
        initGameBall(xmlString, needOpen);
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    /**
     * All lists start empty, so getGameBall before any putGameBall throws
     * IndexOutOfBoundsException.
     */
    public AbstractCode() {
        gameBalls = new ArrayList<GameBall>();
        titles = new ArrayList<String>();
        shackIndexs = new ArrayList<Integer>();
    }

    public String getGameId() {
        return this.gameId;
    }

    /**
     * playtype is the position given by putGameBall order, not a game code; an index outside
     * 0..getSize()-1 throws.
     */
    public GameBall getGameBall(int playtype) {
        return gameBalls.get(playtype);
    }

    public boolean shackPosition(int position) {
        return shackIndexs.contains(position);
    }

    /**
     * Maps each index to the code of that ball in area tag and joins them with split, e.g. indexes
     * [0, 2] with split "," give code0 + "," + code2; a null split concatenates the codes with no
     * separator, and an invalid tag returns "".
     */
    protected String getBallCode(List<Integer> indexes, int playtype, int tag, String split) {
        StringBuffer sb = new StringBuffer();
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        int length = areaNums.length;
        if (tag >= 0 && tag < length) {
            AreaNum areaNum = areaNums[tag];
            int size = indexes.size();
            for (int i = 0; i < size; i++) {
                sb.append(areaNum.getBallData().getBall(indexes.get(i)).getCode());
                if (i != size - 1 && split != null) {
                    sb.append(split);
                }
            }
        }

        String ball = sb.toString();

        // The loop never adds a separator after the last code, so this only fires when the last
        // code itself ends with split; lastIndexOf then finds that ending occurrence and cuts it
        // off.
        if (split != null && ball.endsWith(split)) {
            ball = ball.substring(0, ball.lastIndexOf(split));
        }

        return ball;
    }

    /**
     * Delegates the joining to the area's ball data; "" when tag is outside the play type's areas.
     */
    protected String getSelectCode(int playtype, int tag, String split) {
        String value = "";
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        int length = areaNums.length;
        if (tag >= 0 && tag < length) {
            value = areaNums[tag].getBallData().getSelectCode(split);
        }
        return value;
    }

    /**
     * Returns null, not an empty list, for an invalid tag, so callers must check for null.
     */
    protected List<String> getSelectCode(int playtype, int tag) {
        List<String> list = null;
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        int length = areaNums.length;
        if (tag >= 0 && tag < length) {
            list = areaNums[tag].getBallData().getSelectCode();
        }
        return list;
    }

    /**
     * 0 for an invalid tag, the same as an area with nothing selected.
     */
    protected int getBallSelectedNum(int playtype, int tag) {
        int num = 0;
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        int length = areaNums.length;
        if (tag >= 0 && tag < length) {
            num = areaNums[tag].getBallData().getSelectBallNum();
        }
        return num;
    }

    /**
     * null for an invalid tag.
     */
    protected List<Integer> getBallSelectedIndex(int playtype, int tag) {
        List<Integer> indexes = null;
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        int length = areaNums.length;
        if (tag >= 0 && tag < length) {
            indexes = areaNums[tag].getBallData().getSelectIndex();
        }
        return indexes;
    }

    /**
     * The shack position is taken as titles.size() before the title is added, which is the index
     * this play type receives; e.g. with two play types already present, a shack one is recorded
     * as 2.
     */
    protected void putGameBall(GameBall gameBall) {
        gameBalls.add(gameBall);
        if (gameBall.isShack()) {
            shackIndexs.add(titles.size());
        }
        titles.add(gameBall.getPlaytype());
    }

    /**
     * 指定位置玩法的选号码计算识别
     */
    public abstract int calculateCodeNum(int playtype);

    /**
     * 指定位置玩法的选好号码转换成相应的玩法代码保存
     */
    public abstract List<CastCode> translateCode(int playtype);

    public abstract CastCode getRandomCode(int playtype);
    public abstract  List<List<Integer>> getRandomListId(int playtype);

    public abstract String getSelectedBallInfo(int playtype);

    public abstract List<Spanned> getGameAwardCode(int playtype, String awardCode);

    /**
     * 如果有需要把界面展示的转为条彩所需的 子类重写此方法去转码
     */
    public String convertCode(int playtype, int tag, String pseValue) {
        return pseValue;
    }

    protected abstract void initGameBall();

    protected abstract void initGameBall(Xml xml, boolean needOpen);

    protected abstract void initGameBall(Xml xml1, Xml xml2, boolean needOpen);

    protected abstract void initGameBall(String xmlStr, boolean needOpen);

    /**
     * Builds a new CastCode for the current game id, so it needs setGameId first.
     */
    public CastCode initCastCode() {
        return CastCodeUtil.getCastCode(getGameId());
    }

    /**
     * Returns the live list, so changes by callers affect this object.
     */
    public List<String> getTitles() {
        return titles;
    }

    public int getSize() {
        return gameBalls.size();
    }

    /**
     * 清除指定位置玩法的选号码
     */
    public void clearSelectBall(int playtype) {
        // Clears every area of the play type, not just one tag.
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        for (AreaNum areaNum : areaNums) {
            areaNum.getBallData().clearBallToUnSelected();
        }
    }

    /**
     * 判断特定位置玩法是否有号码被选中
     */
    public boolean hasSelectCode(int playtype) {
        // Sums the selections of all areas; true as soon as any area has one ball selected.
        int num = 0;
        AreaNum[] areaNums = getGameBall(playtype).getBallAreaNums();
        for (AreaNum areaNum : areaNums) {
            num += areaNum.getBallData().getSelectBallNum();
        }
        return num > 0;
    }
}
