package com.prirara.activity.finder.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.RobolectricTestRunner;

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

    @Rule(order = 1)
    public Screens.Opened opened = new Screens.Opened();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    private PrizeActivity openLatest() {
        PrizeActivity a = opened.open(PrizeActivity.class, null);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        StubServerRule.until(() -> ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "双色球") != null);
        return a;
    }

    /** Taps the game's row of the latest draws and opens the screen it starts. */
    private <T extends android.app.Activity> T tap(PrizeActivity a, String game, Class<T> screen) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        List<View> rows = ScoreLiveActivityTest.rows(list);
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
        return ((TextView) row.findViewById(R.id.lottery_pid)).getText().toString();
    }

    @Test
    public void latestDrawsThenAGamesPeriodsThePoolsAndTheMatchResults() {
        PrizeActivity a = openLatest();
        String ssq = period(a, "双色球");
        assertTrue(ssq, ssq.matches("第\\d+期"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_prize)).getRefreshableView();
        View jczq = ScoreLiveActivityTest.rowWith(ScoreLiveActivityTest.rows(list), "竞彩足球");
        assertTrue(BasketballDetailActivityTest.shows(jczq, "拜仁  3:1  多特蒙德"));

        // 双色球: its last periods, the latest one among them.
        SzcResultActivity ssqPeriods = tap(a, "双色球", SzcResultActivity.class);
        StubServerRule.until(() -> shows(ssqPeriods, ssq));

        // 胜负彩: the pools' results, period by period.
        SzcResultActivity poolPeriods = tap(a, "胜负彩", SzcResultActivity.class);
        ExpandableListView poolList = (ExpandableListView) poolPeriods.findViewById(R.id.detail_list);
        StubServerRule.until(() -> poolList.getExpandableListAdapter() != null
                && poolList.getExpandableListAdapter().getGroupCount() > 0);
        View newest = poolList.getExpandableListAdapter().getGroupView(0, false, null, poolList);
        assertTrue(((TextView) newest.findViewById(R.id.lottery_pid)).getText().toString().matches("第\\d+期"));

        // 竞彩足球: the day's match results.
        MatchResultActivity results = tap(a, "竞彩足球", MatchResultActivity.class);
        StubServerRule.until(() -> shows(results, "拜仁"));
        assertTrue(shows(results, "多特蒙德"));
        // 去投注 in its header opens the game.
        Screens.tap(results.getWindow().getDecorView(), "去投注");
        assertEquals(JczqActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
    }
}
