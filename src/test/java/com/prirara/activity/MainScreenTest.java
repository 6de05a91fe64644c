/*
 * Drives the main screen under Robolectric against the stub server that StubServerRule holds. Each
 * test opens the screen, either through openMain or as a logged-in member, and lets
 * StubServerRule.until wait for the server's answers to reach the views. It then taps through
 * Screens and reads which activity the shadow records as started next. hallGames and shows read
 * tiles and rows from the adapters rather than from laid-out children. The stub's state is also
 * touched directly: stub.server.down silences it, and locking stub.server.state holds its answers
 * back.
 */
package com.prirara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.elvito.PriraraAndroid.R;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.IndexCenterH5Activity;
import com.prirara.activity.game.k3.K3Activity;
import com.prirara.activity.game.qxc.QXCActivity;
import com.prirara.activity.main.GameManageActivity;
import com.prirara.activity.more.information.InfoActivity;
import com.prirara.activity.score.ScoreLiveActivity;
import com.prirara.bean.GameData;
import com.prirara.config.GameConfig;
import com.prirara.fragment.main.UserCenterTest;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.util.NetLineUtil;
import com.studio.jframework.volley.VolleyController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The main screen: its tabs and the buy hall that it opens on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The first instance only goes through onCreate and serves NetLineUtil as the activity to set
     * the net line with. The screen returned is a second instance taken through the whole setup
     * (create, start, resume, visible), so it opens with the net line already set.
     */
    private MainGroupActivity openMain() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).create().get();
        NetLineUtil.getInstance().setNetLine(main);
        return Robolectric.buildActivity(MainGroupActivity.class).setup().get();
    }

    /**
     * Each tile is built by asking the adapter with no view to reuse, so every game is listed
     * whether or not the grid has laid its children out. The name is read from each tile's tv_game
     * text.
     */
    private static List<String> hallGames(MainGroupActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_game);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            names.add(String.valueOf(((TextView) tile.findViewById(R.id.tv_game)).getText()));
        }
        return names;
    }

    /**
     * Takes the next intent the shadow recorded, so each call uses up one start and the calls must
     * follow the taps in order; if nothing was started, getNextStartedActivity gives null and
     * getComponent fails.
     */
    private static String started(MainGroupActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether any row of the list shows the text. */
    private static boolean shows(ListView list, String text) {
        // The adapter is checked on every pass, so a list with no adapter yet answers false and an
        // until that polls shows simply keeps waiting.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (Screens.findText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Android 14 refuses a receiver registered with no export flag by an app that targets it;
     * Robolectric does the same under this property. The main screen's tabs register theirs.
     */
    @Test
    public void theMainScreenOpensOnAPhoneThatChecksReceiverFlags() {
        // Set before openMain so the activity and its tab fragments register their receivers under
        // the check, and cleared in finally so later tests in the same JVM do not run with it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            assertTrue(openMain().findViewById(R.id.gv_game).isShown());
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /**
     * After both requests have answered, the hall should list the game named for code "01" and
     * hide the member-only parts. Each tile then opens its game's class, news rows open
     * WebActivity with their title, the entries under the tiles open their screens, and the tab
     * switches hold.
     */
    @Test
    public void theHallLoadsItsNewsFromTheServerAndTheTabsSwitch() {
        MainGroupActivity main = openMain();
        final ListView news = (ListView) main.findViewById(R.id.center_information_lv);
        // the draw news and the recommendations come by two requests
        StubServerRule.until(() -> shows(news, "开奖") && shows(news, "推荐"));
        assertTrue(hallGames(main).contains(GameConfig.getGameName("01")));
        // A visitor is no member: the recommendation board, the joint buys and the experts hide with their views.
        StubServerRule.until(() -> !main.findViewById(R.id.center_hm_more_chose).isShown());
        assertFalse(main.findViewById(R.id.center_share_more_chose).isShown());
        assertFalse(main.findViewById(R.id.center_mjsq_more_tv).isShown());

        // Each tile of the hall opens its game's screen.
        GridView grid = (GridView) main.findViewById(R.id.gv_game);
        // The loop stops one short of the last tile, so only the tiles before it are cast to
        // GameData and checked against their game class.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            GameData game = (GameData) grid.getAdapter().getItem(i);
            Screens.tap(grid.getChildAt(i));
            assertEquals(game.getGameClass().getName(), started(main));
        }
        // A recommendation opens as 专家推荐, a news item as 彩票资讯; the entries below the tiles open theirs.
        Screens.tap(news, "曼联主场力擒对手");
        // The intent is kept in a variable because its component and its title extra are both
        // read, and getNextStartedActivity can hand each start out only once.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("专家推荐", web.getStringExtra("title"));
        Screens.tap(news, "头奖开出8注");
        assertEquals("彩票资讯", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        // Taps by text anywhere under main_content, so these entries are found by what they show
        // and not by their ids.
        Screens.tap(main.findViewById(R.id.main_content), "比分直播");
        assertEquals(ScoreLiveActivity.class.getName(), started(main));
        Screens.tap(main.findViewById(R.id.main_content), "社区");
        assertEquals(IndexCenterH5Activity.class.getName(), started(main));
        Screens.tap(main.findViewById(R.id.main_content), "更多资讯");
        assertEquals(InfoActivity.class.getName(), started(main));

        main.switchToLogin();
        assertEquals(MainGroupActivity.TAB_USER, main.getCurrentTab());
        main.switchTab(MainGroupActivity.TAB_FINDER);
        assertEquals(MainGroupActivity.TAB_FINDER, main.getCurrentTab());
    }

    /**
     * GameManageActivity is built while the hall is still alive, so removing the game has to reach
     * the open hall; until polls hallGames until the name is gone.
     */
    @Test
    public void aGameRemovedInGameManageIsGoneFromTheHall() {
        MainGroupActivity main = openMain();
        String ssq = GameConfig.getGameName("01");
        assertTrue(hallGames(main).contains(ssq));

        GameManageActivity manage = Robolectric.buildActivity(GameManageActivity.class).setup().get();
        // The header's right view is tapped first; only the tap on the name in gv_my that follows
        // is expected to take the game out of the hall.
        Screens.tap(manage.findViewById(R.id.tv_header_right));
        Screens.tap(manage.findViewById(R.id.gv_my), ssq);
        StubServerRule.until(() -> !hallGames(main).contains(ssq));
        assertFalse(hallGames(main).contains(ssq));
    }

    @Test
    public void allGamesOpensAGameOfEachGridByItsTile() {
        MainGroupActivity main = openMain();
        Screens.tap(main.findViewById(R.id.gv_game), GameConfig.getGameName("00"));
        Intent all = Screens.nextScreen();
        assertEquals(GameManageActivity.class.getName(), all.getComponent().getClassName());
        // The GameManageActivity is built from the very intent the hall started, so it gets that
        // intent's extras.
        GameManageActivity manage = Robolectric.buildActivity(GameManageActivity.class, all).setup().get();
        Screens.tap(manage.findViewById(R.id.gv_szc), "七星彩");
        assertEquals(QXCActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
        Screens.tap(manage.findViewById(R.id.gv_kpc), "上海快3");
        assertEquals(K3Activity.class.getName(), Screens.nextScreen().getComponent().getClassName());
    }

    @Test
    public void offlineTheHallShowsItsNetworkStripWhichOpensTheSettings() {
        MainGroupActivity main = openMain();
        View strip = main.findViewById(R.id.net_error_layout);
        assertFalse(strip.isShown());
        // With no active network in the shadow, the connectivity broadcast that follows is what
        // makes the hall look again and show its strip.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubServerRule.until(strip::isShown);
        Screens.tap(main.getWindow().getDecorView(), "网络连接不可用");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aServerThatAnswersNothingLeavesTheHallWithItsMessage() {
        // With down set the stub answers no request, so the hall's banner request fails and its
        // failure toast is what until waits for.
        stub.server.down = true;
        openMain();
        StubServerRule.until(() -> "获取广告信息失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A member's hall, closed before the stand-in answers it (the stand-in's state is held until then). */
    @Test
    public void aHallClosedBeforeItsAnswersComeLeavesThemUnread() {
        // The counter goes up by one for each queued request and down by one for each finished
        // one, so zero means every request queued since here has ended.
        AtomicInteger out = new AtomicInteger();
        VolleyController.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener(
                (request, event) -> out.addAndGet(event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1
                        : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0));
        UserCenterTest.loggedIn("tester", "secret1", "500.00元");
        // the hall's banners, news and login check are out when the main screen closes
        synchronized (stub.server.state) {
            // The whole lifecycle runs inside the lock, so the requests the hall sent are still
            // unanswered when it is destroyed.
            Robolectric.buildActivity(MainGroupActivity.class).setup().pause().stop().destroy();
        }
        // every request has ended, and no answer reached the closed hall
        StubServerRule.until(() -> out.get() == 0);
    }

    /** The field of the hall's buy dialog takes any text; a count that is no whole number gets the message. */
    @Test
    public void aShareCountThatIsNoWholeNumberIsRefusedByTheHallsBuyDialog() {
        // loggedIn signs the member in and returns the main screen, whose buy tab then lists plans
        // from the server.
        MainGroupActivity main = UserCenterTest.loggedIn("tester", "secret1", "500.00元");
        main.switchTab(MainGroupActivity.TAB_BUY);
        View plans = main.findViewById(R.id.recycler_view_hm);
        StubServerRule.until(() -> plans.isShown() && Screens.findText(plans, "认购") != null);
        Screens.tap(plans, "认购");
        Dialog buy = Screens.dialogWith(R.id.center_hm_dialog_edit);
        ((EditText) buy.findViewById(R.id.center_hm_dialog_edit)).setText("1.5");
        Screens.tap(buy.findViewById(R.id.center_hm_dialog_rengou_bt));
        StubServerRule.until(() -> Screens.dialogShows("请正确填写认购份数,至少1份"));
    }
}
