package com.prirara.activity.game.zc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.MatchRows;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The other pools games as the buy hall opens them: any 9 (RX9) with a banker, goals (JQS), half/full time (BQC). */
@RunWith(RobolectricTestRunner.class)
public class ZcPlaysTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    private static ListView matches(Activity a, int count) {
        ListView list = (ListView) a.findViewById(R.id.match_list);
        StubServerRule.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** Taps the picks IDS in each row from FROM up to (not with) TO. */
    private static void click(ListView list, int from, int to, int... ids) {
        for (int i = from; i < to; i++) {
            for (int id : ids) {
                MatchRows.tap(list, i, id);
            }
        }
    }

    private static String cartMoney(Activity a) {
        a.findViewById(R.id.fb_touzhu).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        return ((TextView) cart.getWindow().getDecorView().findViewById(R.id.touzhu_total_price)).getText().toString();
    }

    @Test
    public void rx9TakesAnyNineOfTheTenPickedAndABankerStaysInEach() {
        RX9Activity a = Robolectric.buildActivity(RX9Activity.class).setup().get();
        ListView list = matches(a, 14);
        click(list, 0, 10, R.id.relayout_sfc3);
        assertEquals("10注1倍20元", cartMoney(a));

        Dialog cart = ShadowDialog.getLatestDialog();
        ListView picked = (ListView) cart.getWindow().getDecorView().findViewById(R.id.match_list);
        picked.getAdapter().getView(0, null, picked).findViewById(R.id.match_dan).performClick();
        TextView money = (TextView) cart.getWindow().getDecorView().findViewById(R.id.touzhu_total_price);
        assertEquals("9注1倍18元", money.getText().toString());
    }

    @Test
    public void jqsAndBqcPickBothHalvesOfEachMatch() {
        JQSActivity jqs = Robolectric.buildActivity(JQSActivity.class).setup().get();
        ListView goals = matches(jqs, 4);
        click(goals, 0, 4, R.id.relayout_h_jqs1, R.id.relayout_v_jqs0);
        click(goals, 0, 1, R.id.relayout_v_jqs2);
        assertEquals("2注1倍4元", cartMoney(jqs));

        // BQC: the server sends two rows a match, 12 rows for 6 matches.
        BQCActivity bqc = Robolectric.buildActivity(BQCActivity.class).setup().get();
        ListView halves = matches(bqc, 6);
        click(halves, 0, 6, R.id.relayout_bc3, R.id.relayout_qc3);
        click(halves, 5, 6, R.id.relayout_bc1, R.id.relayout_qc0);
        assertEquals("4注1倍8元", cartMoney(bqc));
    }
}
