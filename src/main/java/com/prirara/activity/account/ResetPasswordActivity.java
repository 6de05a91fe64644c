/*
 * Lets a logged-in user change the password. The three fields are checked on the UI thread, and
 * the first rule that fails shows a toast and sends nothing. The old and new passwords then go to
 * UserProtocal on a worker thread, and the result comes back to the UI thread. On code 0 the
 * remembered password in appSp is replaced when there is one, and the screen closes. On any other
 * code the server's description is shown, and the user can try again.
 */
package com.prirara.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.elvito.PriraraAndroid.R;
import com.prirara.base.BaseNActivity;
import com.prirara.bean.NetDataBean;
import com.prirara.net.protocal.UserProtocal;

/**
 * 修改密码: the logged-in user changes the password with the old one. Reached from the account
 * details (BindDetailActivity).
 */
public class ResetPasswordActivity extends BaseNActivity implements View.OnClickListener {

    private ImageButton backBtn;
    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmPwdEt;
    private Button submitBtn;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    protected void findViews() {
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        oldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
        newPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdEt = (EditText) findViewById(R.id.et_confirm_pwd);
        submitBtn = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initialization() {
    }

    @Override
    protected void bindEvent() {
        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void doMoreInOnCreate() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the three fields, then sends the change.
     */
    private void submit() {
        // The fields are read as typed and never trimmed, so leading or trailing spaces count as
        // part of the password.
        final String oldPwd = oldPwdEt.getText().toString();
        final String newPwd = newPwdEt.getText().toString();
        String confirmPwd = confirmPwdEt.getText().toString();
        // The rules are checked in order, and only the first failure is reported. For example, a
        // new password "abc" gets the 6 to 20 length message even if the confirmation differs too.
        if (oldPwd.length() == 0) {
            showShortToast("请输入原密码");
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            showShortToast("新密码必须为6~20位");
        } else if (!newPwd.equals(confirmPwd)) {
            showShortToast("两次输入的新密码不一致");
        } else if (newPwd.equals(oldPwd)) {
            showShortToast("新密码不能与原密码相同");
        } else {
            // Hides the keyboard before the progress dialog appears.
            hideKeyboard(submitBtn);
            showProgressDialog("提交中...");
            // The request runs off the UI thread. Its result is handed back with runOnUiThread,
            // because the toast, the dialog and finish() must run there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends both passwords along with the shared preferences store.
                    final NetDataBean bean = UserProtocal.getInstance()
                            .resetUserPassword(oldPwd, newPwd, preferences);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the dialog first, so it closes on success and on failure
                            // alike.
                            fastDismissProgressDialog();
                            // Code 0 is the only success. Any other code leaves the screen open.
                            if (bean.getCode() == 0) {
                                // 记住的密码也换成新的
                                if (appSp.getPassword() != null && appSp.getPassword().length() > 0) {
                                    // The new password is written only when one was already
                                    // remembered (non-empty). A user who chose not to save a
                                    // password still has none saved after the change.
                                    appSp.putPassword(newPwd).apply();
                                }
                                showShortToast("密码修改成功");
                                finish();
                            } else {
                                // Shows the server's description of why the change was refused.
                                // The fields keep what was typed.
                                showShortToast(bean.getDesc());
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
