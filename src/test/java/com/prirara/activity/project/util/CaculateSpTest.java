package com.prirara.activity.project.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Where a JCZQ choice's odds sit in the flat odds string: the bonus range of a bet reads them there. */
public class CaculateSpTest {

    @Test
    public void eachPlayHasItsOwnBlockOfTheOddsString() {
        assertEquals(0, CaculateSp.getZqIndex("3", "SPF"));
        assertEquals(2, CaculateSp.getZqIndex("0", "SPF"));
        assertEquals(3, CaculateSp.getZqIndex("3", "RSPF"));
        assertEquals(13, CaculateSp.getZqIndex("7", "JQS"));
        assertEquals(16, CaculateSp.getZqIndex("2:1", "CBF"));
        assertEquals(49, CaculateSp.getZqIndex("1-1", "BQC"));
    }
}
