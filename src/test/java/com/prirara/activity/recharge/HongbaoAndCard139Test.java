/*
 * Drives the red-packet purchase, the 139-card recharge and paying a bet with a red packet.
 * Robolectric activities run against a stub server, and each test then checks the server's records
 * as well as the screens. Each test signs in tester first, either through signIn, which stores a
 * session cookie in the app's preferences, or through loggedIn from UserCenterTest. It then reads
 * orders, balances and packet records from stub.server.state. When a screen starts another, next
 * is given the expected activity class to follow it.
 */
package com.prirara.activity.recharge;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.next;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.game.GameScreen;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.util.RWSharedPreferences;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.Accounts;

/** Buying a red packet (an order left unpaid) and the 139-card recharge (number and password sent). */
@RunWith(RobolectricTestRunner.class)
public class HongbaoAndCard139Test {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Logs tester in on the stub server without any login screen. The resulting PHPSESSID-UUID
     * cookie is written under key_session in the key_user preferences and also as the app token
     * with the login state set. WEB_ROOT is pointed at the stub host before any activity is built.
     */
    private void signIn() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        Context c = RuntimeEnvironment.getApplication();
        String cookie = "PHPSESSID-UUID=" + Accounts.login(stub.server.state, "tester", "secret1");
        new RWSharedPreferences(c, "key_user").putStringValue("key_session", cookie);
        new AppSharePreference(c).putAppToken(cookie).putLoginState(true).apply();
    }

    @Test
    public void buyARedPacketMakesAnUnpaidOrder() throws Exception {
        signIn();
        BuyHongbaoActivity buy = Robolectric.buildActivity(BuyHongbaoActivity.class).setup().get();
        buy.findViewById(R.id.ll_buy_02).performClick();
        assertTrue(Screens.dialogShows("是否确认购买?"));
        // The confirm button belongs to the latest dialog, not to the activity, so it is found
        // through ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        YeePayActivity pay = next(buy, YeePayActivity.class);
        Screens.payPageShows(pay, "未支付");
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        // The order holds 50 for the packet behind ll_buy_02. The balance stays at 500 because
        // nothing was paid.
        assertEquals(50.0, tester.getJSONArray("orders").getJSONObject(0).getDouble("money"), 0.001);
        assertEquals(500.0, Accounts.balance(tester), 0.001);
    }

    @Test
    public void aRedPacketForAUserWithNoRealNameBindsOneFirst() throws Exception {
        signIn();
        // Passing is_real_name as false makes the purchase ask for a real name before the confirm
        // step seen in the first test.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyHongbaoActivity.class).putExtra("is_real_name", false);
        BuyHongbaoActivity buy = Robolectric.buildActivity(BuyHongbaoActivity.class, i).setup().get();
        Screens.tap(buy.findViewById(R.id.ll_buy_02));
        assertTrue(Screens.dialogShows("需要实名才能购买哦!"));
        // Confirming the prompt opens a second dialog, and getLatestDialog then returns that one
        // as the real-name form.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.et_id_card)).setText("110101199003071233");
        Screens.tap(realName.getWindow().getDecorView(), "确定");
        YeePayActivity pay = next(buy, YeePayActivity.class);
        // The form closes once it is sent, and the name lands on tester's record on the server.
        assertFalse(realName.isShowing());
        assertEquals("张三", Accounts.user(stub.server.state, "tester").getString("realname"));
        // The pay page is started with the packet's price of 50, carried as a float extra.
        assertEquals(50.0f, pay.getIntent().getFloatExtra("money", 0), 0.001);
    }

    /** Once the ID is bound, another packet is only confirmed; each order names its packet (10元 is packet 1). */
    @Test
    public void afterBindingTheIdAnotherPacketIsOnlyConfirmed() throws Exception {
        signIn();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyHongbaoActivity.class).putExtra("is_real_name", false);
        BuyHongbaoActivity buy = Robolectric.buildActivity(BuyHongbaoActivity.class, i).setup().get();
        Screens.tap(buy.findViewById(R.id.ll_buy_02));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Dialog realName = ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.et_id_card)).setText("110101199003071233");
        Screens.tap(realName.getWindow().getDecorView(), "确定");
        // The first packet must reach its unpaid page before the second purchase starts, so the
        // second order is the one at index 1.
        Screens.payPageShows(next(buy, YeePayActivity.class), "未支付");

        // This time no real-name prompt comes, so the first dialog is the plain confirm.
        Screens.tap(buy.findViewById(R.id.ll_buy_01));
        assertTrue(Screens.dialogShows("是否确认购买?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Screens.payPageShows(next(buy, YeePayActivity.class), "未支付");
        JSONObject order = Accounts.user(stub.server.state, "tester").getJSONArray("orders").getJSONObject(1);
        assertEquals(10.0, order.getDouble("money"), 0.001);
        assertEquals("1", order.getString("flag"));
    }

    @Test
    public void card139SendsTheCardAndStaysUnpaid() throws Exception {
        // Binds a name and ID card on the server record first. The test keeps this JSONObject to
        // read the order from it later.
        JSONObject tester = Accounts.user(stub.server.state, "tester").put("realname", "张三").put("idcard", "110101199003071233");
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        RechargeActivity recharge = open(main, R.id.ll_user_recharge, RechargeActivity.class);
        // Polls until the 139 row exists and is visible, because the channel list comes from the
        // server.
        StubServerRule.until(() -> recharge.findViewById(R.id.ll_recharge_139) != null
                && recharge.findViewById(R.id.ll_recharge_139).getVisibility() == View.VISIBLE);
        // until is handed a clock condition, so the test pauses about 1.5 seconds after the row
        // appears before opening it.
        long settle = System.currentTimeMillis() + 1500;
        StubServerRule.until(() -> System.currentTimeMillis() > settle);
        Card139Activity card = open(recharge, R.id.ll_recharge_139, Card139Activity.class);
        ((EditText) card.findViewById(R.id.et_card_no)).setText("13900001111");
        ((EditText) card.findViewById(R.id.et_card_psw)).setText("654321");
        card.findViewById(R.id.btn_recharge).performClick();
        // Once this dialog shows, the server order is read back. It keeps the card number typed
        // above, and the 500 balance is untouched.
        StubServerRule.until(() -> Screens.dialogShows("未支付"));
        JSONObject order = tester.getJSONArray("orders").getJSONObject(0);
        assertEquals("13900001111", order.getString("card"));
        assertEquals(500.0, Accounts.balance(tester), 0.001);
    }

    @Test
    public void theUsersRedPacketIsCountedAndPaysPartOfABet() throws Exception {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        // tester starts with one red packet, counted in the user centre.
        assertEquals("1", String.valueOf(((TextView) main.findViewById(R.id.tv_user_hongbao_num)).getText()));

        // a 120-yuan double-colour-ball bet for the period on sale: the packet (10 off from 100) pays 10
        String pid;
        // Reads the period on sale from the stub's s.json for game 01 and takes the pid of its
        // first row, so the trade names a period the server sells.
        try (InputStream in = new URL("http://www.lottery.example/cpdata/game/01/s.json").openStream()) {
            pid = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("period").getJSONArray("row").getJSONObject(0).getString("pid");
        }
        TradeBean trade = new TradeBean();
        trade.setGid("01");
        trade.setPid(pid);
        trade.setCodes("01,05,12,18,22,30|09:1:1");
        trade.setZhushu(1);
        // One bet at 60 multiples comes to 120, the money set on the next line.
        trade.setMuli(60);
        trade.setMoney(120);
        trade.setBnum(1);
        trade.setTnum(1);
        // The pay screen's order text must show the packet covering 10 before the bet is
        // confirmed.
        PayActivity pay = GameScreen.payScreen(new Intent(main, PayActivity.class).putExtra("key_trade", trade));
        TextView order = (TextView) pay.findViewById(R.id.tv_order_info);
        StubServerRule.until(() -> String.valueOf(order.getText()).contains("红包支付 ¥ 10"));
        GameScreen.confirm(pay);
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        // Payment lands asynchronously, so the test waits for the balance to drop: 500 − (120 −
        // 10) = 390.
        StubServerRule.until(() -> Accounts.balance(tester) < 500);
        assertEquals(390.0, Accounts.balance(tester), 0.001);
        // used up: no packet to pay with any more
        JSONObject packet = stub.server.state.arr("records_hongbao").getJSONObject(0);
        // After the bet the packet has 0 left and its state is 1.
        assertEquals(0.0, packet.getDouble("ibalance"), 0.001);
        assertEquals(1, packet.getInt("istate"));
    }
}
