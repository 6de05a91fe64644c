package com.prirara.activity.game.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.MatchRows;
import com.prirara.activity.project.daigou.ZCProjectActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Projects;

/**
 * The other pools games as the buy hall opens them: any 9 (RX9) with a banker, goals (JQS), half/full
 * time (BQC), each bet confirmed in its cart by "tester" (signed in) and paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ZcPlaysTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        RecordsTesting.loginWhitelisted(stub);
    }

    /** The match list of A once it holds COUNT rows. */
    static ListView matches(Activity a, int count) {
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

    /** Taps 投注 under the matches and gives the cart that opens. */
    static Dialog cart(Activity a) {
        Screens.tap(a.findViewById(R.id.fb_touzhu));
        return Screens.dialogWith(R.id.touzhu_confirm);
    }

    static String money(Dialog cart) {
        return ((TextView) cart.findViewById(R.id.touzhu_total_price)).getText().toString();
    }

    /**
     * Taps 确认投注 in CART and pays the bet as tester: MONEY yuan leave the account, the bet of game
     * GID is stored and its page opens.
     */
    private void confirm(Dialog cart, String gid, double money) throws Exception {
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        GameScreen.payBet(stub.server, GameScreen.nextStarted(), "tester", gid, money);
        Intent shown = GameScreen.nextStarted();
        assertEquals(ZCProjectActivity.class.getName(), shown.getComponent().getClassName());
        String projid = GameScreen.last(Projects.projects(stub.server.state)).getString("projid");
        assertEquals(projid, ((TradeBean) shown.getSerializableExtra("key_trade")).getHid());
    }

    @Test
    public void rx9TakesAnyNineOfTheTenPickedAndABankerStaysInEach() throws Exception {
        RX9Activity a = Robolectric.buildActivity(RX9Activity.class).setup().get();
        ListView list = matches(a, 14);
        click(list, 0, 10, R.id.relayout_sfc3);
        Dialog cart = cart(a);
        assertEquals("10注1倍20元", money(cart));

        MatchRows.tap((ListView) cart.findViewById(R.id.match_list), 0, R.id.match_dan);
        assertEquals("9注1倍18元", money(cart));
        confirm(cart, "81", 18);
    }

    @Test
    public void jqsAndBqcPickBothHalvesOfEachMatch() throws Exception {
        JQSActivity jqs = Robolectric.buildActivity(JQSActivity.class).setup().get();
        ListView goals = matches(jqs, 4);
        click(goals, 0, 4, R.id.relayout_h_jqs1, R.id.relayout_v_jqs0);
        click(goals, 0, 1, R.id.relayout_v_jqs2);
        Dialog goalsCart = cart(jqs);
        assertEquals("2注1倍4元", money(goalsCart));
        confirm(goalsCart, "82", 4);
        Screens.tap(goalsCart.findViewById(R.id.back_btn));
        assertFalse(goalsCart.isShowing());

        // BQC: the server sends two rows a match, 12 rows for 6 matches.
        BQCActivity bqc = Robolectric.buildActivity(BQCActivity.class).setup().get();
        ListView halves = matches(bqc, 6);
        click(halves, 0, 6, R.id.relayout_bc3, R.id.relayout_qc3);
        click(halves, 5, 6, R.id.relayout_bc1, R.id.relayout_qc0);
        Dialog halvesCart = cart(bqc);
        assertEquals("4注1倍8元", money(halvesCart));
        confirm(halvesCart, "83", 8);
    }
}
