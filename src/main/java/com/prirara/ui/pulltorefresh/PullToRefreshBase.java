package com.prirara.ui.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

/**
 * A vertical container around one refreshable view (a list or a grid) with a loading header above
 * it and a loading footer below it. Pulling down while the view is at its start, or up while it is
 * at its end, and letting go far enough starts a refresh from that end when the mode allows it:
 * the header or footer stays shown and the listener is called. onRefreshComplete hides it again.
 * <p>
 * The mode comes from the layout's ptrMode attribute; without one both ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Pulled distance is divided by this, so the header follows the finger at half speed. */
    private static final float FRICTION = 2.0f;

    /** How far (in dp, after friction) a pull must go before letting go starts a refresh. */
    private static final int PULL_THRESHOLD_DP = 60;

    /**
     * Which ends of the refreshable view may be pulled to refresh.
     */
    public enum Mode {
        /** No pulling at all. */
        DISABLED(0x0),
        /** Only pulling down at the start (top). */
        PULL_FROM_START(0x1),
        /** Only pulling up at the end (bottom). */
        PULL_FROM_END(0x2),
        /** Both ends. */
        BOTH(0x3),
        /** No pulling; a refresh is started only through setRefreshing. */
        MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        /**
         * The mode of a ptrMode attribute value; an unknown value gives BOTH.
         */
        static Mode mapIntToValue(int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.mIntValue) {
                    return value;
                }
            }
            return BOTH;
        }

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called for a refresh from either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called with the end the refresh came from: pulling down at the start or up at the end.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private Mode mMode = Mode.BOTH;
    /** The end being pulled or refreshing: PULL_FROM_START or PULL_FROM_END. */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing = false;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private int mTouchSlop;
    private int mPullThreshold;
    private float mInitialMotionX, mInitialMotionY, mLastMotionY;
    private boolean mIsBeingDragged = false;
    private int mPulledDistance = 0;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout's padding is meant for the refreshable view, which reads the same attributes.
        setPadding(0, 0, 0, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0x3));
            }
            a.recycle();
        }

        mRefreshableView = createRefreshableView(context, attrs);
        // The attributes were the container's: the inner view must not hide along with it.
        mRefreshableView.setVisibility(View.VISIBLE);

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");

        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderLayout.hide();
        mFooterLayout.hide();
    }

    /**
     * Builds the view that is refreshed, from the container's own layout attributes.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its very start, so that pulling down may begin.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Whether the refreshable view shows its very end, so that pulling up may begin.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Children added from a layout go into the refreshable view's wrapper, above it.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableViewWrapper == null) {
            super.addView(child, index, params);
        } else {
            mRefreshableViewWrapper.addView(child, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != mMode) {
            mMode = mode;
            if (!mRefreshing) {
                mHeaderLayout.hide();
                mFooterLayout.hide();
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh from the start as a pull down would, whatever the mode, unless one is
     * already running.
     */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(Mode.PULL_FROM_START);
        }
    }

    /**
     * What letting go of a pull from one end (PULL_FROM_START: down at the top, PULL_FROM_END: up
     * at the bottom) does: when the mode allows pulling that end and no refresh is running, the
     * header or footer shows its loading state and the listener is called. Returns whether a
     * refresh started. The touch handling calls this once a pull has gone far enough.
     */
    public final boolean pullToRefresh(Mode from) {
        if (mRefreshing || !mMode.permitsPullToRefresh()) {
            return false;
        }
        if (from == Mode.PULL_FROM_START && mMode.showHeaderLoadingLayout()) {
            startRefreshing(Mode.PULL_FROM_START);
            return true;
        }
        if (from == Mode.PULL_FROM_END && mMode.showFooterLoadingLayout()) {
            startRefreshing(Mode.PULL_FROM_END);
            return true;
        }
        return false;
    }

    /**
     * Ends the running refresh and hides the header or footer. Does nothing when none is running.
     */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.hide();
            mFooterLayout.hide();
        }
    }

    private void startRefreshing(Mode from) {
        mRefreshing = true;
        mCurrentMode = from;
        mPulledDistance = 0;
        if (from == Mode.PULL_FROM_END) {
            mHeaderLayout.hide();
            mFooterLayout.showRefreshing();
        } else {
            mFooterLayout.hide();
            mHeaderLayout.showRefreshing();
        }
        // The state is set before the listener runs, so it may end the refresh at once.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Touch handling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            mIsBeingDragged = false;
            return false;
        }
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = event.getY() - mInitialMotionY;
                final float dx = event.getX() - mInitialMotionX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mIsBeingDragged = true;
                    } else if (dy < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mIsBeingDragged = true;
                    }
                    mLastMotionY = event.getY();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = event.getX();
                mInitialMotionY = mLastMotionY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    onPullMoved();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    final boolean farEnough = mPulledDistance >= mPullThreshold;
                    mPulledDistance = 0;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && farEnough
                            && pullToRefresh(mCurrentMode)) {
                        return true;
                    }
                    mHeaderLayout.hide();
                    mFooterLayout.hide();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Grows the header or footer with the pull and tells whether letting go now would refresh.
     */
    private void onPullMoved() {
        final float moved = mCurrentMode == Mode.PULL_FROM_START
                ? mLastMotionY - mInitialMotionY : mInitialMotionY - mLastMotionY;
        mPulledDistance = Math.max(0, Math.round(moved / FRICTION));
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
        layout.showPulled(mPulledDistance, mPulledDistance >= mPullThreshold);
    }

    /**
     * The header or footer: a spinner and a line of text, hidden while idle.
     */
    private static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        private final String mPullLabel;
        private final String mReleaseLabel;
        private final String mRefreshingLabel;

        LoadingLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            mRefreshingLabel = refreshingLabel;
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            final int pad = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
            setPadding(pad, pad, pad, pad);

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setIndeterminate(true);
            addView(mProgressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mTextView = new TextView(context);
            mTextView.setTextColor(0xFF888888);
            mTextView.setTextSize(14);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = pad;
            addView(mTextView, textParams);
        }

        void hide() {
            setVisibility(View.GONE);
        }

        void showPulled(int height, boolean releaseToRefresh) {
            mProgressBar.setVisibility(View.GONE);
            mTextView.setText(releaseToRefresh ? mReleaseLabel : mPullLabel);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = height;
                setLayoutParams(params);
            }
            setVisibility(View.VISIBLE);
        }

        void showRefreshing() {
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setText(mRefreshingLabel);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
            setVisibility(View.VISIBLE);
        }
    }
}
