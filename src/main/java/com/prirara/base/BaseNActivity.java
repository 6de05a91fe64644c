/*
 * Activity base on jframework's BaseAppCompatActivity that leaves the layout and lifecycle hooks
 * abstract and adds shared helpers. initParams creates two preference helpers, one BaseDialog with
 * title "友情提示" and sets the status bar tint; the dialog methods need it to have run. The same
 * BaseDialog backs showXDialog, showTDialog and showXCDialog, which differ only in the button
 * layout applied, and the OK listener methods forward to it. The progress dialog follows the
 * replace-then-show pattern, and onPause and onResume report to Umeng's MobclickAgent.
 */
package com.prirara.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;

import com.prirara.bridge.ButtonOnClickListener;
import com.prirara.util.RWSharedPreferences;
import com.prirara.tool.AppSharePreference;
import com.prirara.ui.dialog.base.BaseDialog;
import com.prirara.util.MyToast;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.base.BaseAppCompatActivity;
import com.studio.jframework.widget.dialog.DialogCreator;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseNActivity extends BaseAppCompatActivity {

    protected RWSharedPreferences preferences;

    /**
     * Runtime class name, so each subclass gets its own tag.
     */
    public String TAG = this.getClass().getName();
    public AppSharePreference appSp;
    /**
     * Created while the activity is constructed, bound to the looper of the constructing thread.
     */
    protected Handler handler = new Handler();
    protected Dialog mProgressDialog;

    /**
     * Null until initParams runs; the show methods dereference it.
     */
    private BaseDialog dialog;

    @Override
    protected void initParams() {
        appSp = new AppSharePreference(BaseNActivity.this);
        preferences = new RWSharedPreferences(BaseNActivity.this, "key_user");
        dialog = new BaseDialog(BaseNActivity.this, "友情提示", "");
        setSystemTintColor(R.color.main_color);
    }

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    protected void hideKeyboard(android.view.View view) {
        com.prirara.util.KeyboardUtils.hideKeyboard(view);
    }

    protected void showLongToast(String pMsg) {
        MyToast.showLong(BaseNActivity.this, pMsg);
    }

    protected void showLongToast(int pMsgId) {
        MyToast.showLong(BaseNActivity.this, getString(pMsgId));
    }

    /**
     * Short duration toast
     */
    protected void showShortToast(String pMsg) {
        MyToast.show(BaseNActivity.this, pMsg);
    }

    protected void showShortToast(int pMsgId) {
        MyToast.show(BaseNActivity.this, getString(pMsgId));
    }

    protected void showProgressDialog(String msg) {
        // Dismisses a showing dialog before replacing it, keeping one progress dialog at a time.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this, DialogCreator.Position.CENTER,
                ContextCompat.getColor(this, R.color.main_color), msg, false);
        mProgressDialog.show();
    }

    protected void showProgressDialogCanCel(String msg, boolean cancel) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mProgressDialog = DialogCreator.createProgressDialog(this, DialogCreator.Position.CENTER,
                ContextCompat.getColor(this, R.color.main_color), msg, false);
        // cancel decides whether the user can close the dialog.
        mProgressDialog.setCancelable(cancel);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Captured so the delayed task dismisses this dialog, not one shown later; this posts
        // through a new Handler rather than the handler field, with the same 1000 ms delay.
        final Dialog progressDialog = mProgressDialog;
        new Handler().postDelayed(new Runnable() {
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

    protected void fastDismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the message, shows, then applies the single-button layout; showTDialog and showXCDialog
     * differ only in that last call.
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

    /**
     * Forwards to the single BaseDialog used by all three show methods.
     */
    public void addOKButtonOnClickListener(final ButtonOnClickListener listener) {
        dialog.addOKButtonOnClickListener(listener);
    }

    public void removeOKButtonOnClickListener() {
        dialog.removeOKButtonOnClickListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected abstract boolean onRestoreState(Bundle bundle);

    @Override
    protected abstract void setContentView();

    @Override
    protected abstract void findViews();

    @Override
    protected abstract void doMoreInOnCreate();

    @Override
    protected abstract void bindEvent();

    @Override
    protected abstract void initialization();

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics session is paused and resumed with the activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
