/*
 * Drives the Beijing single-match buy screen under Robolectric against the stub server that the
 * StubServerRule field holds, each test building at least one BjdcNAcitvity with a game_id extra.
 * Most tests first wait in matches() until the match list holds a day, then reach rows through
 * MatchRows, which opens the day and scrolls to the row before a tap. The cart path goes from the
 * picks through btn_next to BjdcCartActivity, whose rows and bottom controls MatchCart checks, and
 * ends at the screen started with the TradeBean. The offline tests stop stub.server before
 * building the activity whose screen they assert.
 */
package com.prirara.activity.game.bjdcnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Beijing single matches, as the buy hall opens it (BjdcNAcitvity with the play's "game_id"): the
 * period on sale and its matches from the stub server, handicap win/draw/lose picks, the cart's
 * bets and money, the submit, and the empty pick's message.
 */
@RunWith(RobolectricTestRunner.class)
public class BjdcNAcitvityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before each test, so the web root is in place before any activity in it is built.
     */
    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    /** The match list of A once the period's matches are in. */
    private static ExpandableListView matches(BjdcNAcitvity a) {
        // The wait below ends only once the adapter exists and holds at least one day; without it,
        // MatchRows.row(list, 0, 0) could find no group 0 to open.
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    @Test
    public void picksThenTheCartShowsBetsAndMoneyAndSubmits() {
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "85")).setup().get();
        ExpandableListView list = matches(a);

        // Tapped before any pick, so the screen answers with its empty-pick message instead of
        // opening the cart.
        Screens.tap(a.findViewById(R.id.btn_next));
        assertTrue(Screens.dialogShows("至少选择1场比赛!"));

        assertTrue(Screens.findText(MatchRows.row(list, 0, 0), "热刺") != null);
        // Home and draw on the first match of day 0, the visiting side on its second: two picks
        // times one pick gives the 2 bets checked in the cart.
        MatchRows.tap(list, 0, 0, R.id.ll_bjdc_rqspf_home);
        MatchRows.tap(list, 0, 0, R.id.ll_bjdc_rqspf_ping);
        MatchRows.tap(list, 0, 1, R.id.ll_bjdc_rqspf_visite);
        Screens.tap(a.findViewById(R.id.btn_next));
        // The cart is the activity that btn_next starts; its money line fills in later, hence the
        // wait on its visibility and text.
        BjdcCartActivity cart = GameScreen.next(BjdcCartActivity.class);
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        // 2 bets at 1 multiple for 4 yuan means 2 yuan a bet.
        assertEquals("共2注1倍4元", money.getText().toString());
        // 2.45 or 3.10, with 2.60, x 2, of which Beidan pays 65%.
        assertEquals("8.28~10.48元", ((TextView) cart.findViewById(R.id.tv_bonus)).getText().toString());
        // Both matches on the phone's screen with their picks; pass and multiple by a tap.
        MatchCart.assertRowsShown(cart, new String[] {"热刺", "曼城"}, new int[] {2, 1});
        // With the multiple set to 3 the money line becomes 2 bets x 3 x 2 yuan = 12 yuan, which
        // the next wait looks for.
        MatchCart.passAndMultiple(cart, "2串1", "3");
        StubServerRule.until(() -> "共2注3倍12元".equals(money.getText().toString()));

        // No login is done in this test, and the screen started next is UserLogin, with the order
        // riding along in its key_trade extra.
        Screens.tap(cart.findViewById(R.id.tv_create_dg));
        Intent next = GameScreen.nextStarted();
        assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
        TradeBean trade = (TradeBean) next.getSerializableExtra("key_trade");
        // The first match carries its two picks, the second its one, and the pass 2*1 closes the
        // code; the money is the cart's 12 yuan.
        assertEquals("SPF|1=1/3,2=0|2*1", trade.getCodes());
        assertEquals(12, trade.getMoney());
    }

    @Test
    public void theScorePlayPicksScoresInItsPopup() {
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "86")).setup().get();
        ExpandableListView list = matches(a);

        // 立刻投注 opens the 25 scores; two of them, then 确定.
        MatchRows.tap(list, 0, 0, R.id.tv_play_info);
        // The latest dialog is the score popup that the tap on tv_play_info just opened.
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(pop, "2:1");
        Screens.tap(pop, "负其他");
        Screens.tap(pop, "确定");
        // The row is looked up again after 确定, so its tv_play_info is read as the list shows it
        // now.
        String picks = ((TextView) MatchRows.row(list, 0, 0).findViewById(R.id.tv_play_info)).getText().toString();
        assertTrue(picks, picks.contains("2:1") && picks.contains("负其他"));
        // Two scores on one match still count as one selected match.
        assertEquals("已选择1场比赛", ((TextView) a.findViewById(R.id.tv_selected_match_no)).getText().toString());
    }

    /** A score tapped in the popup of a match already picked, then 取消: the count stays that of the picks kept. */
    @Test
    public void aScoreTappedThenCancelledLeavesTheCountOfThePicks() {
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "86")).setup().get();
        ExpandableListView list = matches(a);
        TextView count = (TextView) a.findViewById(R.id.tv_selected_match_no);
        // The same 2:1 score is picked on each of the first two matches of day 0, so two matches
        // are counted.
        for (int match = 0; match < 2; match++) {
            MatchRows.tap(list, 0, match, R.id.tv_play_info);
            View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screens.tap(pop, "2:1");
            Screens.tap(pop, "确定");
        }
        assertEquals("已选择2场比赛", count.getText().toString());

        // A third popup on a match already picked; neither the tap on 负其他 nor 取消 moves the count
        // from 2.
        MatchRows.tap(list, 0, 0, R.id.tv_play_info);
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(pop, "负其他");
        assertEquals("已选择2场比赛", count.getText().toString());
        Screens.tap(pop, "取消");
        assertEquals("已选择2场比赛", count.getText().toString());
    }

    /** The home teams of the matches that LIST holds. */
    private static String homeTeams(ExpandableListView list) {
        // Views are built from the adapter with no view to reuse, so every match of every day is
        // read, opened or not and on screen or not.
        ExpandableListAdapter days = list.getExpandableListAdapter();
        StringBuilder teams = new StringBuilder();
        for (int g = 0; g < days.getGroupCount(); g++) {
            for (int c = 0; c < days.getChildrenCount(g); c++) {
                View row = days.getChildView(g, c, false, null, list);
                // A row adds each of these names that it shows, in this order, so the result
                // follows the list's order of matches.
                for (String team : new String[] {"热刺", "曼城", "巴黎", "鹿岛"}) {
                    if (Screens.findText(row, team) != null) {
                        teams.append(team).append(' ');
                    }
                }
            }
        }
        // trim drops the space after the last name; a list with none of these teams gives an empty
        // string.
        return teams.toString().trim();
    }

    @Test
    public void theFilterShowsTheMatchesOfEveryLeaguePicked() {
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "85")).setup().get();
        ExpandableListView list = matches(a);
        // The filter dialog opens as the latest dialog; tapping two league names and confirming
        // leaves only their matches in the list.
        Screens.tap(a.findViewById(R.id.btn_filter));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(dialog, "法甲");
        Screens.tap(dialog, "日职");
        Screens.tap(dialog.findViewById(R.id.basket_menu_confirm));
        assertEquals("巴黎 鹿岛", homeTeams(list));
    }

    /** Offline, the matches kept from the last load show, but without a period on sale no bet goes on. */
    @Test
    public void offlineTheKeptMatchesShowButNoBetGoesToTheCart() {
        // The first activity loads the matches while the server still runs, so that they are kept
        // for the second one built after stop().
        matches(Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "85")).setup().get());
        stub.server.stop();
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "85")).setup().get();
        // The wait in matches() passes here only because the kept matches fill the list with the
        // server stopped.
        ExpandableListView list = matches(a);
        MatchRows.tap(list, 0, 0, R.id.ll_bjdc_rqspf_home);
        MatchRows.tap(list, 0, 1, R.id.ll_bjdc_rqspf_visite);
        Screens.tap(a.findViewById(R.id.btn_next));
        assertTrue(Screens.dialogShows("期次数据尚未加载完成"));
    }

    /** Offline with nothing kept: the clear control under the empty list does nothing. */
    @Test
    public void offlineTheClearControlLeavesTheEmptyScreen() {
        // Stopped before any load in this test, so nothing is kept and the screen shows its
        // no-network text.
        stub.server.stop();
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "85")).setup().get();
        StubServerRule.until(() -> Screens.findText(a.getWindow().getDecorView(), "无网络连接").isShown());
        // The tap on img_delect is checked by the same no-network text still being shown
        // afterwards.
        Screens.tap(a.findViewById(R.id.img_delect));
        assertTrue(Screens.findText(a.getWindow().getDecorView(), "无网络连接").isShown());
    }
}
