/*
 * Shows a dialog for choosing one of three network lines, preselected from the position
 * NetLineUtil reports, and hands the chosen index to the caller on confirm. The radio listener
 * keeps pos in step with the checked button, so onSure receives an index into radioIds. Any
 * dismissal of the dialog is forwarded to the OnDisMissListener. Both listener fields are read
 * only when their events fire, so they can be set after construction but before the user acts.
 */
package com.prirara.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.prirara.util.DisplayUtil;
import com.prirara.util.NetLineUtil;
import com.elvito.PriraraAndroid.R;

public class SwitchNetLineDialog {

    private Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    public SwitchNetLineDialog(Activity activity) {
        this.activity = activity;

        builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        initView(activity);
        alertDialog = builder.create();
        // Registered on the created dialog rather than the builder, so it fires for the close
        // icon, the back key and any other dismissal alike.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onDisMissListener != null) {
                    onDisMissListener.onDisMiss();
                }
            }
        });

    }

    private OnSureClickListener onSureClickListener;

    public void setOnSureClickListener(
            OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
    }

    private OnDisMissListener onDisMissListener;

    public void setOnDisMissListener(
            OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
    }

    /**
     * Index of the selected line in the order of radioIds: 0 default, 1 telecom, 2 cdn.
     */
    private int pos = 0;

    private void initView(final Activity activity) {

        View view = activity.getLayoutInflater().inflate(
                R.layout.dialog_switch_net, null);

        // Stored positions above 2 fall back to 0 because only three buttons exist; a stored 4,
        // for example, preselects radio_default. getNetLinePos is called twice, once for the test
        // and once for the value.
        pos = NetLineUtil.getInstance().getNetLinePos(activity) > 2 ? 0 : NetLineUtil.getInstance().getNetLinePos(activity);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        final int[] radioIds = {R.id.radio_default, R.id.radio_telecom, R.id.radio_cdn};
        radioGroup.check(radioIds[pos]);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked view id back into its array position; an id not found in
                // radioIds leaves pos as it was.
                for (int j = 0; j < radioIds.length; j++) {
                    if (i == radioIds[j]) {
                        pos = j;
                    }
                }
            }
        });

        view.findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissDialog();
            }
        });

        view.findViewById(R.id.btn_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When a listener is set, confirming does not dismiss; the caller gets pos
                        // and must call disMissDialog itself. Without a listener the dialog simply
                        // closes.
                        if (onSureClickListener != null) {
                            onSureClickListener.onSure(pos);
                        } else {
                            disMissDialog();
                        }
                    }
                });
        builder.setView(view);

    }

    public void disMissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void showDialog() {
        alertDialog.show();
        // Sizing happens after show(), on the window of the shown dialog; width and height become
        // DisplayUtil.dip2px of 300 and 360.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = DisplayUtil.dip2px(activity, 300.0F);
        params.height = DisplayUtil.dip2px(activity, 360.0F);
        alertDialog.getWindow().setAttributes(params);
    }

    /**
     * 判断Dialog是否正在显示
     */
    @SuppressWarnings("unused")
    public boolean isShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    /**
     * Receives the selected index, 0 to 2, when the confirm button is pressed.
     */
    public interface OnSureClickListener {
        public void onSure(int pos);
    }

    public interface OnDisMissListener {
        public void onDisMiss();
    }
}
