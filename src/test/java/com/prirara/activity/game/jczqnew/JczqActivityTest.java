/*
 * Drives the football screen and what follows it against the stub server. `open` builds
 * JczqActivity with a game_id and waits for the match list; taps go through MatchRows, and the
 * cart, optimise, pay and project screens are reached with GameScreen.next. The tests cover the
 * league filter, picks and their codes, the cart's money, multiple and bonus range, bonus
 * optimisation and its payment or joint purchase, plays not on sale, a multiple typed with a
 * leading zero, and offline behaviour. Several tests share `cartWithTwoMatches` and `optimised`,
 * and `optimised` logs the user in first, so its bets go to the pay screen instead of the login
 * screen.
 */
package com.prirara.activity.game.jczqnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.createproject.CreateHMActivity;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.MatchRows;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.MatchProjectActivity;
import com.prirara.activity.project.daigou.OptimizeDetailActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;
import stub.server.Projects;

/**
 * Jingcai football, as the buy hall opens it (JczqActivity with the play's "game_id"): the day's
 * matches from the stub server, the league filter, picks, the cart's bets, money and bonus range,
 * and the submit.
 */
@RunWith(RobolectricTestRunner.class)
public class JczqActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    /**
     * The matches load from the stub server after `setup()`, so the method waits until the list
     * adapter has at least one group before returning.
     */
    private JczqActivity open(String gameId) {
        Intent intent = new Intent().putExtra("game_id", gameId);
        JczqActivity a = Robolectric.buildActivity(JczqActivity.class, intent).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return a;
    }

    /**
     * Adds up the children of every group, which gives the number of matches the list holds
     * whatever way they are grouped.
     */
    private static int matchCount(ExpandableListAdapter adapter) {
        int n = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            n += adapter.getChildrenCount(g);
        }
        return n;
    }

    /**
     * Builds a new child view from the adapter, with no view to reuse, so it shows the adapter's
     * state at the time of the call.
     */
    private static View row(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /** In the win-draw-lose play: 胜 and 平 of the first match and 胜 of the second, on to the cart. */
    private JczqCartActivity cartWithTwoMatches() {
        JczqActivity a = open("90");
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        MatchRows.tap(list, 0, 0, R.id.ll_spf_3);
        MatchRows.tap(list, 0, 0, R.id.ll_spf_1);
        MatchRows.tap(list, 0, 1, R.id.ll_spf_3);
        // Three taps spread over two matches count as 2 matches.
        assertEquals("已选择2场比赛", ((TextView) a.findViewById(R.id.tv_selected_match_no)).getText().toString());
        a.findViewById(R.id.btn_next).performClick();
        return GameScreen.next(JczqCartActivity.class);
    }

    @Test
    public void listsTheDaysMatchesAndFiltersByLeague() {
        JczqActivity a = open("70");
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        // The stub server's matches fill 2 groups holding 5 matches in total.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(5, matchCount(list.getExpandableListAdapter()));

        Screens.tap(a.findViewById(R.id.btn_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.getWindow().getDecorView().findViewById(R.id.football_match);
        // 全部, 英超, 西甲, 德甲, 意甲: pick 西甲 (that unchecks 全部).
        View spain = grid.getAdapter().getView(2, null, grid);
        assertEquals("西甲", ((CheckBox) spain.findViewById(R.id.id_cb_filte)).getText().toString());
        spain.findViewById(R.id.id_cb_filte).performClick();
        TextView title = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.basket_menu_title);
        // The title counts the matches of the leagues now checked: only 1 belongs to 西甲.
        assertEquals("共 1 场赛事", title.getText().toString());
        dialog.getWindow().getDecorView().findViewById(R.id.basket_menu_confirm).performClick();

        // After confirming, the list keeps only that match.
        assertEquals(1, matchCount(list.getExpandableListAdapter()));
        assertNotNull(Screens.findText(row(list, 0, 0), "皇马"));
    }

    /** A match opened to its details, then the league filter: the one match left shows closed. */
    @Test
    public void theLeagueFilterOpensNoMatchTheUserDidNotOpen() {
        JczqActivity a = open("70");
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        // Tapping the row opens its details, so the test has an opened state that the filter could
        // carry over.
        MatchRows.tap(list, 0, 0, R.id.match_layout);
        assertTrue(MatchRows.row(list, 0, 0).findViewById(R.id.ll_match_detail).isShown());

        Screens.tap(a.findViewById(R.id.btn_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.getWindow().getDecorView().findViewById(R.id.football_match);
        // Position 2 is 西甲, as in the test above.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.id_cb_filte).performClick();
        dialog.getWindow().getDecorView().findViewById(R.id.basket_menu_confirm).performClick();

        View row = MatchRows.row(list, 0, 0);
        assertNotNull(Screens.findText(row, "皇马"));
        // The match that now fills the first row must not take over the details state of the row
        // that was opened before.
        assertFalse(row.findViewById(R.id.ll_match_detail).isShown());
    }

    @Test
    public void picksGoToTheCartWithBetsMoneyAndBonusThenSubmit() {
        JczqCartActivity cart = cartWithTwoMatches();
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        TextView bonus = (TextView) cart.findViewById(R.id.tv_bonus);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        // Two matches default to the 2串1 pass.
        assertEquals("2串1", ((TextView) cart.findViewById(R.id.tv_pass)).getText().toString());
        // Picks of 2 x 1 give 2 bets; at a multiple of 1 and 2 yuan each, that is 4 yuan.
        assertEquals("共2注1倍4元", money.getText().toString());
        // 1.85 x 1.45 x 2 and 3.40 x 1.45 x 2.
        assertEquals("5.37~9.86元", bonus.getText().toString());
        // Both matches drawn on the phone's screen, each with its picks, its dan and its delete button.
        ListView rows = (ListView) cart.findViewById(R.id.lv_match_code);
        // The count includes the footers, so the test waits until both match rows are there as
        // well.
        StubServerRule.until(() -> rows.getCount() == 2 + rows.getFooterViewsCount());
        MatchRows.row(rows, 0);
        // The last visible position has to reach the second row, so both rows are on screen
        // together.
        assertTrue("both rows at once", rows.getLastVisiblePosition() >= 1);
        String[] teams = {"阿森纳", "利物浦"};
        int[] picks = {2, 1};
        for (int i = 0; i < 2; i++) {
            View row = MatchRows.row(rows, i);
            assertNotNull(Screens.findText(row, teams[i]));
            ViewGroup flow = (ViewGroup) row.findViewById(R.id.flow_bet_info);
            // The flow holds one child for each pick: 2 for the first match and 1 for the second.
            assertEquals(picks[i], flow.getChildCount());
            assertTrue(shown(flow.getChildAt(0)));
            // the dan button keeps its place; 2串1 leaves no match to bank on, so it is not shown
            assertTrue(row.findViewById(R.id.btn_dan).getWidth() > 0);
            assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_dan).getVisibility());
            assertTrue(shown(row.findViewById(R.id.btn_delete)));
        }

        // Not logged in: the login check sends the bet to the login screen, to be paid after it.
        cart.findViewById(R.id.tv_create_dg).performClick();
        Intent next = GameScreen.nextStarted();
        assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
        TradeBean trade = (TradeBean) next.getSerializableExtra("key_trade");
        // The codes hold the play, then each match id with its picks joined by "/", then the pass
        // after the last "|".
        assertEquals("SPF|990101001=3/1,990101002=3|2*1", trade.getCodes());
        assertEquals(4, trade.getMoney());
    }

    @Test
    public void theCartShowsTheMultipleOneBeforeAnyIsTyped() {
        JczqCartActivity cart = cartWithTwoMatches();
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        // Before anything is typed, the multiple already reads 1, matching the 1倍 in the money
        // line.
        TextView mul = (TextView) cart.findViewById(R.id.tv_mul);
        assertTrue(shown(mul));
        assertEquals("1", mul.getText().toString());
        assertEquals("共2注1倍4元", money.getText().toString());
        // its tap opens the field the cart counts with, holding the same 1
        Screens.tap(mul);
        // The edit field that the cart counts with holds the same 1.
        assertEquals("1", ((TextView) cart.findViewById(R.id.et_normal_mul)).getText().toString());
    }

    @Test
    public void mixedPlayPicksWinDrawLoseAndHandicapInOneBet() {
        JczqActivity a = open("70");
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        // In the mixed play the first match takes 胜 in win-draw-lose and 0 in the handicap play,
        // which are two picks from two plays.
        MatchRows.tap(list, 0, 0, R.id.ll_spf_3);
        MatchRows.tap(list, 0, 0, R.id.ll_rspf_0);
        MatchRows.tap(list, 0, 1, R.id.ll_spf_1);
        a.findViewById(R.id.btn_next).performClick();
        JczqCartActivity cart = GameScreen.next(JczqCartActivity.class);
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        // Two picks on the first match times one on the second give 2 bets, which is 4 yuan.
        assertEquals("共2注1倍4元", money.getText().toString());

        cart.findViewById(R.id.tv_create_dg).performClick();
        TradeBean trade = (TradeBean) GameScreen.nextStarted().getSerializableExtra("key_trade");
        // Mixed codes put each match id before ">" and join that match's play=pick parts with "+".
        assertEquals("HH|990101001>SPF=3+RSPF=0,990101002>SPF=1|2*1", trade.getCodes());
    }

    @Test
    public void bonusOptimisationSpreadsTheStakeOverTheCombinations() {
        JczqCartActivity cart = cartWithTwoMatches();
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        ((TextView) cart.findViewById(R.id.et_normal_mul)).setText("5");
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && "共2注5倍20元".equals(money.getText().toString()));

        cart.findViewById(R.id.tv_bonus_optimize).performClick();
        BonusOptimzeActivity optimize = GameScreen.next(BonusOptimzeActivity.class);
        // Both fields are read after the optimise screen has computed its combinations.
        TextView stake = (TextView) optimize.findViewById(R.id.youhua_total_price);
        TextView range = (TextView) optimize.findViewById(R.id.youhua_total_bonus);
        // Smooth: 6 x 5.37 and 4 x 9.86, about the same whichever wins.
        StubServerRule.until(() -> range.getText().toString().equals("奖金32.22~39.44元"));
        assertEquals("投注金额20元", stake.getText().toString());

        // Jackpot: each covers the 20 yuan, the rest on the higher bonus.
        optimize.findViewById(R.id.priority_jackpot).performClick();
        // 4 x 5.37 = 21.48 and 6 x 9.86 = 59.16.
        StubServerRule.until(() -> range.getText().toString().equals("奖金21.48~59.16元"));
    }

    /**
     * A view counts as shown only if it is on screen and also laid out with a width and height
     * above zero.
     */
    private static boolean shown(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    @Test
    public void aPlayNotOnSaleShowsItsMessageInTheRowAndInTheDialogOfAllPlays() throws Exception {
        // The first match's handicap play (sale bit 0x1) is not on sale.
        stub.server.state.arr("matches_jczq").getJSONObject(0).put("isale", 30);
        JczqActivity a = open("70");
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        View row = MatchRows.row(list, 0, 0);
        // The row shows the not-on-sale label in place of the handicap content, and win-draw-lose
        // is still offered.
        assertTrue(shown(row.findViewById(R.id.tv_rspf_not_sale)));
        assertFalse(row.findViewById(R.id.ll_rspf_content).isShown());
        assertTrue(shown(row.findViewById(R.id.ll_spf_3)));
        // The second match still offers its handicap play, so the change stays within the first
        // match.
        assertTrue(shown(MatchRows.row(list, 0, 1).findViewById(R.id.ll_rspf_0)));

        // 全部玩法: every play of the match; its half-time/full-time 胜胜, then 确定.
        MatchRows.tap(list, 0, 0, R.id.tv_play_info);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog of all plays shows the same not-on-sale state as the row.
        assertTrue(shown(dialog.findViewById(R.id.tv_rspf_not_sale)));
        assertFalse(dialog.findViewById(R.id.ll_rspf_content).isShown());
        Screens.tap(dialog.findViewById(R.id.ll_bqc_33));
        Screens.tap(dialog, "确定");
        TextView plays = (TextView) MatchRows.row(list, 0, 0).findViewById(R.id.tv_play_info);
        // Confirming the single half-time/full-time pick marks one item on the row.
        assertEquals("已选 1项", plays.getText().toString());
        // That one pick is enough for the match to count as selected.
        assertEquals("已选择1场比赛", ((TextView) a.findViewById(R.id.tv_selected_match_no)).getText().toString());
    }

    /** Logged in, two matches at 5 times (20 yuan) optimised smoothly: the optimise screen. */
    private BonusOptimzeActivity optimised() {
        // The login comes first, so submits from this screen go to the pay screen rather than to
        // UserLogin.
        GameScreen.login(stub.server, RuntimeEnvironment.getApplication(), "tester", "secret1");
        JczqCartActivity cart = cartWithTwoMatches();
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        ((TextView) cart.findViewById(R.id.et_normal_mul)).setText("5");
        StubServerRule.until(() -> "共2注5倍20元".equals(money.getText().toString()));
        Screens.tap(cart.findViewById(R.id.tv_bonus_optimize));
        BonusOptimzeActivity optimize = GameScreen.next(BonusOptimzeActivity.class);
        TextView range = (TextView) optimize.findViewById(R.id.youhua_total_bonus);
        // The helper waits for the smooth range, so callers start from a screen that is fully
        // computed.
        StubServerRule.until(() -> range.getText().toString().equals("奖金32.22~39.44元"));
        return optimize;
    }

    @Test
    public void anOptimisedBetIsPaidTicketedAndShowsItsOptimisation() throws Exception {
        BonusOptimzeActivity optimize = optimised();
        Screens.tap(optimize.findViewById(R.id.youhua_confirm));
        GameScreen.confirm(GameScreen.payScreen(Screens.nextScreen()));
        MatchProjectActivity d = GameScreen.next(MatchProjectActivity.class);
        StubServerRule.until(() -> Screens.findText(d.getWindow().getDecorView(), "已满员 已出票") != null);
        // The 20 yuan stake is taken from the balance, which leaves 480.
        assertEquals(480.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
        // its tickets: the two single bets, 6 and 4 times
        AdapterView<?> tickets = (AdapterView<?>) d.findViewById(R.id.lv_ticket);
        // The ticket list should hold the two combinations as separate tickets.
        StubServerRule.until(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 2);

        Screens.tap(d.findViewById(R.id.tv_bonus_optimize));
        OptimizeDetailActivity o = GameScreen.next(OptimizeDetailActivity.class);
        assertEquals(2, RecordsTesting.awaitList(o, 2).getAdapter().getCount());
    }

    @Test
    public void anOptimisedBetStartsAJointPurchase() throws Exception {
        BonusOptimzeActivity optimize = optimised();
        Screens.tap(optimize.findViewById(R.id.youhua_hemai_btn));
        CreateHMActivity create = GameScreen.next(CreateHMActivity.class);
        ((EditText) create.findViewById(R.id.et_buy_money)).setText("10");
        Screens.tap(create.findViewById(R.id.btn_submit));
        GameScreen.confirm(GameScreen.payScreen(Screens.nextScreen()));
        HMProjectActivity d = GameScreen.next(HMProjectActivity.class);
        StubServerRule.until(() -> Screens.findText(d.getWindow().getDecorView(), "认购中") != null);
        // Only the 10 yuan bought is debited, which leaves 490.
        assertEquals(490.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
        JSONObject p = GameScreen.last(Projects.projects(stub.server.state));
        assertEquals(10, p.getInt("lnum"));
        // The codes of the joint purchase are stored as a file name ending in "_n.txt".
        assertTrue(p.getString("codes").endsWith("_n.txt"));
    }

    @Test
    public void oneMatchOnlyIsRefusedForPassPlays() {
        JczqActivity a = open("90");
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        // With no picks at all, the first refusal comes from the 1-match minimum.
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.dialogShows("至少选择1场比赛!"));
        MatchRows.tap(list, 0, 0, R.id.ll_spf_3);
        a.findViewById(R.id.btn_next).performClick();
        // One match is enough for that minimum but not for a pass play, which needs 2.
        assertTrue(Screens.dialogShows("非单关至少选择2场比赛!"));
    }

    /** A combination's multiple typed as 0 and then 5 ("05") reads 5, and the stake follows it. */
    @Test
    public void aMultipleTypedWithALeadingZeroReadsWithoutIt() {
        BonusOptimzeActivity optimize = optimised();
        ListView rows = (ListView) optimize.findViewById(R.id.match_list);
        EditText field = (EditText) MatchRows.row(rows, 0).findViewById(R.id.multiple);
        // The 0 is typed first and the 5 is then inserted after it, the way a user would type
        // "05".
        field.setText("0");
        field.setSelection(1);
        field.getText().insert(1, "5");
        assertEquals("5", field.getText().toString());
        // 5 and the other combination's 4 times: 18 yuan.
        assertEquals("投注金额18元", ((TextView) optimize.findViewById(R.id.youhua_total_price)).getText().toString());
    }

    /** Offline with nothing kept: the clear control under the empty list does nothing. */
    @Test
    public void offlineTheClearControlLeavesTheEmptyScreen() {
        // The server is stopped before the screen is built, so its first load fails.
        stub.server.stop();
        JczqActivity a = Robolectric.buildActivity(JczqActivity.class,
                new Intent().putExtra("game_id", "90")).setup().get();
        StubServerRule.until(() -> Screens.findText(a.getWindow().getDecorView(), "无网络连接").isShown());
        // Tapping the clear control with nothing kept must leave the no-network message in place.
        Screens.tap(a.findViewById(R.id.img_delect));
        assertTrue(Screens.findText(a.getWindow().getDecorView(), "无网络连接").isShown());
    }

    /** Offline, another way of optimising ends its wait with a message instead of hanging on it. */
    @Test
    public void offlineAnotherOptimisationEndsItsWaitWithAMessage() {
        BonusOptimzeActivity optimize = optimised();
        // The server is stopped only after the smooth optimisation has loaded, so only the switch
        // to jackpot fails.
        stub.server.stop();
        Screens.tap(optimize.findViewById(R.id.priority_jackpot));
        // The wait ends once the loading dialog closes, and the toast must then carry the failure
        // message.
        StubServerRule.until(() -> !Screens.dialogShows("数据获取中"));
        assertEquals("数据获取失败，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
