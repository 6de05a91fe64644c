/*
 * Makes a single-line field whose keyboard action is search. The editor action, an enter key-down
 * and an up-tap on the right drawable all go to search, which closes the keyboard first and then
 * tells the listener.
 */
package com.prirara.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An EditText that starts a search: the keyboard's search (or enter) key, or a tap on its right
 * hand drawable, tells the listener and closes the keyboard.
 */
public class SearchEditText extends EditText {

    /**
     * Told that a search was asked for.
     */
    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }

    private OnSearchClickListener onSearchClickListener;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Some keyboards send enter as a key event rather than the search action; only its
                // down counts, so one press searches once.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        onSearchClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable in left, top, right, bottom order.
            Drawable right = getCompoundDrawables()[2];
            // The hit area runs from the drawable's left edge to the view's edge: width 600,
            // padding 20, drawable 48 gives x at least 532.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                // A cancelled copy ends the press the down began, so the up is not also handled as
                // a tap on the text.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                search();
                // Consumed so EditText never sees this up.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (onSearchClickListener != null) {
            onSearchClickListener.onSearchClick(this);
        }
    }
}
