/*
 * Robolectric tests that open the sharing, copying, expert-pick and follow-document screens as the
 * user "tester" and check what those screens show and send. Each test builds an activity, taps
 * views by id or by visible text through Screens, and polls with StubServerRule.until until the
 * stub server's answers reach the views. It then asserts on views, started intents, toasts and
 * dialogs, or on the server's state object, which tests also edit before a screen loads. The
 * helpers rows, texts and allRows flatten list rows into lines of text so a whole list can be
 * searched with contains or counted with split. Some tests hold the monitor of stub.server.state
 * to control when answers arrive relative to the screen's own setup.
 */
package com.prirara.activity.shareproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.chatroom.ChatBaseTest;
import com.prirara.activity.createproject.CreateCopyActivity;
import com.prirara.activity.createproject.CreateTJActivity;
import com.prirara.bean.TradeBean;
import com.prirara.activity.record.doc.CustomDocActivity;
import com.prirara.activity.record.doc.DocManageActivity;
import com.prirara.activity.record.doc.SelectGameActivity;
import com.prirara.activity.score.BasketballDetailActivityTest;
import com.prirara.activity.score.ScoreLiveActivityTest;
import com.prirara.activity.ttyq.CeleBallActivity;
import com.prirara.activity.ttyq.CelePeopleActivity;
import com.prirara.activity.ttyq.TjMatchDetailActivity;
import com.prirara.activity.ttyq.TjZcDetailActivity;
import com.prirara.ui.dialog.base.RecShareBottomDialog;
import com.prirara.config.ProtocolConfig;
import com.prirara.fragment.main.FinderTest;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

/** The shared bets (stubs/server/data/share.json) as the user "tester" sees them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own rule and server state;
     * edits to that state made in one test do not reach the next.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before each test, so every screen's requests go to the test web root and every account
     * check below reads tester's account.
     */
    @Before
    public void signIn() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        // The chat tests' sign-in helper is reused; Accounts.user(state, "tester") later reads the
        // same account whose balance the purchases change.
        ChatBaseTest.signIn(stub.server, RuntimeEnvironment.getApplication(), "tester", "secret1");
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * dropped, so screens opened here are never paused or destroyed by the test.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Callers chain their extras onto the returned intent, such as game_id and hid for a plan.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** All texts of a list's rows, one line per row. */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty string rather than failing, so until() keeps
        // polling while the screen is still loading.
        if (adapter == null) {
            return "";
        }
        // Header and footer views sit inside the adapter's count and are skipped. With 1 header, 3
        // plans and 1 footer, getCount() is 5 and i runs 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows that are off screen
            // are read as well.
            texts(adapter.getView(i, null, list), b);
            // One newline per row lets callers count rows. "a\nb\nc\n".split("\n") has length 3,
            // because split drops trailing empty strings.
            b.append('\n');
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // Buttons and EditTexts are TextViews, so their labels and contents are included. Views
        // that are neither a TextView nor a ViewGroup add nothing.
        if (v instanceof TextView) {
            // The space after each text keeps adjacent labels apart in their layout order, which
            // is what lets 970 match "bigwinner 胜负彩".
            b.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    private static ListView list(View root) {
        // The pull-to-refresh wrapper holds the real ListView; the rows and taps below work on
        // that inner list.
        return ((PullToRefreshListView) root.findViewById(R.id.lv_refresh)).getRefreshableView();
    }

    /** The rows of every pull-to-refresh list under ROOT (a screen may hold several, one per tab). */
    private static String allRows(View root) {
        StringBuilder b = new StringBuilder();
        // Once a wrapper is found, its inner list is read and the wrapper's own children are not
        // walked again.
        if (root instanceof PullToRefreshListView) {
            b.append(rows(((PullToRefreshListView) root).getRefreshableView()));
        } else if (root instanceof ViewGroup) {
            // Depth-first over all children, so pages in a pager and hidden tabs under ROOT are
            // included too.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                b.append(allRows(((ViewGroup) root).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static void confirmDialog() {
        // Takes the most recently shown dialog. Callers wait until it is showing before calling
        // this, as 728 and 985 do.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_btn).performClick();
    }

    /**
     * 晒单中心 at phone size, its tabs tapped through the window (FinderTest's empty shadows let the
     * real TabHost lay out its tab bar and show one tab's content at a time, as on a device).
     */
    @Test
    @Config(shadows = {FinderTest.RealTabHost.class, FinderTest.RealTabSpec.class})
    public void todaysPlansTheRankingAndMyCopiesByTheirTabs() {
        // The real TabHost shadows from the @Config above let this screen lay out its tab bar as
        // it does on a phone.
        RecMainActivity a = open(RecMainActivity.class, intent(RecMainActivity.class));
        // Taps by text on the decor view can reach the tab labels, which lie outside any one
        // fragment.
        View screen = a.getWindow().getDecorView();
        View today = a.findViewById(R.id.fragment_today);
        // Waits for exactly three rows. An empty list splits into one empty line, so it fails this
        // check until the answer arrives.
        StubServerRule.until(() -> rows(list(today)).split("\n").length == 3);
        String[] lines = rows(list(today)).split("\n");
        // on sale only, by copy volume
        assertTrue(lines[0], lines[0].contains("daniu") && lines[0].contains("胜平负"));
        assertTrue(lines[1], lines[1].contains("laowang") && lines[1].contains("竞篮"));
        assertTrue(lines[2], lines[2].contains("laowang") && lines[2].contains("北单"));
        // the tab bar below leaves the content most of the screen
        View tabs = a.findViewById(android.R.id.tabs);
        // The content area must be more than four times the tab bar's height, and the tab bar must
        // have been laid out at a non-zero height.
        assertTrue(tabs.getHeight() > 0 && a.findViewById(android.R.id.tabcontent).getHeight() > 4 * tabs.getHeight());
        // The tap lands on the row holding this title; nextScreen() gives the intent it started,
        // whose hid names that row's plan.
        Screens.tap(list(today), "两场主胜稳胆");
        assertEquals("SP1001", Screens.nextScreen().getStringExtra("hid"));

        Screens.tap(screen, "晒单排行");
        View rank = a.findViewById(R.id.fragment_rank);
        ListView rankList = (ListView) rank.findViewById(R.id.lv_rank);
        // The weekly ranking is chosen; only daniu appears in it, and laowang does not.
        Screens.tap(rank.findViewById(R.id.radio_week));
        StubServerRule.until(() -> rows(rankList).contains("daniu"));
        assertFalse(rows(rankList).contains("laowang"));

        // The management tab is opened first, so that its inner "我的复制" tab exists to be tapped.
        Screens.tap(screen, "晒单管理");
        Screens.tap(screen, "我的复制");
        ViewPager pager = (ViewPager) a.findViewById(R.id.fragment_manage).findViewById(R.id.vp_recommend);
        // "我的复制" is page 1 of the management pager.
        assertEquals(1, pager.getCurrentItem());
        // Only one tab's content shows at a time, so today's list is hidden once another tab is
        // chosen.
        assertFalse(today.isShown());
    }

    @Test
    public void aSharersPageFollowAndFans() throws Exception {
        // The sharer page loads the user named by the user_id extra.
        Intent i = intent(RecUserActivity.class).putExtra("user_id", "daniu");
        RecUserActivity a = open(RecUserActivity.class, i);
        TextView fans = (TextView) a.findViewById(R.id.tv_fans_num);
        Button follow = (Button) a.findViewById(R.id.btn_follow);
        TextView plans = (TextView) a.findViewById(R.id.tv_push_num);
        // All three are awaited together, because each arrives in its own text view: the fan
        // count, the follow button's unfollowed label, and a filled plan count.
        StubServerRule.until(() -> "2".equals(fans.getText().toString()) && "+ 关注".equals(follow.getText().toString())
                && plans.getText().length() > 0);
        // The plan count reads 2 and the hit rate 100%, both from daniu's records in the server
        // data.
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_push_num)).getText().toString());
        assertEquals("100%", ((TextView) a.findViewById(R.id.tv_hit_rate)).getText().toString());
        // The sharer's plan list is read from whichever pull-to-refresh list the page holds.
        StubServerRule.until(() -> allRows(a.getWindow().getDecorView()).contains("两场主胜稳胆"));

        // Following changes the button label to "取消关注" once the server answers.
        Screens.tap(follow);
        StubServerRule.until(() -> "取消关注".equals(follow.getText().toString()));

        Screens.tap(a.getWindow().getDecorView(), "粉丝");
        // The fans screen is opened with the very intent the tap started, as the system would open
        // it.
        RecFansActivity f = open(RecFansActivity.class, shadowOf(a).getNextStartedActivity());
        // The fans list holds tester as well as laowang.
        StubServerRule.until(() -> allRows(f.getWindow().getDecorView()).contains("tester"));
        assertTrue(allRows(f.getWindow().getDecorView()).contains("laowang"));

        Screens.tap(a.getWindow().getDecorView(), "关注");
        // Only the started screen is checked here; the follow list screen itself is not opened.
        assertEquals(RecFollowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A second tap on the same button unfollows, and the label goes back to "+ 关注".
        Screens.tap(follow);
        StubServerRule.until(() -> "+ 关注".equals(follow.getText().toString()));
        // After unfollowing, the server's follows array holds two entries.
        assertEquals(2, stub.server.state.obj("share").getJSONArray("follows").length());
    }

    @Test
    public void searchFindsASharersPlans() {
        // The is_white extra is passed as true to the search screen.
        SearchRecActivity a = open(SearchRecActivity.class, intent(SearchRecActivity.class).putExtra("is_white", true));
        ((EditText) a.findViewById(R.id.et_search)).setText("laowang");
        Screens.tap(a.findViewById(R.id.img_search));
        StubServerRule.until(() -> allRows(a.getWindow().getDecorView()).contains("laowang"));
        assertFalse(allRows(a.getWindow().getDecorView()).contains("daniu"));
        // a found plan's row opens the plan
        Screens.tap(list(a.getWindow().getDecorView()), "篮球主胜二串一");
        // nextScreen() gives the intent started by the row tap; its hid is the found plan, SP1003.
        Intent plan = Screens.nextScreen();
        assertEquals(RecProjectActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("SP1003", plan.getStringExtra("hid"));
    }

    @Test
    public void aSearchAfterLookingAtHistoryFindsPlansOnSaleAgain() {
        SearchRecActivity a = open(SearchRecActivity.class, intent(SearchRecActivity.class).putExtra("is_white", true));
        EditText search = (EditText) a.findViewById(R.id.et_search);
        // daniu's ended plan is not on sale: the screen offers the history, which shows it
        search.setText("SP1002");
        Screens.tap(a.findViewById(R.id.img_search));
        StubServerRule.until(() -> Screens.dialogShows("是否跳转查看历史方案"));
        // dialogWith finds the showing dialog that holds confirm_btn; confirming switches the
        // results to history, where the ended plan 主场全胜 shows.
        Screens.tap(Screens.dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn));
        StubServerRule.until(() -> allRows(a.getWindow().getDecorView()).contains("主场全胜"));
        // laowang's plans are on sale
        search.setText("laowang");
        Screens.tap(a.findViewById(R.id.img_search));
        StubServerRule.until(() -> allRows(a.getWindow().getDecorView()).contains("篮球主胜二串一"));
    }

    @Test
    public void aFoundPlanNotYetSettledShowsItsRow() throws Exception {
        // laowang's plan on sale has no bonus figure yet
        JSONArray plans = stub.server.state.obj("share").getJSONArray("plans");
        // Finds SP1003 by its planid and empties its bonus field before any screen loads it.
        for (int i = 0; i < plans.length(); i++) {
            if ("SP1003".equals(plans.getJSONObject(i).getString("planid"))) {
                plans.getJSONObject(i).put("bonus", "");
            }
        }
        SearchRecActivity a = open(SearchRecActivity.class, intent(SearchRecActivity.class).putExtra("is_white", true));
        ((EditText) a.findViewById(R.id.et_search)).setText("laowang");
        Screens.tap(a.findViewById(R.id.img_search));
        // The row only has to render; a plan with an empty bonus must not keep it from showing.
        StubServerRule.until(() -> Screens.findText(list(a.getWindow().getDecorView()), "篮球主胜二串一") != null);
    }

    /** The view of page I of the screen's pager PAGER (an empty view while the page has none). */
    private static View page(Activity a, int pager, int i) {
        // getItem(i) gives the adapter's fragment for page i. Its view is null before the fragment
        // is created and after the pager drops it.
        View v = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getItem(i).getView();
        // A fresh View has no parent and no text, so getParent() and shows() read a missing page
        // as not attached and not showing.
        return v != null ? v : new View(a);
    }

    /**
     * Opens a plan's screen whose answers come after its pages are laid out, as on a device: the
     * stand-in answers a request holding its state, which this holds until then.
     */
    private RecProjectActivity openPlan(Intent intent) {
        // Requests made while this monitor is held do not get their answers until the block ends.
        synchronized (stub.server.state) {
            RecProjectActivity a = open(RecProjectActivity.class, intent);
            // Waits, with answers still held back, until page 1's view is attached to the pager.
            // Returning releases the monitor, so the answers arrive after the pages are laid out.
            StubServerRule.until(() -> page(a, R.id.vp_recommend, 1).getParent() != null);
            return a;
        }
    }

    @Test
    public void aPlansAvatarTappedBeforeItsAnswerLeavesThePlanThenOpensTheSharer() {
        Intent i = intent(RecProjectActivity.class).putExtra("game_id", "90").putExtra("hid", "SP1001");
        RecProjectActivity a;
        // The avatar is tapped while the plan's answer is held back, so the screen does not yet
        // know whose plan this is.
        synchronized (stub.server.state) {
            a = open(RecProjectActivity.class, i);
            Screens.tap(a.findViewById(R.id.img_user));
            // With no sharer known yet, the tap must start no screen.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
        TextView name = (TextView) a.findViewById(R.id.tv_user_name);
        // Once the answer has filled the sharer's name, the same tap opens that sharer's page.
        StubServerRule.until(() -> "daniu".equals(name.getText().toString()));
        Screens.tap(a.findViewById(R.id.img_user));
        Intent user = Screens.nextScreen();
        assertEquals(RecUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("daniu", user.getStringExtra("user_id"));
    }

    @Test
    public void aPlanWhoseAnswerComesBeforeItsPagesShowsItsContentAndFollowers() {
        Intent i = intent(RecProjectActivity.class).putExtra("game_id", "90").putExtra("hid", "SP1001");
        // Only create() runs, so the answer can arrive before the screen starts and before its
        // pages exist.
        ActivityController<RecProjectActivity> plan = Robolectric.buildActivity(RecProjectActivity.class, i).create();
        TextView no = (TextView) plan.get().findViewById(R.id.tv_project_no);
        StubServerRule.until(() -> "SP1001".equals(no.getText().toString()));
        // The rest of the lifecycle runs only after the project number has shown, that is, after
        // the answer has been handled.
        RecProjectActivity a = plan.start().postCreate(null).resume().visible().get();
        // Both pages have to show the data that came before them: the matches on page 0 and the
        // empty-followers text on page 1.
        StubServerRule.until(() -> pageShows(a, R.id.vp_recommend, 0, "周一002")
                && pageShows(a, R.id.vp_recommend, 1, "当前还没有跟单"));
    }

    private static boolean pageShows(Activity a, int pager, int i, String text) {
        // Uses the page() fallback, so a page that has no view counts as not showing the text
        // rather than failing.
        return BasketballDetailActivityTest.shows(page(a, pager, i), text);
    }

    @Test
    public void aPlanCopiedIntoABetOfOnesOwnThenAmongMyCopiesWithItsContentAndFollowers() throws Exception {
        Intent i = intent(RecProjectActivity.class).putExtra("game_id", "90").putExtra("hid", "SP1001");
        RecProjectActivity a = open(RecProjectActivity.class, i);
        TextView no = (TextView) a.findViewById(R.id.tv_project_no);
        StubServerRule.until(() -> "SP1001".equals(no.getText().toString()));
        ((EditText) a.findViewById(R.id.et_buy_num)).setText("3");
        Screens.tap(a.getWindow().getDecorView(), "复制方案");
        // The copy screen is opened with the intent the plan screen started.
        Intent copy = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateCopyActivity.class.getName(), copy.getComponent().getClassName());

        CreateCopyActivity c = open(CreateCopyActivity.class, copy);
        c.findViewById(R.id.btn_submit).performClick();
        // The submit tap brings up a confirmation dialog once the server answers; it is confirmed
        // only after it is showing.
        StubServerRule.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        // Each getNextStartedActivity() call takes the next started intent, so the loop passes
        // over earlier ones until the project screen appears.
        StubServerRule.until(() -> {
            Intent next = shadowOf(c).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("HMProjectActivity");
        });
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        // The server's balance for tester after the copy is bought; the 0.001 delta allows for
        // floating-point error.
        assertEquals(494.0, tester.getDouble("balance"), 0.001);

        // 我的复制 lists the copy; its row opens the plan, whose 方案内容 shows its matches with the
        // picks and its pass, and 跟单列表 the user among its followers.
        UserShareProjectAcitvity mine = open(UserShareProjectAcitvity.class, intent(UserShareProjectAcitvity.class));
        Screens.tap(mine.getWindow().getDecorView(), "我的复制");
        // (Robolectric draws no frames: the pager's scroll is stepped here as each frame's drawing does)
        ViewPager pager = (ViewPager) mine.findViewById(R.id.vp_doc);
        // Page 1 sits at x = pager width, so scrollX equal to the width means "我的复制" has slid
        // fully into view.
        StubServerRule.until(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getWidth() && allRows(pager).contains("SP1001");
        });
        // This drains every intent started so far, so the next one read is the plan opened by the
        // row tap.
        while (shadowOf(mine).getNextStartedActivity() != null) {
            // the screens started before
        }
        Screens.tap(list(page(mine, R.id.vp_doc, 1)), "SP1001");
        // openPlan makes the plan's answers arrive only after its pages are laid out, the order
        // the content checks below depend on.
        RecProjectActivity copied = openPlan(shadowOf(mine).getNextStartedActivity());
        StubServerRule.until(() -> Screens.findText(page(copied, R.id.vp_recommend, 0), "周一002") != null);
        View content = page(copied, R.id.vp_recommend, 0);
        // isShown() needs the view and all its parents to be visible, not just present in the
        // layout.
        assertTrue(Screens.findText(content, "2串1").isShown());
        for (String team : new String[]{"阿森纳", "切尔西", "利物浦", "埃弗顿"}) {
            assertTrue(team, Screens.findText(content, team).isShown());
        }
        // the first match's pick, 3 (a home win)
        ViewGroup row = (ViewGroup) Screens.findText(content, "周一001").getParent();
        // The first child of the row's flow layout is the first pick shown.
        TextView pick = (TextView) ((ViewGroup) row.findViewById(R.id.flow_layout)).getChildAt(0);
        assertEquals("胜", pick.getText().toString());
        assertTrue(pick.isShown());
        StubServerRule.until(() -> pageShows(copied, R.id.vp_recommend, 1, "tester"));
        // the follower's row shows the copy's date without its year (MM-dd HH:mm:ss)
        JSONArray copies = stub.server.state.obj("share").getJSONArray("copies");
        // The copy just made is the last entry in the server's copies list.
        String date = copies.getJSONObject(copies.length() - 1).getString("date");
        View follower = (View) Screens.findText(page(copied, R.id.vp_recommend, 1), "tester").getParent();
        // substring(5) drops "yyyy-"; for example, "2026-12-01 10:00:00" is shown as "12-01
        // 10:00:00".
        assertEquals(date.substring(5), ((TextView) follower.findViewById(R.id.tv_copy_time)).getText().toString());
    }

    @Test
    public void aCustomFollowSetUpThenManaged() throws Exception {
        RecCustomActivity a = open(RecCustomActivity.class, intent(RecCustomActivity.class).putExtra("USER_ID", "daniu"));
        // One tap on the add control sets the multiple to 2, the value the keyboard test below
        // reads from the field.
        Screens.tap(a.findViewById(R.id.rec_cus_add_tv));
        Screens.tap(a.findViewById(R.id.btn_sure));
        StubServerRule.until(() -> Screens.dialogShows("设置跟单信息成功"));
        // The server keeps the new custom follow as the first entry of customs, with daniu as
        // owner.
        JSONObject custom = stub.server.state.obj("share").getJSONArray("customs").getJSONObject(0);
        assertEquals("daniu", custom.getString("owner"));
        assertEquals("2", custom.getString("mul"));

        CusManageActivity m = open(CusManageActivity.class, intent(CusManageActivity.class));
        // The manager lists daniu's custom follow once its answer arrives.
        StubServerRule.until(() -> allRows(m.getWindow().getDecorView()).contains("daniu"));
    }

    @Test
    public void aCustomFollowSetUpWhileTheManagerIsBehindShowsWhenItComesBack() throws Exception {
        ActivityController<CusManageActivity> manage = Robolectric.buildActivity(CusManageActivity.class,
                intent(CusManageActivity.class)).setup();
        // The decor view is kept, because the same activity comes back after the restart below and
        // is not recreated.
        View page = manage.get().getWindow().getDecorView();
        StubServerRule.until(() -> Screens.findText(page, "当前您还没有跟单记录") != null);
        // Pausing and stopping puts the manager behind the next screen, as when another screen
        // opens over it.
        manage.pause().stop();
        RecCustomActivity a = open(RecCustomActivity.class, intent(RecCustomActivity.class).putExtra("USER_ID", "laowang"));
        Screens.tap(a.findViewById(R.id.btn_sure));
        StubServerRule.until(() -> Screens.dialogShows("设置跟单信息成功"));
        // Bringing the manager back must reload its list; otherwise the follow set up while it was
        // stopped would not show.
        manage.restart().start().resume();
        StubServerRule.until(() -> allRows(page).contains("laowang"));
    }

    /** The multiple stepped up stays when its field is opened; a limit field closed unfilled takes the least, 2. */
    @Test
    public void aCustomFollowsKeyboardsKeepTheSteppedMultipleAndFillTheLimits() throws Exception {
        RecCustomActivity a = open(RecCustomActivity.class, intent(RecCustomActivity.class).putExtra("USER_ID", "daniu"));
        Screens.tap(a.findViewById(R.id.rec_cus_add_tv));
        // Opening the multiple's field must keep the value stepped up to, 2, rather than clear it.
        Screens.tap(a.findViewById(R.id.rec_cus_edit));
        assertEquals("2", ((TextView) a.findViewById(R.id.rec_cus_edit)).getText().toString());
        // Closing the keyboard with done and nothing typed.
        Screens.tap(keyboard().findViewById(R.id.btn_done));
        Screens.tap(a.findViewById(R.id.tlgBtn_limit));
        Screens.tap(a.findViewById(R.id.et_limit_min));
        // The minimum limit is closed with nothing typed, so it takes the least value, 2; the
        // server stores it as "2.0".
        Screens.tap(keyboard().findViewById(R.id.btn_done));
        Screens.tap(a.findViewById(R.id.et_limit_max));
        // The digits 5 then 0 make the maximum 50, stored as "50.0".
        Screens.tap(keyboard().findViewById(R.id.btn_5));
        Screens.tap(keyboard().findViewById(R.id.btn_0));
        Screens.tap(keyboard().findViewById(R.id.btn_done));
        Screens.tap(a.findViewById(R.id.btn_sure));
        StubServerRule.until(() -> Screens.dialogShows("设置跟单信息成功"));
        JSONObject custom = stub.server.state.obj("share").getJSONArray("customs").getJSONObject(0);
        assertEquals("2", custom.getString("mul"));
        assertEquals("2.0", custom.getString("minmoney"));
        assertEquals("50.0", custom.getString("maxmoney"));
    }

    private static View keyboard() {
        // Each call fetches the most recent popup, because each field opens its own keyboard
        // window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void expertsPicksAndAPaidDetail() throws Exception {
        CeleBallActivity a = open(CeleBallActivity.class, intent(CeleBallActivity.class));
        StubServerRule.until(() -> allRows(a.getWindow().getDecorView()).contains("足球老炮"));
        // 全部, dropped by the pager while 任选9 shows, lists its rows again when it comes back.
        Screens.tap(a.getWindow().getDecorView(), "任选9");
        // (Robolectric draws no frames: the pager's scroll is stepped here as each frame's drawing does)
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        StubServerRule.until(() -> {
            pager.computeScroll();
            // Page 4's empty text must show and page 0 must be detached (no parent), which proves
            // the pager really dropped 全部 before it is shown again.
            return pageShows(a, R.id.view_pager, 4, "暂无解读") && page(a, R.id.view_pager, 0).getParent() == null;
        });
        Screens.tap(a.getWindow().getDecorView(), "全部");
        // Both experts must be listed again after 全部 returns.
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 0, "篮球阿杰") && pageShows(a, R.id.view_pager, 0, "足球老炮"));
        // 6 hits in 足球老炮's 7 latest results
        View laopao = ScoreLiveActivityTest.awaitShownRow(list(page(a, R.id.view_pager, 0)), "足球老炮");
        assertEquals("近7中6", ((TextView) laopao.findViewById(R.id.tv_shooting)).getText().toString());

        // Game 80 and plan TJ3001 identify 足球老炮's paid pick.
        Intent i = intent(TjZcDetailActivity.class).putExtra("game_id", "80").putExtra("plan_id", "TJ3001");
        TjZcDetailActivity d = open(TjZcDetailActivity.class, i);
        TextView name = (TextView) d.findViewById(R.id.tv_name);
        StubServerRule.until(() -> "足球老炮".equals(name.getText().toString()));
        assertEquals("查看专家解读需支付：8 元", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
        Screens.tap(d.findViewById(R.id.btn_pay));
        // Paying raises a confirmation dialog, which is confirmed here.
        confirmDialog();
        // optDouble gives NaN while the field is missing, and NaN == 492.0 is false, so the wait
        // continues instead of throwing.
        StubServerRule.until(() -> Accounts.user(stub.server.state, "tester").optDouble("balance") == 492.0);
        // paid: the analysis is reloaded and the way to bet on it shows instead of the lock, the price and the pay button
        StubServerRule.until(() -> d.findViewById(R.id.tv_go_bet).isShown());
        assertFalse(d.findViewById(R.id.view_lock).isShown());
        assertFalse(d.findViewById(R.id.tv_money).isShown());
        assertFalse(d.findViewById(R.id.btn_pay).isShown());
    }

    @Test
    public void aFreeBasketballPickShowsItsAnalysis() {
        CeleBallActivity a = open(CeleBallActivity.class, intent(CeleBallActivity.class));
        StubServerRule.until(() -> pageShows(a, R.id.view_pager, 0, "篮球阿杰"));
        // Taps the free pick's row by the expert's name; the intent it starts goes to
        // TjMatchDetailActivity.
        Screens.tap(page(a, R.id.view_pager, 0), "篮球阿杰");
        Intent i = Screens.nextScreen();
        assertEquals(TjMatchDetailActivity.class.getName(), i.getComponent().getClassName());
        TjMatchDetailActivity d = open(TjMatchDetailActivity.class, i);
        TextView name = (TextView) d.findViewById(R.id.tv_name);
        StubServerRule.until(() -> "篮球阿杰".equals(name.getText().toString()));
        // free (0元), so paid: no lock; its matches show with the expert's pick marked, and the way to bet on it
        ExpandableListView matches = (ExpandableListView) d.findViewById(R.id.elv_match);
        // The wait needs the team both found and shown, since the match rows may exist before
        // their group is expanded.
        StubServerRule.until(() -> Screens.findText(matches, "湖人") != null && Screens.findText(matches, "湖人").isShown());
        assertTrue(Screens.findText(matches, "勇士").isShown());
        // The expert's pick is marked on its checked option (3) and not on the other one (0).
        assertTrue(matches.findViewById(R.id.tv_rfsf_3_checked).isShown());
        assertFalse(matches.findViewById(R.id.tv_rfsf_0_checked).isShown());
        assertTrue(d.findViewById(R.id.tv_go_bet).isShown());
        assertFalse(d.findViewById(R.id.view_lock).isShown());
        assertFalse(d.findViewById(R.id.btn_pay).isShown());
    }

    @Test
    public void aWithdrawnPicksDetailStopsLoadingAndSaysSo() {
        // TJ3999 is a plan that no longer exists; its detail must say so in a toast.
        Intent i = intent(TjMatchDetailActivity.class).putExtra("game_id", "71").putExtra("plan_id", "TJ3999");
        TjMatchDetailActivity d = open(TjMatchDetailActivity.class, i);
        StubServerRule.until(() -> "解读不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refresh spinner must also stop, so the screen does not appear to be loading forever.
        assertFalse(((SwipeRefreshLayout) d.findViewById(R.id.swipeLayout)).isRefreshing());
        Intent z = intent(TjZcDetailActivity.class).putExtra("game_id", "80").putExtra("plan_id", "TJ3999");
        TjZcDetailActivity zc = open(TjZcDetailActivity.class, z);
        SwipeRefreshLayout loading = (SwipeRefreshLayout) zc.findViewById(R.id.swipeLayout);
        // The football detail for the same missing plan only has to stop loading.
        StubServerRule.until(() -> !loading.isRefreshing());
    }

    @Test
    public void anExpertsPageOpensFromTheirPick() {
        Intent i = intent(TjZcDetailActivity.class).putExtra("game_id", "80").putExtra("plan_id", "TJ3001");
        TjZcDetailActivity d = open(TjZcDetailActivity.class, i);
        TextView name = (TextView) d.findViewById(R.id.tv_name);
        StubServerRule.until(() -> "足球老炮".equals(name.getText().toString()));
        Screens.tap(d.findViewById(R.id.img_head));
        CelePeopleActivity expert = open(CelePeopleActivity.class, Screens.nextScreen());
        View page = expert.getWindow().getDecorView();
        assertTrue(Screens.findText(page, "近10期命中8期").isShown());
        assertTrue(Screens.findText(page, "十年足彩分析").isShown());
    }

    @Test
    public void sharingToAnotherAppIsCancelled() {
        Intent i = intent(RecProjectActivity.class).putExtra("game_id", "90").putExtra("hid", "SP1001");
        RecProjectActivity a = open(RecProjectActivity.class, i);
        // The share dialog is built directly with a game id and plan id, rather than opened
        // through the plan screen's own controls.
        RecShareBottomDialog dialog = new RecShareBottomDialog();
        dialog.setShareUrl("90", "SP1001");
        dialog.show(a.getSupportFragmentManager());
        // getDialog() stays null until the dialog has been made, so the tap waits for it.
        StubServerRule.until(() -> dialog.getDialog() != null);
        Screens.tap(dialog.getDialog().getWindow().getDecorView(), "微信");
        // The share is cancelled and reported with a toast.
        StubServerRule.until(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the custom document of daniu's 01 plans, once it shows that nobody follows yet. */
    private static CustomDocActivity openDaniusCustomDoc() {
        // The extras name the sharer, daniu, and game 01, whose document is being set up.
        Intent i = intent(CustomDocActivity.class).putExtra("USER_NAME", "daniu").putExtra("USER_ID", "daniu")
                .putExtra("GAME_ID", "01");
        CustomDocActivity a = open(CustomDocActivity.class, i);
        TextView people = (TextView) a.findViewById(R.id.tv_human_num);
        // Returns only after the follower count has loaded, so the form is filled in against the
        // loaded document.
        StubServerRule.until(() -> "跟单人数: 0 人".equals(people.getText().toString()));
        return a;
    }

    @Test
    public void aCustomDocumentForAGameThenManaged() throws Exception {
        CustomDocActivity a = openDaniusCustomDoc();
        ((EditText) a.findViewById(R.id.et_buy_num)).setText("10");
        Screens.tap(a.findViewById(R.id.btn_sure));
        StubServerRule.until(() -> Screens.dialogShows("设置跟单信息成功"));
        JSONObject doc = stub.server.state.obj("share").getJSONArray("docs").getJSONObject(0);
        assertEquals("10", doc.getString("bmoney"));

        DocManageActivity m = open(DocManageActivity.class, intent(DocManageActivity.class));
        StubServerRule.until(() -> allRows(m.getWindow().getDecorView()).contains("daniu"));
    }

    @Test
    public void aCustomDocumentOfAPercentageWithDecimals() throws Exception {
        CustomDocActivity a = openDaniusCustomDoc();
        // Choosing percentage lets the same field take a rate; 12.5 must be stored as "12.5", not
        // rounded.
        Screens.tap(a.findViewById(R.id.rb_percent));
        ((EditText) a.findViewById(R.id.et_buy_num)).setText("12.5");
        Screens.tap(a.findViewById(R.id.btn_sure));
        StubServerRule.until(() -> Screens.dialogShows("设置跟单信息成功"));
        assertEquals("12.5", stub.server.state.obj("share").getJSONArray("docs").getJSONObject(0).getString("rate"));
    }

    @Test
    public void theDocManagersFilterReachesEveryGameOnAPhone() throws Exception {
        // Replaces the server's docs with two documents for different games, so the filter has
        // something to remove.
        JSONArray docs = new JSONArray();
        stub.server.state.obj("share").put("docs", docs);
        for (String[] d : new String[][]{{"daniu", "01"}, {"bigwinner", "80"}}) {
            docs.put(new JSONObject().put("nickid", "tester").put("owner", d[0]).put("userid", d[0]).put("gameid", d[1])
                    .put("adddate", "2026-12-01 10:00:00").put("tmoney", "20").put("nums", 2).put("state", 0).put("rec", 0)
                    .put("itype", 0).put("bmoney", "10").put("rate", "0").put("limit", 0).put("minmoney", "")
                    .put("maxmoney", "").put("buy", 0));
        }
        DocManageActivity m = open(DocManageActivity.class, intent(DocManageActivity.class));
        StubServerRule.until(() -> allRows(page(m, R.id.vp_doc, 0)).contains("daniu"));
        // The game filter opens the game picker as its own screen.
        Screens.tap(page(m, R.id.vp_doc, 0).findViewById(R.id.ll_select_game));
        Intent choose = Screens.nextScreen();
        SelectGameActivity select = open(SelectGameActivity.class, choose);
        // 胜负彩 lies past the phone's right edge: the tap scrolls the row of games to it first
        Screens.tap(select.getWindow().getDecorView(), "胜负彩");
        // Picking a game closes the picker with result code 111.
        assertEquals(111, shadowOf(select).getResultCode());
        // The picker's result is handed back to the manager, as the system does when the manager
        // comes back.
        shadowOf(m).receiveResult(choose, 111, shadowOf(select).getResultIntent());
        // daniu's document, for game 01, drops out of the list; bigwinner's, for game 80, stays
        // and its row names 胜负彩.
        StubServerRule.until(() -> !allRows(page(m, R.id.vp_doc, 0)).contains("daniu"));
        assertTrue(allRows(page(m, R.id.vp_doc, 0)).contains("bigwinner 胜负彩"));
    }

    @Test
    public void sharingOneOfTheUsersBetsListsItAmongMyShares() throws Exception {
        TradeBean bet = new TradeBean();
        // as the football cart hands it on: no period, one bet of two matches
        bet.setGid("90");
        bet.setPid("");
        bet.setCodes("SPF|990101001=3,990101002=1|2*1");
        // The money and multiple go with the bet codes: 2 with a multiple of 1.
        bet.setMoney(2);
        bet.setMuli(1);
        CreateTJActivity a = open(CreateTJActivity.class, intent(CreateTJActivity.class).putExtra("key_trade", bet));
        ((EditText) a.findViewById(R.id.et_desc)).setText("守号第三期");
        a.findViewById(R.id.btn_submit).performClick();
        StubServerRule.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog sends the share; the wait below ends when the bought project's
        // screen starts.
        confirmDialog();
        StubServerRule.until(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            // the share is also bought (the "real buy" box starts checked): its project opens
            return next != null && next.getComponent().getClassName().endsWith("HMProjectActivity");
        });
        // tester's balance in the server state after the bet is bought.
        assertEquals(498.0, Accounts.user(stub.server.state, "tester").getDouble("balance"), 0.001);

        UserShareProjectAcitvity mine = open(UserShareProjectAcitvity.class, intent(UserShareProjectAcitvity.class));
        // My shares must list the new share by its play type, 胜平负.
        StubServerRule.until(() -> allRows(mine.getWindow().getDecorView()).contains("胜平负"));
    }
}
