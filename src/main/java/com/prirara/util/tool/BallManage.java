package com.prirara.util.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.prirara.base.AbstractCode;
import com.prirara.bean.GameBall;
import com.prirara.bean.IndexData;
import com.prirara.bean.misscode.MissBean;
import com.prirara.constant.Constants;
import com.prirara.data.AreaNum;
import com.prirara.data.BallData;
import com.prirara.ui.Ball;
import com.prirara.util.DisplayUtil;

import java.util.List;

/**
 * Builds the ball areas of a play and applies a tap on a ball.
 * <p>
 * Ball ids: the areas of a play are numbered one after another. Each area's start id is the sum of
 * the ball counts of the areas before it (set on the AreaNum when the view is built), and ball i of
 * the area has the view id start + i. For 双色球 the 33 red balls are 0..32 and the blue ones start
 * at 33.
 */
public class BallManage {

    private static final int MISS_COLOR = Color.GRAY;
    private static final int MISS_MAX_COLOR = Color.RED;

    /**
     * The view of play position of gameCode: for each ball area a title line (area icon, title
     * text, shake button as the area describes them) above its balls, showBallNum to a row, each
     * with its current miss count under it when the area shows misses. A ball shows the area's
     * numbers from its ballText on, two digits when the area pads ("01"), passed through
     * gameCode.convertCode; every ball gets listener for taps. The areas' start ids and ball
     * lists are set here, replacing earlier ones.
     */
    public static View initBallView(Context context, View.OnClickListener listener, AbstractCode gameCode, int position) {
        GameBall gameBall = gameCode.getGameBall(position);
        AreaNum[] areaNums = gameBall.getBallAreaNums();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DisplayUtil.dip2px(context, 8);
        root.setPadding(pad, pad / 2, pad, pad / 2);

        if (gameBall.getTitleId() != -1) {
            TextView playTitle = new TextView(context);
            playTitle.setText(context.getResources().getString(gameBall.getTitleId()));
            playTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            playTitle.setTextColor(Color.DKGRAY);
            playTitle.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(playTitle, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        int screenWidth = Constants.SCREEN_WIDTH > 0 ? Constants.SCREEN_WIDTH
                : DisplayUtil.getDisplayWidth(context);
        int usable = screenWidth - 2 * pad;

        int startId = 0;
        int tag = 0;
        for (AreaNum areaNum : areaNums) {
            areaNum.setStartId(startId);
            root.addView(buildArea(context, listener, gameCode, position, tag, areaNum, usable),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            startId += areaNum.getBallNum();
            tag++;
        }
        return root;
    }

    private static View buildArea(Context context, View.OnClickListener listener, AbstractCode gameCode,
                                  int position, int tag, AreaNum areaNum, int usableWidth) {
        LinearLayout area = new LinearLayout(context);
        area.setOrientation(LinearLayout.VERTICAL);
        area.setId(View.generateViewId());

        LinearLayout titleLine = new LinearLayout(context);
        titleLine.setOrientation(LinearLayout.HORIZONTAL);
        titleLine.setGravity(Gravity.CENTER_VERTICAL);
        ImageView titleImage = new ImageView(context);
        titleImage.setId(View.generateViewId());
        TextView titleText = new TextView(context);
        titleText.setId(View.generateViewId());
        titleText.setText(areaNum.getName());
        titleText.setTextColor(Color.DKGRAY);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ImageButton shakeButton = new ImageButton(context);
        shakeButton.setId(View.generateViewId());
        shakeButton.setBackgroundColor(Color.TRANSPARENT);
        titleLine.addView(titleImage, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLine.addView(titleText, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        titleLine.addView(shakeButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        area.addView(titleLine, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TableLayout table = new TableLayout(context);
        table.setId(View.generateViewId());
        area.addView(table, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // initView looks its views up by these ids and sets the title text and images that the
        // area was built with; views it leaves alone stay hidden.
        titleImage.setVisibility(View.GONE);
        shakeButton.setVisibility(View.GONE);
        areaNum.initView(area.getId(), table.getId(), titleText.getId(), titleImage.getId(),
                shakeButton.getId(), area);
        if (areaNum.getTitleImageButtonId() != -1) {
            shakeButton.setVisibility(View.VISIBLE);
        }

        BallData ballData = new BallData(context);
        areaNum.setBallData(ballData);

        int perRow = areaNum.getShowBallNum() > 0 ? areaNum.getShowBallNum() : 8;
        int cell = usableWidth / perRow;
        int ballSize = Math.max(cell - DisplayUtil.dip2px(context, 4), 1);
        int ballPadding = Math.max(ballSize / 20, 1);

        List<MissBean> missList = areaNum.isHasMiss() ? areaNum.getMissList() : null;
        int ballNum = areaNum.getBallNum();
        TableRow row = null;
        for (int i = 0; i < ballNum; i++) {
            if (i % perRow == 0) {
                row = new TableRow(context);
                table.addView(row);
            }
            String text = ballText(areaNum, i);
            Ball ball = new Ball(context);
            ball.initBall(ballSize, ballSize, ballPadding, gameCode.convertCode(position, tag, text),
                    areaNum.getBallResId(), areaNum.getBallTextColorId());
            ball.setId(areaNum.getStartId() + i);
            ball.setOnClickListener(listener);
            ballData.addBall(ball);

            LinearLayout cellView = new LinearLayout(context);
            cellView.setOrientation(LinearLayout.VERTICAL);
            cellView.setGravity(Gravity.CENTER_HORIZONTAL);
            cellView.addView(ball);
            if (missList != null) {
                TextView missText = new TextView(context);
                missText.setGravity(Gravity.CENTER);
                missText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                if (i < missList.size() && missList.get(i) != null) {
                    MissBean miss = missList.get(i);
                    missText.setText(miss.getCuryl() == null ? "" : miss.getCuryl());
                    missText.setTextColor(miss.isMax() ? MISS_MAX_COLOR : MISS_COLOR);
                }
                cellView.addView(missText);
                ballData.addMissTextView(missText);
            }
            row.addView(cellView, new TableRow.LayoutParams(cell, TableRow.LayoutParams.WRAP_CONTENT));
        }
        return area;
    }

    /**
     * The number on ball index of the area: ballText + index, as two digits when the area pads.
     */
    static String ballText(AreaNum areaNum, int index) {
        int number = areaNum.getBallText() + index;
        if (areaNum.isPad() && number >= 0 && number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Applies a tap on the ball with view id ballId in gameBall (see the class comment for ids).
     * An unselected ball is selected unless its area already holds its maximum, and a selected one
     * is unselected. A ball selected in one area of a banker/drag pair (the play's IndexData) is
     * taken out of the other area. Returns the message to show, "" when there is none: a full area
     * gives "&lt;area&gt;最多只能选择N个号码".
     */
    public static String initBallData(int ballId, String gameId, GameBall gameBall) {
        AreaNum[] areaNums = gameBall.getBallAreaNums();
        for (int tag = 0; tag < areaNums.length; tag++) {
            AreaNum areaNum = areaNums[tag];
            int start = areaNum.getStartId();
            if (ballId < start || ballId >= start + areaNum.getBallNum()) {
                continue;
            }
            BallData ballData = areaNum.getBallData();
            int index = ballId - start;
            if (ballData == null || index >= ballData.getBallList().size()) {
                return "";
            }
            int status = ballData.changeBallStatus(areaNum.getMaxChooseBallNum(), index);
            if (status == -1) {
                return areaNum.getName() + "最多只能选择" + areaNum.getMaxChooseBallNum() + "个号码";
            }
            if (ballData.getBallStatus(index) > 0) {
                unselectInPairedAreas(gameBall, areaNums, tag, index);
            }
            return "";
        }
        return "";
    }

    private static void unselectInPairedAreas(GameBall gameBall, AreaNum[] areaNums, int tag, int index) {
        List<IndexData> pairs = gameBall.getDataList();
        if (pairs == null) {
            return;
        }
        for (IndexData pair : pairs) {
            int other = -1;
            if (pair.getDanIndex() == tag) {
                other = pair.getTuoIndex();
            } else if (pair.getTuoIndex() == tag) {
                other = pair.getDanIndex();
            }
            if (other < 0 || other >= areaNums.length) {
                continue;
            }
            BallData otherData = areaNums[other].getBallData();
            if (otherData != null && index < otherData.getBallList().size()
                    && otherData.getBallStatus(index) > 0) {
                otherData.getBall(index).changeBallColor();
            }
        }
    }
}
