/*
 * Robolectric tests that log in, open the account-info screen from the user centre's head row, and
 * drive each binding screen as a user would. They type into fields, click submit, then wait on the
 * toast, dialog or finishing activity that marks the reply. Each test checks both what the screen
 * shows and what the stub server stored in its account JSON, read through Accounts from
 * stub.server.state. Verification codes and mail links are read back out of that same state, so
 * the tests never need to know the values the server generates.
 */
package com.prirara.activity.usercenter;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.next;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.main.BindDetailActivity;
import com.prirara.activity.usercenter.alipay.BindAlipayActivity;
import com.prirara.activity.usercenter.email.BindEmailActivity;
import com.prirara.activity.usercenter.phone.BindPhoneActivity;
import com.prirara.activity.usercenter.phone.ChangePhoneActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import stub.server.Accounts;

/** Bindings reached from the user centre's account info: real name and ID, phone (bind, change), e-mail, Alipay, QQ. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method, so accounts
     * changed by one test start afresh in the next.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Reads a view's text as a String. The cast fails with ClassCastException if the id is not a
     * TextView, and an id absent from the layout gives a NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Sets the text directly, as if typed; anything listening for text changes on the field still
     * fires.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void realNameAndIdNumber() throws Exception {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        // For this account the ID row reads not bound while the phone and bank card rows read
        // bound, so the ID screen is the one left to open.
        assertEquals("未绑定", text(info, R.id.tv_id_card));
        assertEquals("已绑定", text(info, R.id.tv_mobile));
        assertEquals("已绑定", text(info, R.id.tv_bank_card));

        BindIDActivity bind = open(info, R.id.ll_id_card, BindIDActivity.class);
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_id_card, "110101199003071234");
        bind.findViewById(R.id.btn_submit).performClick();
        // The first number is refused with the app's own error string. The assertion follows the
        // click with no wait, so the refusal comes before any server answer.
        assertEquals(bind.getString(R.string.input_card_id_error), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_id_card, "110101199003071233");
        bind.findViewById(R.id.btn_submit).performClick();
        // The success toast shows only once the reply arrives, and the screen finishes then, so
        // the wait must come before the toast check.
        StubServerRule.until(bind::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // The server's copy of the account now holds the accepted number and the typed name.
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        assertEquals("110101199003071233", tester.getString("idcard"));
        assertEquals("张三", tester.getString("realname"));
    }

    @Test
    public void bindAPhoneWithTheCodeSentToIt() {
        MainGroupActivity main = loggedIn("poor", "secret2", "1.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        assertEquals("未绑定", text(info, R.id.tv_mobile));
        BindPhoneActivity bind = open(info, R.id.ll_mobile, BindPhoneActivity.class);
        type(bind, R.id.et_phone, "13900000001");
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code exists in server state only after the request that sends it, so the test waits
        // for the sent toast before reading it.
        StubServerRule.until(() -> "获取验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The code is looked up under the key bind:poor together with the phone number it was sent
        // to.
        type(bind, R.id.et_ver_code, Accounts.code(stub.server.state, "bind:poor", "13900000001"));
        bind.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(bind::isFinishing);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", Accounts.user(stub.server.state, "poor").optString("mobile"));
    }

    @Test
    public void changeTheBoundPhone() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        // With a phone already bound, tapping the row shows a detail dialog holding the current
        // number instead of opening the bind screen.
        Screens.tap(info.findViewById(R.id.ll_mobile));
        View dialog = Screens.dialogWith(R.id.ll_info_detail).getWindow().getDecorView();
        assertTrue(Screens.findText(dialog, "13800000000").isShown());
        Screens.tap(dialog, "修改");
        ChangePhoneActivity change = next(info, ChangePhoneActivity.class);
        type(change, R.id.et_old_phone, "13800000000");
        type(change, R.id.et_new_phone, "13900000003");
        change.findViewById(R.id.btn_get_code).performClick();
        StubServerRule.until(() -> "获取验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The code goes to the new number, so it is looked up with that number, under the same
        // bind: key form as a first binding.
        type(change, R.id.et_ver_code, Accounts.code(stub.server.state, "bind:tester", "13900000003"));
        change.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(change::isFinishing);
        // The stored mobile now holds the new number.
        assertEquals("13900000003", Accounts.user(stub.server.state, "tester").optString("mobile"));
    }

    @Test
    public void alipayBeforeTheRealNameLeadsToTheRealNameFirst() {
        MainGroupActivity main = loggedIn("poor", "secret2", "1.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        // Without a real name on the account, tapping the Alipay row first asks in a two-button
        // dialog, and confirming opens the real-name screen instead.
        Screens.tap(info.findViewById(R.id.ll_alipay));
        View ask = Screens.dialogWith(R.id.two_btn_desc).getWindow().getDecorView();
        assertTrue(Screens.findText(ask, "绑定支付宝前,请先实名认证!").isShown());
        Screens.tap(ask.findViewById(R.id.confirm_btn));
        next(info, BindIDActivity.class);
    }

    @Test
    public void emailAlipayAndQq() throws Exception {
        // The real name and ID are written straight into the stored account before login, so the
        // Alipay row opens its screen rather than the prompt seen in the test above. The later
        // assertions all read this same object.
        JSONObject poor = Accounts.user(stub.server.state, "poor").put("realname", "李四").put("idcard", "110101199003071233");
        MainGroupActivity main = loggedIn("poor", "secret2", "1.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);

        BindEmailActivity email = open(info, R.id.ll_email, BindEmailActivity.class);
        type(email, R.id.et_email, "poor@mail.example");
        email.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(() -> Screens.dialogShows("验证邮件即将发送到您的邮箱"));
        // Cuts the last message sent to the address from its first http to the end and fetches
        // that URL, as clicking the verification link would. If the message had no http,
        // substring(-1) would throw.
        String mail = Accounts.lastMessage(stub.server.state, "poor@mail.example");
        try (InputStream in = new URL(mail.substring(mail.indexOf("http"))).openStream()) {
            in.readAllBytes();
        }
        // Checked only after the link has been fetched.
        assertEquals("poor@mail.example", poor.getString("email"));

        BindAlipayActivity alipay = open(info, R.id.ll_alipay, BindAlipayActivity.class);
        type(alipay, R.id.et_alipay_num, "13900000002");
        type(alipay, R.id.et_alipay_num_again, "13900000002");
        type(alipay, R.id.et_password, "secret2");
        alipay.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(() -> Screens.dialogShows("绑定成功"));
        // The stored account number is the one typed in both fields; the login password is entered
        // as well.
        assertEquals("13900000002", poor.getString("alipay"));

        BindQQActivity qq = open(info, R.id.ll_qq, BindQQActivity.class);
        type(qq, R.id.et_qq, "123456");
        // Before anything is submitted, the button reads 绑定.
        assertEquals("绑定", text(qq, R.id.btn_submit));
        Screens.tap(qq.findViewById(R.id.btn_submit));
        StubServerRule.until(() -> Screens.dialogShows("修改基本信息成功"));
        assertEquals("123456", poor.getString("qq"));
    }
}
