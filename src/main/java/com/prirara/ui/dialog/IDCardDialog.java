/*
 * Shows a name and an ID card number in a cancelable dialog. No reference to the shown dialog is
 * kept, so it closes only when the user cancels it.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

public class IDCardDialog {

    private AlertDialog.Builder builder;
    private Activity activity;

    private String nameStr;
    private String idCardStr;

    public IDCardDialog(Activity activity, String nameStr, String idCardStr) {

        this.nameStr = nameStr;
        this.idCardStr = idCardStr;
        this.activity = activity;

        this.builder = new AlertDialog.Builder(activity);
        this.builder.setCancelable(true);

        // This first view is replaced by the one that showDialog inflates.
        initView(activity);

    }

    private void initView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_show_idcard, null);

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(nameStr);

        TextView tvCardId = (TextView) view.findViewById(R.id.tv_id_card);
        tvCardId.setText(idCardStr);

        builder.setView(view);

    }

    /**
     * 调用此函数，显示AlertDialog
     */
    public void showDialog() {
        // Inflates a fresh view and creates a new dialog on every call, so each call shows a
        // separate dialog with the stored values.
        initView(activity);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
