package com.prirara.activity.game.dlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DLT screen (the buy hall's 大乐透 entry): its front and back areas. */
@RunWith(RobolectricTestRunner.class)
public class DLTActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void frontAndBackAreasCountBets() {
        GameScreen<DLTActivity> g = GameScreen.open(DLTActivity.class, true);
        assertTrue(g.shows("前区") && g.shows("后区"));
        // six of the 35 front numbers (0..34) and two of the 12 back ones (35..46): C(6,5) x C(2,2)
        g.pick(0, 1, 2, 3, 4, 5, 35, 36);
        assertEquals("共6注 12元", g.betInfo());
    }

    @Test
    public void anEmptyMissValueLeavesTheBallsToPick() throws Exception {
        JSONObject miss = new JSONObject().put("red", GameScreen.missesWithAnEmptyOne(35)).put("blue", GameScreen.missesWithAnEmptyOne(12));
        GameScreen<DLTActivity> g = GameScreen.openServingMisses(stub.server, "/cpdata/omi/50/yilou/hmyl.json", miss, DLTActivity.class);
        g.pick(0, 1, 2, 3, 4, 35, 36);
        assertEquals("共1注 2元", g.betInfo());
    }
}
