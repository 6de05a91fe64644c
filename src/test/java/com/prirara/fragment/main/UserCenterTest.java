package com.prirara.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.record.AccountRecordActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.activity.record.ChaseRecordActivity;
import com.prirara.activity.record.hongbao.RedPacketActivity;
import com.prirara.activity.record.msg.MsgRecordActivity;
import com.prirara.activity.usercenter.point.PointActivity;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.util.NetLineUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The user centre tab: log in there, see balance and points, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    public static MainGroupActivity openUserCentre() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).create().get();
        NetLineUtil.getInstance().setNetLine(main);
        main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        main.switchTab(MainGroupActivity.TAB_USER);
        return main;
    }

    public static boolean shown(MainGroupActivity main, int id) {
        View v = main.findViewById(id);
        return v != null && v.isShown();
    }

    /** Opens the user centre and logs in there as tester; waits for the user's info. */
    static MainGroupActivity loggedIn() {
        return loggedIn("tester", "secret1", "500.00元");
    }

    /** Opens the user centre and logs in there; waits until it shows the balance. */
    public static MainGroupActivity loggedIn(String name, String password, String balanceShown) {
        return logIn(loginForm(), name, password, balanceShown);
    }

    /** Opens the user centre and waits for its login form. */
    static MainGroupActivity loginForm() {
        MainGroupActivity main = openUserCentre();
        // The centre first asks the server whether the session is logged in, and shows the login
        // form (hiding the user's info) once it answers.
        StubServerRule.until(() -> shown(main, R.id.btn_login)
                && main.findViewById(R.id.swipeLayout).getVisibility() == View.GONE);
        return main;
    }

    /** Logs in through the centre's login form; waits until it shows the balance. */
    static MainGroupActivity logIn(MainGroupActivity main, String name, String password, String balanceShown) {
        ((EditText) main.findViewById(R.id.et_account)).setText(name);
        ((EditText) main.findViewById(R.id.et_password)).setText(password);
        Screens.tap(main.findViewById(R.id.btn_login));
        TextView balance = (TextView) main.findViewById(R.id.tv_user_balance);
        // and until the 登录中... veil over the screen has gone, as a user waits before a tap
        StubServerRule.until(() -> balanceShown.equals(String.valueOf(balance.getText())) && uncovered(main));
        return main;
    }

    /** Whether nothing lies over the screen's content (the app's loading veil goes there), so a tap reaches it. */
    public static boolean uncovered(Activity a) {
        return ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 1;
    }

    /** Taps a row of a screen until it opens its screen (the user centre waits for the bindings): that screen. */
    public static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        AtomicReference<Intent> next = new AtomicReference<>();
        StubServerRule.until(() -> {
            Screens.tap(from.findViewById(row));
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(screen.getName(), next.get().getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next.get()).setup().get();
        StubServerRule.until(() -> uncovered(opened));
        return opened;
    }

    /**
     * The screen that FROM started next (waiting for it), opened. Started screens are one queue in
     * Robolectric, so FROM only tells the reader where the step begins.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return GameScreen.next(screen);
    }

    @Test
    public void logsInThroughTheHintedMaskedFormShowsBalanceAndPointsThenLogsOut() {
        MainGroupActivity form = loginForm();
        EditText account = (EditText) form.findViewById(R.id.et_account);
        EditText password = (EditText) form.findViewById(R.id.et_password);
        assertEquals("用户名", String.valueOf(account.getHint()));
        assertEquals("密码", String.valueOf(password.getHint()));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        MainGroupActivity main = logIn(form, "tester", "secret1", "500.00元");
        assertEquals("1200", ((TextView) main.findViewById(R.id.tv_user_point)).getText().toString());
        assertEquals("tester", ((TextView) main.findViewById(R.id.header_title)).getText().toString());
        assertTrue(new AppSharePreference(main).getLoginState());

        Screens.tap(main.findViewById(R.id.bt_out_login));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.until(() -> shown(main, R.id.btn_login));
        assertFalse(new AppSharePreference(main).getLoginState());
        assertEquals(View.GONE, main.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void aLoginWithRememberPasswordIsOfferedWithItsPasswordAfterLogOut() {
        OperatingDataBases.operatingDataBases = null;
        MainGroupActivity form = loginForm();
        Screens.tap(form.findViewById(R.id.cb_remember_password));
        MainGroupActivity main = logIn(form, "tester", "secret1", "500.00元");
        Screens.tap(main.findViewById(R.id.bt_out_login));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.until(() -> shown(main, R.id.btn_login));

        EditText password = (EditText) main.findViewById(R.id.et_password);
        password.setText("");
        Screens.tap(main.findViewById(R.id.cb_pop));
        PopupWindow saved = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView accounts = (ListView) saved.getContentView();
        accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        assertEquals("secret1", password.getText().toString());
    }

    @Test
    public void signsInForTenPointsOnceADay() {
        MainGroupActivity main = loggedIn();
        Button signIn = (Button) main.findViewById(R.id.btn_qiandao);
        // It says 签到 from the start; the centre listens to it once the server says today is not signed.
        StubServerRule.until(signIn::hasOnClickListeners);
        assertEquals("签到", signIn.getText().toString());

        Screens.tap(signIn);

        StubServerRule.until(() -> "积分 +10分".equals(ShadowToast.getTextOfLatestToast()));
        // the centre reloads: the points with the 10 added, and the button says it is done for today
        TextView points = (TextView) main.findViewById(R.id.tv_user_point);
        StubServerRule.until(() -> "1210".equals(points.getText().toString())
                && "已签到".equals(signIn.getText().toString()));
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainGroupActivity main = loggedIn();
        View centre = main.findViewById(R.id.main_content);
        String[][] rows = {{"投注记录", BettingRecordActivity.class.getName()},
                {"追号记录", ChaseRecordActivity.class.getName()},
                {"账户明细", AccountRecordActivity.class.getName()},
                {"我的红包", RedPacketActivity.class.getName()},
                {"消息中心", MsgRecordActivity.class.getName()},
                {"积分中心", PointActivity.class.getName()}};
        for (String[] row : rows) {
            Screens.tap(centre, row[0]);
            assertEquals(row[0], row[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
