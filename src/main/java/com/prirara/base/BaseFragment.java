/*
 * Support-library fragment base that gives subclasses a context, a Handler, the "key_user"
 * preferences store and the game id from the "key_gameId" argument, all set up in onCreate. It
 * keeps at most one progress dialog in mProgressDialog: each show first dismisses one that is
 * showing, and onDestroy closes it. Message dialogs and the OK-button listener are forwarded to
 * the hosting activity only when it is a BaseActivity; with any other activity those calls do
 * nothing.
 */
package com.prirara.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.RWSharedPreferences;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    protected Handler handler;
    protected Context context;
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate with the class
     * name of the context.
     */
    private static String TAG;

    protected RWSharedPreferences preferences;

    protected String gameId;

    protected Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity must be non-null here; the activity's base context is kept, not the activity
        // itself.
        this.context = getActivity().getBaseContext();
        TAG = context.getClass().getName();

        if (getArguments() != null) {
            gameId = getArguments().getString("key_gameId");
        }

        handler = new Handler();

        preferences = new RWSharedPreferences(context, "key_user");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-showing progress dialog so it does not outlive the fragment.
        fastDismissMProgressDialog();
    }

    protected void toastShow(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void toast_bottomShow(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Bottom-centred, raised 60 pixels from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        toast.show();
    }

    /**
     * Dismisses a dialog that is still showing before replacing the field, so only one progress
     * dialog is visible and none is left unreferenced.
     */
    protected void showMProgressDialog(String msg) {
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
        // cancel controls whether the user can dismiss the dialog, e.g. with the back key.
        mProgressDialog.setCancelable(cancel);
        mProgressDialog.show();
    }

    protected void dismissMProgressDialog() {
        // The dialog is captured now, so the delayed task closes this one even if a later show
        // puts a new dialog into the field within the 1000 ms delay.
        final Dialog progressDialog = mProgressDialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Dismisses at once, unlike dismissMProgressDialog's 1000 ms delay.
     */
    protected void fastDismissMProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void showXDialog(String message) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showXDialog(message);
        }
    }

    protected void showTDialog(String message) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTDialog(message);
        }
    }

    public void addOKButtonOnClickListener(final ButtonOnClickListener listener) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addOKButtonOnClickListener(listener);
        }
    }

    public void removeOKButtonOnClickListener() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeOKButtonOnClickListener();
        }
    }

    /**
     * Default returns null; subclasses that have titles override it.
     */
    public List<String> getTitles() {
        return null;
    }

}
