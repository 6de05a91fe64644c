package com.prirara.activity.game.dlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
import com.prirara.testing.StubServerRule;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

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

    /** N miss values, the first one empty. */
    private static JSONArray missesWithAnEmptyOne(int n) {
        JSONArray misses = new JSONArray();
        for (int i = 0; i < n; i++) {
            misses.put(i == 0 ? "" : String.valueOf(i));
        }
        return misses;
    }

    @Test
    public void anEmptyMissValueLeavesTheBallsToPick() throws Exception {
        JSONObject miss = new JSONObject().put("red", missesWithAnEmptyOne(35)).put("blue", missesWithAnEmptyOne(12));
        AtomicInteger asked = new AtomicInteger();
        stub.server.route("/cpdata/omi/50/yilou/hmyl.json", req -> {
            asked.incrementAndGet();
            return StubServer.Answer.json(miss);
        });
        GameScreen<DLTActivity> g = GameScreen.open(DLTActivity.class, false);
        StubServerRule.until(() -> asked.get() > 0);
        long settled = System.currentTimeMillis() + 1000;
        StubServerRule.until(() -> System.currentTimeMillis() > settled);
        g.pick(0, 1, 2, 3, 4, 35, 36);
        assertEquals("共1注 2元", g.betInfo());
    }
}
