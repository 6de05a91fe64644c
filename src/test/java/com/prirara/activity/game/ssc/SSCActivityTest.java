package com.prirara.activity.game.ssc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SSC screen (the buy hall's 时时彩 entry): the three-star play it opens on. */
@RunWith(RobolectricTestRunner.class)
public class SSCActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void threeStarsCountBets() {
        GameScreen<SSCActivity> g = GameScreen.open(SSCActivity.class, false);
        assertTrue(g.shows("三星直选："));
        // first digit 1 or 2 (ids 0..9), second 3 (10..19), third 4 (20..29)
        g.pick(1, 2, 13, 24);
        assertEquals("共2注 4元", g.betInfo());
    }
}
