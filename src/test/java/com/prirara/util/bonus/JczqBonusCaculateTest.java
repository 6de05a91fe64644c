package com.prirara.util.bonus;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

/**
 * Whether one pick on each Jingcai football play can come true together (positions within each play).
 */
public class JczqBonusCaculateTest {

    private static HashMap<String, SelectPosItem> picks(int spf, int rspf, int zjq, int cbf, int bqc) {
        HashMap<String, SelectPosItem> map = new HashMap<String, SelectPosItem>();
        map.put(JczqBonusCaculate.TAG_SPF, new SelectPosItem(spf, 1));
        map.put(JczqBonusCaculate.TAG_RSPF, new SelectPosItem(rspf, 1));
        map.put(JczqBonusCaculate.TAG_ZJQ, new SelectPosItem(zjq, 1));
        map.put(JczqBonusCaculate.TAG_CBF, new SelectPosItem(cbf, 1));
        map.put(JczqBonusCaculate.TAG_BQC, new SelectPosItem(bqc, 1));
        return map;
    }

    @Test
    public void sixGoalsAndSevenPlusAreTotals() {
        // 3:3 with no handicap: draw, 让平, total "6", score 3:3, half-time/full-time 平平
        assertTrue(JczqBonusCaculate.isCorrect(0, picks(1, 1, 6, 17, 4)));
        // 4:4: draw, 让平, total "7+", score 平其他, 平平
        assertTrue(JczqBonusCaculate.isCorrect(0, picks(1, 1, 7, 13, 4)));
    }
}
