package com.prirara.activity.usercenter;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.next;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.main.BindDetailActivity;
import com.prirara.activity.usercenter.phone.BindPhoneActivity;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

/** Bindings reached from the user centre's account info: real name and ID, phone. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static String text(android.app.Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void realNameAndIdNumber() throws Exception {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        assertEquals("未绑定", text(info, R.id.tv_id_card));
        assertEquals("已绑定", text(info, R.id.tv_mobile));
        assertEquals("已绑定", text(info, R.id.tv_bank_card));

        BindIDActivity bind = open(info, R.id.ll_id_card, BindIDActivity.class);
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_id_card, "110101199003071234");
        bind.findViewById(R.id.btn_submit).performClick();
        assertEquals(bind.getString(R.string.input_card_id_error), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_id_card, "110101199003071233");
        bind.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(bind::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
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
        StubServerRule.until(() -> "获取验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_ver_code, Accounts.code(stub.server.state, "bind:poor", "13900000001"));
        bind.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(bind::isFinishing);
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000001", Accounts.user(stub.server.state, "poor").optString("mobile"));
    }
}
