package com.prirara.code;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.prirara.activity.game.gxK3.GXK3GameCode;
import com.prirara.base.AbstractCode;
import com.prirara.bean.GameBall;
import com.prirara.data.AreaNum;
import com.prirara.util.tool.BallManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bet count of each game's play types, from the balls picked in each area. */
@RunWith(RobolectricTestRunner.class)
public class GameCodeRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final View.OnClickListener none = v -> { };

    /** Builds the play's balls and picks, area by area, the ball indexes given. */
    private int count(AbstractCode code, int play, int[]... areas) {
        code.setContext(context);
        BallManage.initBallView(context, none, code, play);
        GameBall ball = code.getGameBall(play);
        AreaNum[] nums = ball.getBallAreaNums();
        for (int a = 0; a < areas.length; a++) {
            for (int index : areas[a]) {
                BallManage.initBallData(nums[a].getStartId() + index, code.getGameId(), ball);
            }
        }
        return code.calculateCodeNum(play);
    }

    private static int[] idx(int... i) {
        return i;
    }

    @Test
    public void ssq() {
        assertEquals(14, count(new SSQGameCode("01"), 0, idx(0, 1, 2, 3, 4, 5, 6), idx(0, 1)));
        SSQGameCode few = new SSQGameCode("01");
        assertEquals(0, count(few, 0, idx(0, 1, 2, 3, 4), idx(0)));
        assertEquals("请选择至少6个红球", few.getSelectedBallInfo(0));
        // dan-tuo: 2 bankers, 6 dragged, 1 blue: C(6,4)
        assertEquals(15, count(new SSQGameCode("01"), 1, idx(0, 1), idx(2, 3, 4, 5, 6, 7), idx(0)));
    }

    @Test
    public void dltAndQlc() {
        assertEquals(18, count(new DLTGameCode("50"), 0, idx(0, 1, 2, 3, 4, 5), idx(0, 1, 2)));
        assertEquals(8, count(new QLCGameCode("07"), 0, idx(0, 1, 2, 3, 4, 5, 6, 7)));
    }

    @Test
    public void threeDigitGames() {
        // direct: 2 x 2 x 1; group-3: single digit x repeated digit, unequal pairs; group-6: C(n,3)
        assertEquals(4, count(new FC3DGameCode("03"), 0, idx(1, 2), idx(3, 4), idx(5)));
        assertEquals(2, count(new FC3DGameCode("03"), 1, idx(1, 2), idx(3)));
        assertEquals(4, count(new FC3DGameCode("03"), 2, idx(1, 2, 3, 4)));
        assertEquals(4, count(new P3GameCode("53"), 0, idx(1, 2), idx(3, 4), idx(5)));
        // group-six sums (balls are the sums 1..26): no three different digits add up to 1 or 2,
        // one set each to 3 (012) and 4 (013)
        assertEquals(0, count(new P3GameCode("53"), 5, idx(0, 1)));
        assertEquals(2, count(new P3GameCode("53"), 5, idx(2, 3)));
    }

    @Test
    public void elevenChooseFive() {
        assertEquals(6, count(new C11X5GameCode("55"), 0, idx(0, 1, 2, 3)));      // any-2 of 4
        assertEquals(1, count(new C11X5GameCode("55"), 3, idx(0, 1, 2, 3, 4)));   // any-5 of 5
        assertEquals(0, count(new C11X5GameCode("55"), 3, idx(0, 1, 2, 3)));
        assertEquals(4, count(new C11X5GameCode("55"), 8, idx(0, 1), idx(2, 3))); // front-2 direct
        assertEquals(3, count(new C11X5GameCode("55"), 12, idx(0), idx(1, 2, 3))); // any-2 dan-tuo
    }

    @Test
    public void k3() {
        assertEquals(2, count(new K3GameCode("66"), 0, idx(0, 5)));            // two sums
        assertEquals(4, count(new K3GameCode("66"), 3, idx(0, 1, 2, 3)));      // three different of 4
        assertEquals(3, count(new K3GameCode("66"), 7, idx(0, 1, 2)));         // two different of 3
        assertEquals(2, count(new GXK3GameCode("60"), 0, idx(0, 5)));
    }

    @Test
    public void sscPk3AndRacing() {
        assertEquals(3, count(new SSCGameCode("04"), 1, idx(1, 2, 3)));                      // one star
        assertEquals(2, count(new SSCGameCode("04"), 3, idx(1, 2), idx(3), idx(4)));         // three stars
        assertEquals(1, count(new SSCGameCode("04"), 4, idx(1), idx(2), idx(3), idx(4), idx(5)));
        assertEquals(6, count(new PK3GameCode("05"), 1, idx(0, 1, 2, 3)));                   // any-2 of 4
        assertEquals(3, count(new CarGameCode("12"), 0, idx(0, 1, 2)));                      // first place
        assertEquals(3, count(new CarGameCode("12"), 1, idx(0, 1), idx(1, 2)));              // first two
    }
}
