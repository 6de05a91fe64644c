package com.prirara.activity.game.pk3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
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
        g.choosePlay("任选二");
        assertTrue(g.shows("任选二："));
        // four cards: C(4,2)
        g.pick(0, 1, 2, 3);
        assertEquals("共6注 12元", g.betInfo());
    }
}
