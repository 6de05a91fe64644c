/*
 * Wraps an AlertDialog builder to show a card with a title, a logo, and either bound-account
 * details or a bind-type label, plus cancel and edit buttons. Callers set optional listeners, call
 * setView to build the content, and then call showDialog. The listeners are read at tap time, so
 * they may be set before or after setView. Cancel falls back to closing the dialog when no
 * listener is set, while edit does nothing without one.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.ViewUtil;
import com.prirara.util.string.StringUtil;
import com.elvito.PriraraAndroid.R;

public class BindInfoDialog {

    private Activity activity;
    private AlertDialog.Builder builder;

    //取消按钮监听器
    private ButtonOnClickListener cancelButtonOnClickListener;
    //确定按钮监听器
    private ButtonOnClickListener okButtonOnClickListener;
    private AlertDialog alertDialog;

    public BindInfoDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
        //设置是否可以通过点击Back键取消
        this.builder.setCancelable(true);
    }


    public void setCancelButtonOnClickListener(ButtonOnClickListener cancelButtonOnClickListener) {
        this.cancelButtonOnClickListener = cancelButtonOnClickListener;
    }

    public void setOkButtonOnClickListener(ButtonOnClickListener okButtonOnClickListener) {
        this.okButtonOnClickListener = okButtonOnClickListener;
    }

    public void setView(String title, int resId, String info, String infoType, String bindType) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_show_bind, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        ImageView imgLogo = (ImageView) view.findViewById(R.id.img_logo);

        imgLogo.setImageResource(resId);

        // The two areas are exclusive: an empty info string shows only the bind-type label, and a
        // non-empty one shows only the detail block.
        ViewUtil.setViewVisible(StringUtil.isEmpty(info), view.findViewById(R.id.tv_bind_type));
        ViewUtil.setViewVisible(StringUtil.isNotEmpty(info), view.findViewById(R.id.ll_info_detail));

        TextView tvInfo=(TextView)view.findViewById(R.id.tv_info);
        tvInfo.setText(info);

        TextView tvInfoType=(TextView)view.findViewById(R.id.tv_info_type);
        tvInfoType.setText(infoType);

        TextView tvBindType=(TextView)view.findViewById(R.id.tv_bind_type);
        tvBindType.setText(bindType);

        View btnCancel = view.findViewById(R.id.tv_back);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelButtonOnClickListener != null) {
                    cancelButtonOnClickListener.onButtonOnClick();
                } else {
                    dismissDialog();
                }
            }
        });

        View btnSure = view.findViewById(R.id.tv_edit);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okButtonOnClickListener != null) {
                    okButtonOnClickListener.onButtonOnClick();
                }
            }
        });

        // The view only takes effect on dialogs created after this call, so call it before
        // showDialog.
        this.builder.setView(view);
    }

    /**
     * 调用此函数，显示AlertDialog，需配合setView等函数一块使用
     */
    public void showDialog() {
        // Each call builds a new dialog from the builder and overwrites the field, so
        // dismissDialog only reaches the latest one.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 隐藏AlertDialog
     */
    public void dismissDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }


}
