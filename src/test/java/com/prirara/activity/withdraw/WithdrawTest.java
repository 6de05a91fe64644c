/*
 * Robolectric tests of the withdrawal screen reached from the user centre. Each test first gives
 * the tester a real name and ID in the stub server's account, then waits for the balance and,
 * where needed, the bound card before entering an amount. Refusals show as toasts checked straight
 * after the click. An accepted request shows a dialog and lowers the stored balance, after which
 * the withdrawal appears in the screen's own records and in the account statement's filtered list.
 */
package com.prirara.activity.withdraw;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.common.CommonRuleActivity;
import com.prirara.activity.record.AccountRecordActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

/** Withdrawal to the bound card, from the user centre; its rules page; the withdrawal records, or the word that there are none. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void tooMuchIsRefusedARightAmountLowersTheBalanceAndIsRecorded() throws Exception {
        Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233");
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        WithdrawActivity w = open(main, R.id.ll_user_tikuan, WithdrawActivity.class);
        // The rules page opens from the info button with its own title.
        CommonRuleActivity rules = open(w, R.id.btn_info, CommonRuleActivity.class);
        assertEquals("提款规则", String.valueOf(((TextView) rules.findViewById(R.id.header_title)).getText()));
        TextView balance = (TextView) w.findViewById(R.id.tv_balance);
        StubServerRule.until(() -> String.valueOf(balance.getText()).contains("500.0"));
        // the bound card (its id goes with the withdrawal) comes in its own answer
        TextView card = (TextView) w.findViewById(R.id.tv_bank_card);
        StubServerRule.until(() -> String.valueOf(card.getText()).contains("工商银行"));
        ((EditText) w.findViewById(R.id.et_username)).setText("张三");
        ((EditText) w.findViewById(R.id.et_money)).setText("600");
        w.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("您提现的金额大于您的可提现余额！", ShadowToast.getTextOfLatestToast());

        ((EditText) w.findViewById(R.id.et_money)).setText("100");
        w.findViewById(R.id.btn_withdraw).performClick();
        StubServerRule.until(() -> Screens.dialogShows("提款申请已提交"));
        // 500 less the 100 withdrawn leaves 400 in the stored account.
        assertEquals(400.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);

        // A fresh withdrawal screen lists the request with its amount as 100.00.
        WithdrawActivity again = open(main, R.id.ll_user_tikuan, WithdrawActivity.class);
        StubServerRule.until(() -> Screens.refreshListShows(again, "100.00"));

        // the statement has it, under 账户明细 and under 提款明细 (without the recharge)
        AccountRecordActivity records = open(main, R.id.ll_account_detail, AccountRecordActivity.class);
        StubServerRule.until(() -> Screens.refreshListShows(records, "-100"));
        Screens.tap(records.findViewById(R.id.header_category));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(menu.getContentView(), "提款明细");
        // After the withdrawal filter is chosen, the +200 line is gone while the -100 line
        // remains. Both parts are checked together, so the wait ends only once the list has
        // reloaded.
        StubServerRule.until(() -> !Screens.refreshListShows(records, "+200") && Screens.refreshListShows(records, "-100"));
    }

    @Test
    public void aBalanceOfExactlyTenKeepsTheTenYuanMinimum() throws Exception {
        // The balance is set to exactly 10 so that an amount of 5 lies within the balance and only
        // the minimum applies.
        Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233").put("balance", 10.0);
        WithdrawActivity w = open(loggedIn("tester", "secret1", "10.00元"), R.id.ll_user_tikuan, WithdrawActivity.class);
        TextView balance = (TextView) w.findViewById(R.id.tv_balance);
        StubServerRule.until(() -> String.valueOf(balance.getText()).contains("10.0"));
        TextView card = (TextView) w.findViewById(R.id.tv_bank_card);
        StubServerRule.until(() -> String.valueOf(card.getText()).contains("工商银行"));
        ((EditText) w.findViewById(R.id.et_username)).setText("张三");
        ((EditText) w.findViewById(R.id.et_money)).setText("5");
        w.findViewById(R.id.btn_withdraw).performClick();
        // The refusal names the 10-yuan minimum rather than the balance.
        assertEquals("单笔提现金额最少10元！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWholeBalanceControlFillsTheAmount() throws Exception {
        Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233");
        WithdrawActivity w = open(loggedIn("tester", "secret1", "500.00元"), R.id.ll_user_tikuan, WithdrawActivity.class);
        TextView balance = (TextView) w.findViewById(R.id.tv_balance);
        StubServerRule.until(() -> String.valueOf(balance.getText()).contains("500.0"));
        // The whole-balance control copies the balance into the amount field as 500.0.
        Screens.tap(w.findViewById(R.id.vp_withdraw), "全部提现");
        assertEquals("500.0", String.valueOf(((EditText) w.findViewById(R.id.et_money)).getText()));
    }

    @Test
    public void aUserWhoHasNotWithdrawnIsToldSoUnderTheRecords() throws Exception {
        Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233");
        WithdrawActivity w = open(loggedIn("tester", "secret1", "500.00元"), R.id.ll_user_tikuan, WithdrawActivity.class);
        // For a tester with no withdrawals, the records tab shows a no-records message once
        // loaded.
        Screens.tap(w.findViewById(R.id.tab_layout), "提款记录");
        StubServerRule.until(() -> {
            TextView none = Screens.findText(w.findViewById(R.id.vp_withdraw), "当前您还没有提款记录");
            return none != null && none.isShown();
        });
    }
}
