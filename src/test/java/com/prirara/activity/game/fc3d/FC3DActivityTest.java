/*
 * Drives the 3D number screen through the GameScreen helpers and checks its bet line after picks:
 * first the direct play, then the group-six play, then a miss table served by the stub server with
 * one empty value in each list, which must still leave the balls pickable.
 */
package com.prirara.activity.game.fc3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.game.GameScreen;
import com.prirara.testing.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 3D screen (the buy hall's 福彩3D entry): direct and group plays. */
@RunWith(RobolectricTestRunner.class)
public class FC3DActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void directThenGroupSixCountBets() {
        GameScreen<FC3DActivity> g = GameScreen.open(FC3DActivity.class, true);
        assertTrue(g.shows("直选："));
        // hundreds 1 and 2 (ids 0..9), tens 3 (10..19), units 5 (20..29): 2 x 1 x 1
        g.pick(1, 2, 13, 25);
        assertEquals("共2注 4元", g.betInfo());
        g.choosePlay("组六");
        // Four numbers in group six make C(4,3) = 4 three-number groups, so 4 bets and 8 yuan.
        g.pick(1, 2, 3, 4);
        assertEquals("共4注 8元", g.betInfo());
    }

    @Test
    public void anEmptyMissValueLeavesTheBallsToPick() throws Exception {
        // There is one miss list per area, each with one empty entry, so the screen has to draw
        // its balls from a table that is not complete.
        JSONObject miss = new JSONObject().put("fs_red", GameScreen.missesWithAnEmptyOne(30)).put("zx_hz", GameScreen.missesWithAnEmptyOne(28))
                .put("z3_hz", GameScreen.missesWithAnEmptyOne(26)).put("z6_hz", GameScreen.missesWithAnEmptyOne(22));
        GameScreen<FC3DActivity> g = GameScreen.openServingMisses(stub.server, "/cpdata/omi/03/yilou/hmyl.json", miss, FC3DActivity.class);
        // One digit in each of the three positions is 1 x 1 x 1 = 1 bet, which costs 2 yuan.
        g.pick(1, 13, 25);
        assertEquals("共1注 2元", g.betInfo());
    }
}
