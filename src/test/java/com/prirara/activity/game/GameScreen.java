package com.prirara.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.createproject.PayActivity;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.Ball;
import com.prirara.util.RWSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Accounts;
import stub.server.Projects;
import stub.server.StubServer;

/**
 * A number-game screen (SSQ's test shows the same steps) opened on the stub server: its balls by
 * id (each play's areas numbered on, 0 first), its play menu, its cart and the pay screen.
 */
public final class GameScreen<A extends Activity> {
    public final A activity;

    private GameScreen(A activity) {
        this.activity = activity;
    }

    /**
     * Opens the screen as the buy hall does (the net line set first) and waits for the period on
     * sale and the balls; with MISSES also for the miss values under the balls (they rebuild them).
     */
    public static <A extends Activity> GameScreen<A> open(Class<A> screen, boolean misses) {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        GameScreen<A> g = new GameScreen<>(Robolectric.buildActivity(screen).setup().get());
        StubServerRule.until(() -> g.text(R.id.dc_inner_pid).endsWith("期"));
        StubServerRule.until(() -> g.ball(0) != null);
        if (misses) {
            StubServerRule.until(() -> ((ViewGroup) g.ball(0).getParent()).getChildCount() == 2);
        }
        long settled = System.currentTimeMillis() + 1000;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
        return g;
    }

    public String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** "共N注 M元" under the balls. */
    public String betInfo() {
        return text(R.id.tv_bet_info);
    }

    /** Whether the ball area shows a text containing TEXT (a play's rule, an area's title). */
    public boolean shows(String text) {
        return Screens.findText(activity.findViewById(R.id.select_ball_area), text) != null;
    }

    /** The shown ball with this id, or null. */
    public View ball(int id) {
        return ball(activity, id);
    }

    /** N miss values, the first one empty. */
    public static JSONArray missesWithAnEmptyOne(int n) {
        JSONArray misses = new JSONArray();
        for (int i = 0; i < n; i++) {
            misses.put(i == 0 ? "" : String.valueOf(i));
        }
        return misses;
    }

    /** Opens the screen while PATH serves MISS, and lets a second pass after the miss values are read. */
    public static <A extends Activity> GameScreen<A> openServingMisses(StubServer server, String path, JSONObject miss,
            Class<A> screen) {
        AtomicInteger asked = new AtomicInteger();
        server.route(path, req -> {
            asked.incrementAndGet();
            return StubServer.Answer.json(miss);
        });
        GameScreen<A> g = open(screen, false);
        StubServerRule.until(() -> asked.get() > 0);
        long settled = System.currentTimeMillis() + 1000;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
        return g;
    }

    /** The shown ball with this id on a game screen, or null. */
    public static View ball(Activity screen, int id) {
        return find(screen.findViewById(R.id.select_ball_area), id);
    }

    private static View find(View v, int id) {
        if (v instanceof Ball && v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void pick(int... ids) {
        for (int id : ids) {
            ball(id).performClick();
        }
    }

    /** Taps the title and then the play named PLAY in the menu that drops down. */
    public void choosePlay(String play) {
        activity.findViewById(R.id.commen_header_label).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) menu.getContentView().findViewById(R.id.gridview);
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            TextView item = Screens.findText(items.getView(i, null, grid), play);
            if (item != null && item.getText().toString().equals(play)) {
                item.performClick();
                assertEquals(play, text(R.id.commen_header_label));
                return;
            }
        }
        throw new AssertionError("no play " + play);
    }

    /** Signs USER in on the server and keeps the session as the login screen does. */
    public static void login(StubServer server, Context context, String user, String password) {
        String sid = Accounts.login(server.state, user, password);
        new RWSharedPreferences(context, "key_user").putStringValue("key_session", "JSESSIONID=" + sid);
    }

    /** Waits for the next screen started and hands its intent back. */
    public static Intent nextStarted() {
        StubServerRule.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen started, checks that it is SCREEN and opens it. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the pay screen of this intent and waits until the balance is shown. */
    public static PayActivity payScreen(Intent pay) {
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        StubServerRule.until(() -> ((TextView) payActivity.findViewById(R.id.tv_balance)).getText().length() > 0);
        return payActivity;
    }

    /** Confirms the payment ("是否确认购买"). */
    public static void confirm(PayActivity payActivity) {
        payActivity.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    /** Pays PAY as USER and checks that MONEY has left the account. */
    private static void pay(StubServer server, Intent pay, String user, double money) {
        JSONObject account = Accounts.user(server.state, user);
        double before = Accounts.balance(account);
        confirm(payScreen(pay));
        StubServerRule.until(() -> Accounts.balance(account) < before);
        assertEquals(before - money, Accounts.balance(account), 0.001);
    }

    /** The entry stored last in LIST. */
    public static JSONObject last(JSONArray list) throws JSONException {
        return list.getJSONObject(list.length() - 1);
    }

    /** Fills a number game's CART of one bet up to five with 机选, confirms it below its list and pays it (10 yuan) as tester for game GID. */
    public static void payCartOfFive(StubServer server, Dialog cart, String gid) throws JSONException {
        for (int i = 0; i < 4; i++) {
            Screens.tap(cart.findViewById(R.id.touzhu_add_auto));
        }
        // the list of five bets leaves room for the multiple and the confirm button below it
        Screens.tap(cart.findViewById(R.id.touzhu_edit_bei));
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        Intent pay = nextStarted();
        assertEquals(5, ((TradeBean) pay.getSerializableExtra("key_trade")).getZhushu());
        payBet(server, pay, "tester", gid, 10);
    }

    /** Pays the bet of PAY (MONEY yuan) as USER; checks the charge and the bet stored for game GID and the trade's period. */
    public static void payBet(StubServer server, Intent pay, String user, String gid, double money) throws JSONException {
        TradeBean trade = (TradeBean) pay.getSerializableExtra("key_trade");
        JSONArray bets = Projects.projects(server.state);
        int before = bets.length();
        pay(server, pay, user, money);
        // the stand-in charges the account before it stores the bet
        StubServerRule.until(() -> bets.length() > before);
        JSONObject bet = last(bets);
        assertEquals(gid, bet.getString("gid"));
        assertEquals(trade.getPid(), bet.getString("pid"));
        assertEquals(user, bet.getString("nickid"));
    }
}
