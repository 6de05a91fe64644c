/*
 * Drives the draw-results screens against the stub server: the latest draw per game, a game's
 * recent periods and their prize details, the pools, and match results of the Jingcai, basketball
 * and Beidan games. Rows are found with ScoreLiveActivityTest's row helpers and texts with
 * BasketballDetailActivityTest.shows; screens started by a tap are opened through the
 * Screens.Opened rule. Some tests replace a server route or edit the server state before opening a
 * screen, to serve ten draws, no draws, a visitors' win, or to count how often a detail is
 * requested.
 */
package com.prirara.activity.finder.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.jczqnew.JczqActivity;
import com.prirara.activity.score.BasketballDetailActivityTest;
import com.prirara.activity.score.ScoreLiveActivityTest;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

import java.util.List;

/**
 * Draw results (PrizeActivity, as the finder opens it): the latest draw of each game; a number
 * game's and the pools' last periods (SzcResultActivity); Jingcai match results
 * (MatchResultActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Order 1 places this rule inside the stub server rule, which keeps JUnit's default order, so
     * the server is already up when screens are opened through it.
     */
    @Rule(order = 1)
    public Screens.Opened opened = new Screens.Opened();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    private PrizeActivity openLatest() {
        // No intent extras, as the finder opens it.
        PrizeActivity a = opened.open(PrizeActivity.class, null);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        // The 双色球 row appearing is taken as the sign that the latest draws have loaded.
        StubServerRule.until(() -> ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "双色球") != null);
        return a;
    }

    /** Taps the game's row of the latest draws and opens the screen it starts. */
    private <T extends android.app.Activity> T tap(PrizeActivity a, String game, Class<T> screen) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        List<View> rows = ScoreLiveActivityTest.rows(list);
        // setSelection scrolls the list to the game's row, and awaitShownRow then waits until that
        // row is really on screen before it is tapped.
        list.setSelection(rows.indexOf(ScoreLiveActivityTest.rowWith(rows, game))); // scrolled to, as a user does
        Screens.tap(ScoreLiveActivityTest.awaitShownRow(list, game));
        return opened.next(screen);
    }

    private static boolean shows(android.app.Activity a, String text) {
        return BasketballDetailActivityTest.shows(a.getWindow().getDecorView(), text);
    }

    /** The "第N期" text of a game's row among the latest draws. */
    private static String period(PrizeActivity a, String game) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        View row = ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), game);
        // lottery_pid holds the 第N期 text, which the period screens show as well, so tests can find
        // the same period there.
        return ((TextView) row.findViewById(R.id.lottery_pid)).getText().toString();
    }

    @Test
    public void latestDrawsThenAGamesPeriodsThePoolsAndTheMatchResults() {
        PrizeActivity a = openLatest();
        String ssq = period(a, "双色球");
        assertTrue(ssq, ssq.matches("第\\d+期"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        View jczq = ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "竞彩足球");
        // The latest 竞彩足球 row shows a match and its score, with two spaces on each side of the
        // score.
        assertTrue(BasketballDetailActivityTest.shows(jczq, "拜仁  3:1  多特蒙德"));

        // 大乐透: its last periods, the latest one among them, which opens to its draw detail with
        // all its prize rows laid out (a header and 12 levels).
        String dlt = period(a, "大乐透");
        SzcResultActivity dltPeriods = tap(a, "大乐透", SzcResultActivity.class);
        // The period read from the latest draws must also appear among the game's periods.
        StubServerRule.until(() -> shows(dltPeriods, dlt));
        // Tapping that period asks for its draw detail; sales and pool figures appear only once it
        // arrives.
        Screens.tap(dltPeriods.getWindow().getDecorView(), dlt);
        StubServerRule.until(() -> shows(dltPeriods, "本期销量: 260,000,000元"));
        assertTrue(shows(dltPeriods, "奖池累计: 900,000,000元"));
        ListView prizes = (ListView) dltPeriods.findViewById(R.id.lv_data);
        StubServerRule.until(() -> Screens.findText(prizes, "追加六等奖") != null);
        // The header plus the 12 prize levels give 13 children, counted only after the last level
        // 追加六等奖 has appeared.
        assertEquals(13, prizes.getChildCount());

        // 胜负彩: the pools' results, period by period; the newest opens to its prizes.
        SzcResultActivity poolPeriods = tap(a, "胜负彩", SzcResultActivity.class);
        ExpandableListView poolList = (ExpandableListView) poolPeriods.findViewById(R.id.detail_list);
        StubServerRule.until(() -> poolList.getExpandableListAdapter() != null
                && poolList.getExpandableListAdapter().getGroupCount() > 0);
        // Building the group view with no convert view reads the newest period even before the
        // list has laid out.
        View newest = poolList.getExpandableListAdapter().getGroupView(0, false, null, poolList);
        String pool = ((TextView) newest.findViewById(R.id.lottery_pid)).getText().toString();
        assertTrue(pool.matches("第\\d+期"));
        Screens.tap(poolPeriods.getWindow().getDecorView(), pool);
        // Tapping the period expands it; the wait ends once a prize amount of its detail is shown.
        StubServerRule.until(() -> Screens.findText(poolList, "28000") != null);
        assertTrue(Screens.findText(poolList, "二等奖") != null && Screens.findText(poolList, "1250000") != null);

        // 竞彩足球: the day's match results.
        MatchResultActivity results = tap(a, "竞彩足球", MatchResultActivity.class);
        StubServerRule.until(() -> shows(results, "拜仁"));
        assertTrue(shows(results, "多特蒙德"));
        // 去投注 in its header opens the game.
        Screens.tap(results.getWindow().getDecorView(), "去投注");
        assertEquals(JczqActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aPeriodWhoseDetailIsNotServedIsNoLongerAskedForOnceItsScreenIsClosed() throws Exception {
        ActivityController<SzcResultActivity> c = Robolectric.buildActivity(SzcResultActivity.class,
                new Intent().putExtra("key_gameId", "03")).setup();
        ExpandableListView periods = (ExpandableListView) c.get().findViewById(R.id.detail_list);
        StubServerRule.until(() -> periods.getExpandableListAdapter().getGroupCount() > 0);
        TextView newest = (TextView) periods.getExpandableListAdapter().getGroupView(0, false, null, periods)
                .findViewById(R.id.lottery_pid);
        // Stripping every non-digit turns a text such as 第2024001期 into 2024001, the period used
        // in the detail path.
        String pid = newest.getText().toString().replaceAll("\\D", "");
        AtomicInteger asked = new AtomicInteger();
        // Each request for the period's detail is counted and answered with not found, so the
        // screen never gets the detail.
        stub.server.route("/cpdata/guoguan/03/" + pid + "/" + pid + ".json", req -> {
            asked.incrementAndGet();
            return StubServer.Answer.notFound();
        });
        Screens.tap(c.get().getWindow().getDecorView(), newest.getText().toString());
        StubServerRule.until(() -> asked.get() > 0);
        // The screen is closed only after at least one request has been made.
        c.pause().stop().destroy();
        int atClose = asked.get();
        // Two seconds give any repeated request time to arrive after the close.
        Thread.sleep(2000);
        // at most the request under way when it closed
        assertTrue(atClose + " then " + asked.get(), asked.get() <= atClose + 1);
    }

    @Test
    public void aGamesLastTenDrawsAllShowTheOldestToo() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml>\n");
        // Ten draws are written from period 10 down to 1, so the oldest comes last.
        for (int p = 10; p >= 1; p--) { // the latest first
            // Periods below 10 get a leading zero: p = 1 gives 2024001 and p = 10 gives 2024010.
            xml.append("<row cp=\"20240").append(p < 10 ? "0" + p : p).append("\" tm=\"2024-01-01 21:15:00\"")
                    .append(" cc=\"01,02,03,04,05,06,07|08\" cs=\"10000000\" cm=\"0\"/>\n");
        }
        String draws = xml.append("</xml>\n").toString();
        // This route replaces game 07's last-ten file for this test only.
        stub.server.route("/tdata/07/last_10.xml", req -> StubServer.Answer.xml(draws));
        SzcResultActivity a = opened.open(SzcResultActivity.class, new Intent().putExtra("key_gameId", "07"));
        ExpandableListView periods = (ExpandableListView) a.findViewById(R.id.detail_list);
        StubServerRule.until(() -> periods.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(10, periods.getExpandableListAdapter().getGroupCount());
        // Group 9 is the tenth and last one, the draw written for p = 1.
        View oldest = periods.getExpandableListAdapter().getGroupView(9, false, null, periods);
        assertEquals("第2024001期", ((TextView) oldest.findViewById(R.id.lottery_pid)).getText().toString());
    }

    @Test
    public void withNoDrawsServedTheLoadingBarStops() {
        // An empty rows object means the server lists no game at all.
        stub.server.route("/cpdata/game/aopencode.json",
                req -> StubServer.Answer.json(new org.json.JSONObject().put("rows", new org.json.JSONObject())));
        PrizeActivity a = opened.open(PrizeActivity.class, null);
        View bar = a.findViewById(R.id.id_progress_top);
        // The progress bar must go away even when there is nothing to show.
        StubServerRule.until(() -> bar.getVisibility() == View.GONE);
    }

    /** Scrolls the latest draws to the game's row, as a user does to reach it. */
    private static void scrollTo(PrizeActivity a, String game) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        // The loop does not stop at the first match, so the selection ends on the last row that
        // holds the game's name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.findText(list.getAdapter().getView(i, null, list), game) != null) {
                list.setSelection(i);
            }
        }
        // Waiting on the whole window covers the moment the selected row is laid out.
        StubServerRule.until(() -> Screens.findText(a.getWindow().getDecorView(), game) != null);
    }

    /** The periods that a match game's results list (MatchResultFragment's period choice). */
    private static java.util.List<String> periods(MatchResultActivity results) {
        // The first fragment of the results screen is taken as MatchResultFragment and its
        // list_periods field read directly.
        return ((MatchResultFragment) results.getSupportFragmentManager().getFragments().get(0)).list_periods;
    }

    @Test
    public void basketballAndBeidanResultsListTheirMatchesUnderThePeriodTheLatestDrawsName() {
        PrizeActivity a = openLatest();
        // For each game: its name in the latest draws, a team of its match, and the score that
        // match should show.
        String[][] games = {{"竞彩篮球", "掘金", "102:110"}, {"北京单场", "AC米兰", "0:1/0:2"}};
        for (String[] game : games) {
            // Each game's period may load later than 双色球's, so every game waits for its own 第N期
            // text.
            StubServerRule.until(() -> period(a, game[0]).matches("第\\d+期"));
            String period = period(a, game[0]).replaceAll("\\D", "");
            scrollTo(a, game[0]);
            Screens.tap(a.getWindow().getDecorView(), game[0]);
            MatchResultActivity results = opened.next(MatchResultActivity.class);
            StubServerRule.until(() -> shows(results, game[1]));
            assertTrue(game[0], shows(results, game[2]));
            // The digits of the period from the latest draws must be one of the periods the
            // results screen offers.
            assertTrue(game[0] + " " + period + " " + periods(results), periods(results).contains(period));
        }
    }

    @Test
    public void aBasketballMatchWonByTheVisitorsShowsInTheWinColour() throws Exception {
        // 太阳 win at 掘金 (visitors first: 115:110)
        org.json.JSONArray games = stub.server.state.obj("scores").getJSONArray("basketball");
        for (int i = 0; i < games.length(); i++) {
            if ("掘金".equals(games.getJSONObject(i).getString("hn"))) {
                games.getJSONObject(i).put("gsc", "115");
            }
        }
        PrizeActivity a = openLatest();
        scrollTo(a, "竞彩篮球");
        Screens.tap(a.getWindow().getDecorView(), "竞彩篮球");
        MatchResultActivity results = opened.next(MatchResultActivity.class);
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.detail_list);
        // A one-element array lets the polling lambda keep the group it found.
        View[] row = new View[1];
        StubServerRule.until(() -> {
            // Each poll rebuilds every group view and keeps the last one showing 115:110; the
            // adapter may still be null on the first polls.
            for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
                View group = list.getExpandableListAdapter().getGroupView(g, false, null, list);
                row[0] = Screens.findText(group, "115:110") != null ? group : row[0];
            }
            return row[0] != null;
        });
        // The win colour must be the background of game_result_bg, read as a ColorDrawable.
        assertEquals(results.getResources().getColor(R.color.result_ball_win_color, null),
                ((android.graphics.drawable.ColorDrawable) row[0].findViewById(R.id.game_result_bg).getBackground()).getColor());
    }
}
