/*
 * Keeps the ordered list of Ball objects for one area plus a list of TextViews for miss display,
 * and answers selection questions over the balls. A ball's position in ballList is the id that
 * changeBallStatus and getBallStatus take, and a ball counts as selected when its getBallStatus()
 * is above zero. The constructor calls removeBalls, so balls can be added straight away.
 * removeBalls replaces only ballList and leaves missTextList as it is.
 */
package com.prirara.data;

import android.content.Context;
import android.widget.TextView;

import com.prirara.ui.Ball;
import com.prirara.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BallData {
    
    Context context = null;
    
    /**
     * 球列表
     */
    private List<Ball> ballList = null;
    /**
     * 遗漏显示控件列表
     */
    public List<TextView> missTextList = new ArrayList<TextView>();

    public BallData(Context context) {
        super();
        this.context = context;
        removeBalls();
    }
    
    public void addMissTextView(TextView missTextView){
        this.missTextList.add(missTextView);
    }

    public void addBall(Ball ball){
        ballList.add(ball);
    }

    public List<Ball> getBallList() {
        return ballList;
    }

    public void removeBalls(){
        this.ballList = new ArrayList<Ball>();
    }

    public Ball getBall(int i) {
		return ballList.get(i);
	}

    /**
     * Returns 1 when the tap is applied and -1 when it is refused. A selected ball is always
     * toggled off, while an unselected one is toggled on only while the selected total is below
     * maxBallSelect. For example, with maxBallSelect 6 and six balls selected, tapping an
     * unselected ball returns -1 and changes nothing. A ballId outside the list throws
     * IndexOutOfBoundsException.
     */
    public int changeBallStatus(int maxBallSelect, int ballId) {
        int status = 1;
        int selectNum = getSelectBallNum();
        int ballStatus = getBallStatus(ballId);
        if(ballStatus > 0){
            ballList.get(ballId).changeBallColor();
        } else {
            if(selectNum >= maxBallSelect){
                status = -1;
            } else {
                ballList.get(ballId).changeBallColor();
            }
        }
        return status;
    }
    
    /**
     * 获取号位操作情况
     *
     * @param id 号位
     * @return 操作情况
     */
    public int getBallStatus(int id) {
        return ballList.get(id).getBallStatus();
    }

    public int[] getAllBallStatus(){
        int[] rtn = null;
        if(ballList != null){
            int size = ballList.size();
            rtn = new int[size];
            for(int index = 0; index < size; index++){
                rtn[index] = getBallStatus(index);
            }
        }
        return rtn;
    }


    public List<String> getSelectCode() {
        List<String> codeList = new ArrayList<String>();
        if(ballList != null) {
            int size = ballList.size();
            for (int index = 0; index < size; index++) {
                Ball ball = ballList.get(index);
                if (ball.getBallStatus() > 0) {
                    codeList.add(ball.getCode());
                }
            }
        }
        return codeList;
    }
    
    public List<Integer> getSelectIndex() {
        List<Integer> codeList = new ArrayList<Integer>();
        if(ballList != null) {
            int size = ballList.size();
            for (int index = 0; index < size; index++) {
                Ball ball = ballList.get(index);
                if (ball.getBallStatus() > 0) {
                    codeList.add(index);
                }
            }
        }
        return codeList;
    }
    
    /**
     * 根据分隔符获取区域号码
     *
     * @param separator 分隔符
     * @return 区域号码
     */
    public String getSelectCode(String separator) {
        // Joins the codes of the selected balls in list order, appending separator after each,
        // then cuts off the trailing one. For example, codes 03, 07 and 12 with separator "," give
        // "03,07,12". An empty separator gives "030712", and no selection gives an empty string.
        String codes = "";
        if(ballList != null){
            StringBuffer buffereData = new StringBuffer();
            int size = ballList.size();
            for(int index = 0; index < size; index++){
                Ball ball = ballList.get(index);
                if(ball.getBallStatus() > 0){
                    buffereData.append(ball.getCode());
                    if(StringUtil.isNotEmpty(separator)) {
                        buffereData.append(separator);
                    }
                }
            }
            String tempStr = buffereData.toString();
            if(StringUtil.isNotEmpty(separator)){
                if(tempStr.endsWith(separator)){
                    tempStr = tempStr.substring(0, tempStr.lastIndexOf(separator));
                }
            }
            codes = tempStr;
        }
        return codes;
    }
    
    /**
     * Adds up every ball's status value rather than testing it against zero, so with statuses of 0
     * and 1, three selected balls give 3.
     */
    public int getSelectBallNum() {
        int[] sels = getAllBallStatus();
        int num = 0;
        for (int sel : sels) {
            num += sel;
        }
        return num;
    }

    /**
     * 把所有球都置成未选中
     */
    public void clearBallToUnSelected() {
        // Toggles each selected ball once through changeBallColor, relying on that toggle to move
        // it back to unselected, and leaves unselected balls alone.
        if(ballList != null){
            for (Ball ball : ballList) {
                int curStatus = ball.getBallStatus();
                if(curStatus > 0){
                    ball.changeBallColor();
                }
            }
        }
    }

}
