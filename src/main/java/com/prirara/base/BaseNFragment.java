/*
 * Fragment base on jframework's BaseFragment: onCreateView creates the Handler and initParams
 * creates the two preference helpers. Message dialogs and the OK-button listener go to the hosting
 * activity when it is a BaseActivity or a BaseNActivity, checked in that order; any other activity
 * ignores them. The progress dialog methods work on mProgressDialog from the superclass with the
 * same dismiss-then-replace pattern as the other bases.
 */
package com.prirara.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.RWSharedPreferences;
import com.prirara.tool.AppSharePreference;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.prirara.util.MyToast;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public abstract class BaseNFragment extends com.studio.jframework.base.BaseFragment {
    public String TAG = this.getClass().getName();
    protected AppSharePreference appSp;
    protected RWSharedPreferences rwSp;
    protected Handler handler;
    protected Context context;

    @Override
    protected void onCreateView() {
        handler = new Handler();
    }

    @Override
    protected void initParams() {
        rwSp = new RWSharedPreferences(this.getActivity(), "key_user");
        appSp = new AppSharePreference(this.getActivity());
    }

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    protected void hideKeyboard(View view) {
        com.prirara.util.KeyboardUtils.hideKeyboard(view);
    }

    protected void showLongToast(String msg) {
        MyToast.showLong(this.getActivity(), msg);
    }

    protected void showShortToast(String msg) {
        MyToast.show(this.getActivity(), msg);
    }

    protected void showGreenToast(String msg) {
        // Takes the toast's default view and recolours its background to holo blue bright.
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        View view = toast.getView();
        view.setBackgroundResource(android.R.color.holo_blue_bright);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, 100);// 这里是控制Toast显示的位置
        toast.show();
    }

    protected void showShortToast(int resId) {
        MyToast.show(this.getActivity(), getString(resId));
    }

    protected void showXDialog(String message) {
        Activity activity = getActivity();
        // BaseActivity is checked first, so an activity that is both uses its BaseActivity method.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showXDialog(message);
        } else if (activity instanceof BaseNActivity) {
            ((BaseNActivity) activity).showXDialog(message);
        }
    }

    protected void showTDialog(String message) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTDialog(message);
        } else if (activity instanceof BaseNActivity) {
            ((BaseNActivity) activity).showTDialog(message);
        }
    }

    public void addOKButtonOnClickListener(final ButtonOnClickListener listener) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addOKButtonOnClickListener(listener);
        } else if (activity instanceof BaseNActivity) {
            ((BaseNActivity) activity).addOKButtonOnClickListener(listener);
        }
    }

    public void removeOKButtonOnClickListener() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeOKButtonOnClickListener();
        } else if (activity instanceof BaseNActivity) {
            ((BaseNActivity) activity).removeOKButtonOnClickListener();
        }
    }

    public List<String> getTitles() {
        return null;
    }

    protected void showMProgressDialog(String msg) {
        // Dismisses a showing dialog before replacing it, so one progress dialog is visible at a
        // time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this.getActivity(),
                DialogCreator.Position.CENTER, ContextCompat.getColor(this.getActivity(), R.color.main_color),
                msg, false);
        mProgressDialog.show();
    }

    /**
     * Immediate dismissal; a detached window's IllegalArgumentException is logged.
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
}
