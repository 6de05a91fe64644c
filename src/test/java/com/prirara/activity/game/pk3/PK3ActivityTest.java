/*
 * Drives the PK3 screen in Robolectric against the stub server. The first test counts the bets of
 * an any-two pick. The second signs in, picks a package play, adds one random bet in the cart and
 * confirms, then reads the codes that the started screen receives.
 */
package com.prirara.activity.game.pk3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.bean.TradeBean;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PK3 screen (the buy hall's 快乐扑克3 entry): its any-N plays. */
@RunWith(RobolectricTestRunner.class)
public class PK3ActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void anyTwoCountsBets() {
        GameScreen<PK3Activity> g = GameScreen.open(PK3Activity.class, false);
        // The play is chosen by its visible label, and the hint text then confirms that the switch
        // took effect.
        g.choosePlay("任选二");
        assertTrue(g.shows("任选二："));
        // four cards: C(4,2)
        g.pick(0, 1, 2, 3);
        assertEquals("共6注 12元", g.betInfo());
    }

    @Test
    public void aRandomPackagePickSendsThePackagesNumber() {
        GameScreen<PK3Activity> g = GameScreen.open(PK3Activity.class, false);
        // The login comes before the cart is confirmed, so the confirm below starts the screen
        // whose key_trade extra carries the cart's codes.
        GameScreen.login(stub.server, g.activity, "tester", "secret1");
        g.choosePlay("同花包选");
        g.pick(0);
        assertEquals("共1注 2元", g.betInfo());
        Screens.tap(g.activity.findViewById(R.id.dc_confirm_btn));
        Dialog cart = Screens.dialogWith(R.id.touzhu_add_auto);
        Screens.tap(cart.findViewById(R.id.touzhu_add_auto));   // one more at random
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        TradeBean trade = (TradeBean) GameScreen.nextStarted().getSerializableExtra("key_trade");
        // the picked one and the random one are the same package: 7 for 同花包选
        String[] codes = trade.getCodes().split(";");
        assertEquals(2, codes.length);
        assertEquals(codes[0], codes[1]);
        // The assertion's message is the code itself, so a failure shows which prefix arrived.
        assertTrue(codes[0], codes[0].startsWith("7:"));
    }
}
