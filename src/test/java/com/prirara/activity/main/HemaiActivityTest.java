package com.prirara.activity.main;

import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Accounts;
import stub.server.Projects;

/**
 * The joint-purchase hall (HemaiActivity, as a game's page opens it): the open projects with what
 * is left of them, sorting, a project's detail, and joining one from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class HemaiActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void loggedIn() {
        RecordsTesting.loginWhitelisted(stub);
    }

    private static HemaiActivity open(String gameId, int projects) {
        Intent intent = new Intent().putExtra("key_gameId", gameId);
        HemaiActivity a = Robolectric.buildActivity(HemaiActivity.class, intent).setup().get();
        StubServerRule.until(() -> list(a).getExpandableListAdapter() != null
                && list(a).getExpandableListAdapter().getGroupCount() == projects);
        return a;
    }

    private static ExpandableListView list(Activity a) {
        return (ExpandableListView) RecordsTesting.listWith(a.findViewById(R.id.together_buy), 0);
    }

    private static View group(Activity a, int i) {
        ExpandableListView l = list(a);
        return l.getExpandableListAdapter().getGroupView(i, false, null, l);
    }

    /** The screen's view ID outside its list: a laid-out row shows its money under the same id. */
    private static View header(View v, int id) {
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = header(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hotListShowsOpenProjectsAndOpensOne() {
        HemaiActivity a = open("00", 4);
        // most sold first: 3D (3 of 30 left), then the two double-colour-ball projects, lotto
        View first = group(a, 0);
        assertNotNull(findText(first, "福彩3D"));
        assertEquals("3", ((android.widget.TextView) first.findViewById(R.id.hm_left_money)).getText().toString());
        assertNotNull(findText(group(a, 3), "大乐透"));

        Screens.tap(list(a).getChildAt(0).findViewById(R.id.hm_recommend_group));
        HMProjectActivity d = GameScreen.next(HMProjectActivity.class);
        StubServerRule.until(() -> findText(d.getWindow().getDecorView(), "hmking") != null);
    }

    @Test
    public void sortsAGamesProjectsByMoney() {
        HemaiActivity a = open("01", 2);
        // by progress first: 50% sold before 25%
        assertNotNull(findText(group(a, 0), "hmking"));
        header(a.getWindow().getDecorView(), R.id.hm_money).performClick();
        StubServerRule.until(() -> findText(group(a, 0), "lucky88") != null);
        assertNotNull(findText(group(a, 1), "hmking"));
    }

    @Test
    public void joiningBuysSharesAndTakesTheMoney() throws Exception {
        HemaiActivity a = open("00", 4);
        ExpandableListView l = list(a);
        ExpandableListAdapter adapter = l.getExpandableListAdapter();
        // row 2 is HM00000101 (50 of 100 shares left); its buy row takes 10 shares
        assertNotNull(findText(group(a, 1), "hmking"));
        View buy = adapter.getChildView(1, 0, true, null, l);
        ((EditText) buy.findViewById(R.id.hm_input)).setText("10");
        buy.findViewById(R.id.hm_buy).performClick();
        GameScreen.confirm(GameScreen.payScreen(GameScreen.nextStarted()));

        JSONObject user = Accounts.user(stub.server.state, "tester");
        StubServerRule.until(() -> Accounts.balance(user) == 490.0);
        JSONObject project = Projects.project(stub.server.state, "HM00000101");
        assertEquals(40, project.getInt("lnum"));
        assertEquals(60, Projects.progress(project));
    }
}
