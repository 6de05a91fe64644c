/*
 * Opens a joint purchase's detail page and a plan's betting detail through the Opened rule, with
 * tester logged in before each test. Most tests create a project in the stub's state and open the
 * page with a TradeBean naming its game and project id. They poll until a text shows, then check
 * the page or the server's share counts. The betting detail tests route their own answer for the
 * plan query, so the page shows exactly the row they give.
 */
package com.prirara.activity.project;

import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.project.newproject.HMBettingDetailActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stub.server.Accounts;
import stub.server.FidRoutes;
import stub.server.Projects;
import stub.server.StubServer;

/**
 * A joint purchase's detail page (HMProjectActivity) for a logged-in user: its bet content, its tabs, buying shares;
 * and a plan's betting detail (HMBettingDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HMProjectActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * order = 1 makes this rule inner to the stub server rule, which keeps the default order, so
     * it starts after the server and finishes before it.
     */
    @Rule(order = 1)
    public Screens.Opened opened = new Screens.Opened();

    @Before
    public void loggedIn() {
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
    }

    /**
     * The page reads the game and project id from a TradeBean under key_trade.
     */
    private HMProjectActivity open(String gid, String hid) {
        TradeBean trade = new TradeBean();
        trade.setGid(gid);
        trade.setHid(hid);
        return opened.open(HMProjectActivity.class, new Intent().putExtra("key_trade", trade));
    }

    private static boolean shows(Activity d, String text) {
        // isShown also needs every ancestor to be visible, so text under a folded or hidden parent
        // counts as not shown.
        View v = findText(d.getWindow().getDecorView(), text);
        return v != null && v.isShown();
    }

    @Test
    public void aPoolsJointPurchaseShowsEachOfItsFourteenMatches() throws Exception {
        // The fourteen comma-separated picks give the fourteen rows awaited below.
        JSONObject pr = RecordsTesting.testersProject(stub, "gid", "80", "pid", "2024001",
                "codes", "3,1,0,3,3,1,0,3,1,1,0,3,3,1:1:1", "money", "2", "type", "1", "tnum", "2", "bnum", "1");

        HMProjectActivity d = open("80", pr.getString("projid"));
        // the bet content (its fragment) comes with the project's answer
        StubServerRule.until(() -> ((ListView) d.findViewById(R.id.lv_project)).getAdapter().getCount() == 14);
        ListView rows = (ListView) d.findViewById(R.id.lv_project);
        // the list is as tall as its rows: the first match and the last both show on the page
        assertTrue(shows(d, "阿森纳"));
        // A child count of 14 means each row has a laid-out view, which a list shorter than its
        // rows would not give.
        assertTrue(rows.getChildCount() == 14 && rows.getChildAt(13).isShown());
    }

    @Test
    public void aJingcaiJointPurchaseShowsItsMatchesAndWaitsForItsTickets() throws Exception {
        JSONObject pr = RecordsTesting.testersProject(stub, "gid", "90", "pid", "20990101",
                "codes", "SPF|990101001=3/1,990101002=0|2*1", "money", "40", "type", "1", "tnum", "20", "bnum", "5");

        HMProjectActivity d = open("90", pr.getString("projid"));
        StubServerRule.until(() -> shows(d, "阿森纳"));
        assertTrue(shows(d, "2串1"));
        assertTrue(shows(d, "等待出票中"));
        // the bet content folds away under its heading, and comes back
        Screens.tap(d.getWindow().getDecorView(), "投注内容");
        // The first tap folds the content so the match is no longer shown; the second shows it
        // again.
        assertFalse(shows(d, "阿森纳"));
        Screens.tap(d.getWindow().getDecorView(), "投注内容");
        assertTrue(shows(d, "阿森纳"));
    }

    /** The initiator taps the promise button once it reads LABEL and types NUM in its dialog. */
    private static void promise(HMProjectActivity d, String label, String num) {
        Button promise = (Button) d.findViewById(R.id.btn_promise);
        // The label is awaited as well as visibility, since the same button carries 保底转认购 or 方案保底.
        StubServerRule.until(() -> promise.isShown() && label.equals(promise.getText().toString()));
        Screens.tap(promise);
        // dialogWith picks the dialog that holds the input field.
        Dialog input = Screens.dialogWith(R.id.two_btn_input);
        ((EditText) input.findViewById(R.id.two_btn_input)).setText(num);
        Screens.tap(input.findViewById(R.id.confirm_btn));
    }

    @Test
    public void aGuaranteeTypedAfterAPromiseToBuyIsKept() throws Exception {
        RecordsTesting.loginWhitelisted(stub); // through the login form, so the app knows tester is the initiator
        JSONObject pr = RecordsTesting.testersProject(stub, "gid", "80", "pid", "2024001",
                "codes", "3,1,0,3,3,1,0,3,1,1,0,3,3,1:1:1", "money", "20", "type", "1", "tnum", "20", "bnum", "2", "pnum", "3");

        HMProjectActivity d = open("80", pr.getString("projid"));
        promise(d, "保底转认购", "3");
        // With tnum 20, bnum 2 and pnum 3, turning all 3 guaranteed shares into bought ones leaves
        // pnum 0 and 20 - 5 = 15 shares left.
        StubServerRule.until(() -> pr.optInt("pnum") == 0);
        // the guarantee dialog limits to the shares left (15), not to the guarantee just turned to 0
        promise(d, "方案保底", "8");
        // 8 is within the 15 shares left, so the server must keep the guarantee at 8.
        StubServerRule.until(() -> pr.optInt("pnum") == 8);
        // the page reloads and offers the guarantee again (its late answer would reach the next test)
        Button promise = (Button) d.findViewById(R.id.btn_promise);
        StubServerRule.until(() -> "保底转认购".equals(promise.getText().toString()));
    }

    @Test
    public void aPlanJoinedByAnotherUserCountsItsJoiners() throws Exception {
        RecordsTesting.loginWhitelisted(stub);
        JSONObject pr = RecordsTesting.testersProject(stub, "gid", "80", "pid", "2024001",
                "codes", "3,1,0,3,3,1,0,3,1,1,0,3,3,1:1:1", "money", "20", "type", "1", "tnum", "20", "bnum", "2");
        // another user buys a share, and the initiator one more: three buys of two users
        assertEquals(null, Projects.join(stub.server.state, Accounts.user(stub.server.state, "poor"), pr, 1));
        assertEquals(null, Projects.join(stub.server.state, Accounts.user(stub.server.state, "tester"), pr, 1));

        HMProjectActivity d = open("80", pr.getString("projid"));
        StubServerRule.until(() -> shows(d, "poor"));
        // Three buys from two users must be counted as 2.
        assertTrue(shows(d, "合买用户(2)"));
    }

    @Test
    public void myBuysShowUnderTheirTabAndMoreSharesArePaidFor() throws Exception {
        JSONObject user = Accounts.user(stub.server.state, "tester");
        JSONObject project = Projects.project(stub.server.state, "HM00000101");
        // Joining 10 shares before the page opens takes HM00000101 from 50 shares left to 40.
        assertEquals(null, Projects.join(stub.server.state, user, project, 10));

        HMProjectActivity d = open("01", "HM00000101");
        StubServerRule.until(() -> shows(d, "hmking"));
        Screens.tap(d.getWindow().getDecorView(), "我的认购");
        // The 我的认购 tab must list tester's own buy.
        StubServerRule.until(() -> shows(d, "tester"));

        ((EditText) d.findViewById(R.id.et_buy_num)).setText("5");
        Screens.tap(d.getWindow().getDecorView(), "立即认购");
        Intent pay = GameScreen.nextStarted();
        // The pay screen gets the typed count of 5 in its TradeBean.
        assertEquals(5, ((TradeBean) pay.getSerializableExtra("key_trade")).getBnum());
        GameScreen.confirm(GameScreen.payScreen(pay));
        // Paying takes 5 more shares: 40 - 5 = 35 left.
        StubServerRule.until(() -> project.optInt("lnum") == 35);
    }

    @Test
    public void aPlanThatFailsToLoadLeavesItsPageToBePulledAgain() {
        // HM99999999 is not in the stub, so the load ends in an error dialog.
        HMProjectActivity d = open("80", "HM99999999");
        StubServerRule.until(() -> Screens.dialogShows("方案不存在"));
        assertFalse(d.findViewById(R.id.id_progress_top).isShown());
        // With the progress bar hidden and the swipe layout shown, the page can be pulled to load
        // again.
        assertTrue(d.findViewById(R.id.hm_swipeLayout).isShown());
    }

    @Test
    public void aShareCountTooLongForTheFieldIsCleared() {
        HMProjectActivity d = open("01", "HM00000101");
        StubServerRule.until(() -> shows(d, "hmking"));
        EditText buy = (EditText) d.findViewById(R.id.et_buy_num);
        buy.setText("99999999999");
        // Eleven digits are more than the field keeps, so its text is emptied.
        assertEquals("", buy.getText().toString());
    }

    @Test
    public void aPlanThatArrivesWhileThePageIsAwayShowsItsBuyersOnReturn() {
        TradeBean trade = new TradeBean();
        trade.setGid("01");
        trade.setHid("HM00000101");
        ActivityController<HMProjectActivity> c = Robolectric.buildActivity(HMProjectActivity.class,
                new Intent().putExtra("key_trade", trade)).setup();
        HMProjectActivity d = c.get();
        // the user leaves the page before its plan arrives
        c.pause().saveInstanceState(new Bundle()).stop();
        // findText without isShown, since the plan can reach the stopped page while nothing on it
        // shows.
        StubServerRule.until(() -> findText(d.getWindow().getDecorView(), "hmking") != null);
        c.start().resume();
        // After the return, the buying heading must be shown.
        StubServerRule.until(() -> shows(d, "认购金额(元)"));
        c.pause().stop().destroy();
    }

    /**
     * The betting detail (HMBettingDetailActivity) of a plan of game 01 whose answer holds ROW and
     * the user's one buy (a single buy comes as an object), once that answer is shown.
     */
    private HMBettingDetailActivity openBettingDetail(JSONObject row) throws Exception {
        // ROW gets gameid 01 added so callers give only what they check; myjoin is a single object
        // rather than an array.
        JSONObject resp = new JSONObject().put("code", "0").put("desc", "查询成功").put("row", row.put("gameid", "01"))
                .put("myjoins", new JSONObject().put("myjoin", new JSONObject().put("nickid", "tester").put("bmoney", "2.00")));
        // Routes this path's pinfo requests to the answer built above.
        FidRoutes.route(stub.server, "/phpt/t.phpx", "pinfo", req -> StubServer.Answer.json(new JSONObject().put("Resp", resp)));
        TradeBean trade = new TradeBean();
        trade.setGid("01");
        trade.setHid(row.getString("projid"));
        HMBettingDetailActivity d = opened.open(HMBettingDetailActivity.class, new Intent().putExtra("key_trade", trade));
        // The page counts as loaded once its top progress bar hides, and no load-failure dialog
        // may show then.
        StubServerRule.until(() -> !d.findViewById(R.id.id_progress_top).isShown());
        assertFalse(Screens.dialogShows("数据加载失败"));
        return d;
    }

    @Test
    public void aBettingDetailShowsWhoBoughtItAndItsNumbers() throws Exception {
        // an own buy (代购) of a number game (no matches): its buyer, and no joint-purchase part
        HMBettingDetailActivity own = openBettingDetail(new JSONObject().put("projid", "DG00000201").put("periodid", "2026140")
                .put("itype", 0).put("cnickid", "tester").put("tmoney", "2.00").put("mulity", "1").put("nums", 1));
        assertEquals("双色球代购详情", ((TextView) own.findViewById(R.id.header_title)).getText().toString());
        assertTrue(shows(own, "tester"));
        assertFalse(own.findViewById(R.id.hm_betting_detail_ll).isShown());
        // The period id fills tv_project_time.
        assertEquals("2026140", ((TextView) own.findViewById(R.id.tv_project_time)).getText().toString());

        // a joint purchase: its initiator, commission and slogan
        HMBettingDetailActivity joint = openBettingDetail(new JSONObject().put("projid", "HM00000101").put("periodid", "2026146")
                .put("itype", 1).put("cnickid", "hmking").put("wrate", "5").put("cdesc", "双色球稳中求胜").put("nums", 100)
                .put("pnum", 10).put("jindu", 60).put("aunum", 3));
        assertEquals("双色球合买详情", ((TextView) joint.findViewById(R.id.header_title)).getText().toString());
        assertTrue(shows(joint, "hmking"));
        assertTrue(shows(joint, "5%"));
        assertTrue(shows(joint, "双色球稳中求胜"));
        assertEquals("2026146", ((TextView) joint.findViewById(R.id.tv_project_time)).getText().toString());
    }
}
