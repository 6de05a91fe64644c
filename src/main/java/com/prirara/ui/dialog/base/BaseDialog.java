/*
 * Builds and shows small confirmation and input dialogs on one Android Dialog, or on an
 * AlertDialog when the five-argument constructor is used. Callers set a title and an HTML message,
 * register OK and cancel callbacks, call one of the create methods, and then call showDialog. Each
 * create method inflates a layout, fills in the text, wires the buttons and installs the view in
 * the dialog window. Each button handler cancels the dialog first and then calls the callback
 * registered at click time. The ok, cancel, editText and view fields point at the most recently
 * built layout, so the setters that use them work only after a create method.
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

public class BaseDialog{
    /**
     * Cached visibility: showDialog sets it true, dialogCancel sets it false, and isShowing
     * refreshes it from the Dialog. The button handlers call dialog.cancel() without touching it,
     * which is why isShowing re-reads the window state.
     */
    boolean isShow ;
    private Context activity;
    private Dialog dialog;
    private EditText editText;
    private TextWatcher textWatcher;
    private Spanned  message;
    private String title;
    private Button ok;
    private Button cancel;
    private ButtonOnClickListener okButtonOnClickListener;
    private ButtonOnClickListener cancelButtonOnClickListener;
    /**
     * Only the five-argument constructor builds this, and the three-argument constructor leaves it
     * null; setOkButton and setCancelButton write only to it.
     */
    private AlertDialog alertdialog ;
    /**
     * Root of the layout inflated by the last create method and the target of
     * setDialogWidthAndHeight; it stays null until a create method has run.
     */
    private View view ;
    /**
     * Builds only the plain Dialog with the R.style.dialog theme and leaves alertdialog null. The
     * create methods, the showView overloads, setDialogNoBack and dialogCancel all need this
     * Dialog.
     */
    public BaseDialog(Context activity, String title, String msg) {
        isShow = false;
        this.activity = activity;
        dialog = new Dialog(activity, R.style.dialog);
        setTitle(title);
        setMessage(msg);
    }

    /**
     * This constructor builds only the AlertDialog that setOkButton and setCancelButton write to.
     * The Dialog used by the create methods is not made here; showDialog shows the AlertDialog.
     */
    public BaseDialog(Context activity, String title, String msg, String okButtonStr, String cancelButtonStr) {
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
        // The button handlers read this field when clicked, not when the layout is inflated, so
        // setting or replacing the callback after a create method still takes effect.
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
        // createInputView is the only place this is attached, so it must be set before
        // createInputDialog; setting it afterwards does not reach the existing EditText.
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
     * Clears the field only; a watcher that createInputView already attached to the EditText stays
     * attached.
     */
    public void removeTextWatcher(){
        this.textWatcher = null;
    }

    /**
     * 设置默认内容 并且将光标移动到末尾
     */
    public void setInputEditViewString(String info){
        // Does nothing until createInputDialog has built the EditText; the selection puts the
        // cursor after the last character, e.g. "abc" places it at index 3.
        if(editText != null ){
            editText.setText(info);
            editText.setSelection(info.length());
        }
    }

    /**
     * 获得输入框的内容
     */
    public String getInputEditViewString(){
        // Returns the empty string until an input layout exists, so a caller cannot tell "no input
        // dialog" apart from "empty input".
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
        // Sets the content only; with no setLayout call the window keeps the size its theme gives
        // it.
        dialog.getWindow().setContentView(createDefaultView());
    }

    public void showView(View view,int width){
        showView(view, width, false);
    }
    /**
     * Stretches the window to MATCH_PARENT both ways, unlike the width overloads, which wrap the
     * height.
     */
    public void showView(View view){
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void showView(View view,int width,boolean flag){
        // createInputDialog passes true: clearing FLAG_ALT_FOCUSABLE_IM lets the window work with
        // the soft keyboard, which the input field needs. The other create methods pass false and
        // leave the flags alone.
        if(flag){
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialog.getWindow().setContentView(view);
        // A fixed width with a wrapped height lets the dialog grow with the length of the message.
        dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
    }

    public void createOneButtonDialog(){
        // All four fixed-width create methods take their width from DisplayUtil.getPxInt(274.0F,
        // activity).
        showView(createOneButtonView(),DisplayUtil.getPxInt(274.0F, activity),false);
    }


    /**
     * Uses the one-button layout, but its only button is labelled as cancel and fires the cancel
     * callback.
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
     * Like createMyDialog, but uses the base_dialog_fill_view layout, again with no explicit
     * window size.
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
        // The message is parsed as HTML, so markup is rendered instead of shown, e.g. "a<br>b"
        // appears on two lines; the title stays plain text.
        message = Html.fromHtml(message_str);
    }

    /**
     * 设置OK按键
     */
    public void setOkButton(String okButtonStr) {
        // A label that StringUtil.isNotEmpty rejects falls back to the R.string.ok resource. Needs
        // alertdialog, so it only works after the five-argument constructor.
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
     * Dismisses the dialog and resets the cached flag in one step; it needs the Dialog from the
     * three-argument constructor.
     */
    public void dialogCancel(){
        dialog.dismiss();
        isShow = false;
    }

    /**
     * 设置取消按键
     */
    public void setCancelButton(String cancelButtonStr) {
        // Same fallback as setOkButton, using R.string.cancel; the handler reads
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
        // With cancelable off, the back key no longer closes the dialog, so only a button handler
        // or dialogCancel closes it.
        dialog.setCancelable(false);
    }


    /**
     * 显示dialog
     */
    public void showDialog() {
        // Nothing is shown when the context is not an Activity or that Activity is finishing;
        // isShow then keeps its previous value.
        if(activity instanceof Activity){
            if(!((Activity)activity).isFinishing()){
                // The AlertDialog branch is reached only when dialog is null, which happens only
                // after the five-argument constructor.
                if (dialog != null) {
                    dialog.show();
                } else {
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
        // Looks only at the Dialog, so after the five-argument constructor the answer is false.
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
        // The label is fixed here in code; a later setOkButtonString call replaces it.
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the dialog is cancelled before the callback runs, the callback sees a
                // closed dialog and may open another one.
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
        // This cancel-labelled button is stored in ok, so setOkButtonString relabels it; the
        // cancel field is not assigned by the one-button layouts.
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
        // The two-button and input layouts use the cancle_btn id, while the default and fill
        // layouts use cancel.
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
        // The input layout shows only the title and the field; the message is not displayed.
        TextView titleTextView = (TextView) view.findViewById(R.id.two_btn_title);
        titleTextView.setText(title);
        editText = (EditText)view.findViewById(R.id.two_btn_input);
        // Focusing the field at build time sends typing to it as soon as the dialog shows.
        editText.requestFocus();
        // Each call inflates a new EditText, so a watcher registered earlier is attached once to
        // each new field.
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
        // Every create method inflates a fresh view and overwrites view, ok and cancel, so fields
        // from an earlier layout are dropped.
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
        // Zero leaves that dimension alone, e.g. (600, 0) raises only the minimum width to 600.
        // These are minimums, so larger content still grows the view.
        if(width!=0) this.view.setMinimumWidth(width);
        if(height!=0) this.view.setMinimumHeight(height);
    }


    /**
     * Needs a prior create method; after a one-button layout this relabels its only button.
     */
    public void setOkButtonString(String okStr){
        this.ok.setText(okStr);
    }


    /**
     * Needs a layout that assigns cancel, namely the two-button, input, default or fill layout.
     */
    public void setCancelButtonString(String cancelStr){
        this.cancel.setText(cancelStr);
    }
}
