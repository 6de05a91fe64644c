/*
 * Opens the basketball screen with a play's game_id and waits until the stub server's matches fill
 * the expandable list. The tests then tap match rows and follow the picks into JclqCartActivity,
 * where they check the bets, money and bonus text and the TradeBean handed to the login screen.
 * They also cover the refusal of a single match, a mixed-play popup that is cancelled, and a
 * double tap on submit. Each test starts with the same protocol root set and must run `open`
 * before it touches any rows.
 */
package com.prirara.activity.game.jclqnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.MatchCart;
import com.prirara.activity.game.MatchRows;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jingcai basketball, as the buy hall opens it (JclqNActivity with the play's "game_id"): the
 * matches with odds from the stub server, win/lose picks, the cart's pass, bets, money and bonus
 * range, the submit, and the "too few matches" message.
 */
@RunWith(RobolectricTestRunner.class)
public class JclqNActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * This runs before each test, so each activity is built against the example host.
     */
    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    /**
     * The matches arrive from the stub server after `setup()`, so the method waits until the
     * adapter exists and has at least one group. Callers can then tap rows without finding an
     * empty list.
     */
    private JclqNActivity open(String gameId) {
        JclqNActivity a = Robolectric.buildActivity(JclqNActivity.class,
                new Intent().putExtra("game_id", gameId)).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return a;
    }

    private static ExpandableListView list(JclqNActivity a) {
        return (ExpandableListView) a.findViewById(R.id.lv_match_info);
    }

    /**
     * The row view comes from MatchRows, so it shows the adapter's current state for that group
     * and child.
     */
    private static View row(JclqNActivity a, int group, int child) {
        return MatchRows.row(list(a), group, child);
    }

    @Test
    public void picksWinLoseThenTheCartShowsBetsMoneyAndBonusAndSubmits() {
        JclqNActivity a = open("94");
        assertTrue(Screens.findText(row(a, 0, 0), "湖人") != null);
        // Visitor and home are both picked on the first match, which gives that match two picks;
        // the cart later checks this as {2, 1}.
        MatchRows.tap(list(a), 0, 0, R.id.item_ll_basketball_sf_visite);
        MatchRows.tap(list(a), 0, 0, R.id.item_ll_basketball_sf_home);
        MatchRows.tap(list(a), 0, 1, R.id.item_ll_basketball_sf_home);
        // The counter counts matches, not picks: three taps on two matches read as 2.
        assertEquals("已选择2场比赛", ((TextView) a.findViewById(R.id.tv_selected_match_no)).getText().toString());

        Screens.tap(a.findViewById(R.id.btn_next));
        JclqCartActivity cart = GameScreen.next(JclqCartActivity.class);
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        // The cart fills its money line only after it has computed the bets, so the test waits
        // until the line is visible and not empty.
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        // Picks of 2 x 1 over the two matches make 2 bets; at a multiple of 1 and 2 yuan each,
        // that is 4 yuan.
        assertEquals("共2注1倍4元", money.getText().toString());
        // The lower odds 1.62 or the higher 1.95, with 1.30: x 2.
        assertEquals("4.21~5.07元", ((TextView) cart.findViewById(R.id.tv_bonus)).getText().toString());
        // Both matches on the phone's screen with their picks; pass and multiple by a tap.
        MatchCart.assertRowsShown(cart, new String[] {"湖人", "凯尔特人"}, new int[] {2, 1});
        MatchCart.passAndMultiple(cart, "2串1", "3");
        // With the multiple set to 3, the 2 bets come to 6 at 2 yuan each, which is 12 yuan.
        StubServerRule.until(() -> "共2注3倍12元".equals(money.getText().toString()));

        Screens.tap(cart.findViewById(R.id.tv_create_dg));
        Intent next = GameScreen.nextStarted();
        // No user is logged in, so submitting opens UserLogin and the bet travels with it in the
        // "key_trade" extra.
        assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
        TradeBean trade = (TradeBean) next.getSerializableExtra("key_trade");
        assertEquals(12, trade.getMoney());
        // The codes must hold a match id with its picks and end with the pass chosen in the cart.
        assertTrue(trade.getCodes(), trade.getCodes().contains("990101301=") && trade.getCodes().endsWith("|2*1"));
    }

    @Test
    public void oneMatchOnlyIsRefusedWhereSinglesAreNotSold() {
        JclqNActivity a = open("94");
        MatchRows.tap(list(a), 0, 0, R.id.item_ll_basketball_sf_home);
        Screens.tap(a.findViewById(R.id.btn_next));
        assertTrue(Screens.dialogShows("非单关至少选择2场比赛!"));
    }

    /** A win/lose tapped in the mixed popup of a match already picked, then 取消: the count stays that of the picks kept. */
    @Test
    public void aMixedPickTappedThenCancelledLeavesTheCountOfThePicks() {
        // Game "71" has the mixed popup that is opened below.
        JclqNActivity a = open("71");
        TextView count = (TextView) a.findViewById(R.id.tv_selected_match_no);
        MatchRows.tap(list(a), 0, 0, R.id.ll_basketball_rfsf_home_hh);
        MatchRows.tap(list(a), 0, 1, R.id.ll_basketball_rfsf_home_hh);
        assertEquals("已选择2场比赛", count.getText().toString());

        MatchRows.tap(list(a), 0, 0, R.id.tv_hh_more_point);
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(pop.findViewById(R.id.item_ll_basketball_sf_home));
        // A tap inside the popup does not change the count of matches while the popup is still
        // open.
        assertEquals("已选择2场比赛", count.getText().toString());
        Screens.tap(pop, "取消");
        assertEquals("已选择2场比赛", count.getText().toString());
    }

    /** 立即投注 tapped twice in a row: one login screen opens, not two. */
    @Test
    public void aDoubleTapOnSubmitOpensOneScreen() {
        JclqNActivity a = open("94");
        MatchRows.tap(list(a), 0, 0, R.id.item_ll_basketball_sf_home);
        MatchRows.tap(list(a), 0, 1, R.id.item_ll_basketball_sf_home);
        Screens.tap(a.findViewById(R.id.btn_next));
        JclqCartActivity cart = GameScreen.next(JclqCartActivity.class);
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);

        View submit = cart.findViewById(R.id.tv_create_dg);
        // The two clicks come straight after each other, so the second one lands before any screen
        // has started.
        submit.performClick();
        submit.performClick();
        // This takes the first started intent off the queue, so what is left can only come from
        // the second tap.
        assertEquals(UserLogin.class.getName(), GameScreen.nextStarted().getComponent().getClassName());
        // The test waits about a second of wall-clock time so that a delayed second start would be
        // queued, and then expects the queue to be empty.
        long settled = System.currentTimeMillis() + 1000;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
        assertNull("one screen only", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
