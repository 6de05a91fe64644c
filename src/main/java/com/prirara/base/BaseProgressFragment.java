/*
 * ProgressFragment base with the same onCreate setup as BaseFragment: base context, the
 * "key_gameId" argument, a Handler and the "key_user" preferences. It also builds two Toasts once
 * and reuses them by changing their text. The progress dialog follows the dismiss-then-replace
 * pattern and is closed in onDestroy, and showXDialog goes to the hosting activity when it is a
 * BaseActivity or BaseNActivity.
 */
package com.prirara.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.prirara.util.RWSharedPreferences;
import com.prirara.ui.ProgressFragment;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public abstract class BaseProgressFragment extends ProgressFragment {
    public String TAG = this.getClass().getName();

    protected Context context;
    protected String gameId;
    protected Handler handler;
    protected Dialog mProgressDialog;
    protected RWSharedPreferences preferences;

    /**
     * Created in onCreate and reused, so toastShow and toast_bottomShow need onCreate to have run.
     */
    Toast toast, toast_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity must be non-null here.
        this.context = getActivity().getBaseContext();

        if (getArguments() != null) {
            gameId = getArguments().getString("key_gameId");
        }

        handler = new Handler();

        preferences = new RWSharedPreferences(context, "key_user");

        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast_bottom = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // Only toast is moved, to the top centre 60 pixels down; toast_bottom keeps the platform's
        // default position.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-showing progress dialog with the fragment.
        fastDismissMProgressDialog();
    }

    protected void showMProgressDialog(String msg) {
        // A showing dialog is dismissed before the field is replaced, keeping one at a time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this.getActivity(),
                DialogCreator.Position.CENTER, ContextCompat.getColor(this.getActivity(), R.color.main_color),
                msg, false);
        mProgressDialog.show();
    }

    protected void showMProgressDialogCanCel(String msg, boolean cancel) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this.getActivity(),
                DialogCreator.Position.CENTER, ContextCompat.getColor(this.getActivity(), R.color.main_color),
                msg, false);
        // cancel decides whether the user can close the dialog.
        mProgressDialog.setCancelable(cancel);
        mProgressDialog.show();
    }

    protected void dismissMProgressDialog() {
        // Captured so the 1000 ms delayed task closes this dialog, not one shown afterwards.
        final Dialog dialog = mProgressDialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    protected void fastDismissMProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void toastShow(String msg) {
        // Reuses the one Toast instance with the new text.
        toast.setText(msg);
        toast.show();
    }

    protected void toast_bottomShow(String msg) {
        toast_bottom.setText(msg);
        toast_bottom.show();
    }

    protected void showXDialog(String message) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showXDialog(message);
        } else if (activity instanceof BaseNActivity) {
            ((BaseNActivity) activity).showXDialog(message);
        }
    }

    /**
     * Default null; subclasses override when they have titles.
     */
    public List<String> getTitles() {
        return null;
    }
}
