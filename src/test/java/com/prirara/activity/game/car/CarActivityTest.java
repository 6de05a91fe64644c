package com.prirara.activity.game.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The racing screen (the buy hall's 幸运赛车 entry): the first-two play. */
@RunWith(RobolectricTestRunner.class)
public class CarActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void firstTwoCountsBets() {
        GameScreen<CarActivity> g = GameScreen.open(CarActivity.class, false);
        g.choosePlay("前二");
        assertTrue(g.shows("前二："));
        // winner car 1 or 2 (ids 0..11), second car 2 or 3 (12..23), never the same car twice
        g.pick(0, 1, 13, 14);
        assertEquals("共3注 6元", g.betInfo());
    }
}
