package com.prirara.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prirara.constant.Constants;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ImageUtil;

/**
 * 可切换状态的号码球.
 */
public class Ball extends ImageView {
	
	/** The bitmaps. */
	private Bitmap[] bitmaps;
	/** The ids. */
	private int[] ids;
	/** The textcolor. */
	private int[] textcolor = { Color.BLACK, Color.WHITE };
	/** The width. */
	private int width;
	/** The height. */
	private int height;
	/** The padding. */
	private int padding;
	/** The showstring x. */
	private int showStringX;
	/** The showstringy. */
	private int showStringY;
	/** The paint. */
	private Paint paint;
	/** The show string. */
	private String showString;
	/** The initial paint color. */
	private int color = Color.WHITE;
	/** The current status index. */
	private int showIdIndex = 0;//默认显示第一个
	/** if true showstring will be TRANSPARENT black */
	private boolean isShowStringTRANSPARENT = false;
	
	/**
	 * Instantiates a new ball.
	 *
	 * @param context the context
	 */
	public Ball(Context context) {
		super(context);
		this.context = context;
	}

    /** The context. */
    private Context context;
	
	/**
	 * Instantiates a new ball.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public Ball(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Ball(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public Ball(Context context, boolean isShowStringTransparent) {
		super(context);
		this.context = context;
		this.isShowStringTRANSPARENT = isShowStringTransparent;
	}
	
	/**
	 * 初始化.
	 *
	 * @param width the width
	 * @param height the height
	 * @param padding the padding
	 * @param showstring the showstring
	 * @param ids the ids
	 */
	public void initBall(int width, int height, int padding, String showstring, int[] ids) {
		// Order matters: the size and padding must be set before the background, because the
		// bitmaps are scaled to them, and the width must be set before the string, because the
		// text is centred on it.
		initBallWidthAndHeight(width, height);
		initBallPadding(padding);
		initBallShowString(showstring);
		initBallBackground(ids);
	}
	
	public void initBall(int width, int height, int padding,  
			String showstring, int[] ids, int[] textcolor) {
		// The text colors are indexed by the state index in onDraw, so this array needs at least
		// as many entries as ids.
		this.textcolor = textcolor;
		initBallWidthAndHeight(width, height);
		initBallPadding(padding);
		initBallShowString(showstring);
		initBallBackground(ids);
	}
	
	/**
	 * 初始化wide,height.
	 *
	 * @param width the width
	 * @param height the height
	 */
	public void initBallWidthAndHeight(int width, int height) {
		// Non-positive values are ignored, and the previous size (initially 0) is kept.
		if (width > 0 && height > 0) {
			this.width = width;
			this.height = height;
		}
	}
	
	/**
	 * 初始化padding.
	 *
	 * @param padding the padding
	 */
	public void initBallPadding(int padding) {
		if (padding > 0) {
			this.padding = padding;
		}
	}
	
	/**
	 * 初始化string.
	 *
	 * @param showstring the showstring
	 */
	public void initBallShowString(String showstring) {
		// A null or empty string leaves the current text and paint unchanged.
		if (showstring != null && !"".equalsIgnoreCase(showstring)) {
			this.showString = showstring;
			setPaint(); //初试化paint
		}
	}

	/**
	 * 初始化背景，array.length被认为是状态个数,默认显示第一张.
	 *
	 * @param ids the ids
	 */
	public void initBallBackground(int[] ids) {
		// An empty array keeps the previous states and bitmaps.
		if (ids.length > 0) {
			this.ids = ids;
			int len = ids.length;
			bitmaps = new Bitmap[len];
			for (int i = 0; i < len; i++) {
				// Each bitmap fills the box inside the padding, e.g. 60x60 with padding 5 gives
				// 50x50, drawn at (5,5) in onDraw.
				bitmaps[i] = ImageUtil.getScaleBitmap(this.getResources(), ids[i], width - padding * 2, height - padding * 2);
			}
		}
	}
	
 	private void setPaint()  {
        // The paint is built only once; later calls only recompute the text position.
        if ( paint == null ) 	{
            paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(this.color);
		    // 设置字体
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
    	    // 设置paint字体文字大小
            float sreenWidth;
            if (Constants.SCREEN_WIDTH == 0) {
            	sreenWidth = DisplayUtil.getDisplayWidth(context);
            } else {
            	sreenWidth = Constants.SCREEN_WIDTH;
            }
            float textSize = 20;
            // Text size scales from a 480 px base, e.g. 720 gives 18*1.5=27, 480 gives 20 and 320
            // gives about 13.3.
            if (sreenWidth > 480) {
            	textSize = 18 * (sreenWidth / 480.0f);
            } else {
            	textSize = 20 * (sreenWidth / 480.0f);
            }
            paint.setTextSize(textSize);
        }
		
        //通过paint获取string总长度，并用此计算string画笔开始画点X
        float[] stringLength = new float[this.showString.length()];
        paint.getTextWidths(this.showString,stringLength);
        float fTemp = 0;//预存字长度总数，用于设置居中摆放字符串
        for ( int i = 0; i < stringLength.length; i++ ) {
            fTemp += stringLength[i];
        }  
        // Centres the text horizontally, e.g. width 60 and text width 24 give x=18.
        this.showStringX = (int)((this.width - fTemp) / 2); // 获取画点的横坐标
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The baseline is placed so the glyph box is centred, since top is negative and bottom
        // positive: height 60, top -19, bottom 5 give (60-5+19)/2=37.
        this.showStringY = ( (height - fontMetrics.bottom - fontMetrics.top)/2 ); //获取画点的纵坐标
	}
 	
 	public void changeBallColor() {
 		// Steps through the states and wraps back to 0 after the last one.
 		showIdIndex = (showIdIndex + 1) % ids.length;
 		invalidate();
 	}
 	
 	/**
	 * 获取当前是哪种状态ball.
	 *
	 * @return the ball status
	 */
	public int getBallStatus() {
		return showIdIndex;
	}

	/**
	 * 获取当前码数.
	 *
	 * @return the code
	 */
	public String getCode() {
		return showString;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is always the size given to initBall, whatever the parent asks for.
		setMeasuredDimension(width, height);

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawBitmap(bitmaps[showIdIndex], padding, padding, null);
		paint.setColor(this.textcolor[showIdIndex]);
		// The transparent flag overrides the per-state text color.
		if (isShowStringTRANSPARENT) {
			paint.setColor(Color.TRANSPARENT);
		}
		canvas.drawText(showString, showStringX, showStringY, paint);
	}

}
