package com.prirara.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/**
 * A basketball match's detail (BasketballDetailActivity, opened from its row of the live scores):
 * the header, the live page (quarter scores, team and player statistics), the analysis, the
 * strength comparison and the odds, and one company's odds history (OddsDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class BasketballDetailActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Rule(order = 1)
    public Screens.Opened opened = new Screens.Opened();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        OperatingDataBases.operatingDataBases = null;
    }

    /** Page I of the screen's pager (the view with id PAGER). */
    static Fragment page(Activity a, int pager, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(i);
    }

    static boolean pageShows(Activity a, int pager, int i, String text) {
        View v = page(a, pager, i).getView();
        return v != null && shows(v, text);
    }

    /**
     * Opens the live scores (on basketball when BASKETBALL, else football) and taps the part PART of
     * the ongoing match's row that shows TEAM (the row itself with 0). The list is drawn again as the
     * live scores arrive from the app's own thread, so a row that left the screen meanwhile is looked
     * up again.
     */
    static void tapLiveRow(Screens.Opened opened, boolean basketball, String team, int part) {
        ScoreLiveActivity live = opened.open(ScoreLiveActivity.class, null);
        if (basketball) {
            live.onItemOnClick(2);
        }
        ExpandableListView list = ((PullToRefreshExpandableListView) page(live, R.id.view_pager, 0).getView()
                .findViewById(R.id.refresh_expand_list_view)).getRefreshableView();
        StubServerRule.until(() -> {
            View row = ScoreLiveActivityTest.shownRow(list, team);
            if (row == null) {
                return false;
            }
            try {
                Screens.tap(part == 0 ? row : row.findViewById(part));
                return true;
            } catch (AssertionError drawnAgain) {
                return false;
            }
        });
    }

    /** Whether the view, or a row of a list under it (laid out or not), shows the text. */
    public static boolean shows(View v, String text) {
        if (Screens.findText(v, text) != null) {
            return true;
        }
        if (v instanceof ExpandableListView) {
            ExpandableListView list = (ExpandableListView) v;
            android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                if (Screens.findText(adapter.getGroupView(g, false, null, list), text) != null) {
                    return true;
                }
            }
            return ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), text) != null;
        }
        if (v instanceof ListView) {
            return ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows((ListView) v), text) != null;
        }
        if (v instanceof RecyclerView && recyclerRow((RecyclerView) v, text) != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row of a RecyclerView's adapter that shows the text (bound afresh), or null. */
    @SuppressWarnings("unchecked")
    public static View recyclerRow(RecyclerView rv, String text) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            return null;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (Screens.findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Scrolls ROW into sight as a user does (its page, if that scrolls) and checks that it then lies
     * whole in the window: not cut off by its list, its page or the window's bottom.
     */
    static void comesWhole(View row) {
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue("cut off: " + shown + " of " + row.getHeight() + " high",
                row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && shown.width() == row.getWidth());
    }

    private static void showPage(BasketballDetailActivity a, int i) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(i, false);
    }

    private BasketballDetailActivity openFromLiveScores(String team) {
        tapLiveRow(opened, true, team, 0);
        return opened.next(BasketballDetailActivity.class);
    }

    @Test
    public void showsTheMatchLivePlayersAnalysisStrengthAndOdds() {
        BasketballDetailActivity a = openFromLiveScores("湖人");
        TextView score = (TextView) a.findViewById(R.id.tv_score);
        StubServerRule.until(() -> "50 - 55".equals(score.getText().toString()));
        assertEquals("湖人", ((TextView) a.findViewById(R.id.tv_home_team_name)).getText().toString());
        assertEquals("勇士", ((TextView) a.findViewById(R.id.tv_visit_team_name)).getText().toString());

        // 实况: quarter scores, team statistics and the players.
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 0, "库里") && pageShows(a, R.id.view_pager, 0, "詹姆斯"));
        assertTrue(shows(page(a, R.id.view_pager, 0).getView(), "抢断"));
        // Scrolled to, 湖人's quarter scores and 库里's statistics (the row ending in +2) read whole.
        View live = page(a, R.id.view_pager, 0).getView();
        comesWhole(ScoreLiveActivityTest.awaitShownRow((ViewGroup) live.findViewById(R.id.lv_score), "湖人"));
        comesWhole(ScoreLiveActivityTest.awaitShownRow((ViewGroup) live.findViewById(R.id.lv_visit_info), "+2"));
        ScoreLiveActivityTest.awaitShownRow((ViewGroup) live.findViewById(R.id.lv_visit_info), "投篮"); // its header
        // 詹姆斯 (the row ending in +6) shows under 篮板 his 前板 and 后板 together, 1 + 7
        ViewGroup homeInfo = (ViewGroup) live.findViewById(R.id.lv_home_info);
        ViewGroup homeHead = (ViewGroup) ScoreLiveActivityTest.awaitShownRow(homeInfo, "篮板");
        View rebounds = ((ViewGroup) ScoreLiveActivityTest.awaitShownRow(homeInfo, "+6"))
                .getChildAt(homeHead.indexOfChild(Screens.findText(homeHead, "篮板")));
        assertEquals("8", ((TextView) rebounds).getText().toString());
        // 分析: standings, head-to-head, recent and coming matches.
        showPage(a, 1);
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 1, "近2次交锋"));
        // 实力PK: season statistics, main players, absences.
        showPage(a, 2);
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 2, "场均得分") && pageShows(a, R.id.view_pager, 2, "文森特"));
        // a statistic's bar weighs the two teams across the row
        View bar = ScoreLiveActivityTest.awaitShownRow((ViewGroup) page(a, R.id.view_pager, 2).getView().findViewById(R.id.lv_team), "场均得分").findViewById(R.id.pk_line_view);
        assertTrue(bar.getWidth() > 0 && bar.getHeight() > 0);
        // 赔率: the companies' handicap odds; a company's row opens its odds history.
        showPage(a, 3);
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 3, "皇冠"));
        RecyclerView odds = (RecyclerView) page(a, R.id.view_pager, 3).getView().findViewById(R.id.recycle_odds);
        Screens.tap(ScoreLiveActivityTest.awaitShownRow(odds, "澳门").findViewById(R.id.ll_content));
        OddsDetailActivity detail = opened.next(OddsDetailActivity.class);
        assertEquals("澳门", ((TextView) detail.findViewById(R.id.tv_company_name)).getText().toString());
        View content = detail.findViewById(R.id.lv_content);
        StubServerRule.until(() -> shows(content, "-6.5"));
        assertTrue(shows(content, "-5.5"));
    }

    @Test
    public void theScoreGoesOnUpdatingWhenTheUserComesBackToTheMatch() throws Exception {
        tapLiveRow(opened, true, "湖人", 0);
        ActivityController<BasketballDetailActivity> c = Robolectric.buildActivity(BasketballDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView score = (TextView) c.get().findViewById(R.id.tv_score);
        StubServerRule.until(() -> "50 - 55".equals(score.getText().toString()));
        c.pause().stop();
        Thread.sleep(7000); // away for longer than a round of the score's polling
        stub.server.route("/lqjsbf/change/change.xml", req -> StubServer.Answer.xml("<?xml version=\"1.0\" "
                + "encoding=\"UTF-8\"?><rows><row mid=\"7001\" hsc=\"57\" gsc=\"50\" code=\"14\" time=\"04:40\"/></rows>"));
        c.restart().resume();
        try {
            StubServerRule.until(() -> "50 - 57".equals(score.getText().toString()));
        } finally {
            c.pause().stop().destroy();
        }
    }

    /** The view's left edge and top in its window. */
    private static int[] at(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at;
    }

    private static int x(View v) {
        return at(v)[0];
    }

    @Test
    public void theHeaderNamesTheVisitingTeamOnTheLeftBesideItsScore() {
        BasketballDetailActivity a = openFromLiveScores("湖人"); // 勇士 visit 湖人
        TextView score = (TextView) a.findViewById(R.id.tv_score);
        StubServerRule.until(() -> "50 - 55".equals(score.getText().toString()));
        TextView visit = (TextView) a.findViewById(R.id.tv_visit_team_name);
        TextView home = (TextView) a.findViewById(R.id.tv_home_team_name);
        assertEquals("勇士", visit.getText().toString());
        assertTrue(x(visit) + visit.getWidth() <= x(score) && x(score) + score.getWidth() <= x(home));
        // the collapsed header's row alike
        assertTrue(x(a.findViewById(R.id.tv_title_visit)) < x(a.findViewById(R.id.tv_title_status))
                && x(a.findViewById(R.id.tv_title_status)) < x(a.findViewById(R.id.tv_title_home)));
        // 实况 gives 勇士 the score that stands beside their name
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 0, "勇士"));
        View row = ScoreLiveActivityTest.awaitShownRow((ViewGroup) page(a, R.id.view_pager, 0).getView().findViewById(R.id.lv_score), "勇士");
        assertTrue(Screens.findText(row, score.getText().toString().split(" - ")[0]) != null);
    }

    @Test
    public void aPlayersStatisticsLieInOneRowUnderTheHeadsColumns() {
        BasketballDetailActivity a = openFromLiveScores("湖人");
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 0, "库里"));
        ViewGroup info = (ViewGroup) page(a, R.id.view_pager, 0).getView().findViewById(R.id.lv_visit_info);
        ViewGroup head = (ViewGroup) ScoreLiveActivityTest.awaitShownRow(info, "位置");
        ViewGroup curry = (ViewGroup) ScoreLiveActivityTest.awaitShownRow(info, "+2"); // 库里
        assertTrue(curry.getHeight() < 2 * ((TextView) curry.getChildAt(0)).getLineHeight());
        for (int i = 1; i < curry.getChildCount(); i++) {
            View cell = curry.getChildAt(i);
            assertTrue("cell " + i, at(cell)[1] == at(curry)[1] && x(cell) > x(curry.getChildAt(i - 1)));
            assertEquals(x(head.getChildAt(i)), x(cell));
            assertEquals("cell " + i + " in one line", 1, ((TextView) head.getChildAt(i)).getLineCount());
        }
        // the player's name stands at the row's left, on its line
        View name = Screens.findText(page(a, R.id.view_pager, 0).getView().findViewById(R.id.lv_visit_player), "库里");
        assertTrue(name.isShown() && at(name)[1] == at(curry)[1] && x(name) < x(curry));
    }

    /** The inner list (INNER) of the row that page I's list LIST lays out showing TEXT. */
    private static ListView innerList(BasketballDetailActivity a, int i, int list, String text, int inner) {
        showPage(a, i);
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, i, text));
        ListView outer = (ListView) page(a, R.id.view_pager, i).getView().findViewById(list);
        return (ListView) ScoreLiveActivityTest.awaitShownRow(outer, text).findViewById(inner);
    }

    @Test
    public void aTeamsRecentAndComingMatchesAndMainPlayersAreAllLaidOutInTheirRow() {
        BasketballDetailActivity a = openFromLiveScores("湖人");
        // 分析: 湖人's two recent matches (掘金, then 太阳) and two coming ones, each group in one row.
        ListView recent = innerList(a, 1, R.id.lv_recently, "湖人近期战绩", R.id.lv_vs);
        assertEquals(2, recent.getChildCount());
        assertTrue(Screens.findText(recent.getChildAt(1), "太阳") != null);
        assertEquals(2, innerList(a, 1, R.id.lv_future, "湖人未来赛事", R.id.lv_future_row).getChildCount());
        // 实力PK: 湖人's two main players.
        ListView players = innerList(a, 2, R.id.lv_player, "湖人", R.id.lv_row);
        assertTrue(players.getChildCount() == 2 && Screens.findText(players.getChildAt(1), "戴维斯") != null);
    }

    @Test
    public void aTeamGroupWithNoRowsLeavesTheNextGroupsUnderTheirOwnTitles() throws Exception {
        // The server lists 勇士's recent and coming matches and a group of main players before 湖人's, all empty.
        org.json.JSONObject m = stub.server.state.obj("scores_detail").getJSONObject("basketball").getJSONObject("3001");
        org.json.JSONObject analysis = m.getJSONObject("analysis").getJSONObject("xml");
        prependEmptyGroup(analysis.getJSONObject("jq"), new org.json.JSONObject("{\"desc\": \"勇士近期战绩\", \"c3\": \"0胜\", \"c0\": \"0负\"}"));
        prependEmptyGroup(analysis.getJSONObject("next"), new org.json.JSONObject("{\"desc\": \"勇士未来赛事\"}"));
        prependEmptyGroup(m.getJSONObject("pk").getJSONObject("xml").getJSONObject("pinfo"), new org.json.JSONObject("{\"desc\": \"替补球员\"}"));
        BasketballDetailActivity a = openFromLiveScores("湖人");
        // 分析: 湖人's matches stand under 湖人's titles.
        ListView recent = innerList(a, 1, R.id.lv_recently, "湖人近期战绩", R.id.lv_vs);
        assertTrue(Screens.findText(recent.getChildAt(1), "太阳") != null);
        assertTrue(pageShows(a, R.id.view_pager, 1, "湖人未来赛事") && !pageShows(a, R.id.view_pager, 1, "勇士近期战绩"));
        // 实力PK: the second group, scrolled to, is 勇士's: 库里.
        assertTrue(Screens.findText(innerList(a, 2, R.id.lv_player, "湖人", R.id.lv_row), "詹姆斯") != null);
        ListView groups = (ListView) page(a, R.id.view_pager, 2).getView().findViewById(R.id.lv_player);
        groups.setSelection(1);
        View second = ScoreLiveActivityTest.awaitShownRow(groups, "库里");
        assertTrue(Screens.findText(second, "勇士") != null);
    }

    private static void prependEmptyGroup(org.json.JSONObject section, org.json.JSONObject group) throws Exception {
        org.json.JSONArray rows = new org.json.JSONArray().put(group);
        org.json.JSONArray old = section.getJSONArray("rows");
        for (int i = 0; i < old.length(); i++) {
            rows.put(old.get(i));
        }
        section.put("rows", rows);
    }

    @Test
    public void aMatchNotStartedShowsItsStartTimeInTheHeader() {
        // 凯尔特人's match starts three hours from now (scores.json); the minute may turn meanwhile.
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US);
        String before = hhmm.format(new java.util.Date(System.currentTimeMillis() + 180 * 60000L));
        BasketballDetailActivity a = openFromLiveScores("凯尔特人");
        TextView score = (TextView) a.findViewById(R.id.tv_score);
        StubServerRule.until(() -> score.getText().toString().matches("\\d\\d:\\d\\d"));
        String after = hhmm.format(new java.util.Date(System.currentTimeMillis() + 180 * 60000L));
        assertTrue(score.getText() + " " + before, score.getText().toString().equals(before)
                || score.getText().toString().equals(after));
    }
}
