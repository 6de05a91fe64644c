/*
 * Robolectric tests for copying a recommended plan and for recommending a bet. Each runs after a
 * login against the stub server. Each screen is built with Robolectric.buildActivity, submitted
 * once the balance has loaded, and confirmed in its dialog. The test then checks the launched
 * HMProjectActivity intent, the user's balance, and the last project the server stored.
 */
package com.prirara.activity.createproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Accounts;
import stub.server.Projects;

/** Copying a recommended plan (CreateCopyActivity) and recommending a bet (CreateTJActivity). */
@RunWith(RobolectricTestRunner.class)
public class CreateCopyActivityTest {
    /**
     * Gives each test a stub server whose state the asserts read back.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void loggedIn() {
        // Runs before every test, so each screen starts with tester signed in.
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
    }

    /** Confirms the dialog the screen shows, once it shows, and waits for the next screen. */
    private static Intent confirmAndAwaitNext(Activity a) {
        // The dialog may show after an asynchronous step, so its presence is polled before the
        // confirm button is clicked.
        StubServerRule.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent[] next = new Intent[1];
        // Polling consumes the recorded intent; the array carries it out of the lambda.
        StubServerRule.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private JSONObject lastProject() throws Exception {
        // Takes the last element of the server's projects array as the newest one; an empty array
        // makes getJSONObject throw.
        JSONArray all = Projects.projects(stub.server.state);
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void copyingAPlanBuysItAtTheChosenMultiple() throws Exception {
        // Copies plan SP1001 of game 90 at multiple 5, with money 10 passed alongside.
        Intent intent = new Intent().putExtra("game_id", "90").putExtra("hid", "SP1001")
                .putExtra("money", "10").putExtra("mul", "5");
        CreateCopyActivity a = Robolectric.buildActivity(CreateCopyActivity.class, intent).setup().get();
        View submit = a.findViewById(R.id.btn_submit);
        // it shows once the balance is in (and the screen has laid it out)
        StubServerRule.until(() -> submit.isShown() && submit.getHeight() > 0);
        Screens.tap(submit);
        Intent next = confirmAndAwaitNext(a);
        assertEquals(HMProjectActivity.class.getName(), next.getComponent().getClassName());

        // the plan costs 2 yuan; five times that
        assertEquals(490.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
        JSONObject copy = lastProject();
        assertEquals("tester", copy.getString("nickid"));
        assertEquals(5, copy.getInt("muli"));
        // The trade passed on to HMProjectActivity carries the id of the project just stored.
        assertEquals(((TradeBean) next.getSerializableExtra("key_trade")).getHid(), copy.getString("projid"));
    }

    @Test
    public void recommendingABetPublishesItAndBuysIt() throws Exception {
        TradeBean trade = new TradeBean();
        // as the football cart hands it on: no period, one bet of two matches
        trade.setGid("90");
        trade.setPid("");
        trade.setMoney(2);
        trade.setZhushu(1);
        trade.setMuli(1);
        trade.setCodes("SPF|990101001=3,990101002=1|2*1");
        CreateTJActivity a = Robolectric.buildActivity(CreateTJActivity.class,
                new Intent().putExtra("key_trade", trade)).setup().get();
        // Tapping the label leaves the chat-sync box unticked before submitting.
        Screens.tap(a.findViewById(android.R.id.content), "同步到聊天室");
        assertFalse(((CheckBox) a.findViewById(R.id.cb_is_chat)).isChecked());
        View submit = a.findViewById(R.id.btn_submit);
        // it shows once the balance is in (and the screen has laid it out)
        StubServerRule.until(() -> submit.isShown() && submit.getHeight() > 0);
        Screens.tap(submit);
        Intent next = confirmAndAwaitNext(a);
        assertEquals(HMProjectActivity.class.getName(), next.getComponent().getClassName());

        // the recommendation's own buy: one time its 2 yuan
        assertEquals(498.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
        assertEquals("SPF|990101001=3,990101002=1|2*1", lastProject().getString("codes"));
        assertNotNull(lastProject().getString("projid"));
    }
}
