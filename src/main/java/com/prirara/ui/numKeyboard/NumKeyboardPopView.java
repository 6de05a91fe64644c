/*
 * Shows a full-width numeric keypad popup that edits a given TextView in place. The constructor
 * inflates the layout, sends all twelve key clicks to onClick and registers a dismiss listener.
 * Digits pass through setText, which replaces a lone "0" and caps long entries, while delete trims
 * or resets to "0". Done dismisses the popup, and any dismissal then calls onKeyDone, when a
 * listener was given, so the caller can read the final text.
 */
package com.prirara.ui.numKeyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

/**
 * 键盘的弹窗界面
 */
public class NumKeyboardPopView extends PopupWindow implements View.OnClickListener {

    /**
     * The popup writes its digits straight into this view's text, so the caller reads the result
     * from it.
     */
    private TextView targetTv; // 操作的目标

    /**
     * Besides receiving onKeyDone, this listener gates input: while it is null, onClick ignores
     * every key.
     */
    private OnKeyClickListener onKeyClickListener; // 监听事件

    public NumKeyboardPopView(Context mContext, TextView targetTv, OnKeyClickListener mOnKeyClickListener) {
        super(mContext);
        this.targetTv = targetTv;
        this.onKeyClickListener = mOnKeyClickListener;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setContentView below attaches it to the popup window.
        View view = inflater.inflate(R.layout.pop_keyboard_num, null);

        // 绑定事件
        bindEvent(view);

        setContentView(view);
        // 设置宽度
        setWidth(LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(LayoutParams.WRAP_CONTENT);
        // 设置能获得PopupWindow焦点
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());

        // 消失监听事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 在键盘消失的时候触发
                if (onKeyClickListener != null) {
                    // Runs for any dismissal, not only the done key, so completion is reported
                    // once per close.
                    onKeyClickListener.onKeyDone();
                }
            }
        });
    }

    /**
     * 绑定事件
     */
    private void bindEvent(View view) {
        // Each key shares this class as its listener, and onClick tells them apart by view id.
        view.findViewById(R.id.btn_0).setOnClickListener(this);
        view.findViewById(R.id.btn_1).setOnClickListener(this);
        view.findViewById(R.id.btn_2).setOnClickListener(this);
        view.findViewById(R.id.btn_3).setOnClickListener(this);
        view.findViewById(R.id.btn_4).setOnClickListener(this);
        view.findViewById(R.id.btn_5).setOnClickListener(this);
        view.findViewById(R.id.btn_6).setOnClickListener(this);
        view.findViewById(R.id.btn_7).setOnClickListener(this);
        view.findViewById(R.id.btn_8).setOnClickListener(this);
        view.findViewById(R.id.btn_9).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
    }

    /**
     * Text shorter than five characters grows by one digit, but a lone "0" is replaced instead, so
     * "0" then "7" gives "7", not "07".
     */
    private void setText(TextView tv, String text) {
        if (tv.getText().toString().length() < 5) {
            if (tv.getText().toString().equals("0")) {
                tv.setText(text);
            } else {
                tv.append(text);
            }
        } else {
            // At five or more characters, any key, even "0", sets the fixed value "50000": "12345"
            // then "6" gives "50000".
            tv.setText("50000");
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener the keypad does nothing, and done does not dismiss it either.
        if (onKeyClickListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_1:
                setText(targetTv, "1");
                break;

            case R.id.btn_2:
                setText(targetTv, "2");
                break;

            case R.id.btn_3:
                setText(targetTv, "3");
                break;

            case R.id.btn_4:
                setText(targetTv, "4");
                break;

            case R.id.btn_5:
                setText(targetTv, "5");
                break;

            case R.id.btn_6:
                setText(targetTv, "6");
                break;

            case R.id.btn_7:
                setText(targetTv, "7");
                break;

            case R.id.btn_8:
                setText(targetTv, "8");
                break;

            case R.id.btn_9:
                setText(targetTv, "9");
                break;

            case R.id.btn_0:
                setText(targetTv, "0");
                break;

            case R.id.btn_delete:
                // Removes only the last character, so "120" becomes "12".
                if (targetTv.getText().toString().length() > 1) {
                    StringBuffer sb = new StringBuffer(targetTv.getText().toString());
                    targetTv.setText(sb.delete(sb.length() - 1, sb.length()));
                } else {
                    // A single digit or empty text falls back to "0", so deleting never leaves the
                    // field blank.
                    targetTv.setText("0");
                }
                break;

            case R.id.btn_done:
                // Closing here triggers the dismiss listener, which reports onKeyDone.
                dismiss();
                break;

            default:
                break;
        }
    }
}
