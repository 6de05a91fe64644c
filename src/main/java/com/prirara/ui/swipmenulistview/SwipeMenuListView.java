/*
 * Wraps the caller's adapter so each row view becomes a SwipeMenuLayout: the adapter's own view,
 * plus a button menu built for that row by the creator. Touch handling runs in two steps.
 * onInterceptTouchEvent records the down point and the row under it, and takes the gesture once
 * the finger moves mostly sideways past the touch slop. onTouchEvent then slides that row with the
 * finger and, on release, snaps it open or shut. The row left open is kept in mOpenRow, and it is
 * closed by a touch on another row, a tap on one of its buttons, or reuse of its view.
 */
package com.prirara.ui.swipmenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows slide left under a finger to show a menu of buttons behind them. Each row
 * gets its own menu from the SwipeMenuCreator; tapping a button closes the row and reports the
 * row's position, its menu and the button's index.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Tells which button of which row's menu was tapped.
     */
    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position the row was last bound to; index counts buttons from 0,
         * left to right.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * How far, in pixels, a finger must move sideways before the gesture counts as a swipe.
     */
    private int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * The touched row's offset at the down event, so a swipe on an open row continues from where
     * that row sits.
     */
    private int mDownOffset;
    private boolean mSwiping;
    /**
     * Row under the current gesture's down point; null over headers, footers or empty space.
     */
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The creator is asked when a row view is made, so it may be set after the adapter.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        // Only rows built with no convertView ask the creator; rows already made keep the menu
        // they got, which is empty if no creator was set then.
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null, so the list can still be cleared; any other adapter gets the wrapper
        // that adds the menus.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            // Snaps shut at once; setOffset only relays the row out, with no animation.
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchRow = rowAt(mDownX, mDownY);
                mDownOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    // A touch elsewhere only closes the open row.
                    closeOpenRow();
                    // Returning true takes the gesture from the row's children, so this tap
                    // presses nothing, and later events go to onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a swipe starts, the list takes the gesture and the row's child views stop
                // getting it.
                if (isSwipeStart(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isSwipeStart(MotionEvent ev) {
        // A started swipe stays started until up or cancel clears mSwiping.
        if (mSwiping) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // A swipe needs a row with a non-empty menu and a move past the slop that is more sideways
        // than vertical: with slop 16, dx -30 and dy 10 swipe, while dx 30 and dy 40 scroll the
        // list.
        if (mTouchRow != null && mTouchRow.getMenuWidth() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            // The list forgets the press it may have started on the row.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // Calls the ListView's own handler directly, skipping this class's switch.
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipeStart(ev)) {
                    // Moving left raises the offset. A closed row dragged from x 300 to 180 gets
                    // 120; an open row with a 200 px menu dragged right by 50 gets 150. setOffset
                    // clamps both.
                    int offset = mDownOffset + (int) (mDownX - ev.getX());
                    // mTouchRow is not null here, because isSwipeStart only starts a swipe on a
                    // row.
                    mTouchRow.setOffset(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Past half the menu's width the row opens fully, otherwise it shuts: with a
                    // 200 px menu, a release at 120 opens to 200 and one at 90 closes.
                    if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
                        // The other open row is shut before this one takes its place in mOpenRow.
                        if (mOpenRow != null && mOpenRow != mTouchRow) {
                            closeOpenRow();
                        }
                        mTouchRow.setOffset(mTouchRow.getMenuWidth());
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.setOffset(0);
                        if (mOpenRow == mTouchRow) {
                            mOpenRow = null;
                        }
                    }
                    // Consumed, so the list's own handling, cancelled when the swipe began, never
                    // sees the release.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuItemClick(SwipeMenuLayout row, int index) {
        // The row closes and stops being the open row before the listener runs.
        row.setOffset(0);
        if (mOpenRow == row) {
            mOpenRow = null;
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
    }

    /**
     * One row: the adapter's view, with the menu laid out just right of it. The offset slides both
     * left, from 0 (closed) to the menu's width (open).
     */
    private class SwipeMenuLayout extends FrameLayout {
        /**
         * Replaced by setContentView when the adapter returns a new view for a reused row.
         */
        private View mContentView;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        private int mPosition;
        /**
         * How far, in pixels, content and menu are slid left; 0 to getMenuWidth().
         */
        private int mOffset;

        SwipeMenuLayout(Context context, View contentView, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            // Each button is as wide as its item and as tall as the row.
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createItemView(context, items.get(i), i),
                        new LinearLayout.LayoutParams(items.get(i).getWidth(),
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The content goes in at index 0 and the menu after it, so the menu is drawn over the
            // content.
            setContentView(contentView);
            addView(mMenuView);
        }

        private View createItemView(Context context, SwipeMenuItem item, final int index) {
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            itemView.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                itemView.setBackground(item.getBackground());
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports through the list, with the index fixed when the button was made.
                    onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            return itemView;
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View contentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            // Index 0 keeps new content beneath the menu, as in the constructor.
            addView(contentView, 0);
        }

        SwipeMenu getMenu() {
            return mMenu;
        }

        int getPosition() {
            return mPosition;
        }

        void setPosition(int position) {
            mPosition = position;
        }

        /**
         * Summed on each call, so width changes made to items after the row was built still change
         * the slide range. An empty menu gives 0, which stops swipes on the row.
         */
        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            // Clamped into the menu's range: -20 gives 0, and 250 with a 200 px menu gives 200. An
            // unchanged offset skips the relayout.
            offset = Math.max(0, Math.min(offset, getMenuWidth()));
            if (offset != mOffset) {
                mOffset = offset;
                requestLayout();
                invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            // A fixed positive layout height is used exactly, for example 120 gives 120 px. Any
            // other height lets the content take its natural height.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the row's full width unless the parent leaves the width
            // unspecified.
            int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            mContentView.measure(childWidthSpec, childHeightSpec);
            int height = mContentView.getMeasuredHeight();
            // The menu is as wide as its items and as tall as the content, so the row's height
            // comes from the content alone.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContentView.getMeasuredWidth() : width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            // With width 1080 and a 200 px menu at offset 200, the content spans -200 to 880 and
            // the menu spans 880 to 1080.
            mContentView.layout(-mOffset, 0, width - mOffset, height);
            mMenuView.layout(width - mOffset, 0, width - mOffset + getMenuWidth(), height);
        }
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout; all else is the given adapter's.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            // getItemViewType is passed through, so the list hands back only rows of the same view
            // type, and their menus were built for that type.
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // A reused row shows a different position, so it is shut and no longer the open
                // row.
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.setOffset(0);
                View oldContent = row.getContentView();
                // The old content is offered as convertView, and it is swapped in only if the
                // adapter returns a new view.
                View content = mAdapter.getView(position, oldContent, parent);
                if (content != oldContent) {
                    row.setContentView(content);
                }
            } else {
                View content = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                // The view type is set before create() so the creator can build different menus
                // for different row types.
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), content, menu);
                row.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Set on every bind, so a button tap reports the row's current position.
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * This and the methods below pass straight to the wrapped adapter, so counts, ids, view
         * types and change notifications all come from it.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
