/*
 * Exercises the SSQ screen in Robolectric against a stub server. open() builds the activity and
 * waits until the period on sale, the last draws and the miss values are shown. The tests then
 * click balls by id, read the bet summary, and drive the cart through login, payment, a 30-period
 * chase and the cancelling of one chased period. get() fetches the same JSON the screen loads, so
 * expected values come from the stub's data and not from constants. Balances and stored bets are
 * read back from the stub server's state.
 */
package com.prirara.activity.game.ssq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.project.daigou.MatchProjectsTest;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.record.ChaseDetailActivity;
import com.prirara.activity.record.ChaseRecordActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.base.MPZhuiHaoActivity;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts;
import stub.server.Projects;
import stub.server.StubServer;

/** The SSQ screen (opened from the buy hall's 双色球 entry) on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SSQActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * This is set by open() or directly by the empty-miss test. ball() and betInfo() read it, so
     * they only work after one of those has run.
     */
    private SSQActivity activity;

    @Before
    public void setUp() {
        // WEB_ROOT is a static, so it is set before any activity is built. The get() calls below
        // fetch paths under this same host.
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    private void open() {
        // setup() runs the activity through create, start and resume. The server data arrives
        // afterwards, which is why the waits follow.
        ActivityController<SSQActivity> c = Robolectric.buildActivity(SSQActivity.class).setup();
        activity = c.get();
        // the period on sale, the last draws and the miss values arrive from the server
        StubServerRule.until(() -> ((TextView) activity.findViewById(R.id.dc_inner_pid)).getText().toString().endsWith("期"));
        // A count of ten rows means the list of last draws has been filled from the server.
        StubServerRule.until(() -> ((ListView) activity.findViewById(R.id.buycenter_inner_list)).getCount() == 10);
        // Two children under ball 0's parent mean the miss label has been added beside the ball.
        // showsPeriodDrawsAndMisses reads that label as child 1.
        StubServerRule.until(() -> ((ViewGroup) ball(0).getParent()).getChildCount() == 2);
        // A fixed extra 1.5 s lets late responses and redraws finish. The wait polls the clock, so
        // it lasts at least 1500 ms.
        long settled = System.currentTimeMillis() + 1500;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
    }

    /** The ball with this id (33 red balls 0..32, then the blue ones) in the shown play. */
    private View ball(int id) {
        return GameScreen.ball(activity, id);
    }

    private String betInfo() {
        // The summary reads like "共14注 28元": the bet count and then the yuan.
        return ((TextView) activity.findViewById(R.id.tv_bet_info)).getText().toString();
    }

    private static String get(String url) throws Exception {
        // The port comes from the http.proxyPort system property. Routing through that proxy sends
        // requests for the example host to the stub.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("http.proxyPort"))));
        // Try-with-resources closes the stream, and the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsPeriodDrawsAndMisses() throws Exception {
        open();
        JSONObject periods = new JSONObject(get("http://www.lottery.example/cpdata/game/01/s.json"));
        // Row 0 of the period list is the period on sale. The screen shows its last three
        // characters plus 期, so a pid ending in 045 shows "045期".
        String pid = periods.getJSONObject("period").getJSONArray("row").getJSONObject(0).getString("pid");
        assertEquals(pid.substring(pid.length() - 3) + "期",
                ((TextView) activity.findViewById(R.id.dc_inner_pid)).getText().toString());
        JSONObject miss = new JSONObject(get("http://www.lottery.example/cpdata/omi/01/yilou/hmyl.json"));
        // Child 1 beside ball 0 is its miss label, and it matches red[0] of the miss file.
        TextView missOfBall1 = (TextView) ((ViewGroup) ball(0).getParent()).getChildAt(1);
        assertEquals(miss.getJSONArray("red").getString(0), missOfBall1.getText().toString());
    }

    @Test
    public void pickByHandCountsBetsAndTooFewShowsTheCodesMessage() {
        open();
        for (int i = 0; i < 5; i++) {
            ball(i).performClick();
        }
        // Five reds and one blue are picked, one red short of the six the add button requires.
        ball(33).performClick();
        Screens.tap(activity.findViewById(R.id.dc_add_btn));
        // The add is refused with this toast but the picks stay, so the clicks below complete
        // them.
        assertEquals("请选择至少6个红球", ShadowToast.getTextOfLatestToast());
        ball(5).performClick();
        ball(6).performClick();
        // Now seven reds and two blues are picked. At 2 yuan a bet, 7 × 2 = 14 bets make 28 yuan.
        ball(34).performClick();
        // C(7,6) x 2 blues
        assertEquals("共14注 28元", betInfo());
    }

    @Test
    public void cartSubmitGoesToPayWhenLoggedInAndToLoginWhenNot() throws Exception {
        open();
        for (int i = 0; i < 6; i++) {
            ball(i).performClick();
        }
        ball(33).performClick();
        // Six reds and one blue make exactly one bet.
        assertEquals("共1注 2元", betInfo());
        Screens.tap(activity.findViewById(R.id.dc_confirm_btn));
        Dialog cart = Screens.dialogWith(R.id.touzhu_add_auto);
        Screens.tap(cart.findViewById(R.id.touzhu_add_auto));   // one more at random
        // After the random add, the cart counter holds two bets.
        assertTrue(((TextView) activity.findViewById(R.id.dc_cart_num)).getText().toString().contains("2"));

        // not logged in: the login screen
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        // With nobody signed in, confirming starts the login screen, checked by its component
        // class.
        Intent login = GameScreen.nextStarted();
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());

        // logged in: the pay screen with the cart's two bets (4 yuan) for the period on sale
        GameScreen.login(stub.server, activity, "tester", "secret1");
        // The same cart dialog is still open, so it is confirmed a second time after the login.
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        Intent pay = GameScreen.nextStarted();
        TradeBean trade = (TradeBean) pay.getSerializableExtra("key_trade");
        // Two bets at 2 yuan each give 4. The gid "01" is the same one that appears in the /01/
        // data paths.
        assertEquals(4, trade.getMoney());
        assertEquals("01", trade.getGid());
        assertEquals(0, trade.getPayType());

        // paying takes the 4 yuan and stores the bet (which the records list)
        GameScreen.payBet(stub.server, pay, "tester", "01", 4);
    }

    /** Logs tester in through the app, opens the screen and confirms one bet (six reds, a blue): its cart. */
    private Dialog cartWithOneBetOfTester() {
        // Tester is signed in before the screen opens, so a confirm from this cart goes on to
        // payment.
        RecordsTesting.loginWhitelisted(stub);
        open();
        for (int i = 0; i < 6; i++) {
            ball(i).performClick();
        }
        ball(33).performClick();
        Screens.tap(activity.findViewById(R.id.dc_confirm_btn));
        // Returns the cart dialog, found by its random-add control, holding the one confirmed bet.
        return Screens.dialogWith(R.id.touzhu_add_auto);
    }

    @Test
    public void aCartOfFiveBetsIsConfirmedAndPaid() throws Exception {
        Dialog cart = cartWithOneBetOfTester();
        // The cart is paid under game 01, and the bet's page is then the next started screen.
        GameScreen.payCartOfFive(stub.server, cart, "01");
        // the bet's page shows as its 截止时间 the end of its period's sale, as the periods list it
        SZCProjectActivity d = GameScreen.next(SZCProjectActivity.class);
        JSONObject periods = new JSONObject(get("http://www.lottery.example/cpdata/game/01/s.json"));
        // The "et" field of the period on sale is the value the page must show as its end time.
        String onSale = periods.getJSONObject("period").getJSONArray("row").getJSONObject(0).getString("et");
        assertEquals(onSale, MatchProjectsTest.endTime(d));
    }

    @Test
    public void chaseOverSeveralPeriodsIsStoredAndPaid() throws Exception {
        // The cart's chase control starts the chase screen with the one bet.
        Screens.tap(cartWithOneBetOfTester().findViewById(R.id.man_pin_zhui_hao));
        MPZhuiHaoActivity chase = GameScreen.next(MPZhuiHaoActivity.class);
        ListView periods = (ListView) chase.findViewById(R.id.lv_refresh);
        // The wait needs more than one period row before the 30-period option can be tapped by its
        // text.
        StubServerRule.until(() -> periods.getCount() > 1);
        Screens.tap(chase.getWindow().getDecorView(), "30期");
        assertEquals("共追30期", ((TextView) chase.findViewById(R.id.tv_selected_match)).getText().toString());
        Screens.tap(chase.findViewById(R.id.btn_next));
        Intent pay = GameScreen.nextStarted();
        // The pay intent lists the chased periods comma-separated, so there are 30 entries.
        assertEquals(30, ((TradeBean) pay.getSerializableExtra("key_trade")).getPeriods().split(",").length);
        GameScreen.confirm(GameScreen.payScreen(pay));
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        // Thirty periods at 2 yuan take 60 yuan. The wait ends once the stored balance reads
        // 440.0.
        StubServerRule.until(() -> Accounts.balance(tester) == 440.0);
        // the period on sale is bet at once; the others wait for their turn
        JSONArray stored = GameScreen.last(Projects.chases(stub.server.state)).getJSONArray("periods");
        assertEquals(30, stored.length());
        // State 1 marks the period bought at once, and state 0 marks the periods that are waiting.
        assertEquals(1, stored.getJSONObject(0).getInt("state"));
        assertEquals(0, stored.getJSONObject(1).getInt("state"));

        // in the chase's detail, a period not bought yet is cancelled and its row shows it
        ChaseRecordActivity records = Robolectric.buildActivity(ChaseRecordActivity.class).setup().get();
        // The chase row is found by its text "30/1/0", and its content view is tapped to open the
        // detail.
        Screens.tap(RecordsTesting.shownRow(records, "30/1/0").findViewById(R.id.view_content));
        ChaseDetailActivity detail = GameScreen.next(ChaseDetailActivity.class);
        // (finding the period through the list's adapter draws the periods' row again, as the list
        // does whenever it binds its rows anew)
        String period = "第" + stored.getJSONObject(29).getString("pid") + "期";
        // The row is awaited before it is looked up, because shownRow needs it drawn.
        RecordsTesting.awaitRow(detail, period);
        View row = RecordsTesting.shownRow(detail, period);
        Screens.tap(row.findViewById(R.id.detail_item_btn));
        // The confirm dialog names a refund of 2 yuan, the price of one period.
        StubServerRule.until(() -> Screens.dialogShows("返还2元"));
        Screens.tap(Screens.dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn));
        // The refund lifts the balance from 440.0 to 442.0.
        StubServerRule.until(() -> Accounts.balance(tester) == 442.0);
        // The label is checked on the row view found before the cancel.
        assertTrue(Screens.findText(row, "用户取消").isShown());
    }

    @Test
    public void anEmptyMissValueLeavesTheBallsToPick() throws Exception {
        // the miss values with one left empty
        JSONObject miss = new JSONObject(get("http://www.lottery.example/cpdata/omi/01/yilou/hmyl.json"));
        // Blanks red[0], and the changed JSON is then served in place of the stub's own file.
        miss.getJSONArray("red").put(0, "");
        AtomicInteger asked = new AtomicInteger();
        // The route counts its requests, so the wait below knows that the screen has asked for the
        // miss values.
        stub.server.route("/cpdata/omi/01/yilou/hmyl.json", req -> {
            asked.incrementAndGet();
            return StubServer.Answer.json(miss);
        });
        // The screen is built directly and not through open(), whose wait needs a miss label
        // beside ball 0. Here the test waits only for the request and for ball 33, the first blue.
        activity = Robolectric.buildActivity(SSQActivity.class).setup().get();
        StubServerRule.until(() -> asked.get() > 0 && ball(33) != null);
        long settled = System.currentTimeMillis() + 1500;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
        for (int i = 0; i < 6; i++) {
            ball(i).performClick();
        }
        ball(33).performClick();
        // One bet is still counted, so the blank miss value does not stop picking.
        assertEquals("共1注 2元", betInfo());
    }
}
