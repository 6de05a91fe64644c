package com.prirara.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * A football match's detail and analysis (MatchDetailActivity, opened from its row of the live
 * scores): the header's teams and score, and its pages: events and statistics, line-ups, the
 * record (standings, head-to-head, recent and coming matches), European and Asian odds.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Rule(order = 1)
    public Screens.Opened opened = new Screens.Opened();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        OperatingDataBases.operatingDataBases = null;
    }

    private static boolean pageShows(MatchDetailActivity a, int i, String text) {
        return BasketballDetailActivityTest.pageShows(a, R.id.pager, i, text);
    }

    /** Opens the live scores and taps the match's row, as a user reaches the detail. */
    private MatchDetailActivity openFromLiveScores(String team) {
        BasketballDetailActivityTest.tapLiveRow(opened, false, team, R.id.ll_content);
        return opened.next(MatchDetailActivity.class);
    }

    /** Taps the tab TAB, as a user does, and waits till its page I has slid into the window. */
    private static View showPage(MatchDetailActivity a, String tab, int i) {
        Screens.tap(a.findViewById(R.id.tab_layout), tab);
        // (Robolectric draws no frames: the pager's scroll is stepped here as each frame's drawing does)
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        View page = BasketballDetailActivityTest.page(a, R.id.pager, i).getView();
        Rect shown = new Rect();
        StubServerRule.until(() -> {
            pager.computeScroll();
            return page.getGlobalVisibleRect(shown) && shown.width() == page.getWidth();
        });
        return page;
    }

    /** The row of the page's list LIST that shows TEXT. */
    private static View row(View page, int list, String text) {
        return ScoreLiveActivityTest.awaitShownRow((ViewGroup) page.findViewById(list), text);
    }

    @Test
    public void showsTheMatchWithItsEventsStatisticsAndAnalysis() {
        MatchDetailActivity a = openFromLiveScores("阿森纳");
        TextView score = (TextView) a.findViewById(R.id.tv_score);
        StubServerRule.until(() -> "2 : 1".equals(score.getText().toString()));
        assertEquals("阿森纳", ((TextView) a.findViewById(R.id.tv_home_team_name)).getText().toString());
        assertEquals("切尔西", ((TextView) a.findViewById(R.id.tv_visit_team_name)).getText().toString());
        assertEquals("下半场", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());

        // 事件: the goals and cards, and the statistics.
        StubServerRule.until(() -> pageShows(a, 0, "萨卡") && pageShows(a, 0, "射门"));
        assertTrue(pageShows(a, 0, "帕尔默"));
        // its last statistic (救球), scrolled to, lies whole in the window.
        BasketballDetailActivityTest.comesWhole(row(showPage(a, "事件", 0), R.id.event_list, "救球"));
        // 阵容: the starting line-ups.
        StubServerRule.until(() -> pageShows(a, 1, "拉亚"));
        assertTrue(pageShows(a, 1, "桑切斯"));
        // below them, scrolled to, the substitutes and the absentees.
        View lineUps = showPage(a, "阵容", 1);
        BasketballDetailActivityTest.comesWhole(row(lineUps, R.id.team_tb, "拉姆斯代尔"));
        BasketballDetailActivityTest.comesWhole(row(lineUps, R.id.team_weak, "廷伯"));
        // 战绩: standings, head-to-head, recent and coming matches.
        StubServerRule.until(() -> pageShows(a, 2, "联赛排名1"));
        assertTrue(pageShows(a, 2, "伯恩茅斯"));
        // 欧赔 and 亚盘: each company's odds.
        StubServerRule.until(() -> pageShows(a, 3, "威廉希尔"));
        StubServerRule.until(() -> pageShows(a, 4, "澳门"));
    }

    @Test
    public void aMatchNotStartedWhoseKickOffTimeIsNotSetYetShowsAsNotStarted() {
        stub.server.route("/zlk-spider-1-SNAPSHOT/roundInfo.do", req -> StubServer.Answer.xml("<?xml version=\"1.0\" "
                + "encoding=\"UTF-8\"?><rows><row id=\"5002\" hn=\"曼城\" gn=\"利物浦\" hsc=\"0\" asc=\"0\" "
                + "type=\"17\" ln=\"英超\"/></rows>"));
        MatchDetailActivity a = openFromLiveScores("曼城");
        TextView home = (TextView) a.findViewById(R.id.tv_home_team_name);
        StubServerRule.until(() -> "曼城".equals(home.getText().toString()));
        assertEquals("未开赛", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("- : -", ((TextView) a.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void aBeidanMatchShowsItsEventsLineUpsRecordAndOdds() {
        ScoreLiveActivity live = opened.open(ScoreLiveActivity.class, null);
        ExpandableListView list = ((PullToRefreshExpandableListView) BasketballDetailActivityTest.page(live, R.id.view_pager, 0)
                .getView().findViewById(R.id.refresh_expand_list_view)).getRefreshableView();
        StubServerRule.until(() -> ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "阿森纳") != null);
        live.onItemOnClick(1);
        StubServerRule.until(() -> ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "皇马") != null);
        ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "皇马").findViewById(R.id.ll_content).performClick();
        MatchDetailActivity a = opened.next(MatchDetailActivity.class);
        StubServerRule.until(() -> pageShows(a, 0, "维尼修斯"));
        StubServerRule.until(() -> pageShows(a, 1, "库尔图瓦"));
        StubServerRule.until(() -> pageShows(a, 2, "加的斯"));
        StubServerRule.until(() -> pageShows(a, 3, "威廉希尔"));
        StubServerRule.until(() -> pageShows(a, 4, "澳门"));
    }

    @Test
    public void aCompanyWithAnAsianValueMissingStillShowsItsOdds() throws Exception {
        JSONArray companies = stub.server.state.obj("scores_detail").getJSONObject("football").getJSONObject("5001")
                .getJSONObject("ya").getJSONObject("rows").getJSONArray("row");
        companies.getJSONObject(0).put("new__p1", ""); // 澳门's home odds not out yet
        companies.getJSONObject(1).remove("old__p2"); // 皇冠's first handicap not given
        MatchDetailActivity a = openFromLiveScores("阿森纳");
        View ya = showPage(a, "亚盘", 4);
        // a value left empty shows no move; the other value of the row still does
        View macau = row(ya, R.id.oddsList, "澳门");
        assertEquals(View.GONE, macau.findViewById(R.id.new_iv_p1).getVisibility());
        assertEquals(View.VISIBLE, macau.findViewById(R.id.new_iv_p2).getVisibility());
        View crown = row(ya, R.id.oddsList, "皇冠");
        assertEquals(View.VISIBLE, crown.findViewById(R.id.new_iv_p1).getVisibility());
        assertEquals(View.GONE, crown.findViewById(R.id.new_iv_p2).getVisibility());
    }
}
