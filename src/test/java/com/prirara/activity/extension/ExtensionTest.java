/*
 * Exercises the agent area end to end against the stub server, each test opening a screen with
 * Robolectric and polling with StubServerRule.until until the asynchronous load shows. The @Before
 * step signs the agent in on the server state and writes the session into the shared preferences
 * before any screen is built. Home-reached tests tap a label on ExMainActivity and then build the
 * activity from the intent it started. Assertions read views and, for the rebate test, the
 * server's own JSON state to prove a change was stored.
 */
package com.prirara.activity.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ExtensionConfig;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;
import com.prirara.util.RWSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.Accounts;

/** The agent area as the agent "tester" (stubs/server/data/extension.json) sees it. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private String sid;

    @Before
    public void signIn() {
        // WEB_ROOT is static, so it is set again before every test rather than relying on what an
        // earlier test left there.
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        Context context = RuntimeEnvironment.getApplication();
        // Accounts.login gives the session id from the server's state; the same sid is kept in a
        // field so a test can later end that session with Accounts.logout.
        sid = Accounts.login(stub.server.state, "tester", "secret1");
        // Written here, before any test body runs, so every screen opened afterwards already has
        // the session value under key_session in the key_user preferences.
        new RWSharedPreferences(context, "key_user").putStringValue("key_session", "PHPSESSID-UUID=" + sid + "; path=/");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen has already begun its first
        // requests when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ExMainActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExMainActivity.class);
        // The agent name and id extras are what the home screen shows; tv_name is expected to read
        // A1001.
        intent.putExtra(ExtensionConfig.EXTENSION_NAME, "tester");
        intent.putExtra(ExtensionConfig.EXTENSION_NAME_ID, "A1001");
        return open(ExMainActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view ID in each row of a pull-to-refresh list. */
    private static List<String> column(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_refresh)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // The adapter count includes header and footer views, so only the rows between them are
        // read: with one header, three members and no footer the count is 4 and i runs from 1 to
        // 3.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh from the adapter with no convert view, so rows scrolled off
            // the screen are read too.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void homeShowsThePromotionLinksAndMakesACustomOne() {
        ExMainActivity a = home();
        // The links arrive asynchronously, so the test waits until the mobile link starts with
        // http before reading any of them.
        StubServerRule.until(() -> text(a, R.id.tv_m_url).startsWith("http"));
        assertEquals("A1001", text(a, R.id.tv_name));
        assertTrue(text(a, R.id.tv_pc_url).startsWith("http://www.promo-site.example/desc/A1001?backurl="));

        Screens.tap(a.findViewById(R.id.btn_create_url));
        // With the field still empty the tap only shows the warning dialog; the custom link stays
        // blank.
        assertTrue(Screens.dialogShows("输入网址不能为空！"));

        ((EditText) a.findViewById(R.id.et_url)).setText("www.my-blog.example/lottery");
        Screens.tap(a.findViewById(R.id.btn_create_url));
        StubServerRule.until(() -> text(a, R.id.tv_diy_url).length() > 0);
        assertEquals("http://www.promo-site.example/desc/A1001?backurl=www.my-blog.example%2Flottery", text(a, R.id.tv_diy_url));
    }

    @Test
    public void subordinatesListAndASubordinatesDetail() {
        ExMainActivity home = home();
        Screens.tap(home.getWindow().getDecorView(), "我的下级代理");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SubordinateActivity.class.getName(), next.getComponent().getClassName());

        SubordinateActivity a = open(SubordinateActivity.class, next);
        // Waiting on the row count, not merely on the adapter, keeps the assertions from reading a
        // list that is still loading.
        StubServerRule.until(() -> column(a, R.id.tv_user_name).size() == 3);
        assertEquals(List.of("xiaoli", "xiaozhao", "xiaowang"), column(a, R.id.tv_user_name));
        // a direct member with a real name can be set; one without cannot; a member of a sub-agent is not ours
        assertEquals(List.of("设置", " -- ", "未实名"), column(a, R.id.tv_setting));

        // the row on the screen: its 详情 opens the member's detail
        Screens.tap((View) Screens.findText(a.findViewById(R.id.lv_refresh), "xiaoli").getParent(), "详情");
        // getNextStartedActivity also removes the intent, so each started screen is read only
        // once.
        Intent detail = shadowOf(a).getNextStartedActivity();
        ExDetailActivity d = open(ExDetailActivity.class, detail);
        assertEquals("代理", text(d, R.id.tv_user_type));
        assertEquals("¥ 200.0", text(d, R.id.tv_sale));
        // The detail screen lists xiaoli's own members once its request returns, here exactly one.
        StubServerRule.until(() -> column(d, R.id.tv_user_name).size() == 1);
        assertEquals("xiaozhao", column(d, R.id.tv_user_name).get(0));
    }

    /** After the session ends, a pull on the members list opens the login and the pull ends. */
    @Test
    public void aPullAfterTheSessionEndedOpensTheLoginAndEndsThePull() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubordinateActivity.class);
        intent.putExtra(ExtensionConfig.EXTENSION_NAME, "tester");
        SubordinateActivity a = open(SubordinateActivity.class, intent);
        StubServerRule.until(() -> column(a, R.id.tv_user_name).size() == 3);
        // The session is ended on the server only after the first load, so that first load still
        // succeeds and only the pull meets the ended session.
        Accounts.logout(stub.server.state, sid);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_refresh);
        // pullToRefresh returns true when the pull has started a refresh.
        assertTrue(list.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START));
        assertEquals(UserLogin.class.getName(), Screens.nextScreen().getComponent().getClassName());
        // The refresh must already be finished after the login screen opens, or the spinner would
        // stay.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void settingARebateAboveTheAgentsOwnIsRefusedThenALowerOneIsKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRebateActivity.class);
        intent.putExtra("subordinate_name", "xiaoli");
        SetRebateActivity a = open(SetRebateActivity.class, intent);
        GridView soccer = (GridView) a.findViewById(R.id.gv_soccer);
        // The grid has data once its adapter is set and both of its cells are laid out.
        StubServerRule.until(() -> soccer.getAdapter() != null && soccer.getChildCount() == 2);
        EditText first = (EditText) soccer.getChildAt(0).findViewById(R.id.et_content);
        // The first rate is prefilled with xiaoli's current value, 5.
        assertEquals("5", first.getText().toString());

        // A lone dot is refused by the screen's own format check with a dialog.
        first.setText(".");
        Screens.tap(a.findViewById(R.id.btn_submit));
        assertTrue(Screens.dialogShows("返点格式错误！"));

        // 9 passes the format check but is above the agent's own 8%, so the server's refusal is
        // what the dialog shows.
        first.setText("9");
        Screens.tap(a.findViewById(R.id.btn_submit));
        StubServerRule.until(() -> Screens.dialogShows("返点不能高于您自己的返点（胜负彩 8%）"));

        // 6.5 lies between xiaoli's old 5 and the agent's 8, so it is accepted.
        first.setText("6.5");
        Screens.tap(a.findViewById(R.id.btn_submit));
        StubServerRule.until(() -> Screens.dialogShows("返点设置成功,是否返回！"));
        JSONObject members = stub.server.state.obj("extension");
        // Read back from the server state: the first member's rebate under key 80 must now be 6.5,
        // within 0.001.
        assertEquals(6.5, members.getJSONArray("members").getJSONObject(0).getJSONObject("rebates").getDouble("80"), 0.001);
    }

    @Test
    public void showRebatesListsTheAgentsOwnRates() {
        ShowRebateActivity a = open(ShowRebateActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowRebateActivity.class));
        GridView soccer = (GridView) a.findViewById(R.id.gv_soccer);
        StubServerRule.until(() -> soccer.getAdapter() != null);
        // The first cell is built from the adapter directly, so its texts show whether or not it
        // is on screen.
        View cell = soccer.getAdapter().getView(0, null, soccer);
        assertEquals("胜负彩", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("8%", ((TextView) cell.findViewById(R.id.tv_rebate)).getText().toString());
    }

    /** 我的返点 from the agent home: the page scrolls to the last group (快拼, gv_fast), every rate of it on the screen. */
    @Test
    public void myRebatesScrollToEveryRateOfTheLastGroup() {
        ExMainActivity home = home();
        Screens.tap(home.getWindow().getDecorView(), "返点设置");
        ShowRebateActivity a = open(ShowRebateActivity.class, shadowOf(home).getNextStartedActivity());
        GridView fast = (GridView) a.findViewById(R.id.gv_fast);
        StubServerRule.until(() -> fast.getAdapter() != null);
        // Idling the main looper runs the posted layout passes, so the page has its full height
        // before the scroll.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView page = (ScrollView) a.findViewById(R.id.id_sc_main);
        // ScrollView clamps scrollTo to its largest offset, so scrolling by the full child height
        // lands at the very end.
        page.scrollTo(0, page.getChildAt(0).getHeight()); // to the end, as far as the page goes
        shadowOf(Looper.getMainLooper()).idle();
        // Every rate of the last group must have its own laid-out child, not only those the grid
        // would show in a short window.
        assertEquals(fast.getAdapter().getCount(), fast.getChildCount());
        for (int i = 0; i < fast.getChildCount(); i++) {
            View cell = fast.getChildAt(i);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false for a cell off the screen, and a visible height
            // below the cell's height means it is cut off.
            assertTrue("rate " + i + " off the screen", cell.getGlobalVisibleRect(shown) && shown.height() == cell.getHeight());
        }
        Screens.tap(a.getWindow().getDecorView(), "快频"); // its header folds the group
        assertEquals(View.GONE, fast.getVisibility());
    }

    @Test
    public void salesRanking() {
        ExMainActivity home = home();
        Screens.tap(home.getWindow().getDecorView(), "销售额");
        SaleActivity a = open(SaleActivity.class, shadowOf(home).getNextStartedActivity());
        // The totals start as -- and are filled by a separate answer, so the wait covers both the
        // rows and the totals.
        StubServerRule.until(() -> column(a, R.id.tv_name).size() == 3 && !"--".equals(text(a, R.id.tv_sale)));
        assertEquals(List.of("xiaoli", "xiaozhao", "xiaowang"), column(a, R.id.tv_name));
        // the last week: 200 + 50 + 100; commission 200x(5-3)% + 50x(5-3)% + 100x8%
        assertEquals("350", text(a, R.id.tv_sale));
        // 200 and 50 at 5-3 = 2 percent give 4 and 1, and 100 at 8 percent gives 8; together 13.
        assertEquals("13", text(a, R.id.tv_commission));
    }

    @Test
    public void commissionRecords() {
        ExMainActivity home = home();
        Screens.tap(home.getWindow().getDecorView(), "佣金");
        CommissionActivity a = open(CommissionActivity.class, shadowOf(home).getNextStartedActivity());
        StubServerRule.until(() -> column(a, R.id.tv_name).size() == 3 && !"--".equals(text(a, R.id.tv_commission)));
        // Commission rows come in a different order from the sales ranking, xiaowang second.
        assertEquals(List.of("xiaoli", "xiaowang", "xiaozhao"), column(a, R.id.tv_name));
        // These are the three parts of the 13 total in the sales ranking: 4, 8 and 1.
        assertEquals(List.of("￥4.0", "￥8.0", "￥1.0"), column(a, R.id.tv_commission));
    }

    /** Commissions for a week without sales say so, and a pull to try again ends. */
    @Test
    public void aWeekWithoutCommissionsEndsAPullToTryAgain() {
        // The dates and member name are passed as extras, picking a week for which the server
        // holds no commissions.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommissionActivity.class)
                .putExtra("start_date", "2020-01-01").putExtra("end_date", "2020-01-07").putExtra("subordinate_name", "xiaoli");
        CommissionActivity a = open(CommissionActivity.class, intent);
        // isShown is true only once the empty-data view and all its parents are visible.
        StubServerRule.until(() -> a.findViewById(R.id.null_data).isShown());
        assertEquals("请修改筛选时间查询", text(a, R.id.null_hint));
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_refresh);
        assertTrue(list.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START));
        // The pull over empty data must still end by itself; a refresh that never stops would fail
        // the wait.
        StubServerRule.until(() -> !list.isRefreshing());
    }

    @Test
    public void registrationMonitoring() {
        ExMainActivity home = home();
        Screens.tap(home.getWindow().getDecorView(), "实时监控");
        MonitoringActivity a = open(MonitoringActivity.class, shadowOf(home).getNextStartedActivity());
        StubServerRule.until(() -> column(a, R.id.tv_user_name).size() > 0);
        assertNotNull(column(a, R.id.tv_user_name));
        // Only membership is checked, so the test does not depend on how many registrations the
        // server lists or in what order.
        assertTrue(column(a, R.id.tv_user_name).contains("xiaozhao"));
    }
}
