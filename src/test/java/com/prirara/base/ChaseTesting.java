package com.prirara.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stub.server.Accounts;
import stub.server.Projects;
import stub.server.StubServer;

/** The chase screens (ZhuiHaoActivity, MPZhuiHaoActivity) as a game's cart opens them, used as a user does. */
public final class ChaseTesting {
    private ChaseTesting() {
    }

    /**
     * From the cart's chase button on: on the chase screen SCREEN the user taps how many periods to
     * chase (PERIODS, say "20期") and 付款, and pays as USER; checks the charge and the chase stored
     * for game GID with that many periods.
     */
    public static void chaseAndPay(StubServer server, Class<? extends Activity> screen, String periods, String user,
            String gid) throws JSONException {
        Activity chase = GameScreen.next(screen);
        View root = chase.getWindow().getDecorView();
        ListView list = (ListView) chase.findViewById(R.id.lv_refresh);
        StubServerRule.until(() -> list.getCount() > 1);
        int n = Integer.parseInt(periods.replace("期", ""));
        Screens.tap(root, periods);
        Screens.tap(root, "付款");
        Intent pay = GameScreen.nextStarted();
        TradeBean trade = (TradeBean) pay.getSerializableExtra("key_trade");
        assertEquals(n, trade.getPeriods().split(",").length);

        JSONObject account = Accounts.user(server.state, user);
        double before = Accounts.balance(account);
        JSONArray chases = Projects.chases(server.state);
        int count = chases.length();
        GameScreen.confirm(GameScreen.payScreen(pay));
        // the stand-in charges the account before it stores the chase
        StubServerRule.until(() -> Accounts.balance(account) < before && chases.length() > count);
        assertEquals(before - trade.getMoney(), Accounts.balance(account), 0.001);
        JSONObject stored = GameScreen.last(chases);
        assertEquals(gid, stored.getString("gid"));
        assertEquals(n, stored.getJSONArray("periods").length());
    }
}
