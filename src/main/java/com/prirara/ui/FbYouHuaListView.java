/*
 * A ListView for rows that each hold an EditText with id multiple. Pressing back while the input
 * method is active clears focus from that field in every visible row. After each layout pass it
 * calls the callback registered through setOnHeightExceedCallBack when the second-to-last visible
 * row has less room below it than its own height.
 */
package com.prirara.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.elvito.PriraraAndroid.R;

public class FbYouHuaListView extends ListView {
	private static final String TAG = FbYouHuaListView.class.getSimpleName();
	private static final boolean DEBUG = false;
	private Context context;
	public FbYouHuaListView(Context context) {
		super(context);
		this.context = context;
	}

	public FbYouHuaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 当输入法显示时按下回退键，清除每个待添加方案中multiple输入框的焦点以刷新显示值
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// This runs before the input method handles the key, so the back press that closes the
		// keyboard still reaches this loop. Whatever happens here, the event is then passed on to
		// super.
		if (context != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im.isActive()) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					//for循环获取每一个待添加方案对象
					for (int i = 0; i < getChildCount(); i++) {
						View view = getChildAt(i);
						if (view != null) {
							EditText multipleEditText = (EditText) view.findViewById(R.id.multiple);
							multipleEditText.clearFocus();
						}
					}
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}
	/**
	 * 布局变化后，若倒数第二个子view下方的剩余高度小于其自身高度，则通知回调
	 */
	@Override
	protected void layoutChildren() {
		// The check runs after super has positioned the children, so getBottom and getHeight give
		// this pass's values.
		super.layoutChildren();
		final int listViewHeight = getHeight();
		final int childCount = getChildCount();
		//(childCount) ==? 0, 是预防在还未添加方案的情况下
		if (childCount != 0) {
			// With one child the index is -1, and getChildAt returns null for it, so the check is
			// skipped. For example, a list height of 800, a row bottom of 700 and a row height of
			// 150 give 100 < 150, so the callback fires.
			View last_second_view = getChildAt(childCount - 2);
			if (last_second_view != null) {
				if ((listViewHeight - last_second_view.getBottom()) < last_second_view.getHeight()) {
					// The callback is called on every layout pass where the condition holds, not
					// only the first time.
					mCb.onHeightExceedCallBack();
				}
			}
		}
	}
	
	@Override
	protected void measureChild(View child, int widthMeasureSpec,
			int heightMeasureSpec) {
		super.measureChild(child, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	private OnHeightExceedCallBack mCb;
	public interface OnHeightExceedCallBack {
		public void onHeightExceedCallBack();
	}
	public void setOnHeightExceedCallBack(OnHeightExceedCallBack cb) {
		mCb = cb;
	}
}
