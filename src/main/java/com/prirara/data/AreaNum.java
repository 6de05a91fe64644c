/*
 * Describes one number-picking area and binds it to its widgets. The constructors fix how many
 * balls it has, how many go in a row, the least and most that may be chosen, the two ball
 * drawables, the starting id and number, the title resources, the ball text colors and optional
 * miss data. initView then looks up the area's layout, table, title text and title images under a
 * given root view and applies the stored title resources, while setBallData attaches the BallData
 * that holds the ball list. removeAll needs both of those done first, because it empties the table
 * widget and the ball list together.
 */
package com.prirara.data;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.prirara.bean.misscode.MissBean;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class AreaNum {

    /**
     * The five widget fields stay null until initView fills them from the root view.
     */
    private LinearLayout layout;

    private TextView textTitle;

    private TableLayout tableLayout;
    
    private ImageView titleImageView;

    private ImageButton titleImageButton;

    /**
     * No constructor sets this; it stays null until setBallData.
     */
    private BallData table;

    private String name;
    
    /**球号个数*/
    private int ballNum = 33;

    /** 最少必须选择多少个*/
    private int minChooseBallNum = 6;
    
    /**最多能选择多少个，超过这个限定,则停止*/
    private int maxChooseBallNum = 16;

    /**
     * Like the count fields above, this default is always replaced, since every constructor
     * assigns its ballResId argument.
     */
    private int[] ballResId = {R.drawable.ball_gray, R.drawable.ball_red};

    /**开始Id*/
    private int startId = 0;
    
    /**
     * 01 is an octal literal equal to 1, and every constructor overwrites it with its ballText
     * argument.
     */
    private int ballText = 01;

    private int titleTextId;
    /**一行显示个球个数*/
    private int showBallNum = 8;
    
    private int titleImageViewId;
    
    private int titleImageButtonId;
    /**是否是pad版本*/
    private boolean isPad;

    /**
     * Only stored here and returned by isHasMiss.
     */
    private boolean hasMiss;

    /**遗漏OBJECT*/
    private List<MissBean> missList;
    
    /**球号颜色*/
    private int[] ballTextColorId = {Color.GRAY, Color.WHITE};

    /**
     * Configures the area without miss data, so missList stays null and ballTextColorId keeps its
     * GRAY, WHITE default. No check ties the counts together, so a minChooseBallNum above
     * maxChoosennumber or a zero showBallNum passes through unchanged.
     */
    public AreaNum(String name, int ballNum, int showBallNum, int minChooseBallNum, int maxChoosennumber, int[] ballResId, int startId,
            int ballText, boolean isPad, int titleImageViewId, int titleTextId, int titleImageButtonId, boolean hasMiss) {
        super();
        this.name = name;
        this.ballNum = ballNum;
        this.showBallNum = showBallNum;
        this.minChooseBallNum = minChooseBallNum;
        this.maxChooseBallNum = maxChoosennumber;
        this.ballResId = ballResId;
        this.startId = startId;
        this.ballText = ballText;
        this.titleImageViewId = titleImageViewId;
        this.titleTextId = titleTextId;
        this.titleImageButtonId = titleImageButtonId;
        this.hasMiss = hasMiss;
        this.isPad = isPad;
        
    }
    
    /**
     * Same as the first constructor but also keeps missList, while the ball text colors stay at
     * the default.
     */
    public AreaNum(String name, int ballNum, int showBallNum, int minChooseBallNum, int maxChoosennumber, int[] ballResId, int startId,
            int ballText, boolean isPad, int titleImageViewId, int titleTextId, int titleImageButtonId, boolean hasMiss, List<MissBean> missList) {
        super();
        this.name = name;
        this.ballNum = ballNum;
        this.showBallNum = showBallNum;
        this.minChooseBallNum = minChooseBallNum;
        this.maxChooseBallNum = maxChoosennumber;
        this.ballResId = ballResId;
        this.startId = startId;
        this.ballText = ballText;
        this.titleImageViewId = titleImageViewId;
        this.titleTextId = titleTextId;
        this.titleImageButtonId = titleImageButtonId;
        this.hasMiss = hasMiss;
        this.isPad = isPad;
        this.missList = missList;
    }
    
    /**
     * The only constructor that sets both missList and ballTextColorId.
     */
    public AreaNum(String name, int ballNum, int showBallNum, int minChooseBallNum, int maxChoosennumber, int[] ballResId, int startId,
            int ballText, boolean isPad, int titleImageViewId, int titleTextId, int titleImageButtonId, boolean hasMiss, List<MissBean> missList, int[] ballTextColorId) {
        super();
        this.name = name;
        this.ballNum = ballNum;
        this.showBallNum = showBallNum;
        this.minChooseBallNum = minChooseBallNum;
        this.maxChooseBallNum = maxChoosennumber;
        this.ballResId = ballResId;
        this.startId = startId;
        this.ballText = ballText;
        this.titleImageViewId = titleImageViewId;
        this.titleTextId = titleTextId;
        this.titleImageButtonId = titleImageButtonId;
        this.hasMiss = hasMiss;
        this.isPad = isPad;
        this.missList = missList;
        this.ballTextColorId = ballTextColorId;
    }
    
    /**
     * Sets custom ball text colors while missList stays null.
     */
    public AreaNum(String name, int ballNum, int showBallNum, int minChooseBallNum, int maxChoosennumber, int[] ballResId, int startId,
            int ballText, boolean isPad, int titleImageViewId, int titleTextId, int titleImageButtonId, boolean hasMiss, int[] ballTextColorId) {
        super();
        this.name = name;
        this.ballNum = ballNum;
        this.showBallNum = showBallNum;
        this.minChooseBallNum = minChooseBallNum;
        this.maxChooseBallNum = maxChoosennumber;
        this.ballResId = ballResId;
        this.startId = startId;
        this.ballText = ballText;
        this.titleImageViewId = titleImageViewId;
        this.titleTextId = titleTextId;
        this.titleImageButtonId = titleImageButtonId;
        this.hasMiss = hasMiss;
        this.isPad = isPad;
        this.ballTextColorId = ballTextColorId;
    }
    
    public boolean isPad() {
        return isPad;
    }

    public boolean isHasMiss() {
        return hasMiss;
    }

    public int[] getBallResId() {
        return ballResId;
    }

    public int getShowBallNum() {
        return showBallNum;
    }

    public TableLayout getTableLayout() {
        return tableLayout;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public String getName() {
        return name;
    }
    public int getBallNum() {
        return ballNum;
    }

    public int getBallText() {
        return ballText;
    }

	/**
	 * Returns null until setBallData has been called.
	 */
	public BallData getBallData() {
		return table;
	}
	
    public void setBallData(BallData table){
        this.table = table;
    }
    
    public int getMinChooseBallNum() {
        return minChooseBallNum;
    }

    public int getMaxChooseBallNum() {
        return maxChooseBallNum;
    }

    public int getTitleImageButtonId() {
        return titleImageButtonId;
    }

    public int[] getBallTextColorId() {
        return ballTextColorId;
    }

    public void setBallTextColorId(int[] ballTextColorId) {
        this.ballTextColorId = ballTextColorId;
    }

    /**
     * The two title-id parameters are view ids used only in the lookups, and they shadow the
     * fields of the same names, which hold image resource ids. A resource id of -1 skips its step
     * and leaves the widget as the layout defines it.
     */
    public void initView(int layoutId, int tableLayoutId, int textViewId, int titleImageViewId, int titleImageButtonId, View view) {
        layout = (LinearLayout) view.findViewById(layoutId);
        layout.setVisibility(View.VISIBLE);
        tableLayout = (TableLayout) view.findViewById(tableLayoutId);
        titleImageView = (ImageView) view.findViewById(titleImageViewId); 
        titleImageButton = (ImageButton) view.findViewById(titleImageButtonId);
        textTitle = (TextView) view.findViewById(textViewId);
        // When titleTextId is not -1, textViewId must name a TextView under view, since setText
        // runs on the lookup result.
        if (titleTextId != -1) {
            textTitle.setText(view.getResources().getString(titleTextId));
        }
        // 标题图片资源取自构造时传入的字段，而非视图id参数
        if (this.titleImageViewId != -1) {
            titleImageView.setImageResource(this.titleImageViewId);
        }
        // The button gets a click listener only when a button image is set, and that listener only
        // writes a debug log.
        if (this.titleImageButtonId != -1) {
            titleImageButton.setImageResource(this.titleImageButtonId);
            titleImageButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    LogUtils.d("Volley", "我被点击了");
                }
            });
        }
    }

    /**
     * May be null when the area was built with a constructor that takes no missList and
     * setMissList was not called.
     */
    public List<MissBean> getMissList() {
        return missList;
    }
    
    public void setMissList(List<MissBean> missList) {
        this.missList = missList;
    }

    /**
     * Needs initView and setBallData first, or else tableLayout or table is null. It removes the
     * ball widgets from the table and gives BallData a fresh empty list, so ball indices start
     * again at 0 when balls are added anew.
     */
    public void removeAll() {
        tableLayout.removeAllViews();
        table.removeBalls();
    }

    @Override
    public String toString() {
        // Leaves out missList and ballTextColorId. ballResId goes through Arrays.toString so its
        // contents print instead of the array reference.
        return "AreaNum{" +
                "layout=" + layout +
                ", textTitle=" + textTitle +
                ", tableLayout=" + tableLayout +
                ", titleImageView=" + titleImageView +
                ", titleImageButton=" + titleImageButton +
                ", table=" + table +
                ", name='" + name + '\'' +
                ", ballNum=" + ballNum +
                ", minChooseBallNum=" + minChooseBallNum +
                ", maxChooseBallNum=" + maxChooseBallNum +
                ", ballResId=" + Arrays.toString(ballResId) +
                ", startId=" + startId +
                ", ballText=" + ballText +
                ", titleTextId=" + titleTextId +
                ", showBallNum=" + showBallNum +
                ", titleImageViewId=" + titleImageViewId +
                ", titleImageButtonId=" + titleImageButtonId +
                ", isPad=" + isPad +
                ", hasMiss=" + hasMiss +
                '}';
    }
}
