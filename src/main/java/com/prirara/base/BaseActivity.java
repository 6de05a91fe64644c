package com.prirara.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.KeyboardUtils;
import com.prirara.util.RWSharedPreferences;
import com.prirara.receiver.FinishBroadcastReceiver;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.prirara.ui.dialog.base.BaseDialog;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.ui.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity base of the plain (non-template) screens: the user preferences, one shared message
 * dialog, the progress dialog, toasts, the status bar tint and the Umeng analytics pause and resume
 * calls. Fragments hosted by these screens route their dialogs here (BaseFragment, BaseNFragment).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Instance field, so it names the concrete subclass.
     */
    public String TAG = this.getClass().getName();
    /**
     * The activity itself; set at construction so that field initializers of subclasses can use it.
     */
    protected Context context = this;
    /**
     * Created during construction, so it posts to the main thread's looper.
     */
    protected Handler handler = new Handler();
    protected RWSharedPreferences preferences;
    protected Dialog mProgressDialog;

    private BaseDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new RWSharedPreferences(this, "key_user");
        // One BaseDialog with a fixed title is reused by every show*Dialog call. An OK listener
        // added earlier stays attached until removeOKButtonOnClickListener is called.
        dialog = new BaseDialog(this, "友情提示", "");
        // Screens that want another colour call setSystemTintColor again after super.onCreate.
        setSystemTintColor(R.color.main_color);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so that analytics sessions are opened and closed per activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A delayed dismiss may still be pending; close the window now so it does not leak.
        fastDismissMProgressDialog();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A FinishBroadcastReceiver closes the screen that registered it, so it is told which one.
        if (receiver instanceof FinishBroadcastReceiver) {
            ((FinishBroadcastReceiver) receiver).bindActivity(this);
        }
        return super.registerReceiver(receiver, filter);
    }

    /**
     * Colours the status bar with the given colour resource.
     */
    protected void setSystemTintColor(int colorRes) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorRes);
    }

    /**
     * Colours the status bar with the given colour value (e.g. one taken from an image's palette).
     */
    protected void setSystemTintColorRgb(int color) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(color);
    }

    protected void toastShow(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void toast_bottomShow(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 60);
        toast.show();
    }

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    protected void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
    }

    protected void showMProgressDialog(String msg) {
        // Only one progress dialog is tracked, so any visible one is closed first; otherwise it
        // would stay on screen with no reference to dismiss it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this, DialogCreator.Position.CENTER,
                ContextCompat.getColor(this, R.color.main_color), msg, false);
        mProgressDialog.show();
    }

    protected void dismissMProgressDialog() {
        // Waits 1000 ms before dismissing, on the activity's handler. IllegalArgumentException is
        // caught because dismiss throws it when the dialog's window is no longer attached.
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

    protected void fastDismissMProgressDialog() {
        // IllegalArgumentException from dismissing a dialog whose window is already gone is caught
        // and logged.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The shared message dialog, for screens that add or remove its OK listener themselves.
     */
    public BaseDialog getBaseDialog() {
        return dialog;
    }

    /**
     * The three show variants differ only in which button layout is built after showDialog.
     */
    public void showXDialog(String msg) {
        dialog.setMessage(msg);
        dialog.showDialog();

        dialog.createOneButtonDialog();
    }

    public void showTDialog(String msg) {
        dialog.setMessage(msg);
        dialog.showDialog();

        dialog.createTwoButtonDialog();
    }

    public void showXCDialog(String msg) {
        dialog.setMessage(msg);
        dialog.showDialog();

        dialog.createOneCancelButtonDialog();
    }

    public void addOKButtonOnClickListener(final ButtonOnClickListener listener) {
        dialog.addOKButtonOnClickListener(listener);
    }

    public void removeOKButtonOnClickListener() {
        dialog.removeOKButtonOnClickListener();
    }
}
