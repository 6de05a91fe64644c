package com.prirara.fragment.main;

import static com.prirara.fragment.main.UserCenterTest.next;
import static com.prirara.fragment.main.UserCenterTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.account.login.RegistSuccessActivity;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.tool.UserSharePreference;
import com.prirara.util.NetLineUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Accounts;

/** The account from the user centre tab: register, log in, a new start, log out, WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Starts the main screen (net line set as the splash does) and opens the user centre tab. */
    private static ActivityController<MainGroupActivity> start() {
        NetLineUtil.getInstance().setNetLine(Robolectric.buildActivity(MainGroupActivity.class).create().get());
        ActivityController<MainGroupActivity> main = Robolectric.buildActivity(MainGroupActivity.class).setup();
        main.get().switchTab(MainGroupActivity.TAB_USER);
        return main;
    }

    private static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v == null ? "" : String.valueOf(v.getText());
    }

    @Test
    public void registerFromTheUserCentreThenItShowsTheAccount() {
        ActivityController<MainGroupActivity> main = start();
        MainGroupActivity m = main.get();
        // As a user would, wait until the centre has asked whether the session is logged in and shows
        // the login form: an answer still on its way would log out the session the register opens.
        StubServerRule.until(() -> shown(m, R.id.btn_login) && !shown(m, R.id.swipeLayout));
        Screens.tap(m.findViewById(R.id.btn_register));
        UserLogin register = next(m, UserLogin.class);
        main.pause().stop();

        ((EditText) register.findViewById(R.id.et_account)).setText("newuser2");
        ((EditText) register.findViewById(R.id.et_password)).setText("abc123");
        register.findViewById(R.id.btn_register).performClick();
        RegistSuccessActivity done = next(register, RegistSuccessActivity.class);
        assertTrue(text(done, R.id.tv_regist_name).endsWith("newuser2"));
        done.findViewById(R.id.back_btn).performClick();
        assertTrue(done.isFinishing());

        main.restart().start().resume();
        StubServerRule.until(() -> "0.00元".equals(text(m, R.id.tv_user_balance)));
        assertEquals("newuser2", text(m, R.id.header_title));
        assertFalse(shown(m, R.id.btn_login));
        assertEquals("newuser2", new UserSharePreference(m).getUserBean().getCuserid());
    }

    @Test
    public void anAgentReachesTheAgentAreaFromTheUserCentre() {
        MainGroupActivity m = UserCenterTest.loggedIn();
        Screens.tap(m.findViewById(R.id.main_content), "商务合作");
        next(m, com.prirara.activity.extension.ExMainActivity.class);
    }

    @Test
    public void aLoginIsKeptByTheNextStartUntilLogOut() {
        UserCenterTest.loggedIn();

        // The next start: the stored session logs in by itself and fetches the user afresh.
        Accounts.give(Accounts.user(stub.server.state, "tester"), 10);
        MainGroupActivity again = start().get();
        StubServerRule.until(() -> "510.00元".equals(text(again, R.id.tv_user_balance)));
        assertEquals("tester", text(again, R.id.header_title));
        assertEquals("1", new UserSharePreference(again).getUserBean().getOpen());

        Screens.tap(again.findViewById(R.id.bt_out_login));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.until(() -> shown(again, R.id.btn_login));
        assertFalse(new AppSharePreference(again).getLoginState());

        // And a start after the log out shows the login form.
        MainGroupActivity after = start().get();
        StubServerRule.until(() -> shown(after, R.id.btn_login) && !shown(after, R.id.swipeLayout));
        assertEquals("tester", text(after, R.id.et_account));
    }

    @Test
    public void weChatSignInWithoutTheWeChatAppShowsTheCodesMessage() {
        MainGroupActivity m = start().get();
        StubServerRule.until(() -> shown(m, R.id.btn_login));
        Screens.tap(m.findViewById(R.id.tv_wechat_login));
        assertTrue(Screens.dialogShows("请检查您的手机是否安装了微信客户端！"));
        assertFalse(new AppSharePreference(m).getLoginState());
    }
}
