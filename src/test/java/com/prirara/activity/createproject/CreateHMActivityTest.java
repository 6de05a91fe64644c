/*
 * Robolectric tests for starting a joint purchase of one double-colour-ball bet and then paying
 * for it. Each test logs in, builds a TradeBean for the current period read from the stub server's
 * game data, and launches CreateHMActivity with it. The tests then fill in the own-buy and
 * guarantee fields, where rounding and capping apply on the spot. Submitting must lead to
 * PayActivity, and after payment the stored project and the debited balance are checked.
 */
package com.prirara.activity.createproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.Accounts;
import stub.server.Projects;

/**
 * Starting a joint purchase from a double-colour-ball bet, as the game's cart hands it over
 * (CreateHMActivity with the trade), then paying it (PayActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateHMActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The period on sale now, as the game's page reads it. */
    private String currentPeriod() throws Exception {
        // Takes the pid of the first row under period.row; the stream is closed by
        // try-with-resources.
        try (InputStream in = new URL("http://www.lottery.example/cpdata/game/01/s.json").openStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return json.getJSONObject("period").getJSONArray("row").getJSONObject(0).getString("pid");
        }
    }

    private CreateHMActivity open() throws Exception {
        // Multiple 50 gives a 100-yuan scheme.
        return open(50);
    }

    /** The scheme of one double-colour-ball bet at MULI times (2 yuan each). */
    private CreateHMActivity open(int muli) throws Exception {
        // Logs in on every call, before the activity is built.
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
        TradeBean trade = new TradeBean();
        trade.setGid("01");
        // The total is 2 yuan per bet times the multiple: 50 gives 100 and 15 gives 30.
        trade.setMoney(2 * muli);
        trade.setZhushu(1);
        trade.setMuli(muli);
        trade.setCodes("01,05,12,18,22,30|09:1:1");
        trade.setType(1);
        trade.setPid(currentPeriod());
        Intent intent = new Intent().putExtra("key_trade", trade);
        return Robolectric.buildActivity(CreateHMActivity.class, intent).setup().get();
    }

    private static String text(CreateHMActivity a, int id) {
        // Reads an input field's current text.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tooSmallAnOwnBuyIsRefusedAndTheGuaranteeIsCapped() throws Exception {
        CreateHMActivity a = open();
        // the own buy starts at 5% of 100 yuan
        assertEquals("5", text(a, R.id.et_buy_money));
        ((EditText) a.findViewById(R.id.et_buy_money)).setText("3");
        a.findViewById(R.id.btn_submit).performClick();
        // 3 of 100 yuan is 3%, below the 5% floor, so the submit is refused and nothing is
        // launched.
        assertEquals("发起方案必须至少认购5%", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // a guarantee beyond what is left after the own buy is cut down to it
        ((EditText) a.findViewById(R.id.et_buy_money)).setText("20");
        ((EditText) a.findViewById(R.id.et_baodi)).setText("200");
        // 100 − 20 = 80, so the 200 entered as guarantee is cut down to 80.
        assertEquals("80", text(a, R.id.et_baodi));
    }

    @Test
    public void theSharesOfTheTotalAreRoundedToTheNearestPercent() throws Exception {
        CreateHMActivity a = open(15);
        // 5 of 30 yuan is 16.7%
        ((EditText) a.findViewById(R.id.et_buy_money)).setText("5");
        ((EditText) a.findViewById(R.id.et_baodi)).setText("5");
        // Both labels round the same way: 5 / 30 = 16.67%, shown as 17%.
        assertEquals("元( 17% )", ((TextView) a.findViewById(R.id.tv_buy_msg)).getText().toString());
        assertEquals("元( 17% )", ((TextView) a.findViewById(R.id.tv_baodi_msg)).getText().toString());
    }

    @Test
    public void startingAndPayingTakesTheInitiatorsPart() throws Exception {
        CreateHMActivity a = open();
        ((EditText) a.findViewById(R.id.et_buy_money)).setText("20");
        ((EditText) a.findViewById(R.id.et_baodi)).setText("10");
        a.findViewById(R.id.btn_submit).performClick();
        // Confirms the pay screen launched by the submit.
        GameScreen.confirm(GameScreen.payScreen(GameScreen.nextStarted()));

        JSONObject user = Accounts.user(stub.server.state, "tester");
        // own buy 20 + guarantee 10
        StubServerRule.until(() -> Accounts.balance(user) == 470.0);
        JSONObject p = GameScreen.last(Projects.projects(stub.server.state));
        assertEquals("tester", p.getString("nickid"));
        // The stored counts are 100 in total, 100 − 20 = 80 still open, and 10 guaranteed.
        assertEquals(100, p.getInt("tnum"));
        assertEquals(80, p.getInt("lnum"));
        assertEquals(10, p.getInt("pnum"));
        assertNotNull(p.getString("projid"));
    }

    @Test
    public void untickingTheFullGuaranteeLeavesNoneAndTheSchemeCanBeSubmitted() throws Exception {
        CreateHMActivity a = open();
        // Ticking the full guarantee fills in 100 − 5 = 95; the second tap unticks it, and the
        // submit must still reach PayActivity.
        Screens.tap(a.findViewById(R.id.cb_baodi));
        assertEquals("95", text(a, R.id.et_baodi));
        Screens.tap(a.findViewById(R.id.cb_baodi));
        Screens.tap(a.findViewById(R.id.btn_submit));
        assertEquals(PayActivity.class.getName(), GameScreen.nextStarted().getComponent().getClassName());
    }
}
