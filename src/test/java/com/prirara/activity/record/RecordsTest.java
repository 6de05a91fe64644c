/*
 * Robolectric tests that drive the user centre's record screens against the stub server held by
 * the rule. Each test seeds or reads the server's state through Accounts and Projects, logs
 * "tester" in, builds a screen, and waits for its rows, because the lists fill only once the
 * server answers. A tap on a row queues an Intent, which the test takes and uses to build the next
 * screen. Logging in must come before a screen is built; the session test shows a screen built
 * without one sends the user to the login screen instead.
 */
package com.prirara.activity.record;

import static com.prirara.activity.record.RecordsTesting.awaitRow;
import static com.prirara.activity.record.RecordsTesting.shownRow;
import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.project.daigou.SZCProjectActivity;
import com.prirara.activity.record.msg.MsgContentActivity;
import com.prirara.activity.record.msg.MsgRecordActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Accounts;
import stub.server.Projects;

/**
 * The records of the user centre, each opened as the centre opens it, for a logged-in user: bet
 * records and a project's detail, the account statement, chases (cancel the rest, or one period), messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Logs in by storing the session cookie, then builds and sets up the screen, so the screen's
     * first requests already carry the session.
     */
    private <T extends Activity> T open(Class<T> type) {
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(type).setup().get();
    }

    private Intent nextStarted(Activity a) {
        // Takes the Intent the screen last asked to start, so a second call would give the next
        // one; tests pass it to buildActivity so the new screen gets the same extras.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    @Test
    public void betRecordsListEarlierBetsAndOpenTheirDetail() throws Exception {
        // an earlier bet: tester joined a joint purchase for 10 shares
        JSONObject user = Accounts.user(stub.server.state, "tester");
        // The test needs the join to give null; the 10-share purchase becomes the 第2026146期 row
        // awaited below.
        assertEquals(null, Projects.join(stub.server.state, user, Projects.project(stub.server.state, "HM00000101"), 10));

        BettingRecordActivity a = open(BettingRecordActivity.class);
        View won = awaitRow(a, "已中奖10元");
        assertNotNull(findText(won, "第2026140期"));
        View joined = awaitRow(a, "第2026146期");
        assertNotNull(findText(joined, "未开奖"));

        // a number-game own buy opens its detail page, which loads the project
        Screens.tap(shownRow(a, "已中奖10元").findViewById(R.id.view_content));
        // Tapping view_content of the won own buy must start the number-game detail, and the same
        // Intent then builds it.
        Intent detail = nextStarted(a);
        assertEquals(SZCProjectActivity.class.getName(), detail.getComponent().getClassName());
        SZCProjectActivity d = Robolectric.buildActivity(SZCProjectActivity.class, detail).setup().get();
        // The detail fetches its project after setup, so the test polls until the project id
        // shows.
        StubServerRule.until(() -> findText(d.getWindow().getDecorView(), "DG00000201") != null);

        // a joint purchase opens the joint-purchase page
        Screens.tap(shownRow(a, "第2026146期").findViewById(R.id.view_content));
        assertEquals(HMProjectActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void theWonDoubleColourBallBetShowsThePrizeItsNumbersWin() throws Exception {
        // Signs in through the app's own login screen rather than storing a cookie as open does.
        RecordsTesting.loginWhitelisted(stub);
        BettingRecordActivity a = Robolectric.buildActivity(BettingRecordActivity.class).setup().get();
        Screens.tap(shownRow(a, "已中奖10元").findViewById(R.id.view_content));
        SZCProjectActivity d = Robolectric.buildActivity(SZCProjectActivity.class, nextStarted(a)).setup().get();
        View page = d.getWindow().getDecorView();
        StubServerRule.until(() -> findText(page, "DG00000201") != null);
        // the draw, and the bets: the first has three of its reds and the blue drawn, a 五等奖 of 10元; the second nothing
        StringBuilder draw = new StringBuilder();
        ViewGroup balls = (ViewGroup) d.findViewById(R.id.ll_result_num);
        // Reads the drawn balls in screen order with a space after each, so the expected text ends
        // in a space: six reds, then the blue 05.
        for (int i = 0; i < balls.getChildCount(); i++) {
            draw.append(((TextView) balls.getChildAt(i)).getText()).append(' ');
        }
        assertEquals("02 07 13 20 26 33 05 ", draw.toString());
        assertNotNull(awaitRow(d, "02 07 13 22 28 31 05"));
        assertNotNull(awaitRow(d, "04 09 15 21 28 32 12"));
        // Only the first bet matches the draw (three reds and the blue), so the bonus is that
        // bet's 10 yuan.
        assertEquals("10.0 元", ((TextView) d.findViewById(R.id.tv_bonus)).getText().toString());
    }

    @Test
    public void accountStatementListsTheMoneyMovements() throws Exception {
        JSONObject user = Accounts.user(stub.server.state, "tester");
        // The 6-share join is the movement that shows as -6 below.
        Projects.join(stub.server.state, user, Projects.project(stub.server.state, "HM00000102"), 6);

        AccountRecordActivity a = open(AccountRecordActivity.class);
        View join = awaitRow(a, "-6");
        assertNotNull(join);
        assertNotNull(awaitRow(a, "+200"));
    }

    @Test
    public void cancellingAChaseGivesTheRestBack() throws Exception {
        ChaseRecordActivity a = open(ChaseRecordActivity.class);
        // The seeded chase is found by its 5/2/0 label, first in progress.
        View row = awaitRow(a, "5/2/0");
        assertNotNull(findText(row, "进行中"));

        Screens.tap(shownRow(a, "5/2/0").findViewById(R.id.zhuihao_stop));
        // The stop button opens a confirm dialog, taken as the latest one right after the tap.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.tap(confirm.findViewById(R.id.confirm_btn));
        JSONObject user = Accounts.user(stub.server.state, "tester");
        // the three periods not bought yet, 2 yuan each, come back
        StubServerRule.until(() -> Accounts.balance(user) == 506.0);
        // The chase row turns to 已完成, and that row is the one opened next.
        assertNotNull(awaitRow(a, "已完成"));

        // the chase's detail lists its periods
        Screens.tap(shownRow(a, "已完成").findViewById(R.id.view_content));
        ChaseDetailActivity d = Robolectric.buildActivity(ChaseDetailActivity.class, nextStarted(a)).setup().get();
        // The unbought 2026148 reads 用户取消 after the cancel, while 2026143 keeps its result 未中奖.
        assertNotNull(findText(awaitRow(d, "2026148"), "用户取消"));
        assertNotNull(findText(awaitRow(d, "2026143"), "未中奖"));
    }

    @Test
    public void cancellingOnePeriodOfAChaseGivesItsMoneyBack() throws Exception {
        RecordsTesting.loginWhitelisted(stub);
        ChaseRecordActivity a = Robolectric.buildActivity(ChaseRecordActivity.class).setup().get();
        Screens.tap(shownRow(a, "5/2/0").findViewById(R.id.view_content));
        ChaseDetailActivity d = Robolectric.buildActivity(ChaseDetailActivity.class, nextStarted(a)).setup().get();

        // the last period, not bought yet, is on the page with its 撤销
        View period = shownRow(d, "第2026148期");
        Screens.tap(period.findViewById(R.id.detail_item_btn));
        // The confirm dialog is waited for by its refund text of 2 yuan, one period's price.
        StubServerRule.until(() -> Screens.dialogShows("返还2元"));
        Screens.tap(Screens.dialogWith(R.id.confirm_btn).findViewById(R.id.confirm_btn));
        // The same on-screen row is checked, so the page must update it in place.
        assertNotNull(findText(period, "用户取消"));
        // Only one period's 2 yuan returns, unlike the 6 of the whole chase.
        assertEquals(502.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
    }

    @Test
    public void aChaseOfManyNumbersListsItsPeriodsBelowThem() throws Exception {
        // forty bets of the same numbers: the periods' list sits below the screen's end
        JSONObject chase = stub.server.state.arr("records_chases").getJSONObject(0);
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            // Joins 40 copies with ';' and none before the first: codes "X" become "X;X;…;X", 39
            // separators.
            codes.append(i == 0 ? "" : ";").append(chase.getString("codes"));
        }
        chase.put("codes", codes.toString());
        ChaseRecordActivity a = open(ChaseRecordActivity.class);
        Screens.tap(shownRow(a, "5/2/0").findViewById(R.id.view_content));
        ChaseDetailActivity d = Robolectric.buildActivity(ChaseDetailActivity.class, nextStarted(a)).setup().get();
        // The loading dialog is taken right after setup; waiting for it to close means the periods
        // are loaded before scrolling.
        Dialog loading = ShadowDialog.getLatestDialog();
        StubServerRule.until(() -> !loading.isShowing());
        ListView page = (ListView) d.findViewById(R.id.lv_chase);
        // Selecting the last item lays out the final period, since shownRow finds only rows drawn
        // on the screen.
        page.setSelection(page.getCount() - 1);
        assertNotNull(findText(shownRow(d, "第2026148期"), "撤销"));
    }

    @Test
    public void aMessageOpensAndIsRead() throws Exception {
        MsgRecordActivity a = open(MsgRecordActivity.class);
        View row = awaitRow(a, "中奖通知");
        assertNotNull(findText(row, "未读"));

        Screens.tap(shownRow(a, "中奖通知").findViewById(R.id.view_content));
        MsgContentActivity m = Robolectric.buildActivity(MsgContentActivity.class, nextStarted(a)).setup().get();
        StubServerRule.until(() -> findText(m.getWindow().getDecorView(), "系统消息") != null);
        // Opening the message must mark it read on the server, polled as istate "1" on the first
        // message.
        StubServerRule.until(() -> "1".equals(stub.server.state.arr("records_msgs").optJSONObject(0).optString("istate")));
    }

    @Test
    public void messagesAskedWithoutASessionOfferAReloadAfterTheLogin() throws Exception {
        // Only the server root is set, with no session stored, so the list request goes out
        // unauthenticated.
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        MsgRecordActivity a = Robolectric.buildActivity(MsgRecordActivity.class).setup().get();
        assertEquals(UserLogin.class.getName(), Screens.nextScreen().getComponent().getClassName());
        // The reload text must exist and actually be visible, not just be in the view tree.
        StubServerRule.until(() -> findText(a.getWindow().getDecorView(), "重新加载") != null
                && findText(a.getWindow().getDecorView(), "重新加载").isShown());
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
        // Logging in and tapping reload refills the same screen without rebuilding it.
        Screens.tap(a.getWindow().getDecorView(), "重新加载");
        assertNotNull(awaitRow(a, "中奖通知"));
    }

    @Test
    public void redPacketsAndPointRecordsList() throws Exception {
        HongBaoActivity h = open(HongBaoActivity.class);
        assertNotNull(awaitRow(h, "剩余金额:10.0"));
        assertNotNull(awaitRow(h, "剩余金额:0.0"));

        // Built straight away, this screen reuses the session that open stored for the red
        // packets.
        UserPointActivity p = Robolectric.buildActivity(UserPointActivity.class).setup().get();
        // Point records are matched by their date text, one row per seeded record.
        assertNotNull(awaitRow(p, "2026-12-10 09:00:00"));
        assertNotNull(awaitRow(p, "2026-12-01 10:00:00"));
    }
}
