package com.prirara.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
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
import org.robolectric.RobolectricTestRunner;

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
        Screens.tap(BasketballDetailActivityTest.liveRow(opened, false, team).findViewById(R.id.ll_content));
        return opened.next(MatchDetailActivity.class);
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
        // 阵容: the starting line-ups.
        StubServerRule.until(() -> pageShows(a, 1, "拉亚"));
        assertTrue(pageShows(a, 1, "桑切斯"));
        // 战绩: standings, head-to-head, recent and coming matches.
        StubServerRule.until(() -> pageShows(a, 2, "联赛排名1"));
        assertTrue(pageShows(a, 2, "伯恩茅斯"));
        // 欧赔 and 亚盘: each company's odds.
        StubServerRule.until(() -> pageShows(a, 3, "威廉希尔"));
        StubServerRule.until(() -> pageShows(a, 4, "澳门"));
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
}
