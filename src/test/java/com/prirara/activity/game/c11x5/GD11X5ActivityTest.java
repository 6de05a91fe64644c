package com.prirara.activity.game.c11x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.Ball;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Guangdong 11-choose-5 screen (the buy hall's 11选5 entry) on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class GD11X5ActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private GD11X5Activity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ball with this id (numbers 01..11 are 0..10) in the shown play. */
    private View ball(int id) {
        return find(activity.findViewById(R.id.select_ball_area), id);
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

    private void open() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        activity = Robolectric.buildActivity(GD11X5Activity.class).setup().get();
        StubServerRule.until(() -> text(R.id.dc_inner_pid).endsWith("期"));
        StubServerRule.until(() -> text(R.id.dc_outer_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void anyEightCountsBets() {
        open();
        // the default play is any-8: nine numbers make C(9,8) bets
        StubServerRule.until(() -> ball(0) != null && ((ViewGroup) ball(0).getParent()).getChildCount() == 2);
        for (int i = 0; i < 9; i++) {
            ball(i).performClick();
        }
        assertEquals("共9注 18元", text(R.id.tv_bet_info));
    }

    @Test
    public void countdownRunsAndTheClosedPeriodTurnsToTheNext() throws Exception {
        // periods of 6 seconds, so that one closes during the test
        stub.server.state.obj("games").getJSONObject("games").getJSONObject("55").put("seconds", 6);
        open();
        String first = text(R.id.dc_inner_pid);
        StubServerRule.until(() -> !text(R.id.dc_inner_pid).equals(first));
        assertNotEquals(first, text(R.id.dc_inner_pid));
        assertTrue(text(R.id.dc_inner_pid).endsWith("期"));
        assertTrue(text(R.id.dc_outer_time).matches("\\d\\d:\\d\\d"));
    }
}
