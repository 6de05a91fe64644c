package com.prirara.activity.game.k3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.shk3.SHK3NActivity;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The K3 screen (the buy hall's 快3 entry): the sum play. */
@RunWith(RobolectricTestRunner.class)
public class K3ActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void sumCountsBets() {
        GameScreen<K3Activity> g = GameScreen.open(K3Activity.class, true);
        assertTrue(g.shows("和值："));
        // the sums 3 and 8 (balls 3..18 are 0..15): one bet each
        g.pick(0, 5);
        assertEquals("共2注 4元", g.betInfo());
    }

    @Test
    public void otherK3ScreenKeepsK3BallsAfterMisses() {
        // the second K3 screen (SHK3N) on the same game: its balls stay K3's once the misses are in
        GameScreen<SHK3NActivity> g = GameScreen.open(SHK3NActivity.class, true);
        assertTrue(g.shows("和值："));
        g.pick(0, 5);
        assertEquals("共2注 4元", g.betInfo());
    }
}
