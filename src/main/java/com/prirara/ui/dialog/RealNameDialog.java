/*
 * Collects a real name and an ID card number in a dialog built once in the constructor. Confirm
 * validates both fields and passes them to the listener, and cancel dismisses the dialog. The
 * dialog stays open after a successful confirm, so the listener's owner must call disMissDialog.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.prirara.util.CheckUtil;
import com.elvito.PriraraAndroid.R;

public class RealNameDialog {
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    //确定按钮监听器
    private ButtonSureOnClickListener okButtonOnClickListener;

    public RealNameDialog(Activity activity) {
        this.builder = new AlertDialog.Builder(activity);
        this.builder.setCancelable(true);

        initView(activity);

        // create() follows initView so the dialog gets the view set on the builder.
        alertDialog = builder.create();
    }

    private void initView(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_real_name, null);

        final EditText nameEt = (EditText) view.findViewById(R.id.et_user_name);
        final EditText idEt = (EditText) view.findViewById(R.id.et_id_card);

        View btnSure = view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing at all, not even validation.
                if (okButtonOnClickListener != null) {
                    // The name is checked untrimmed but passed on trimmed, while the card number
                    // is trimmed for both. On any failure a long toast shows and the listener is
                    // not called.
                    if (!CheckUtil.isValidName(nameEt.getText().toString())) {
                        Toast.makeText(activity, R.string.input_name_error, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!CheckUtil.isValidCard(idEt.getText().toString().trim())) {
                        Toast.makeText(activity, R.string.input_card_id_error, Toast.LENGTH_LONG).show();
                    } else {
                        okButtonOnClickListener.OnClick(nameEt.getText().toString().trim(), idEt.getText().toString().trim());
                    }
                }
            }
        });

        View btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissDialog();
            }
        });

        builder.setView(view);

    }

    /**
     * 调用此函数，显示AlertDialog
     */
    public void showDialog() {
        alertDialog.show();
    }

    public void setOkButtonOnClickListener(ButtonSureOnClickListener okButtonOnClickListener) {
        this.okButtonOnClickListener = okButtonOnClickListener;
    }

    /**
     * 隐藏 AlertDialog
     */
    public void disMissDialog() {
        // Does nothing when the dialog is not showing.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }


    /**
     * 确定按钮的监听器，回传姓名和身份证号
     */
    public interface ButtonSureOnClickListener {
        void OnClick(String nameStr, String idCardStr);
    }

}
