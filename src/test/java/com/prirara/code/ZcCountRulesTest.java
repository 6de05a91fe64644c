/*
 * Checks the bet counts, prices and cast codes of four football pool match codes. The pick helper
 * gives each code its picks, and the assertions read them back through the money bean and the cast
 * code. Each test builds fresh code objects, so picks never carry over between tests.
 */
package com.prirara.code;

import static org.junit.Assert.assertEquals;

import com.prirara.base.AbstractMatchCode;
import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.util.string.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bet counts of the football pools: 14 matches (SFC), any 9 (RX9, with bankers), JQS and BQC. */
@RunWith(RobolectricTestRunner.class)
public class ZcCountRulesTest {

    /** Picks match NO (1-based) with the option bits VALUE; STATE 1 makes it a banker. */
    private static void pick(AbstractMatchCode code, int no, long value, int state) {
        Match m = new Match();
        // Match numbers become two-digit keys, so 3 becomes "03"; the RX9 test later fetches match
        // 1 back by the key "01".
        String key = StringUtil.getLeftPadding(String.valueOf(no), "0", 2);
        m.setMatchid(key);
        code.putItemCode(key, new ItemCode(m, value, state));
    }

    @Test
    public void sfcNeedsAll14AndMultipliesTheOptions() {
        ZCSFCMatchCode code = new ZCSFCMatchCode();
        for (int i = 1; i <= 13; i++) {
            pick(code, i, 1, 0);
        }
        // With 13 of the 14 matches picked the count is still 0, since every match must be picked.
        assertEquals(0, code.getMatchMoneyBean("80").getZhushu());
        // Re-picking match 3 on the next line puts a new item code under the same key "03", so 6
        // bets follow: 3 options on match 14 times 2 on match 3.
        pick(code, 14, 1 | 2 | 4, 0);
        pick(code, 3, 1 | 4, 0);
        assertEquals(6, code.getMatchMoneyBean("80").getZhushu());
        // Twelve for six bets, so one bet costs 2 under this lottery id.
        assertEquals(12, code.getMatchMoneyBean("80").getMoney());
        assertEquals("3,3,30,3,3,3,3,3,3,3,3,3,3,310:1:2", code.getCastCode("80"));
    }

    @Test
    public void rx9TakesEveryNineOfThePickedAndKeepsTheBankers() {
        ZCRX9MatchCode code = new ZCRX9MatchCode();
        for (int i = 1; i <= 10; i++) {
            pick(code, i, 1, 0);
        }
        // Ten matches with one option each and no bankers: any 9 of the 10 gives 10 bets.
        assertEquals(10, code.getMatchMoneyBean("81").getZhushu());
        code.getItemCode("01").setState(1);
        pick(code, 2, 1 | 2, 1);
        // Two bankers (one with two options), 7 of the other 8: 2 x 8.
        assertEquals(16, code.getMatchMoneyBean("81").getZhushu());
        // The bankers come before the $ and the other picks after it, with # for each match that
        // is not in that part.
        assertEquals("3,31,#,#,#,#,#,#,#,#,#,#,#,#$#,#,3,3,3,3,3,3,3,3,#,#,#,#:1:5", code.getCastCode("81"));
    }

    @Test
    public void jqsAndBqcMultiplyBothHalvesOfEachMatch() {
        ZCJQSMatchCode jqs = new ZCJQSMatchCode();
        pick(jqs, 1, 0x01 | 0x02 | 0x40, 0);
        for (int i = 2; i <= 4; i++) {
            pick(jqs, i, 0x01 | 0x10, 0);
        }
        assertEquals(2, jqs.getMatchMoneyBean("82").getZhushu());

        ZCBQCMatchCode bqc = new ZCBQCMatchCode();
        for (int i = 1; i <= 5; i++) {
            pick(bqc, i, 0x01 | 0x08, 0);
        }
        // Five picked matches give 0 here; with a sixth match of four option bits added, the count
        // becomes 4.
        assertEquals(0, bqc.getMatchMoneyBean("83").getZhushu());
        pick(bqc, 6, 0x01 | 0x02 | 0x08 | 0x10, 0);
        assertEquals(4, bqc.getMatchMoneyBean("83").getZhushu());
    }
}
