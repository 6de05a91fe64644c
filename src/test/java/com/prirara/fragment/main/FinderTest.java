/*
 * Drives the finder tab and the screens it opens against a stub server, reading their lists,
 * toasts, dialogs and web pages. Static helpers read the shown rows of a list without its headers
 * and footers. They also fetch the page a web screen loaded over HTTP, and UserCenterTest and
 * HallBannerTest reuse them. Each test waits on server answers with StubServerRule.until before it
 * asserts. The tests that use tab hosts swap Robolectric's tab host shadow for empty ones, so the
 * real TabHost builds its tab bar.
 */
package com.prirara.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.ActionActivity;
import com.prirara.activity.finder.ChatActivity;
import com.prirara.activity.finder.IndexCenterH5Activity;
import com.prirara.activity.finder.LibraryH5Activity;
import com.prirara.activity.finder.info.LotInfoActivity;
import com.prirara.activity.finder.prize.PrizeActivity;
import com.prirara.activity.more.information.InfoActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.activity.score.ScoreLiveActivityTest;
import com.prirara.activity.scorenew.ScoreLiveH5Activity;
import com.prirara.config.ProtocolConfig;
import com.prirara.constant.Constants;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The finder tab and what it opens: its entries, the news and information lists, the notices,
 * the activities and the web pages that they open.
 */
@RunWith(RobolectricTestRunner.class)
public class FinderTest {
    /**
     * Every url the web screens load must begin with this root, as the news test checks with the
     * detail page's url.
     */
    static final String ROOT = "http://www.lottery.example/";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        // as the splash does: the first net line
        ProtocolConfig.WEB_ROOT = ROOT;
        // Cleared before each test, so a value that an earlier test left in this static field does
        // not carry over.
        Constants.huodongjson = null;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so its first requests to the
        // stub server are sent before this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of a list, without headers and footers. */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // The loop starts after the header rows and stops before the footer rows; with no adapter
        // yet it returns an empty list, which the until waits treat as not ready.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row bound to item i, and clicks
            // on it run the listeners that getView set.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static String text(View parent, int id) {
        // Fails with a NullPointerException or ClassCastException if the row has no TextView with
        // that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The page that a web screen shows: the url its WebView loaded, as the server serves it. */
    static String shownPage(Activity web) throws IOException {
        // The WebView shadow only records the url; the page itself comes from fetching that url
        // from the stub server here.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The url is the failure message, so a 404 says which page was missing.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // Read as UTF-8 so Chinese titles compare with the literals in the tests.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The finder tab's list of entries. */
    static ListView finderList(MainGroupActivity main) {
        Fragment finder = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last FragmentFinder among the fragments wins; with none, the next line throws.
            finder = f instanceof FragmentFinder ? f : finder;
        }
        return (ListView) finder.getView().findViewById(R.id.list);
    }

    @Test
    public void theFinderTabsEntriesOpenTheirScreens() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        main.findViewById(R.id.main_tab_finder).performClick();
        // Running the main looper's queued work lets the tab's fragment attach and fill its list
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = rows(finderList(main));
        assertEquals(9, rows.size());
        assertEquals("开奖结果", text(rows.get(1), R.id.title));

        // Index 0 is null and is skipped by the loop starting at 1; rows 1 to 7 are checked
        // against these screens, and the ninth row is not clicked.
        Class<?>[] screens = {null, PrizeActivity.class, InfoActivity.class, ScoreLiveH5Activity.class,
                ScoreLiveActivity.class, LotInfoActivity.class, ActionActivity.class, ChatActivity.class};
        for (int i = 1; i < screens.length; i++) {
            rows.get(i).performClick();
            // Each call takes the next started intent off the queue, so every click is paired with
            // its own screen.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(text(rows.get(i), R.id.title), screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void theNewScoreLiveRowsBadgeReadsNew() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        Screens.tap(main.findViewById(R.id.main_tab_finder));
        View row = ScoreLiveActivityTest.awaitShownRow(finderList(main), "比分直播"); // the new one stands first
        TextView badge = (TextView) row.findViewById(R.id.title_notice);
        // A width above 0 shows that the badge was laid out and not just made visible.
        assertTrue(badge.isShown() && badge.getWidth() > 0);
        assertEquals("新", badge.getText().toString());
    }

    /**
     * Robolectric's own TabHost stand-in keeps the tabs to itself (the tab bar stays empty); these
     * empty shadows let the real TabHost build its tabs, as on a device.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void newsAndRecommendationsListAndOpenTheirPages() throws IOException {
        InfoActivity info = open(InfoActivity.class, new Intent());
        ListView recommendations = (ListView) info.findViewById(R.id.listview);
        // Two recommendation rows arrive from the stub server's finder data.
        StubServerRule.until(() -> rows(recommendations).size() == 2);
        assertEquals("英超：曼联主场力擒对手", text(rows(recommendations).get(0), R.id.tv_right_top));
        assertEquals("足球老炮", text(rows(recommendations).get(0), R.id.tv_left));

        ((TabWidget) info.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // Runs the tab switch so the list that findViewById returns next is the news tab's.
        shadowOf(Looper.getMainLooper()).idle();
        ListView news = (ListView) info.findViewById(R.id.listview);
        StubServerRule.until(() -> rows(news).size() == 3);
        rows(news).get(1).findViewById(R.id.content).performClick();
        Intent detail = shadowOf(info).getNextStartedActivity();
        // The second news row opens its detail page by a url that the screen builds from the web
        // root.
        assertEquals(ROOT + "app/news/zixun/1002.html", detail.getStringExtra("url"));

        WebActivity page = open(WebActivity.class, detail);
        assertEquals("彩票资讯", text(page.getWindow().getDecorView(), R.id.header_title));
        // Fetches the page that the web screen loaded, showing that the url is served and carries
        // that article.
        assertTrue(shownPage(page).contains("<title>大乐透奖池突破10亿</title>"));
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void aRecommendationWithoutItsWriterStillEndsTheLoading() throws Exception {
        // Drops the writer of the second recommendation in the stub's data before the screen asks
        // for it; only the first row is then expected.
        stub.server.state.obj("finder").getJSONArray("tuijian").getJSONObject(1).remove("writer");
        InfoActivity info = open(InfoActivity.class, new Intent());
        ListView recommendations = (ListView) info.findViewById(R.id.listview);
        StubServerRule.until(() -> rows(recommendations).size() == 1);
        assertEquals("英超：曼联主场力擒对手", text(rows(recommendations).get(0), R.id.tv_right_top));
        // A loading dialog was shown, so getLatestDialog is not null, and it must have been closed
        // even with the writer missing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noticesOfTheSiteAndOfMatches() throws IOException {
        LotInfoActivity notices = open(LotInfoActivity.class, new Intent());
        ListView list = (ListView) notices.findViewById(R.id.listview);
        StubServerRule.until(() -> rows(list).size() == 2);
        assertEquals("关于春节期间暂停销售的公告", text(rows(list).get(0), R.id.tv_title));

        ((RadioGroup) notices.findViewById(R.id.radio_group)).check(R.id.radio_match_notice);
        // Checking the match notice button reloads the same list with the single match notice.
        StubServerRule.until(() -> rows(list).size() == 1);
        list.performItemClick(rows(list).get(0), 0, 0);
        WebActivity page = open(WebActivity.class, shadowOf(notices).getNextStartedActivity());
        assertTrue(shownPage(page).contains("周三001场比赛延期"));
    }

    @Test
    public void activitiesListAndABannerOpensItsPage() throws IOException {
        ActionActivity actions = open(ActionActivity.class, new Intent());
        ListView list = (ListView) actions.findViewById(R.id.lv_action);
        StubServerRule.until(() -> rows(list).size() == 2);

        // The second activity is past its end, so tapping it only shows a toast and starts no
        // screen.
        list.performItemClick(rows(list).get(1), 1, 1);
        assertEquals("该活动已经过期！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(rows(list).get(0), 0, 0);
        WebActivity page = open(WebActivity.class, shadowOf(actions).getNextStartedActivity());
        assertEquals("首充送彩金", text(page.getWindow().getDecorView(), R.id.header_title));
        assertTrue(shownPage(page).contains("首次充值满100元送10元彩金"));
    }

    @Test
    public void activitiesThatFailToLoadCloseTheLoadingDialog() {
        // Every request for the activity list now answers 404, so the screen's load fails.
        stub.server.route("/dedeinc/app/ad_link.json", req -> StubServer.Answer.notFound());
        open(ActionActivity.class, new Intent());
        // Passes only once the 网络连接中 dialog is no longer shown after the failed load.
        StubServerRule.until(() -> !Screens.dialogShows("网络连接中"));
    }

    @Test
    public void theCommunityAndDataPagesShowTheirOwnPageWhenNoneIsHandedIn() throws IOException {
        // With an empty intent each screen loads its own default page.
        assertTrue(shownPage(open(IndexCenterH5Activity.class, new Intent())).contains("<title>社区</title>"));
        assertTrue(shownPage(open(LibraryH5Activity.class, new Intent())).contains("<title>数据</title>"));
    }
}
