/*
 * Builds a dialog once in the constructor from a layout with a close icon, minus and plus icons, a
 * number field, a progress bar and several text fields, keeping each view in a field. The close
 * icon dismisses the dialog, and so does the back key, since the builder is cancelable.
 * showDialog, disMissDialog and isShowing all act on the single dialog created at construction.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.ui.progressbar.HMDialogProgressBar;
import com.elvito.PriraraAndroid.R;

public class HMCenterDialog {

    private AlertDialog.Builder builder;
    private Activity activity;
    private AlertDialog alertDialog;


    /**
     * Filled by initView from the inflated layout; null until then.
     */
    private ImageView closeImg;
    private ImageView subImg;
    private ImageView addImg;
    private EditText editEt;
    private HMDialogProgressBar hmDialogProgressBar;
    private TextView hmProgressTv;
    private TextView totalTv;
    private TextView remaingTv;
    private Button rengouTv;
    private ButtonOnClickListener okButtonOnClickListener;



    public HMCenterDialog(Activity activity) {
        this.activity = activity;

        this.builder = new AlertDialog.Builder(activity);
        this.builder.setCancelable(true);

        // initView must run before create(), as only a view set on the builder beforehand ends up
        // in the built dialog.
        initView(activity);

        alertDialog = builder.create();
    }

    private void initView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_create_hm, null);
        closeImg = (ImageView) view.findViewById(R.id.center_hm_dialog_close);
        subImg = (ImageView) view.findViewById(R.id.center_hm_dialog_sub);
        addImg = (ImageView) view.findViewById(R.id.center_hm_dialog_add);
        editEt = (EditText) view.findViewById(R.id.center_hm_dialog_edit);
        hmDialogProgressBar = (HMDialogProgressBar) view.findViewById(R.id.center_hm_dialog_progress);
        hmProgressTv = (TextView) view.findViewById(R.id.center_hm_dialog_progress_tv);
        totalTv = (TextView) view.findViewById(R.id.center_hm_dialog_total);
        remaingTv = (TextView) view.findViewById(R.id.center_hm_dialog_remaing);
        rengouTv = (Button) view.findViewById(R.id.center_hm_dialog_rengou_bt);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });
        subImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String n = editEt.getText().toString();

                try {
                    Integer.parseInt(n);
                } catch (NumberFormatException e) {
                    return;
                }

            }
        });


        this.builder.setView(view);
    }


    /**
     * 隐藏 AlertDialog
     */
    public void disMissDialog() {
        // Dismisses only a dialog that is showing, so calling it twice has no effect.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }


    /**
     * 调用此函数，显示AlertDialog
     */
    public void showDialog() {
        alertDialog.show();
    }


    /**
     * False when the dialog is null or hidden.
     */
    public boolean isShowing() {
        return (alertDialog != null && alertDialog.isShowing());
    }

    private void setHmProgress(int percentage) {
        hmDialogProgressBar.setProgress(percentage);
    }


}
