/*
 * Tests the login screen against the stub server. open builds a fresh UserLogin and fill types
 * account and password and taps login, so each call to fill is one login attempt. Checks the
 * screen makes itself are read from the latest toast at once, while results that need the server
 * are waited for with StubServerRule.until. Some tests open a second screen to see what the first
 * left behind in preferences or in the saved-account database.
 */
package com.prirara.activity.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.tool.UserSharePreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen: its own hints, the server's answer to a wrong password, and a login by phone. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    private UserLogin open() {
        return Robolectric.buildActivity(UserLogin.class).setup().get();
    }

    private static void fill(UserLogin a, String account, String password) {
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        Screens.tap(a.findViewById(R.id.btn_login));
    }

    @Test
    public void theServiceLineRowOffersToCallIt() {
        UserLogin a = open();
        Screens.tap(a.findViewById(R.id.ll_phone));
        assertTrue(Screens.dialogShows("是否拨打客服电话"));
    }

    @Test
    public void emptyFieldsShowTheCodesHints() {
        UserLogin a = open();
        // The empty account is refused before the password is looked at; "abc" has three
        // characters, under the four the length check asks for.
        fill(a, "", "secret1");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        fill(a, "tester", "abc");
        assertEquals("密码必须为4~50位！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        UserLogin a = open();
        fill(a, "tester", "wrong-one");
        StubServerRule.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The login state stays off after the server has refused the password.
        assertTrue(!new AppSharePreference(a).getLoginState());
    }

    @Test
    public void loginByPhoneFetchesTheUser() {
        UserLogin a = open();
        // The account field takes a phone number; the stub resolves 13800000000 to tester, and
        // until waits for the user bean fetched after login.
        fill(a, "13800000000", "secret1");
        UserSharePreference users = new UserSharePreference(a);
        StubServerRule.until(() -> users.getUserBean() != null && "tester".equals(users.getUserBean().getNickid()));
        assertTrue(new AppSharePreference(a).getLoginState());
        assertEquals(500.0, users.getUserBean().getUsermoeny(), 0.001);
    }

    @Test
    public void theClearButtonsEmptyTheFields() {
        UserLogin a = open();
        EditText account = (EditText) a.findViewById(R.id.et_account);
        EditText password = (EditText) a.findViewById(R.id.et_password);
        // Each field is focused before it is typed in, as a user would do.
        account.requestFocus();
        account.setText("tester");
        password.requestFocus();
        password.setText("secret1");
        Screens.tap(a.findViewById(R.id.img_clear_password));
        assertEquals("", password.getText().toString());
        assertEquals("tester", account.getText().toString());

        password.setText("secret1");
        account.requestFocus();
        account.setText("tester2");
        // Clearing the account empties the password too, while clearing the password left the
        // account alone.
        Screens.tap(a.findViewById(R.id.img_clear_account));
        assertEquals("", account.getText().toString());
        assertEquals("", password.getText().toString());
    }

    @Test
    public void aRememberedPasswordIsNotFilledInOnceRememberingIsTurnedOff() {
        UserLogin first = open();
        // The first tap ticks remembering before login; the second screen fills the password in,
        // and untapping there means a third screen starts empty.
        Screens.tap(first.findViewById(R.id.cb_remember_password));
        fill(first, "tester", "secret1");
        StubServerRule.until(() -> new AppSharePreference(first).getLoginState());

        UserLogin a = open();
        assertEquals("secret1", ((EditText) a.findViewById(R.id.et_password)).getText().toString());
        Screens.tap(a.findViewById(R.id.cb_remember_password));
        assertEquals("", ((EditText) open().findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void aSavedAccountIsOfferedAndItsClearButtonForgetsIt() {
        // Clearing the static instance makes getInstance build a new one for this test instead of
        // using one left from an earlier test.
        OperatingDataBases.operatingDataBases = null;
        UserLogin first = open();
        fill(first, "tester", "secret1");
        StubServerRule.until(() -> new AppSharePreference(first).getLoginState());

        UserLogin a = open();
        Screens.tap(a.findViewById(R.id.cb_pop));
        PopupWindow saved = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The row is taken as the parent of the view showing tester, and its own img_clear is
        // tapped, so the deletion targets that account.
        View row = (View) Screens.findText(saved.getContentView(), "tester").getParent();
        Screens.tap(row.findViewById(R.id.img_clear));
        assertTrue(OperatingDataBases.getInstance(a).getUserInfoList().isEmpty());
    }
}
