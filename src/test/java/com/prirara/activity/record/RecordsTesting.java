package com.prirara.activity.record;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.prirara.activity.chatroom.ChatBaseTest;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.prirara.util.RWSharedPreferences;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.server.Accounts;
import stub.server.Projects;

/** For the records tests: a user logged in as the login screen leaves it, a bet of theirs, and list look-ups. */
public final class RecordsTesting {
    private RecordsTesting() {
    }

    /** Logs "tester" in on the stub server and stores its session where the app keeps it. */
    public static void login(StubServerRule stub, Context context) {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        String sid = Accounts.login(stub.server.state, "tester", "secret1");
        String cookie = "JSESSIONID=" + sid + "; Path=/";
        new AppSharePreference(context).putLoginState(true).putAppToken(cookie).apply();
        new RWSharedPreferences(context, "key_user").putStringValue("key_session", cookie);
    }

    /** Stores a project of "tester" as the bet endpoints do, of FIELDS (name, value, ...), and gives it. */
    public static JSONObject testersProject(StubServerRule stub, String... fields) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            p.put(fields[i], fields[i + 1]);
        }
        Object made = Projects.create(stub.server.state, Accounts.user(stub.server.state, "tester"), p);
        if (!(made instanceof JSONObject)) {
            throw new AssertionError(made);
        }
        return (JSONObject) made;
    }

    /** Logs "tester", a white-listed user ("open" 1 on the server), in through the app's login screen. */
    public static void loginWhitelisted(StubServerRule stub) {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        ChatBaseTest.signIn(stub.server, RuntimeEnvironment.getApplication(), "tester", "secret1");
    }

    /** The first adapter view under ROOT whose adapter holds at least N rows, or null. */
    public static AdapterView<?> listWith(View root, int n) {
        if (root instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) root).getAdapter();
            if (a != null && a.getCount() >= n) {
                return (AdapterView<?>) root;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                AdapterView<?> l = listWith(g.getChildAt(i), n);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows a list of at least N rows, and gives it. */
    public static AdapterView<?> awaitList(Activity a, int n) {
        StubServerRule.until(() -> listWith(a.getWindow().getDecorView(), n) != null);
        return listWith(a.getWindow().getDecorView(), n);
    }

    /** The first row of the list (as its adapter draws it) that shows TEXT, or null. */
    public static View rowWith(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItemViewType(i) < 0) {
                continue;
            }
            View v = a.getView(i, null, list);
            if (v != null && com.prirara.testing.Screens.findText(v, text) != null) {
                return v;
            }
        }
        return null;
    }

    /** Waits until a list of the screen has a row showing TEXT, and gives that row. */
    public static View awaitRow(Activity a, String text) {
        View[] found = new View[1];
        StubServerRule.until(() -> (found[0] = rowIn(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The row of the screen's list, as laid out on the screen, that shows TEXT (waits for it). */
    public static View shownRow(Activity a, String text) {
        StubServerRule.until(() -> Screens.findText(a.getWindow().getDecorView(), text) != null);
        View v = Screens.findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View rowIn(View root, String text) {
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            View r = rowWith((AdapterView<?>) root, text);
            if (r != null) {
                return r;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowIn(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Row I of the list as its adapter draws it. */
    public static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }
}
