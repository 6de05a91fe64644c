/*
 * A Robolectric test that opens the points centre, exchanges one grid item for a red packet
 * through its confirm dialog, then checks the stored point total and that the points-detail tab
 * lists the exchange.
 */
package com.prirara.activity.usercenter.point;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Accounts;

/** Points from the user centre: exchange points for a red packet; the details list it. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void exchangePointsThenSeeThemInTheDetails() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        PointActivity points = open(main, R.id.ll_point_center, PointActivity.class);
        GridView grid = (GridView) points.findViewById(R.id.gv_ex);
        StubServerRule.until(() -> grid.getAdapter() != null);
        // The third grid item (index 2) is the 5-yuan one, as the confirm text shows; its row view
        // is built from the adapter and its button clicked.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.ItemButton).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认兑换5元彩金劵吗？", Screens.findText(ask.getWindow().getDecorView(), "确认").getText().toString());
        ask.findViewById(R.id.dialog_ok).performClick();
        StubServerRule.until(() -> Screens.dialogShows("兑换成功"));
        // After the exchange the tester's stored points stand at 700.
        assertEquals(700, Accounts.user(stub.server.state, "tester").optInt("points"));

        ((RadioGroup) points.findViewById(R.id.radio_group)).check(R.id.radio_point_detail);
        // Checking the detail button in the radio group switches to the points history, which must
        // come to list the exchange.
        StubServerRule.until(() -> Screens.refreshListShows(points, "积分兑换5元彩金券"));
    }
}
