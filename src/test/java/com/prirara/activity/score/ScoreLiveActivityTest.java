package com.prirara.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ProtocolConfig;
import com.prirara.data.db.OperatingDataBases;
import com.prirara.fragment.live.MatchOngoingFragment;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The live scores (ScoreLiveActivity, as the finder opens it): the ongoing, finished and followed
 * lists of Jingcai football and of basketball, from the stub server; a followed match stays
 * followed after the app is started again (it is kept in the app's database).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreLiveActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private final List<ActivityController<ScoreLiveActivity>> opened = new ArrayList<>();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        OperatingDataBases.operatingDataBases = null;
    }

    @After
    public void close() {
        for (ActivityController<ScoreLiveActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private ScoreLiveActivity open() {
        ActivityController<ScoreLiveActivity> c = Robolectric.buildActivity(ScoreLiveActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** Closes the screen and drops the open database, as when the app's process ends. */
    private void restart() {
        for (ActivityController<ScoreLiveActivity> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        OperatingDataBases.operatingDataBases = null;
    }

    private static Fragment page(ScoreLiveActivity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static void selectTab(ScoreLiveActivity a, int i) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(i).select();
    }

    private static ExpandableListView expandList(ScoreLiveActivity a, int i) {
        PullToRefreshExpandableListView v = (PullToRefreshExpandableListView) page(a, i).getView().findViewById(R.id.refresh_expand_list_view);
        return v.getRefreshableView();
    }

    private static ListView markList(ScoreLiveActivity a) {
        PullToRefreshListView v = (PullToRefreshListView) page(a, 2).getView().findViewById(R.id.lv_refresh);
        return v.getRefreshableView();
    }

    /** The rows an expandable list shows. */
    public static List<View> rows(ExpandableListView list) {
        List<View> rows = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        if (adapter != null) {
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    rows.add(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list));
                }
            }
        }
        return rows;
    }

    public static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View v = adapter.getView(i, null, list);
                if (v != null) {
                    rows.add(v);
                }
            }
        }
        return rows;
    }

    /** The row that LIST shows on screen (laid out there, not drawn afresh) holding TEXT, or null. */
    public static View shownRow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until LIST shows a row holding TEXT on screen, and gives it. */
    public static View awaitShownRow(ViewGroup list, String text) {
        StubServerRule.until(() -> shownRow(list, text) != null);
        return shownRow(list, text);
    }

    public static View rowWith(List<View> rows, String text) {
        for (View r : rows) {
            if (Screens.findText(r, text) != null) {
                return r;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void footballOngoingFinishedAndFollowedAfterRestart() {
        ScoreLiveActivity a = open();
        ExpandableListView ongoing = expandList(a, 0);
        StubServerRule.until(() -> rowWith(rows(ongoing), "阿森纳") != null);
        List<View> shown = rows(ongoing);
        assertEquals(2, shown.size());
        View live = rowWith(shown, "阿森纳");
        assertEquals("切尔西", text(live, R.id.tv_visit_team));
        assertEquals("2 - 1", text(live, R.id.tv_score));
        // In the second half, 20 minutes after it began.
        assertEquals("65'", text(live, R.id.tv_match_state).trim());
        View coming = rowWith(shown, "曼城");
        assertEquals("未开赛", text(coming, R.id.tv_match_state).trim());
        assertNull(rowWith(shown, "拜仁"));

        selectTab(a, 1);
        ExpandableListView done = expandList(a, 1);
        StubServerRule.until(() -> rowWith(rows(done), "拜仁") != null);
        assertEquals(1, rows(done).size());
        assertEquals("3 - 1", text(rowWith(rows(done), "拜仁"), R.id.tv_score));

        // Follow the coming match with its star.
        Screens.tap(awaitShownRow(ongoing, "曼城").findViewById(R.id.praise_view));

        restart();
        ScoreLiveActivity again = open();
        // Its star is on among the ongoing matches. The ongoing page drops an answer still queued
        // when it is hidden (and loads only once), so it is read before another tab is chosen.
        ExpandableListView ongoingAgain = expandList(again, 0);
        StubServerRule.until(() -> rowWith(rows(ongoingAgain), "曼城") != null);
        assertTrue(((com.prirara.ui.PraiseView) rowWith(rows(ongoingAgain), "曼城").findViewById(R.id.praise_view)).isChecked());
        selectTab(again, 2);
        ListView marked = markList(again);
        StubServerRule.until(() -> rowWith(rows(marked), "曼城") != null);
        assertEquals(1, rows(marked).size());
        assertEquals("利物浦", text(rowWith(rows(marked), "曼城"), R.id.tv_visit_team));
    }

    @Test
    public void basketballOngoingFinishedAndFollowedAfterRestart() {
        ScoreLiveActivity a = open();
        // The title shows the game the screen starts with; it opens the list: 竞彩足球, 北京单场, 竞彩篮球.
        Screens.tap(a.findViewById(android.R.id.content), "竞彩足球");
        PopupWindow games = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(games.getContentView(), "竞彩篮球");
        assertEquals("竞彩篮球", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        ExpandableListView ongoing = expandList(a, 0);
        StubServerRule.until(() -> rowWith(rows(ongoing), "湖人") != null);
        assertEquals(2, rows(ongoing).size());
        // Basketball shows the guest first: 勇士 50 - 55 湖人.
        View live = rowWith(rows(ongoing), "湖人");
        assertEquals("50 - 55", text(live, R.id.tv_score));
        assertNotNull(rowWith(rows(ongoing), "凯尔特人"));

        selectTab(a, 1);
        ExpandableListView done = expandList(a, 1);
        StubServerRule.until(() -> rowWith(rows(done), "掘金") != null);
        assertEquals(1, rows(done).size());

        Screens.tap(awaitShownRow(ongoing, "凯尔特人").findViewById(R.id.praise_view));

        restart();
        ScoreLiveActivity again = open();
        again.onItemOnClick(2);
        selectTab(again, 2);
        ListView marked = markList(again);
        StubServerRule.until(() -> rowWith(rows(marked), "凯尔特人") != null);
        assertEquals(1, rows(marked).size());
    }

    @Test
    public void aNinthFollowIsRefusedAndNoAnswerShowsNoMatches() {
        // Eight football matches followed already: the ninth star is refused.
        OperatingDataBases db = OperatingDataBases.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 8; i++) {
            com.prirara.bean.ScoreMatch m = new com.prirara.bean.ScoreMatch();
            m.setRoundItemId("90" + i);
            m.setHn("主队" + i);
            m.setGn("客队" + i);
            m.setType("4");
            db.insertZqbfInfo(m, false);
        }
        ScoreLiveActivity a = open();
        ExpandableListView ongoing = expandList(a, 0);
        StubServerRule.until(() -> rowWith(rows(ongoing), "曼城") != null);
        Screens.tap(awaitShownRow(ongoing, "曼城").findViewById(R.id.praise_view));
        assertEquals("单赛种比赛关注条数不能超过8条！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(8, db.getZqbfMarkList(false).size());

        // A server that answers nothing: the finished list says there are no matches.
        stub.server.down = true;
        selectTab(a, 1);
        View done = page(a, 1).getView();
        StubServerRule.until(() -> Screens.findText(done, "暂无赛事数据") != null);
    }

    @Test
    public void aGameChosenAfterTheScreenIsTurnedShowsInItsList() {
        ActivityController<ScoreLiveActivity> c = Robolectric.buildActivity(ScoreLiveActivity.class).setup();
        opened.add(c);
        StubServerRule.until(() -> rowWith(rows(expandList(c.get(), 0)), "阿森纳") != null);
        // the phone is turned: the screen is made again, its pages come back from the saved state
        c.recreate();
        ScoreLiveActivity a = c.get();
        Screens.tap(a.findViewById(android.R.id.content), "竞彩足球");
        PopupWindow games = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(games.getContentView(), "竞彩篮球");
        // the ongoing page on screen (the one the screen's fragments hold) lists basketball now
        View shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            shown = f instanceof MatchOngoingFragment ? f.getView() : shown;
        }
        PullToRefreshExpandableListView ongoing = (PullToRefreshExpandableListView) shown.findViewById(R.id.refresh_expand_list_view);
        awaitShownRow(ongoing.getRefreshableView(), "湖人");
    }
}
