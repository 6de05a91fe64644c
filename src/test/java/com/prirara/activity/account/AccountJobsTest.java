/*
 * Drives the register, forgotten-password and change-password screens against the stub server.
 * Each test types into fields with type and taps or clicks the buttons. Where a screen hands on,
 * GameScreen.nextStarted gives the intent it started, and that intent may be used to build the
 * following screen. The outcome is checked in the stub's own state through Accounts: login, user,
 * code and lastMessage read stub.server.state directly, not through the app. Local refusals are
 * read from the latest toast at once, while server answers are waited for with
 * StubServerRule.until.
 */
package com.prirara.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.forgetpassword.EmailSuccessActivity;
import com.prirara.activity.account.forgetpassword.FindPasswordActivity;
import com.prirara.activity.account.forgetpassword.PhoneSetPswActivity;
import com.prirara.activity.account.login.RegistSuccessActivity;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.GameScreen;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.util.RWSharedPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

/** Register, forgotten password (phone and mail) and change of password, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        // WEB_ROOT is a static, so it is set again before each test; the agreement test checks the
        // page path the app puts after this root.
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    /**
     * Sets the text directly, with no focus or key events, so only the field's content changes.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        // The register tests open the login screen with jump_flag set to 1 in the intent.
        UserLogin a = Robolectric.buildActivity(UserLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLogin.class).putExtra("jump_flag", 1)).setup().get();
        type(a, R.id.et_account, "newuser1");
        type(a, R.id.et_password, "abc123");
        Screens.tap(a.findViewById(R.id.btn_register));
        // Success is seen three ways: RegistSuccessActivity started with the name as REGIST_ID,
        // the app's login state set, and the stub accepting the new account's password.
        Intent next = GameScreen.nextStarted();
        assertEquals(RegistSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newuser1", next.getStringExtra("REGIST_ID"));
        assertTrue(new AppSharePreference(a).getLoginState());
        assertNotNull(Accounts.login(stub.server.state, "newuser1", "abc123"));
    }

    @Test
    public void theSuccessScreenShowsTheAccountSentNotOneTypedMeanwhile() {
        UserLogin a = Robolectric.buildActivity(UserLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLogin.class).putExtra("jump_flag", 1)).setup().get();
        type(a, R.id.et_account, "newuser3");
        type(a, R.id.et_password, "abc123");
        // the answer is taken on the main thread, so the field is typed in before it comes
        a.findViewById(R.id.btn_register).performClick();
        type(a, R.id.et_account, "newuser4");
        // The field reads newuser4 by the time the success screen starts, yet the extra must hold
        // newuser3, the name that was sent.
        assertEquals("newuser3", GameScreen.nextStarted().getStringExtra("REGIST_ID"));
    }

    @Test
    public void aRefereeTickedIsAskedForAndSent() {
        UserLogin a = Robolectric.buildActivity(UserLogin.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLogin.class).putExtra("jump_flag", 1)).setup().get();
        type(a, R.id.et_account, "newuser2");
        type(a, R.id.et_password, "abc123");
        // Once 填写推荐人 is ticked, a register with no referee is refused on the spot, so the toast is
        // read at once without waiting on the server.
        Screens.tap(a.getWindow().getDecorView(), "填写推荐人");
        Screens.tap(a.findViewById(R.id.btn_register));
        assertEquals("请输入推荐人", ShadowToast.getTextOfLatestToast());
        Screens.tap(a.findViewById(R.id.et_referee));
        type(a, R.id.et_referee, "tester");
        Screens.tap(a.findViewById(R.id.btn_register));
        GameScreen.nextStarted();
        // The stub keeps the referee under the key referer in the new user's record.
        assertEquals("tester", Accounts.user(stub.server.state, "newuser2").optString("referer"));
    }

    @Test
    public void theRegisterScreenOpensTheServiceAgreement() {
        UserLogin a = Robolectric.buildActivity(UserLogin.class).setup().get();
        Screens.tap(a.findViewById(R.id.btn_register));
        Screens.tap(a.getWindow().getDecorView(), "用户服务协议");
        // dialogWith finds the dialog that holds package_webview, and the shadow reports the last
        // URL that web view loaded.
        WebView rule = (WebView) Screens.dialogWith(R.id.package_webview).findViewById(R.id.package_webview);
        assertTrue(shadowOf(rule).getLastLoadedUrl().endsWith("/lotteryrules/yhxy.html"));
    }

    @Test
    public void forgottenPasswordByPhoneThenNewPassword() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)
                .putExtra("user_name", "tester").putExtra("mobbind", 1).putExtra("mailbind", 1);
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class, in).setup().get();
        type(a, R.id.et_find_phone, "13800000000");
        Screens.tap(a.findViewById(R.id.btn_get_code));
        // The code is polled from the stub under the key pwd:tester for that phone, then typed in
        // exactly as the stub issued it.
        StubServerRule.until(() -> Accounts.code(stub.server.state, "pwd:tester", "13800000000") != null);
        type(a, R.id.et_find_code, Accounts.code(stub.server.state, "pwd:tester", "13800000000"));
        Screens.tap(a.findViewById(R.id.btn_next_step));
        Intent next = GameScreen.nextStarted();
        assertEquals(PhoneSetPswActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent so the account handed over by FindPasswordActivity comes
        // along.
        PhoneSetPswActivity set = Robolectric.buildActivity(PhoneSetPswActivity.class, next).setup().get();
        type(set, R.id.et_password_edit, "newpass1");
        set.findViewById(R.id.btn_sure).performClick();
        // Polls the stub's user record until the password has changed, then checks that it also
        // logs in.
        StubServerRule.until(() -> Accounts.user(stub.server.state, "tester").optString("password").equals("newpass1"));
        assertNotNull(Accounts.login(stub.server.state, "tester", "newpass1"));
    }

    @Test
    public void theBackKeyLeavesTheNewPasswordScreen() {
        // as FindPasswordActivity hands the account and its new password over
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PhoneSetPswActivity.class)
                .putExtra(FindPasswordActivity.USER_NAME, "tester").putExtra(FindPasswordActivity.PASS_WORD, "secret1");
        PhoneSetPswActivity set = Robolectric.buildActivity(PhoneSetPswActivity.class, in).setup().get();
        // Both the down and the up event are sent, as a real key press gives both.
        set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        set.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(set.isFinishing());
    }

    @Test
    public void forgottenPasswordByMailSendsANewOne() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)
                .putExtra("user_name", "tester").putExtra("mobbind", 1).putExtra("mailbind", 1);
        FindPasswordActivity a = Robolectric.buildActivity(FindPasswordActivity.class, in).setup().get();
        // Choosing 邮箱 takes the phone, its code and 获取验证码 away and shows the mail field.
        Screens.tap(a.findViewById(R.id.radioGroup), "邮箱");
        assertFalse(a.findViewById(R.id.btn_get_code).isShown());
        assertFalse(a.findViewById(R.id.et_find_phone).isShown());
        assertTrue(a.findViewById(R.id.et_find_email).isShown());
        type(a, R.id.et_find_email, "tester@mail.example");
        Screens.tap(a.findViewById(R.id.btn_next_step));
        Intent next = GameScreen.nextStarted();
        assertEquals(EmailSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The new password is taken as the text after the last space of the stub's latest mail to
        // that address; for a mail ending "is xyz12" it would be "xyz12".
        String mail = Accounts.lastMessage(stub.server.state, "tester@mail.example");
        String pass = mail.substring(mail.lastIndexOf(' ') + 1);
        assertNotNull(Accounts.login(stub.server.state, "tester", pass));
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        Context c = RuntimeEnvironment.getApplication();
        // The session cookie is built from the token Accounts.login returns, then written both
        // under key_session in key_user and as the app token, with the login state on.
        String cookie = "PHPSESSID-UUID=" + Accounts.login(stub.server.state, "tester", "secret1");
        new RWSharedPreferences(c, "key_user").putStringValue("key_session", cookie);
        new AppSharePreference(c).putAppToken(cookie).putLoginState(true).apply();

        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Three submits in turn: mismatched new passwords are refused locally and the toast shows
        // at once, a wrong old password is refused by the server after a wait, and the right one
        // makes the screen finish with the password changed on the stub.
        type(a, R.id.et_old_pwd, "not-it");
        type(a, R.id.et_new_pwd, "changed1");
        type(a, R.id.et_confirm_pwd, "changed2");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_confirm_pwd, "changed1");
        a.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.et_old_pwd, "secret1");
        a.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(a::isFinishing);
        assertNotNull(Accounts.login(stub.server.state, "tester", "changed1"));
    }
}
