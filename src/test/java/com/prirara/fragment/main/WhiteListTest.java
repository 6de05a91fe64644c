package com.prirara.fragment.main;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.main.HMCenterActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.activity.shareproject.RecMainActivity;
import com.prirara.activity.ttyq.CeleBallActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The white list (users.json "open"): a listed user logs in and reaches the joint purchases and the
 * share and expert centres from the main screen's tabs; a user not on it gets the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Waits until the screen's busy overlay (SVProgressHUD, laid over its content while a request
     * runs, taking the touches) is gone, as a user waits for the spinner before tapping.
     */
    public static void untilNotBusy(Activity screen) {
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        StubServerRule.until(() -> content.getChildCount() == 1);
    }

    /** Taps the main screen's tab TAB and gives the view of its fragment, of class TYPE. */
    private static View tab(MainGroupActivity main, int tab, Class<? extends Fragment> type) {
        untilNotBusy(main);
        Screens.tap(main.findViewById(tab));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps LABEL under ROOT (of MAIN) and checks that the screen started is SCREEN. */
    private static void opens(MainGroupActivity main, View root, String label, Class<?> screen) {
        untilNotBusy(main);
        Screens.tap(root, label);
        assertEquals(screen.getName(), Screens.nextScreen().getComponent().getClassName());
    }

    @Test
    public void aListedUserReachesTheJointPurchasesAndTheCentres() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        tab(main, R.id.main_tab_hm, FragmentHM.class);
        assertNotNull(RecordsTesting.awaitRow(main, "hmking"));

        View recommend = tab(main, R.id.main_tab_recommend, FragmentRecommend.class);
        opens(main, recommend, "晒单中心", RecMainActivity.class);
        opens(main, recommend, "合买中心", HMCenterActivity.class);
        opens(main, tab(main, R.id.main_tab_finder, FragmentFinder.class), "名家说球", CeleBallActivity.class);
    }

    @Test
    public void aUserNotOnTheListGetsTheMessage() {
        MainGroupActivity main = loggedIn("poor", "secret2", "1.00元");
        View hm = tab(main, R.id.main_tab_hm, FragmentHM.class);
        StubServerRule.until(() -> {
            TextView empty = Screens.findText(hm, "当前没有合买方案");
            return empty != null && empty.isShown();
        });

        View recommend = tab(main, R.id.main_tab_recommend, FragmentRecommend.class);
        untilNotBusy(main);
        Screens.tap(recommend, "晒单中心");
        StubServerRule.until(() -> "功能正在努力开发中...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
