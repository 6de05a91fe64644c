/*
 * Opens pay activities directly with Intents after the sign-in in the @Before method, then checks
 * what they leave on the stub server and on screen. YeePay is given an amount and must create an
 * unpaid order of that amount. The 京东 scan page is given an amount and a recharge id, and must
 * stop loading when its answer holds no code image.
 */
package com.prirara.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.util.RWSharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

/** A web-paid channel makes the order on the server and shows it unpaid; the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class RechargeOrderTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs before each test. It points WEB_ROOT at the stub host, logs tester in there, and stores
     * the session cookie under key_session and as the app token with the login state set.
     */
    @Before
    public void loggedIn() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        Context c = RuntimeEnvironment.getApplication();
        String cookie = "PHPSESSID-UUID=" + Accounts.login(stub.server.state, "tester", "secret1");
        new RWSharedPreferences(c, "key_user").putStringValue("key_session", cookie);
        new AppSharePreference(c).putAppToken(cookie).putLoginState(true).apply();
    }

    @Test
    public void yeePayOrderStaysUnpaid() throws Exception {
        // The amount travels as the float extra money. The order then records 50, unpaid, and the
        // balance stays at 500.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), YeePayActivity.class).putExtra("money", 50f);
        YeePayActivity a = Robolectric.buildActivity(YeePayActivity.class, in).setup().get();
        Screens.payPageShows(a, "未支付");
        JSONObject tester = Accounts.user(stub.server.state, "tester");
        JSONObject order = tester.getJSONArray("orders").getJSONObject(0);
        assertEquals(50.0, order.getDouble("money"), 0.001);
        assertEquals("unpaid", order.getString("state"));
        assertEquals(500.0, Accounts.balance(tester), 0.001);
    }

    /** A scan channel (京东) whose answer holds no code image stops loading and says so. */
    @Test
    public void aScanOrderWithoutACodeImageStopsLoadingAndSaysSo() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), JDScanActivity.class)
                .putExtra("money", 100f).putExtra("recharge_id", "42");
        JDScanActivity a = Robolectric.buildActivity(JDScanActivity.class, in).setup().get();
        // Polls the latest toast's text, then checks that the top progress view is no longer
        // shown.
        StubServerRule.until(() -> "获取二维码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.findViewById(R.id.id_progress_top).isShown());
    }
}
