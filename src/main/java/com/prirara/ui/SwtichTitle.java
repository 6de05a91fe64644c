/*
 * Shows a horizontally scrolling strip of text tabs with a sliding bar drawn under the selected
 * one, and keeps that selection in step with an optional ViewPager or a click callback. Titles
 * come from setParams, while tab width and bar size are worked out from the view width in
 * onSizeChanged, which also rebuilds the TabView children. Clicks, page swipes and setInitPos all
 * change the selection through refreshPos, which updates the pager and then either runs move at
 * once or retries every 100 ms until a non-zero size has arrived. move deselects the old tab,
 * scrolls the new one to the centre and has the inner MTabLinearLayout slide the bar for 300 ms,
 * marking the new tab selected when the slide ends.
 */
package com.prirara.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class SwtichTitle extends HorizontalScrollView implements View.OnClickListener{
	private static final String TAG = "SwtichTitle";
	private static final boolean DEBUG = false;
	public static final long ANI_DURATION = 300;
	
	private Drawable mbg;
	private int mBottomLineHeight;

	/**
	 * The one pending deferred selection change; refreshPos removes the previous runnable before
	 * making a new one, so only the latest target stays queued.
	 */
	private Runnable mRefreshToRun;
	//单个item的显示宽度
	private int mTabWidth;
	private int defTabColor;
	private int defTabSelColor;
	private int mHeight;
	
	/**
	 * Set in onSizeChanged once the width is positive; until then refreshPos defers move by
	 * polling every 100 ms.
	 */
	private boolean initOk = false;
	
	private MTabLinearLayout llTabs;
	
	private ViewPager mViewPager;
	
	private float maxTextWidth;
	
	private int mIndicatorHeight;
	
	private int mIndicatorWidth;
	private int mIndicatorMinWidth;
	
	private int mTextSize;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mTextPadding = 10;
	
	/**
	 * Index of the selected tab; it starts at 0, so the first tab is selected when the tabs are
	 * first built.
	 */
	private int mIdx = 0;
	
	private List<String> mTitles = new ArrayList<String>();
	private PageChangeListener mDataListener;
	private OnClickCallback mCb;
	
	public interface OnClickCallback{
		public void onTitleClick(int pos);
	}
	
    public SwtichTitle(Context context) {
		super(context);
		init(context);
	}
    
    public SwtichTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
    

	public SwtichTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	//title text的最大宽度的
	private float getMaxTitleTextSize(){
		float max = 0;
			for(String title : mTitles){
				if(!TextUtils.isEmpty(title)){
					float temp = mPaint.measureText(title);
					max = temp > max ? temp : max;
				}
			}
			return max;
	}
	
	private void init(Context context){
		setHorizontalFadingEdgeEnabled(false);
		
		final float density = getResources().getDisplayMetrics().density;
		// The inner layout's constructor also sets colour, stroke width and style on mPaint, the
		// same paint used here to measure titles.
		this.llTabs = new MTabLinearLayout(this,context);
		llTabs.setBackgroundResource(R.drawable.switch_title_bg);
		
		defTabColor = getResources().getColor(R.color.switch_tab_color);
		defTabSelColor = getResources().getColor(R.color.fb_color_tab_seltext);
		mbg = getResources().getDrawable(R.drawable.switch_title_tab_shape);
		
		this.setHorizontalScrollBarEnabled(false);
		this.mHeight = (int)getResources().getDimension(R.dimen.switch_title_height);
		// Sizes are given in dp and rounded to pixels, e.g. at density 3 the bar's minimum width
		// is 57 * 3 + 0.5, giving 171 px.
		mIndicatorMinWidth = (int)(57 * density + 0.5);
		this.mTextSize = (int)(17 * density + 0.5);
		this.mPaint.setTextSize(mTextSize);
		this.mBottomLineHeight = (int)(4 * density + 0.5);
		
		//add tab ll to the HorizontalScrollView
		this.addView(llTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.mHeight));
		refreshPos(0);
	}
	
	private void move(final int oldPos,final int tempCur){

		// The old index can lie past the children after the strip was rebuilt with fewer titles,
		// so a missing tab is skipped.
		TabView oldt= ((TabView)llTabs.getChildAt(oldPos));
		if(oldt != null){
			oldt.setSelected(false);
		}
		final TabView tab = (TabView) llTabs.getChildAt(tempCur);

		// Scrolls so the tab sits in the middle, e.g. a 240 px tab at left 720 in a 1080 px view
		// gives 720 - (1080 - 240) / 2 = 300.
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		llTabs.refreshTo(tempCur,true);

	}

	private void reCalcTabWidth(int width){

		// Any non-empty title list gets a new width, otherwise mTabWidth keeps its previous value. For
		// example, a width of 1080 gives 240 per tab, raised to the widest title plus 30 if that
		// is larger.
		if (width > 0 && mTitles.size() > 0){
			mTabWidth = (int)(width/4.5);

			if(mTabWidth < (maxTextWidth + 30)){
				  mTabWidth = (int)(maxTextWidth + 30.5);
			}
		}
	}
	
	private void resetTabs(){		
		this.llTabs.removeAllViews();
		for (int i = 0; i < mTitles.size(); i++) {
			TabView tab = new TabView(this,getContext(),i);
		    tab.setText(mTitles.get(i));

		    tab.setOnClickListener(this);
			if(i == mIdx){
				tab.setSelected(true);
			}
			this.llTabs.addView(tab, mTabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		this.llTabs.measure(
				MeasureSpec.makeMeasureSpec(mTabWidth * mTitles.size(),
						MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(mHeight,
								MeasureSpec.EXACTLY));
	}
	
	public int getNowPageId(){
		return mIdx;
	}
	
	/**
	 * With no titles set this throws IndexOutOfBoundsException, since mIdx is still 0.
	 */
	public String getNowPageTitle(){
		return mTitles.get(mIdx);
	}
	
	@Override
	public void onClick(View v) {
		final TabView tab = (TabView)v;
		final int idx = tab.getIndex();
		// The callback runs before refreshPos, so getNowPageId() inside it still returns the
		// previous index.
		if (mCb != null){
			mCb.onTitleClick(idx);
		}
		refreshPos(idx);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		final float density = getResources().getDisplayMetrics().density;
		reCalcTabWidth(w);
		// The bar is the widest title plus padding on both sides, e.g. 100 + 2 * 10 = 120 px,
		// raised to mIndicatorMinWidth (171 px at density 3) when smaller.
		this.mIndicatorWidth = (int)(maxTextWidth + (mTextPadding * 2));
	    if(this.mIndicatorWidth < mIndicatorMinWidth){
	    	this.mIndicatorWidth = mIndicatorMinWidth;
	    }	    
	   	 this.mIndicatorHeight = (int)(25 * density + 0.5);
	   	resetTabs();
	   	// Once this is true, any runnable still polling from refreshPos calls move on its next
	   	// try.
	   	initOk = w > 0;
	}
	
	public void setInitPos(final int pos){
		refreshPos(pos);
	}

	public void refreshPos(final int pos){
		//当前位置和所需位置一致，退出
		if(this.mIdx == pos || pos > mTitles.size() - 1){
			return;
		}
		
		llTabs.removeCallbacks(mRefreshToRun);
		final int oldPos = mIdx;
		mIdx = pos;
		// setCurrentItem fires onPageSelected, which calls back into refreshPos; mIdx is already
		// updated, so that call returns at once instead of looping.
		if(null != mViewPager){
			mViewPager.setCurrentItem(mIdx);
		}
		// oldPos is captured now, but mIdx is read when the runnable finally runs, so a later
		// change is honoured.
		mRefreshToRun = new Runnable() {
			@Override
			public void run() {
				if(!initOk){
					llTabs.postDelayed(this, 100);
				}else{
					move(oldPos, mIdx);
				}
			}
		};
		
		if(!initOk){
			llTabs.postDelayed(mRefreshToRun, 100);
		} else {
			move(oldPos, mIdx);
		}
	}

	public void setSelTabColor(final int color){
		this.defTabSelColor = color;
		postInvalidate();
	}
	
	/**
	 * The argument is used as a drawable resource id, not as a colour value.
	 */
	public void setTabAllBgColor(final int color){
		this.llTabs.setBackgroundResource(color);
		postInvalidate();
	}
	
	public void setDefaultTabColor(final int color){
		this.defTabColor = color;
		postInvalidate();
	}
	
	public void setSelectorBg(final int color){
		this.mbg = getResources().getDrawable(color);
		postInvalidate();
	}
	
	/**
	 * @param title_list could be null, the default titles are used then
	 */
	public void setParams(ViewPager pager,final List<String> title_list,final PageChangeListener pageListener){
			// Both branches clear the list first, so titles are replaced rather than appended.
			if (title_list == null){
				this.mTitles.clear();
				this.mTitles.add("投注");
				this.mTitles.add("合买");
				this.mTitles.add("开奖");
				this.mTitles.add("排行");
				this.mTitles.add("预测");
				this.mTitles.add("玩法");
			} else {
				this.mTitles.clear();
				this.mTitles.addAll(title_list);
			}
			this.mDataListener = pageListener;
			
			// pager must not be null, since its page listener is set unconditionally.
			this.mViewPager = pager;
			this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {				
				@Override
				public void onPageSelected(int pos) {
					refreshPos(pos);
					if(null != mDataListener){
						mDataListener.pageChange(pos);
					}
				}				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}				
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			
			maxTextWidth = getMaxTitleTextSize();

			// Before the first layout the width is 0; onSizeChanged then sizes and builds the tabs
			// instead.
			if(getWidth() > 0 ){
				reCalcTabWidth(getWidth());
				resetTabs();
			}
	}
	
	public void setParams(final List<String> title_list,final OnClickCallback cb){
		// A null list keeps the current titles and only remeasures and rebuilds them.
		if (title_list != null){
			this.mTitles.clear();
			this.mTitles.addAll(title_list);
		}

		maxTextWidth = getMaxTitleTextSize();
		if(getWidth() > 0 ){
			reCalcTabWidth(getWidth());
			resetTabs();
		}
		this.mCb = cb;
	}
	
    class MTabLinearLayout extends LinearLayout{

		private boolean isAnimation = false;
		/**
		 * A value of -1 means no slide has started, so a first draw falls outside the time window
		 * and takes mDestX directly.
		 */
		private long mAniStartTime = -1l;
		private int mDestX = 0;
		private int mNowX = 0;
		private int mStartX = 0;
		private int mY = 0;

		public MTabLinearLayout(SwtichTitle swtichTitle,final Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			mPaint.setColor(context.getResources().getColor(R.color.title_bar_line));
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
		}

		private void onAniEnd(){
			if(getChildCount() >= mIdx + 1){
				TabView temp = ((TabView)getChildAt(mIdx));
				temp.setSelected(true);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {

			boolean isOnAnimaEnd = false;
			if(getWidth() > 0){
				isOnAnimaEnd = false;
				if(!isAnimation){
					isAnimation = false;
					// The bar is centred on the middle of slot mIdx in steps of mIndicatorWidth,
					// e.g. with mIndicatorWidth 120 and mTabWidth 240, index 2 gives 240 + 60 -
					// 120 = 180.
					mNowX = mIndicatorWidth * mIdx + (mIndicatorWidth / 2) - (mTabWidth / 2);
					mY = getHeight() - (mIndicatorHeight / 5);
				}
				long doOnInter = System.currentTimeMillis();
				if(doOnInter < ANI_DURATION + mAniStartTime){
					// Linear interpolation by elapsed time, e.g. from 0 to 240 after 150 of 300 ms
					// gives 120.
					mNowX = (int) (mStartX + ((mDestX - mStartX) * (double)((doOnInter - mAniStartTime))/ANI_DURATION));
				}else{
					isAnimation = false;
					isOnAnimaEnd = true;
					mNowX = mDestX;
				}
			}
			// The bar spans mTabWidth horizontally and ends mIndicatorHeight / 5 above the bottom,
			// e.g. 15 px up at density 3, with a 12 px tall band above that.
			mbg.setBounds(
					mNowX,
					mY - mBottomLineHeight,
					mNowX + mTabWidth,
					mY);
			mbg.draw(canvas);
			super.onDraw(canvas);
			if(isAnimation){
				// Keeps requesting frames until the 300 ms window has passed.
				postInvalidate();
			}
			
			if(isOnAnimaEnd){
				// The new tab takes its selected colour only here, after the slide ends.
				onAniEnd();
			}
		}

		public void refreshTo(final int doPos,final boolean isAnimation){
			// Without animation this only requests a redraw.
			if(isAnimation){
				this.isAnimation = true;
				this.mAniStartTime = System.currentTimeMillis();
				this.mDestX = ((mIndicatorWidth) * doPos) + (mIndicatorWidth / 2) - (mTabWidth / 2);
				this.mStartX = mNowX;
				this.mY = getHeight() - (mIndicatorHeight / 5);
			}
			invalidate();
		}
    }

    class TabView extends TextView{
    	private int mIndex;
    	public TabView(SwtichTitle swtichTitle,final Context context,final int index) {
			super(context);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			this.setGravity(Gravity.CENTER);
			this.setTextColor(defTabColor);
			this.setPadding(mTextPadding, 2, mTextPadding, 2);
			mIndex = index;
		}

		public int getIndex(){
			return mIndex;
		}

		@Override
		public void setSelected(boolean selected) {
			// Selection only swaps the text colour, and the colours are read at call time, so
			// setSelTabColor and setDefaultTabColor reach a tab only on its next setSelected or
			// after the tabs are rebuilt.
			if(selected){
				this.setTextColor(defTabSelColor);
			}else{
				this.setTextColor(defTabColor);
			}
		}
    }
    
    public interface PageChangeListener{
    	public void pageChange(final int pos);
    }
}
