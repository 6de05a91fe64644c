/*
 * Robolectric tests of the bank card flow: from the account-info screen to the bind form or, for
 * an account that already has a card, straight to the card list, and from the list into the edit
 * form. The pick helper chooses spinner items by their text and lets the main looper run so
 * selection listeners fire. This matters because picking a province is what fills the city
 * spinner. Results are checked in the bank entries of the stub server's account JSON, whose card
 * objects the tests keep and read again after each save.
 */
package com.prirara.activity.usercenter.bank;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.next;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.main.BindDetailActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.Accounts;

/** Bind a bank card (bank, province and city pickers) from the account info, then edit it from the card list. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    /**
     * A new rule for each test method, since JUnit makes a new instance each time.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Scans the adapter for the first item equal to the text, selects it, waits until the spinner
     * reports it, then advances the main looper 100 ms. An absent item ends the test with an
     * AssertionError naming it.
     */
    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                StubServerRule.until(() -> item.equals(spinner.getSelectedItem()));
                // the screen hears of the choice once the spinner is laid out again (a province's fills the cities)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void bindACardThenEditIt() throws Exception {
        // Gives the account a real name and ID number before login.
        Accounts.user(stub.server.state, "poor").put("realname", "李四").put("idcard", "110101199003071233");
        MainGroupActivity main = loggedIn("poor", "secret2", "1.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        BindBankActivity bind = open(info, R.id.ll_bank_card, BindBankActivity.class);
        // The form is filled only once its content view is visible.
        StubServerRule.until(() -> bind.findViewById(R.id.id_ll_content).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.id_et_card_no)).setText("6222020200009876543");
        pick((Spinner) bind.findViewById(R.id.id_sp_bank), "工商银行");
        ((EditText) bind.findViewById(R.id.id_et_card_name)).setText("广州天河支行");
        // The province is picked before the city: only then does the city spinner hold that
        // province's cities, and picking 深圳 earlier would fail inside pick.
        pick((Spinner) bind.findViewById(R.id.id_sp_pro), "广东");
        pick((Spinner) bind.findViewById(R.id.id_sp_city), "深圳");
        Screens.tap(bind.findViewById(R.id.id_btn_submit));
        BankListActivity list = next(bind, BankListActivity.class);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());
        // The first stored card holds the number as typed, bankCode 2 for the chosen bank, and the
        // city's name itself in cityid.
        JSONObject card = Accounts.user(stub.server.state, "poor").getJSONArray("banks").getJSONObject(0);
        assertEquals("6222020200009876543", card.getString("bankCard"));
        assertEquals("2", card.getString("bankCode"));
        assertEquals("深圳", card.getString("cityid"));

        // the list's first-use tip stays until its 知道了 is tapped
        Dialog tip = ShadowDialog.getLatestDialog();
        Screens.tap(tip.findViewById(R.id.id_img_know));
        assertFalse(tip.isShowing());
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Once its adapter is set, the list shows exactly one row, the card just bound.
        StubServerRule.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        EditBankActivity edit = next(list, EditBankActivity.class);
        StubServerRule.until(() -> edit.findViewById(R.id.id_ll_content).getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(R.id.id_et_card_name)).setText("深圳福田支行");
        Screens.tap(edit.findViewById(R.id.id_btn_submit));
        StubServerRule.until(edit::isFinishing);
        assertEquals("银行卡修改成功", ShadowToast.getTextOfLatestToast());
        // The same card object, read again, has the new branch name and keeps its city.
        assertEquals("深圳福田支行", card.getString("bankName"));
        assertEquals("深圳", card.getString("cityid"));
    }

    @Test
    public void aCardKeptWithoutAProvinceTakesTheFirstProvincesCityOnEdit() throws Exception {
        // Clears the province and city of the first card the tester already has, before login.
        JSONObject card = Accounts.user(stub.server.state, "tester").getJSONArray("banks").getJSONObject(0)
                .put("provid", "").put("cityid", "");
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        // With a card already bound, the bank card row opens the list rather than the bind form.
        BankListActivity list = open(info, R.id.ll_bank_card, BankListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        StubServerRule.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        EditBankActivity edit = next(list, EditBankActivity.class);
        StubServerRule.until(() -> edit.findViewById(R.id.id_ll_content).getVisibility() == View.VISIBLE);
        // Lets the spinners' selection listeners run, as pick does, before submitting the form
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screens.tap(edit.findViewById(R.id.id_btn_submit));
        StubServerRule.until(edit::isFinishing);
        assertEquals("银行卡修改成功", ShadowToast.getTextOfLatestToast());
        // Saving without a province stores 北京 as the city.
        assertEquals("北京", card.getString("cityid"));
    }
}
