/*
 * Walks the recharge screen reached from the user centre against the stub server. It checks which
 * channel rows are visible, the amount checks, an unpaid 银联 order, the real-name gate of 亿联 and
 * its bound card, and the bank limits on the WeChat notes page. Several taps are repeated inside
 * StubServerRule.until, because the first taps come before the user's bindings are loaded. Server
 * state is read back from stub.server.state.
 */
package com.prirara.activity.recharge;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.next;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.recharge.yipay.YiPayActivity;
import com.prirara.activity.usercenter.BindIDActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Accounts;

/** The recharge screen from the user centre: the server's channel list, the amount's checks, an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class RechargeChannelsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void channelsFromTheServerCheckTheAmountAndLeaveTheOrderUnpaid() throws Exception {
        // Giving tester a name and ID card keeps the real-name prompt out of this test.
        JSONObject tester = Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233");
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        RechargeActivity recharge = open(main, R.id.ll_user_recharge, RechargeActivity.class);
        StubServerRule.until(() -> recharge.findViewById(R.id.id_ll_main) != null
                && recharge.findViewById(R.id.id_ll_main).getVisibility() == View.VISIBLE);
        // data/recharge.json shows 银联, 139卡, 易宝, 支付宝转账 and 亿联, hides the Alipay app and leaves out the rest.
        ViewGroup rows = (ViewGroup) recharge.findViewById(R.id.id_ll_main);
        // A TreeSet compares the visible labels regardless of their order. Each label is the text
        // of the first child of a shown row.
        Set<String> shown = new TreeSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isShown()) {
                shown.add(String.valueOf(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText()));
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("银联支付", "139卡充值", "易宝支付", "支付宝转账", "亿联充值")), shown);

        // A tap before the user's bindings are in only fetches them; tap until the amount is checked.
        EditText amount = (EditText) recharge.findViewById(R.id.chongzhi_input);
        View upay = recharge.findViewById(R.id.ll_recharge_upay);
        StubServerRule.until(() -> {
            Screens.tap(upay);
            return Screens.dialogShows("请输入充值金额!");
        });
        ShadowDialog.getLatestDialog().dismiss();
        // 5 is below the 10 minimum, so the tap is refused with that message.
        amount.setText("5");
        Screens.tap(upay);
        assertTrue(Screens.dialogShows("最小充值金额为10元"));
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the 100元 quick choice writes 100 into the amount field.
        Screens.tap(recharge.findViewById(R.id.id_ll_main).getRootView(), "100元");
        assertEquals("100", String.valueOf(amount.getText()));
        Screens.tap(recharge.findViewById(R.id.id_ll_main), "银联支付");
        UPayActivity pay = next(recharge, UPayActivity.class);
        Screens.payPageShows(pay, "未支付");
        JSONObject order = tester.getJSONArray("orders").getJSONObject(0);
        // The order carries the bankid sent by the 银联 row, the 100 chosen and the state unpaid.
        // The balance stays at 500.
        assertEquals("5", order.getString("bankid"));
        assertEquals(100.0, order.getDouble("money"), 0.001);
        assertEquals("unpaid", order.getString("state"));
        assertEquals(500.0, Accounts.balance(tester), 0.001);
    }

    /** Logged in as tester, the recharge screen from the user centre with 100元 chosen. */
    private static RechargeActivity rechargeOf100() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        RechargeActivity recharge = open(main, R.id.ll_user_recharge, RechargeActivity.class);
        View channels = recharge.findViewById(R.id.id_ll_main);
        // Polls the channel list's visibility, since it shows only after the server answers.
        StubServerRule.until(channels::isShown);
        Screens.tap(channels.getRootView(), "100元");
        return recharge;
    }

    @Test
    public void aChannelForRealNamesOnlyAsksForTheIdFirst() {
        // tester has no real name in this test, so 亿联 asks for the ID.
        RechargeActivity recharge = rechargeOf100();
        View channels = recharge.findViewById(R.id.id_ll_main);
        // A tap before the user's bindings are in only fetches them.
        StubServerRule.until(() -> {
            Screens.tap(channels, "亿联充值");
            return Screens.dialogShows("需先绑定身份证后才可充值");
        });
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming starts BindIDActivity, which next checks.
        next(recharge, BindIDActivity.class);
    }

    @Test
    public void yilianOffersTheBoundCardAndHidesTheNewCardForm() throws Exception {
        Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233");
        RechargeActivity recharge = rechargeOf100();
        View channels = recharge.findViewById(R.id.id_ll_main);
        // The tap is repeated until an activity has been started. peekNextStartedActivity leaves
        // that activity in place for next to take.
        StubServerRule.until(() -> {
            Screens.tap(channels, "亿联充值");
            return shadowOf(recharge).peekNextStartedActivity() != null;
        });
        YiPayActivity pay = next(recharge, YiPayActivity.class);
        StubServerRule.until(() -> pay.findViewById(R.id.id_sp_card).isShown());
        // The spinner offers the bound card, whose text contains 6222, while the new-card number
        // field and its next button stay hidden.
        assertTrue(Screens.findText(pay.findViewById(R.id.id_sp_card), "6222") != null);
        assertFalse(pay.findViewById(R.id.id_et_card_no).isShown());
        assertFalse(pay.findViewById(R.id.id_btn_next_new).isShown());
        // Cancelling the tip hides its panel.
        Screens.tap(pay.findViewById(R.id.tv_cancel_tip));
        assertFalse(pay.findViewById(R.id.ll_tip).isShown());
    }

    /** 微信充值说明: the postal bank's row gives 5000元 a payment and 5000元 a day. */
    @Test
    public void theWeChatNotesGiveThePostalBanksLimitPerPayment() {
        WeChatInstrationActivity a = Robolectric.buildActivity(WeChatInstrationActivity.class).setup().get();
        ListView banks = (ListView) a.findViewById(R.id.lv_bank);
        View row = null;
        // Builds each row with getView and stops at the first one labelled 邮储银行. If none matches,
        // row stays null and the assertions below fail with a NullPointerException.
        for (int i = 0; row == null && i < banks.getAdapter().getCount(); i++) {
            View r = banks.getAdapter().getView(i, null, banks);
            row = "邮储银行".equals(String.valueOf(((TextView) r.findViewById(R.id.tv_item_0)).getText())) ? r : null;
        }
        assertEquals("5000元/笔", String.valueOf(((TextView) row.findViewById(R.id.tv_item_0_credit_0)).getText()));
        assertEquals("5000元/日", String.valueOf(((TextView) row.findViewById(R.id.tv_item_0_credit_1)).getText()));
    }
}
