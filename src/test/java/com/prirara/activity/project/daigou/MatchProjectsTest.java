package com.prirara.activity.project.daigou;

import static com.prirara.activity.record.RecordsTesting.awaitList;
import static com.prirara.activity.record.RecordsTesting.awaitRow;
import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.project.TicketActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stub.server.Accounts;
import stub.server.ProjectMatches;
import stub.server.Projects;

/**
 * The detail pages of match bets (Jingcai, football pools, Beidan), each opened from the bet
 * records as the user opens it, for a bet the user made earlier.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchProjectsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** Stores an own buy of "tester" as the bet endpoints do, and gives it. */
    private JSONObject bet(String gid, String pid, String codes, int money) throws Exception {
        return RecordsTesting.testersProject(stub, "gid", gid, "pid", pid, "codes", codes, "muli", "1",
                "money", String.valueOf(money), "type", "0");
    }

    /** Opens the bet records, taps the row of period PID and opens the detail page it starts. */
    private <T extends Activity> T openFromRecords(String pid, Class<T> type) {
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
        BettingRecordActivity records = Robolectric.buildActivity(BettingRecordActivity.class).setup().get();
        awaitRow(records, "第" + pid + "期").findViewById(R.id.view_content).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(type.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(type, detail).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /** The 截止时间 the detail page A shows, once loaded. */
    public static String endTime(Activity a) {
        TextView end = (TextView) a.findViewById(R.id.tv_end_time);
        StubServerRule.until(() -> end.getText().length() > 0);
        return end.getText().toString();
    }

    /** DAYS days from today at TIME, as the records write their dates. */
    private static String inDays(int days, String time) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " " + time;
    }

    @Test
    public void jingcaiBetShowsItsMatchesOddsAndTickets() throws Exception {
        // three matches, all three results each, 3*1: 27 single bets
        // a paid bet's tickets are out at once
        bet("90", "20990101", "SPF|990101001=3/1/0,990101002=3/1/0,990101003=3/1/0|3*1", 54);

        MatchProjectActivity d = openFromRecords("20990101", MatchProjectActivity.class);
        StubServerRule.until(() -> shows(d, "已满员 已出票"));
        assertEquals("54", ((TextView) d.findViewById(R.id.tv_bet_money)).getText().toString());
        // the bonus is estimated from the odds of the project's matches
        assertTrue(shows(d, "~"));
        assertNotNull(awaitRow(d, "阿森纳 VS 切尔西"));
        assertTrue(shows(d, "3串1"));
        // its sale closes with its first match's, ten minutes before 周一001 starts tomorrow at 19:30
        assertEquals(inDays(1, "19:20:00"), endTime(d));

        // 27 tickets: the full list opens on its own screen
        assertTrue(shows(d, "点此查看完整出票明细"));
        Screens.tap(d.getWindow().getDecorView(), "点此查看完整出票明细");
        Intent tickets = shadowOf(d).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), tickets.getComponent().getClassName());
        TicketActivity t = Robolectric.buildActivity(TicketActivity.class, tickets).setup().get();
        assertEquals(27, awaitList(t, 27).getAdapter().getCount());
        assertNotNull(awaitRow(t, "3串1"));
    }

    @Test
    public void basketballBetShowsItsMatchesAndEstimate() throws Exception {
        bet("94", "20990103", "SF|990101301=3,990101302=0/3|2*1", 4);

        MatchProjectActivity d = openFromRecords("20990103", MatchProjectActivity.class);
        StubServerRule.until(() -> shows(d, "已满员 已出票"));
        assertNotNull(awaitRow(d, "勇士 VS 湖人"));
        assertTrue(shows(d, "~"));
    }

    @Test
    public void optimisedBetShowsItsSingleBets() throws Exception {
        // uploaded as two single bets (favourites), 3 and 2 times, then cast under the file's name
        String file = ProjectMatches.upload(stub.server.state, "90",
                "SPF|990101001=3,990101002=3|2*1_3;SPF|990101001=3,990101002=1|2*1_2", "1");
        bet("90", "20990102", file, 10);

        MatchProjectActivity d = openFromRecords("20990102", MatchProjectActivity.class);
        StubServerRule.until(() -> shows(d, "已满员 已出票"));
        assertNotNull(awaitRow(d, "利物浦 VS 埃弗顿"));
        // one ticket per single bet, at its own multiple
        AdapterView<?> tickets = (AdapterView<?>) d.findViewById(R.id.lv_ticket);
        assertEquals(2, tickets.getAdapter().getCount());
        View first = RecordsTesting.row(tickets, 0);
        assertEquals("2串1", ((TextView) first.findViewById(R.id.tv_playtype)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_multiply)).getText().toString());

        Screens.tap(d.getWindow().getDecorView(), "查看奖金优化详情");
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(OptimizeDetailActivity.class.getName(), next.getComponent().getClassName());
        OptimizeDetailActivity o = Robolectric.buildActivity(OptimizeDetailActivity.class, next).setup().get();
        assertTrue(shows(o, "博热优化"));
        assertNotNull(awaitRow(o, "3"));
        assertEquals(2, awaitList(o, 2).getAdapter().getCount());
    }

    @Test
    public void poolsBetShowsItsPicksPerMatch() throws Exception {
        bet("80", "2024001", "3,1,0,3,1,0,3,1,0,3,1,0,3,10:1:1", 4);

        ZCProjectActivity d = openFromRecords("2024001", ZCProjectActivity.class);
        View row = awaitRow(d, "阿森纳 VS 切尔西");
        assertNotNull(findText(row, "3"));
        assertTrue(shows(d, "第2024001期"));
        assertTrue(shows(d, "已满员"));
        // its sale closes with its period's, in two days at 17:00
        assertEquals(inDays(2, "17:00:00"), endTime(d));
    }

    @Test
    public void beidanBetShowsItsMatches() throws Exception {
        bet("85", "240101", "SPF|1=3/1,2=0|2*1", 4);

        BDProjectActivity d = openFromRecords("240101", BDProjectActivity.class);
        assertNotNull(awaitRow(d, "纽卡斯尔"));
        StubServerRule.until(() -> shows(d, "第240101期"));
        assertTrue(shows(d, "2串1"));
    }

    @Test
    public void basketballThreeByFourBetCountsItsFourBets() throws Exception {
        // three matches, one pick each, 3*4: three doubles and the treble
        bet("94", "20990104", "SF|990101301=3,990101302=3,990102303=3|3*4", 8);

        MatchProjectActivity d = openFromRecords("20990104", MatchProjectActivity.class);
        StubServerRule.until(() -> shows(d, "已满员 已出票"));
        // the cheapest double (1.62 * 1.30 * 2) up to all four winning
        assertEquals("4.21~25.32元", ((TextView) d.findViewById(R.id.tv_bonus)).getText().toString());
        assertEquals("共 4 注", ((TextView) d.findViewById(R.id.tv_bet_no)).getText().toString());
    }

    @Test
    public void aPoolsBetThatFailsToLoadLeavesItsPageToBePulledAgain() {
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
        TradeBean trade = new TradeBean();
        trade.setGid("80");
        trade.setHid("DG99999999");
        ZCProjectActivity d = Robolectric.buildActivity(ZCProjectActivity.class,
                new Intent().putExtra("key_trade", trade)).setup().get();
        StubServerRule.until(() -> Screens.dialogShows("方案不存在"));
        assertFalse(d.findViewById(R.id.id_progress_top).isShown());
        assertTrue(d.findViewById(R.id.view_main).isShown());
    }
}
