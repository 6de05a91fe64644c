/*
 * Drives the joint-purchase hall against the stub server with a whitelisted user logged in. Each
 * test opens the hall for a game id and waits until the list's group count equals the number of
 * projects the stub holds for it. Rows are read as fresh group and child views from the adapter,
 * so the checks do not depend on what is laid out on screen. The buying and cancelling tests then
 * read balances and share counts straight from the stub's state. One test also takes the centre
 * through two leave-and-return cycles.
 */
package com.prirara.activity.main;

import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.prirara.ui.pulltorefresh.PullToRefreshExpandableListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import stub.server.Accounts;
import stub.server.Projects;

/**
 * The joint-purchase hall (HemaiActivity, as a game's page opens it): the open projects with what
 * is left of them, sorting, a project's detail, and joining one from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class HemaiActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void loggedIn() {
        RecordsTesting.loginWhitelisted(stub);
    }

    /**
     * Polls until an adapter is set and holds exactly PROJECTS groups; the null check keeps the
     * poll from failing before any adapter exists.
     */
    private static HemaiActivity open(String gameId, int projects) {
        Intent intent = new Intent().putExtra("key_gameId", gameId);
        HemaiActivity a = Robolectric.buildActivity(HemaiActivity.class, intent).setup().get();
        StubServerRule.until(() -> list(a).getExpandableListAdapter() != null
                && list(a).getExpandableListAdapter().getGroupCount() == projects);
        return a;
    }

    private static ExpandableListView list(Activity a) {
        return (ExpandableListView) RecordsTesting.listWith(a.findViewById(R.id.together_buy), 0);
    }

    /**
     * Asks the adapter for a new group view with nothing to recycle, so rows beyond the visible
     * area can be checked too.
     */
    private static View group(Activity a, int i) {
        ExpandableListView l = list(a);
        return l.getExpandableListAdapter().getGroupView(i, false, null, l);
    }

    @Test
    public void hotListShowsOpenProjectsAndOpensOne() {
        HemaiActivity a = open("00", 4);
        // most sold first: 3D (3 of 30 left), then the two double-colour-ball projects, lotto
        View first = group(a, 0);
        assertNotNull(findText(first, "福彩3D"));
        // hm_left_money holds the shares left as plain text, 3 for the 3D project.
        assertEquals("3", ((android.widget.TextView) first.findViewById(R.id.hm_left_money)).getText().toString());
        assertNotNull(findText(group(a, 3), "大乐透"));

        // Taps the first row laid out on screen, the 3D project after the sort, then waits until
        // the detail screen shows hmking.
        Screens.tap(list(a).getChildAt(0).findViewById(R.id.hm_recommend_group));
        HMProjectActivity d = GameScreen.next(HMProjectActivity.class);
        StubServerRule.until(() -> findText(d.getWindow().getDecorView(), "hmking") != null);
    }

    @Test
    public void pullingUpAfterTheLastPageKeepsTheList() {
        HemaiActivity a = open("00", 4);
        PullToRefreshExpandableListView refresh = (PullToRefreshExpandableListView) a.findViewById(R.id.together_buy);
        // pullToRefresh must accept the pull from the end; once the refresh finishes, the list
        // must still be shown.
        assertTrue(refresh.pullToRefresh(Mode.PULL_FROM_END));
        StubServerRule.until(() -> !refresh.isRefreshing());
        assertTrue(list(a).isShown());
    }

    @Test
    public void sortsAGamesProjectsByMoney() {
        // Game 01 has two open projects in the stub.
        HemaiActivity a = open("01", 2);
        // by progress first: 50% sold before 25%
        assertNotNull(findText(group(a, 0), "hmking"));
        // Tapping 金额 re-sorts by money, after which lucky88's project leads and hmking's comes
        // second.
        Screens.tap(a.getWindow().getDecorView(), "金额");
        StubServerRule.until(() -> findText(group(a, 0), "lucky88") != null);
        assertNotNull(findText(group(a, 1), "hmking"));
    }

    @Test
    public void joiningBuysSharesAndTakesTheMoney() throws Exception {
        HemaiActivity a = open("00", 4);
        ExpandableListView l = list(a);
        ExpandableListAdapter adapter = l.getExpandableListAdapter();
        // row 2 is HM00000101 (50 of 100 shares left); its buy row takes 10 shares
        assertNotNull(findText(group(a, 1), "hmking"));
        // Child 0 of group 1 is that project's buy row; passing true marks it as the group's last
        // child.
        View buy = adapter.getChildView(1, 0, true, null, l);
        ((EditText) buy.findViewById(R.id.hm_input)).setText("10");
        buy.findViewById(R.id.hm_buy).performClick();
        // Confirms payment on the pay screen that the buy starts.
        GameScreen.confirm(GameScreen.payScreen(GameScreen.nextStarted()));

        JSONObject user = Accounts.user(stub.server.state, "tester");
        // 10 shares cost 10 yuan, taking the balance from 500 to 490. Shares left drop from 50 to
        // 40, so 60 of 100 are sold, a progress of 60.
        StubServerRule.until(() -> Accounts.balance(user) == 490.0);
        JSONObject project = Projects.project(stub.server.state, "HM00000101");
        assertEquals(40, project.getInt("lnum"));
        assertEquals(60, Projects.progress(project));
    }

    @Test
    public void aShareCountPastAnIntIsRefusedAtBuyingNotACrash() {
        HemaiActivity a = open("00", 4);
        ExpandableListView l = list(a);
        View buy = l.getExpandableListAdapter().getChildView(1, 0, true, null, l);
        ((EditText) buy.findViewById(R.id.hm_input)).setText("99999999999");
        buy.findViewById(R.id.hm_buy).performClick();
        assertTrue(Screens.dialogShows("请正确填写认购份数,至少1份"));
    }

    @Test
    public void theCentreLeftTwiceStillShowsItsProjects() {
        ActivityController<HMCenterActivity> c = Robolectric.buildActivity(HMCenterActivity.class).setup();
        // Each chain leaves the screen and returns to it; after two of them the list must still
        // hold hmking's row.
        c.pause().stop().restart().start().resume();
        c.pause().stop().restart().start().resume();
        assertNotNull(RecordsTesting.awaitRow(c.get(), "hmking"));
    }

    @Test
    public void theInitiatorTurnsGuaranteedSharesIntoBoughtOnesAndCancels() throws Exception {
        // tester's joint purchase: 100 shares of 1 yuan, 10 bought and 20 guaranteed (30 paid)
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        // The helper creates a project owned by tester in the stub from these key-value pairs and
        // returns it with its projid.
        JSONObject project = RecordsTesting.testersProject(stub, "gid", "01", "pid", "2026146",
                "codes", "01,05,12,18,22,30|09:1:1", "muli", "50", "money", "100", "type", "1",
                "tnum", "100", "bnum", "10", "pnum", "20");
        TradeBean trade = new TradeBean();
        trade.setGid("01");
        trade.setHid(project.getString("projid"));
        HMProjectActivity d = Robolectric.buildActivity(HMProjectActivity.class,
                new Intent().putExtra("key_trade", trade)).setup().get();
        TextView promise = (TextView) d.findViewById(R.id.btn_promise);
        // The test waits for the promise button to be shown with this label before tapping it.
        StubServerRule.until(() -> promise.isShown() && "保底转认购".contentEquals(promise.getText()));

        // 5 of the guaranteed shares become bought ones, paid with the guarantee's money
        Screens.tap(promise);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.two_btn_input)).setText("5");
        Screens.tap(input.findViewById(R.id.confirm_btn));
        // After the change, bought is 10 + 5 = 15 of 100 (15%) and guaranteed is 20 - 5 = 15
        // (保15%). The balance stays at 470, which is 500 minus the 30 paid at creation.
        StubServerRule.until(() -> findText(d.getWindow().getDecorView(), "15% (保15%)") != null);
        assertEquals(470.0, Accounts.balance(tester), 0.001);

        // cancelling gives back the shares bought and the guarantee
        Screens.tap(d.findViewById(R.id.btn_cancel));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        StubServerRule.until(() -> findText(d.getWindow().getDecorView(), "用户撤单") != null);
        // Cancelling returns all 30 yuan (15 bought plus 15 guaranteed): 470 + 30 = 500.
        assertEquals(500.0, Accounts.balance(tester), 0.001);
    }
}
