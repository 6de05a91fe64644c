/*
 * Exercises the Guangdong 11-choose-5 screen under Robolectric on the stub server. open() builds
 * the activity into the shared field and waits for a period number and a countdown, so every test
 * calls it first, directly or through cartWithOneBet, before text() or ball() read that field. The
 * bet tests sign a user in, pick eight numbers and take the cart dialog on to paying, chasing or a
 * cart of five through GameScreen and ChaseTesting. The chase tests reach ZhuiHaoActivity and
 * check the number of periods that the paid order carries.
 */
package com.prirara.activity.game.c11x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.recharge.RechargeActivity;
import com.prirara.base.ChaseTesting;
import com.prirara.base.ZhuiHaoActivity;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Guangdong 11-choose-5 screen (the buy hall's 11选5 entry) on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GD11X5ActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Null until open() runs; text() and ball() read from it.
     */
    private GD11X5Activity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ball with this id (numbers 01..11 are 0..10) in the shown play. */
    private View ball(int id) {
        return GameScreen.ball(activity, id);
    }

    private void open() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        activity = Robolectric.buildActivity(GD11X5Activity.class).setup().get();
        // Both waits hold the test until the period and a countdown in mm:ss form are on screen.
        StubServerRule.until(() -> text(R.id.dc_inner_pid).endsWith("期"));
        StubServerRule.until(() -> text(R.id.dc_outer_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void anyEightCountsBets() {
        open();
        // the default play is any-8: nine numbers make C(9,8) bets
        StubServerRule.until(() -> ball(0) != null && ((ViewGroup) ball(0).getParent()).getChildCount() == 2);
        for (int i = 0; i < 9; i++) {
            ball(i).performClick();
        }
        // C(9,8) = 9 bets at 2 yuan each gives the 18 yuan.
        assertEquals("共9注 18元", text(R.id.tv_bet_info));
    }

    @Test
    public void countdownRunsAndTheClosedPeriodTurnsToTheNext() throws Exception {
        // periods of 6 seconds, so that one closes during the test
        stub.server.state.obj("games").getJSONObject("games").getJSONObject("55").put("seconds", 6);
        // The period length is written into the stub's state before open(), so the screen loads
        // periods of 6 seconds.
        open();
        String first = text(R.id.dc_inner_pid);
        // Ends once the period number differs from the one first shown.
        StubServerRule.until(() -> !text(R.id.dc_inner_pid).equals(first));
        assertNotEquals(first, text(R.id.dc_inner_pid));
        assertTrue(text(R.id.dc_inner_pid).endsWith("期"));
        assertTrue(text(R.id.dc_outer_time).matches("\\d\\d:\\d\\d"));
    }

    /** Signs USER in, picks eight numbers (any-8: one bet) and opens the cart. */
    private Dialog cartWithOneBet(String user, String password) {
        open();
        GameScreen.login(stub.server, activity, user, password);
        StubServerRule.until(() -> ball(0) != null && ((ViewGroup) ball(0).getParent()).getChildCount() == 2);
        // C(8,8) = 1 bet, hence 2 yuan in the check below.
        for (int i = 0; i < 8; i++) {
            ball(i).performClick();
        }
        assertEquals("共1注 2元", text(R.id.tv_bet_info));
        Screens.tap(activity.findViewById(R.id.dc_confirm_btn));
        // The latest dialog is the cart opened by dc_confirm_btn; callers tap its buttons.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void betIsPaidAndStoredWithTheRecords() throws Exception {
        Screens.tap(cartWithOneBet("tester", "secret1").findViewById(R.id.touzhu_confirm));
        GameScreen.payBet(stub.server, GameScreen.nextStarted(), "tester", "55", 2);
    }

    @Test
    public void chaseOverSeveralPeriodsIsStoredAndPaid() throws Exception {
        Screens.tap(cartWithOneBet("tester", "secret1").findViewById(R.id.zhuihao_gaoji_btn));
        ChaseTesting.chaseAndPay(stub.server, ZhuiHaoActivity.class, "20期", "tester", "55");
    }

    @Test
    public void aCartOfFiveBetsIsConfirmedAndPaid() throws Exception {
        Dialog cart = cartWithOneBet("tester", "secret1");
        GameScreen.payCartOfFive(stub.server, cart, "55");
    }

    /** tester's one-bet cart opens the senior chase screen, and its periods load. */
    private ZhuiHaoActivity openChase() {
        Screens.tap(cartWithOneBet("tester", "secret1").findViewById(R.id.zhuihao_gaoji_btn));
        ZhuiHaoActivity chase = GameScreen.next(ZhuiHaoActivity.class);
        ListView list = (ListView) chase.findViewById(R.id.lv_refresh);
        // More than one row means the chase periods have loaded.
        StubServerRule.until(() -> list.getCount() > 1);
        return chase;
    }

    /** Pays the chase and counts the periods that its order carries. */
    private static int paidPeriods(ZhuiHaoActivity chase) {
        Screens.tap(chase.getWindow().getDecorView(), "付款");
        TradeBean trade = (TradeBean) GameScreen.nextStarted().getSerializableExtra("key_trade");
        // The order lists its periods comma-separated, so "a,b,c" counts 3.
        return trade.getPeriods().split(",").length;
    }

    @Test
    public void seniorChasePlusAddsAPeriod() {
        ZhuiHaoActivity chase = openChase();
        Screens.tap(chase.findViewById(R.id.senior_setting));
        Dialog senior = Screens.dialogWith(R.id.pop_zhuihao_add_tv);
        Screens.tap(senior.findViewById(R.id.pop_zhuihao_add_tv));
        // The plus step moves the field one above the default plan of 10 periods that the
        // cleared-field test shows.
        assertEquals("11", ((TextView) senior.findViewById(R.id.pop_zhuihao_edit)).getText().toString());
        Screens.tap(senior.findViewById(R.id.btn_confirm));
        assertEquals("共追11期", ((TextView) chase.findViewById(R.id.tv_selected_match)).getText().toString());
        // The chase line and the paid order both carry the 11 periods.
        assertEquals(11, paidPeriods(chase));
    }

    @Test
    public void moreChasePeriodsAreAllChased() {
        ZhuiHaoActivity chase = openChase();
        ListView list = (ListView) chase.findViewById(R.id.lv_refresh);
        // scrolled down to the end of the periods, where the list offers more
        list.scrollListBy(list.getHeight() * 2);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(chase.getWindow().getDecorView(), "查看更多");
        // 查看更多 brings the chase from 10 to 15 periods, and all 15 are paid.
        assertEquals("共追15期", ((TextView) chase.findViewById(R.id.tv_selected_match)).getText().toString());
        assertEquals(15, paidPeriods(chase));
    }

    @Test
    public void aClearedSeniorPlanFieldFallsBackToTheDefaultPlan() {
        ZhuiHaoActivity chase = openChase();
        Screens.tap(chase.findViewById(R.id.senior_setting));
        Dialog senior = Screens.dialogWith(R.id.pop_zhuihao_add_tv);
        // the ratio of the plan shown first, cleared
        ((TextView) senior.findViewById(R.id.ed_plane2_number)).setText("");
        Screens.tap(senior.findViewById(R.id.btn_confirm));
        assertEquals("共追10期", ((TextView) chase.findViewById(R.id.tv_selected_match)).getText().toString());
    }

    @Test
    public void tooLittleBalanceShowsTheRechargePrompt() {
        Screens.tap(cartWithOneBet("poor", "secret2").findViewById(R.id.touzhu_confirm));
        PayActivity pay = GameScreen.payScreen(GameScreen.nextStarted());
        // 1 yuan in the account, 2 to pay: the difference and the recharge button instead of confirm
        assertTrue(pay.findViewById(R.id.btn_recharge).isShown());
        assertTrue(pay.findViewById(R.id.dingdan_chae).isShown());
        // 2 yuan to pay minus the 1 yuan held gives the 1.0 shown.
        assertEquals("1.0", ((TextView) pay.findViewById(R.id.dingdan_user_chae)).getText().toString());
        assertTrue(!pay.findViewById(R.id.btn_confirm).isShown());
        pay.findViewById(R.id.btn_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), GameScreen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmTappedTwiceOpensOnePayScreen() {
        View confirm = cartWithOneBet("tester", "secret1").findViewById(R.id.touzhu_confirm);
        // a second tap while the first one's login check is still under way
        confirm.performClick();
        confirm.performClick();
        // Takes the one started activity that the first tap produces.
        GameScreen.nextStarted();
        // About two seconds of waiting give a second pay screen time to start before the check
        // that none did.
        long settled = System.currentTimeMillis() + 2000;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
