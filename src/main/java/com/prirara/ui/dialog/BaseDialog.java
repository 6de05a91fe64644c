package com.prirara.ui.dialog;

import android.content.Context;

import com.prirara.bridge.ButtonOnClickListener;

/**
 * The shared message dialog (com.prirara.ui.dialog.base.BaseDialog) in the form whose callers
 * override onOkButton and onCancelButton instead of adding button listeners. Each button closes
 * the dialog, then calls its method.
 */
public abstract class BaseDialog extends com.prirara.ui.dialog.base.BaseDialog {

    public BaseDialog(Context activity, String title, String msg) {
        super(activity, title, msg);
        addOKButtonOnClickListener(new ButtonOnClickListener() {
            @Override
            public void onButtonOnClick() {
                onOkButton();
            }
        });
        addCancelButtonOnClickListener(new ButtonOnClickListener() {
            @Override
            public void onButtonOnClick() {
                onCancelButton();
            }
        });
    }

    public abstract void onOkButton();

    public abstract void onCancelButton();
}
