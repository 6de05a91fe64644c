package com.prirara.util.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The counting rules behind bet counts and prize ranges.
 */
public class MathUtilTest {

    @Test
    public void combinationCountsMatchTheGames() {
        // 双色球 single ticket: 6 of 33 reds and 1 of 16 blues.
        assertEquals(1107568L, MathUtil.combine(33, 6));
        // 7 reds and 2 blues: C(7,6) * C(2,1) = 14 bets.
        assertEquals(14L, MathUtil.combine(7, 6) * MathUtil.combine(2, 1));
        // 大乐透 dan-tuo with 2 back dans needs C(tuo, 0) = 1.
        assertEquals(1L, MathUtil.combine(5, 0));
        // Too few balls or a negative need give no bet.
        assertEquals(0L, MathUtil.combine(5, 6));
        assertEquals(0L, MathUtil.combine(4, -1));
        // 11选5 任选八 with 11 balls.
        assertEquals(165L, MathUtil.combine(11, 8));
    }

    @Test
    public void enumeratesEveryChoiceOnce() {
        int[] source = {10, 20, 30, 40};
        List<int[]> list = new ArrayList<int[]>();
        MathUtil.combine(source, 4, 2, new int[2], 2, list);
        assertEquals(6, list.size());
        List<String> seen = new ArrayList<String>();
        for (int[] c : list) {
            seen.add(Arrays.toString(c));
        }
        assertEquals(6, new java.util.HashSet<String>(seen).size());
        assertEquals(true, seen.contains("[10, 40]"));

        // All matches are bankers: picking 0 more tuo matches is one (empty) choice.
        List<int[]> none = new ArrayList<int[]>();
        MathUtil.combine(new int[]{0, 1}, 2, 0, new int[0], 0, none);
        assertEquals(1, none.size());
        assertEquals(0, none.get(0).length);
    }

    @Test
    public void splitCombineExpandsOneOptionPerMatch() {
        List<int[]> matches = new ArrayList<int[]>();
        matches.add(new int[2]);
        matches.add(new int[3]);
        List<int[]> out = new ArrayList<int[]>();
        MathUtil.splitCombine(matches, 0, new int[2], out);
        assertEquals(6, out.size());
        assertArrayEquals(new int[]{1, 2}, out.get(5));
    }

    @Test
    public void bitMasksCountOverlaps() {
        // 排列三 组三: different {1,2,3}, same {2,5} gives 3*2 - 1 = 5 bets.
        long diff = MathUtil.convertLong(Arrays.asList(1, 2, 3));
        long same = MathUtil.convertLong(Arrays.asList(2, 5));
        assertEquals(5, Long.bitCount(diff) * Long.bitCount(same) - Long.bitCount(diff & same));
        // Selected options of a match are listed by bit position, lowest first.
        assertEquals("0,2,5", MathUtil.getSourceEx(0b100101L, ","));
        assertEquals("", MathUtil.getSourceEx(0L, ","));
    }

    @Test
    public void randomPicksAreDistinctSortedAndInRange() {
        List<Integer> reds = MathUtil.getRandomNum(0, 32, 6);
        assertEquals(6, reds.size());
        for (int i = 0; i < reds.size(); i++) {
            assertEquals(true, reds.get(i) >= 0 && reds.get(i) <= 32);
            if (i > 0) {
                assertEquals(true, reds.get(i) > reds.get(i - 1));
            }
        }
        assertEquals(Arrays.asList(0), MathUtil.getRandomNum(0, 0, 1));
    }

    @Test
    public void moneyTexts() {
        // Prize ranges: "2.5~18.75元", "12.8~50".
        assertEquals("2.5", MathUtil.round(2.5));
        assertEquals("18.75", MathUtil.round(18.754));
        assertEquals("50", MathUtil.round(12.5 * 4));
        assertEquals("12345.68", MathUtil.keepTwoDecimal(12345.678));
        assertEquals("50.00", MathUtil.keepTwoDecimal(50f));
        // Shortfall 10 - 3 - 5 = 2 without floating noise.
        assertEquals(0.1, MathUtil.subtract(10.0, 9.9), 0.0);
    }
}
