package com.prirara.activity.chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.config.ProtocolConfig;
import com.prirara.fragment.main.FragmentChat;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.UserSharePreference;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * What the chat room tests share: the stub server, a signed-in user, a host for the chat tab and
 * the texts of a list's rows.
 */
public abstract class ChatBaseTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signInTester() {
        // as the splash does: the first net line
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        signIn(stub.server, RuntimeEnvironment.getApplication(), "tester", "secret1");
    }

    /**
     * Signs the user in through the app's login screen, as a user does, and waits until the app
     * keeps the user's info (with the server's white-list flag). SERVER is the one the app talks to.
     */
    public static void signIn(StubServer server, Context context, String name, String password) {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Screens.tap(login.findViewById(R.id.btn_login));
        UserSharePreference users = new UserSharePreference(context);
        StubServerRule.until(() -> name.equals(users.getUserBean().getNickid()));
    }

    /** The rows of a list (its own items, without headers and footers). */
    static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        if (adapter == null) {
            return rows;
        }
        int first = list.getHeaderViewsCount();
        int end = adapter.getCount() - list.getFooterViewsCount();
        for (int i = first; i < end; i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The text of view id in each row of a list. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The app's main screen with the chat tab chosen, as a user taps it. */
    static Activity openChatTab() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        main.findViewById(R.id.main_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The chat tab's own view (the main screen holds the other tabs too). */
    static View chatTab(Activity host) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentChat) {
                return f.getView();
            }
        }
        throw new AssertionError("no chat tab");
    }

    /** A page of the chat tab. */
    static Fragment tab(Activity host, Class<? extends Fragment> page) {
        Fragment[] found = new Fragment[1];
        StubServerRule.until(() -> {
            List<Fragment> tabs = ((FragmentActivity) host).getSupportFragmentManager().getFragments();
            for (Fragment chat : tabs == null ? new ArrayList<Fragment>() : tabs) {
                List<Fragment> pages = chat instanceof FragmentChat ? chat.getChildFragmentManager().getFragments() : null;
                for (Fragment f : pages == null ? new ArrayList<Fragment>() : pages) {
                    if (page.isInstance(f) && f.getView() != null) {
                        found[0] = f;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static ListView articleList(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_refresh)).getRefreshableView();
    }
}
