package com.prirara.ui.banner.infiniteindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirara.ui.banner.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of sliders that pages endlessly in one direction: after the last comes the first
 * again. A row of dots at the bottom shows which slider is on screen. Once startAutoScroll is
 * called it turns to the next slider every few seconds, pausing while a finger is on it.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    /** Time between automatic turns, in ms. */
    private static final long INTERVAL = 4000;
    /** Laps of the sliders the pager can go through; it starts in the middle. */
    private static final int LAPS = 1000;

    private final List<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    private SliderAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoScroll = false;
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoScroll && mSliders.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            scheduleNext();
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        super(context);
        init(context);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mAdapter = new SliderAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(mViewPager, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);
        addView(mIndicator, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setIndicatorPosition();
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(startPosition(), false);
        buildIndicator();
    }

    public void removeAllSliders() {
        mSliders.clear();
        mAdapter.notifyDataSetChanged();
        buildIndicator();
    }

    /**
     * Puts the dots at the bottom centre, one for each slider.
     */
    public void setIndicatorPosition() {
        final int margin = dip2Px(8);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        mIndicator.setLayoutParams(params);
        buildIndicator();
    }

    /**
     * Turns to the next slider every few seconds from now on.
     */
    public void startAutoScroll() {
        mAutoScroll = true;
        scheduleNext();
    }

    private void scheduleNext() {
        mHandler.removeCallbacks(mScrollRunnable);
        if (mAutoScroll) {
            mHandler.postDelayed(mScrollRunnable, INTERVAL);
        }
    }

    /**
     * The slider on screen, by its index among the sliders.
     */
    private int currentSlider() {
        return mSliders.isEmpty() ? 0 : mViewPager.getCurrentItem() % mSliders.size();
    }

    private int startPosition() {
        if (mSliders.size() <= 1) {
            return 0;
        }
        // A whole number of laps in, so that the first slider shows.
        return mSliders.size() * (LAPS / 2);
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mSliders.size() <= 1) {
            return;
        }
        final int size = dip2Px(6);
        final int gap = dip2Px(3);
        for (int i = 0; i < mSliders.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            mIndicator.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        final int current = currentSlider();
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mScrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleNext();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    private int dip2Px(float dip) {
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pages over many laps of the sliders; each page is a new view of its slider.
     */
    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSliders.size() <= 1 ? mSliders.size() : mSliders.size() * LAPS;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(position % mSliders.size()).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The sliders may all have changed: make the pages again.
            return POSITION_NONE;
        }
    }
}
