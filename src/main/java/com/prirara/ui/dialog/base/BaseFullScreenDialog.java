/*
 * Builds and shows full-screen confirmation and input dialogs on a Dialog using the
 * R.style.full_screen_dialog theme, or on an AlertDialog after the five-argument constructor. The
 * call order is: set the title, message and callbacks, call a create method to inflate and wire a
 * layout into the Dialog, then call showDialog. The fixed-width create methods fill the screen
 * height instead of wrapping it. On the AlertDialog path, the title and message are applied at
 * show time. Button handlers close the dialog before calling the callback stored at click time.
 */
package com.prirara.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.DisplayUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

public class BaseFullScreenDialog {
    /**
     * showDialog and dialogCancel write this flag, and isShowing overwrites it from the Dialog;
     * cancelling through a button does not update it.
     */
    boolean isShow;
    private Context activity;
    private Dialog dialog;
    private EditText editText;
    private TextWatcher textWatcher;
    private Spanned message;
    private String title;
    private Button ok;
    private Button cancel;
    private ButtonOnClickListener okButtonOnClickListener;
    private ButtonOnClickListener cancelButtonOnClickListener;
    /**
     * Only the five-argument constructor creates this; it is null otherwise, and setOkButton and
     * setCancelButton depend on it.
     */
    private AlertDialog alertdialog;
    /**
     * Holds the last inflated layout; setDialogWidthAndHeight uses it and fails until a create
     * method has set it.
     */
    private View view;

    /**
     * Creates only the full-screen Dialog and leaves alertdialog null. Every create method,
     * showView overload, setDialogNoBack and dialogCancel needs this Dialog.
     */
    public BaseFullScreenDialog(Context activity, String title, String msg) {
        isShow = false;
        this.activity = activity;
        dialog = new Dialog(activity, R.style.full_screen_dialog);
        setTitle(title);
        setMessage(msg);
    }

    /**
     * This constructor builds only the AlertDialog for setOkButton and setCancelButton. The Dialog
     * used by the create methods is not made here; showDialog shows the AlertDialog.
     */
    public BaseFullScreenDialog(Context activity, String title, String msg, String okButtonStr, String cancelButtonStr) {
        isShow = false;
        this.activity = activity;
        alertdialog = new AlertDialog.Builder(activity).create();// 创建对话框
        setTitle(title);
        setMessage(msg);
        setOkButton(okButtonStr);
        setCancelButton(cancelButtonStr);
    }

    /**
     * 添加OK点击事件
     */
    public void addOKButtonOnClickListener(ButtonOnClickListener okButtonOnClickListener) {
        // The handlers look this field up when a button is pressed, so a callback set after a
        // create method is still called.
        this.okButtonOnClickListener = okButtonOnClickListener;

    }

    /**
     * 添加取消点击事件
     */
    public void addCancelButtonOnClickListener(ButtonOnClickListener cancelButtonOnClickListener) {
        this.cancelButtonOnClickListener = cancelButtonOnClickListener;

    }

    /**
     * 用户输入的回调
     */
    public void addInputTextWatcher(TextWatcher textWatcher) {
        // Read once, inside createInputView; set it before createInputDialog or the new field will
        // not get it.
        this.textWatcher = textWatcher;
    }

    /**
     * 移除OK点击事件
     */
    public void removeOKButtonOnClickListener(){
        this.okButtonOnClickListener = null;
    }

    /**
     * 移除取消点击事件
     */
    public void removeCancelButtonOnClickListener(){
        this.cancelButtonOnClickListener = null;
    }


    /**
     * Only clears the reference; the listener stays on an EditText that has already been built.
     */
    public void removeTextWatcher(){
        this.textWatcher = null;
    }

    /**
     * 设置默认内容 并且将光标移动到末尾
     */
    public void setInputEditViewString(String info){
        // A no-op before createInputDialog; afterwards the cursor goes to the end of the text,
        // e.g. index 5 for "hello".
        if(editText != null ){
            editText.setText(info);
            editText.setSelection(info.length());
        }
    }

    /**
     * 获得输入框的内容
     */
    public String getInputEditViewString(){
        // Yields the empty string when no input layout has been built.
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * 返回新建的edittext
     */
    public EditText getInputEditView(){
        return editText;
    }

    /**
     * 使用默认布局创建dialog
     */
    public void createMyDialog(){
        // No window size is set here, so the full-screen theme decides the size.
        dialog.getWindow().setContentView(createDefaultView());
    }

    public void showView(View view,int width){
        showView(view, width, false);
    }
    /**
     * Makes the window MATCH_PARENT in both directions.
     */
    public void showView(View view){
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void showView(View view,int width,boolean flag){
        if(flag){
            // createInputDialog passes true so that clearing FLAG_ALT_FOCUSABLE_IM lets the soft
            // keyboard reach the input field; the other create methods leave the flag as it is.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Dialog.setContentView hands the view to its window, so this has the same effect as the
        // window call used in the other methods.
        dialog.setContentView(view);
        // The caller's width with a MATCH_PARENT height, so every fixed-width dialog spans the
        // full screen height.
        dialog.getWindow().setLayout(width, LayoutParams.MATCH_PARENT);
    }

    public void createOneButtonDialog(){
        // The one-button, cancel-only, two-button and input dialogs all use the width returned by
        // DisplayUtil.getPxInt(274.0F, activity).
        showView(createOneButtonView(),DisplayUtil.getPxInt(274.0F, activity),false);
    }


    /**
     * Reuses the one-button layout, labelling its button as cancel and sending clicks to the
     * cancel callback.
     */
    public void createOneCancelButtonDialog() {
        showView(createOneCancelButtonView(), DisplayUtil.getPxInt(274.0F, activity), false);
    }

    public void createTwoButtonDialog(){
        showView(createTwoButtonView(),DisplayUtil.getPxInt(274.0F, activity),false);
    }

    public void createInputDialog(){
        showView(createInputView(),DisplayUtil.getPxInt(274.0F, activity),true);
    }

    /**
     * Installs the fill layout with no explicit width or height.
     */
    public void createFillDialog(){
        dialog.getWindow().setContentView(createFillView());
    }

    /**
     * 设置标题
     */
    public void setTitle(String title_str) {
        title = title_str;
    }

    /**
     * 设置信息
     */
    public void setMessage(String message_str) {
        // The message is read as HTML, so "x<br>y" renders on two lines; this Spanned is shared by
        // every layout and by the AlertDialog.
        message = Html.fromHtml(message_str);
    }

    /**
     * 设置OK按键
     */
    public void setOkButton(String okButtonStr) {
        // Falls back to R.string.ok when the label is rejected by StringUtil.isNotEmpty; this only
        // works with the five-argument constructor, since it writes to alertdialog.
        String str = StringUtil.isNotEmpty(okButtonStr) ? okButtonStr : activity.getString(R.string.ok);
        alertdialog.setButton(DialogInterface.BUTTON_POSITIVE, str,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okButtonOnClickListener != null)
                            okButtonOnClickListener.onButtonOnClick();
                    }
                });
    }

    /**
     * Closes the Dialog and clears the cached flag together; the Dialog must exist.
     */
    public void dialogCancel(){
        dialog.dismiss();
        isShow = false;
    }

    /**
     * 设置取消按键
     */
    public void setCancelButton(String cancelButtonStr) {
        // Falls back to R.string.cancel like setOkButton; the handler reads
        // cancelButtonOnClickListener at click time.
        String str = StringUtil.isNotEmpty(cancelButtonStr) ? cancelButtonStr : activity.getString(R.string.cancel); // 取消
        alertdialog.setButton(DialogInterface.BUTTON_NEGATIVE, str,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (cancelButtonOnClickListener != null)
                            cancelButtonOnClickListener.onButtonOnClick();
                    }
                });
    }

    public void setDialogNoBack(){
        // Turns off cancel-on-back, leaving the button handlers or dialogCancel as the ways to
        // close.
        dialog.setCancelable(false);
    }


    /**
     * 显示dialog
     */
    public void showDialog() {
        // Shows only for an Activity context that is not finishing; otherwise nothing changes,
        // including isShow.
        if(activity instanceof Activity){
            if(!((Activity)activity).isFinishing()){
                if (dialog != null) {
                    dialog.show();
                } else {
                    // The title and message reach the AlertDialog only here, just before it shows,
                    // so setTitle or setMessage calls made after construction still appear.
                    alertdialog.setTitle(title);
                    alertdialog.setMessage(message);
                    alertdialog.show();
                }
                isShow = true;
            }
        }
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        // Checks only the Dialog; when it is null, as after the five-argument constructor, the
        // result is false.
        if (dialog != null) {
            isShow = dialog.isShowing();
        } else {
            isShow = false;
        }

        return isShow;
    }

    //==================================布局==========================================

    /**
     * 仅OK按键的dialog
     */
    private View createOneButtonView() {
        view = LayoutInflater.from(activity).inflate(R.layout.one_button_dialog, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.one_btn_title);
        TextView descTextView = (TextView) view.findViewById(R.id.one_btn_desc);

        titleTextView.setText(title);
        descTextView.setText(message);

        ok = (Button) view.findViewById(R.id.confirm_btn);
        // The label is hard-coded here, and setOkButtonString can change it later.
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so the callback can open a new
                // dialog without this one still on screen.
                dialog.cancel();
                if (okButtonOnClickListener != null)
                    okButtonOnClickListener.onButtonOnClick();
            }
        });
        return view;
    }


    /**
     * 仅取消按键的dialog
     */
    private View createOneCancelButtonView() {
        view = LayoutInflater.from(activity).inflate(R.layout.one_button_dialog, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.one_btn_title);
        TextView descTextView = (TextView) view.findViewById(R.id.one_btn_desc);

        titleTextView.setText(title);
        descTextView.setText(message);

        ok = (Button) view.findViewById(R.id.confirm_btn);
        // The cancel-labelled button is kept in ok, so setOkButtonString changes its text; cancel
        // keeps whatever an earlier layout left in it.
        ok.setText("取消");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cancelButtonOnClickListener != null)
                    cancelButtonOnClickListener.onButtonOnClick();
            }
        });
        return view;
    }


    /**
     * OK和取消两个按键的dialog
     */
    private View createTwoButtonView() {
        view = LayoutInflater.from(activity).inflate(R.layout.two_button_dialog, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.two_btn_title);
        TextView descTextView = (TextView) view.findViewById(R.id.two_btn_desc);

        titleTextView.setText(title);
        descTextView.setText(message);

        ok = (Button) view.findViewById(R.id.confirm_btn);
        // This layout's cancel button uses the cancle_btn id; the default and fill layouts use
        // cancel instead.
        cancel = (Button) view.findViewById(R.id.cancle_btn);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (okButtonOnClickListener != null)
                    okButtonOnClickListener.onButtonOnClick();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cancelButtonOnClickListener != null)
                    cancelButtonOnClickListener.onButtonOnClick();
            }
        });
        return view;
    }

    /**
     * 带输入框的dialog
     */
    private View createInputView(){
        view = LayoutInflater.from(activity).inflate(R.layout.input_dialog, null);
        // Only the title is filled in; the input layout shows no message.
        TextView titleTextView = (TextView) view.findViewById(R.id.two_btn_title);
        titleTextView.setText(title);
        editText = (EditText)view.findViewById(R.id.two_btn_input);
        // Focusing the field at build time sends typing to it once the dialog is shown.
        editText.requestFocus();
        // A fresh EditText is inflated on each call, so the watcher is added once to each new
        // field.
        if(textWatcher != null)
            editText.addTextChangedListener(textWatcher);
        ok = (Button) view.findViewById(R.id.confirm_btn);
        cancel = (Button) view.findViewById(R.id.cancle_btn);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (okButtonOnClickListener != null)
                    okButtonOnClickListener.onButtonOnClick();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cancelButtonOnClickListener != null)
                    cancelButtonOnClickListener.onButtonOnClick();
            }
        });
        return view;
    }

    /**
     * 默认的布局
     */
    private View createDefaultView() {
        // Inflating replaces view, ok and cancel, so setters now act on this layout and not on an
        // earlier one.
        view = LayoutInflater.from(activity).inflate(
                R.layout.base_dialog_view, null);
        TextView title = ((TextView) view
                .findViewById(R.id.dialog_text_title));
        TextView alertText = (TextView) view
                .findViewById(R.id.dialog_text_alert);
        title.setText(this.title);
        alertText.setText(message);
        ok = (Button) view.findViewById(R.id.ok);
        cancel = (Button) view.findViewById(R.id.cancel);
        // 为按钮绑定点击事件监听器
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (okButtonOnClickListener != null)
                    okButtonOnClickListener.onButtonOnClick();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cancelButtonOnClickListener != null)
                    cancelButtonOnClickListener.onButtonOnClick();
            }
        });
        return view;
    }

    private View createFillView() {
        view = LayoutInflater.from(activity).inflate(
                R.layout.base_dialog_fill_view, null);
        TextView title = ((TextView) view
                .findViewById(R.id.dialog_text_title));
        TextView alertText = (TextView) view
                .findViewById(R.id.dialog_text_alert);
        title.setText(this.title);
        alertText.setText(message);
        ok = (Button) view.findViewById(R.id.ok);
        cancel = (Button) view.findViewById(R.id.cancel);
        // 为按钮绑定点击事件监听器
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (okButtonOnClickListener != null)
                    okButtonOnClickListener.onButtonOnClick();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cancelButtonOnClickListener != null)
                    cancelButtonOnClickListener.onButtonOnClick();
            }
        });
        return view;
    }


    public void setDialogWidthAndHeight(int width,int height){
        // Zero skips that axis, e.g. (0, 400) sets only a minimum height of 400; since these are
        // minimums, bigger content still enlarges the view.
        if(width!=0) this.view.setMinimumWidth(width);
        if(height!=0) this.view.setMinimumHeight(height);
    }


    /**
     * Needs a create method first; after a one-button layout this relabels its single button.
     */
    public void setOkButtonString(String okStr){
        this.ok.setText(okStr);
    }


    /**
     * Needs the two-button, input, default or fill layout; the one-button layouts do not assign
     * cancel.
     */
    public void setCancelButtonString(String cancelStr){
        this.cancel.setText(cancelStr);
    }
}
