package com.prirara.util.math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Counting and number helpers behind the bet counts and prize ranges.
 */
public class MathUtil {

    private static final Random RANDOM = new Random();

    /**
     * The number of combinations C(n, k): ways to pick k of n items regardless of order, e.g.
     * C(7, 6) = 7 and C(33, 6) = 1107568. C(n, 0) is 1; a negative k or a k above n gives 0.
     */
    public static long combine(int n, int k) {
        if (k < 0 || n < 0 || k > n) {
            return 0;
        }
        if (k > n - k) {
            k = n - k;
        }
        long result = 1;
        for (int i = 1; i <= k; i++) {
            // Stays exact: after step i the value is C(n - k + i, i).
            result = result * (n - k + i) / i;
        }
        return result;
    }

    /**
     * Collects every choice of m elements of a[0..n-1] into list, each as a new int[M] with the
     * elements in index order. Call with n = a.length, b of length m and M = m. With a = {a, b, c},
     * n 3 and m 2 it adds {b, c}, {a, c}, {a, b}. Choosing no element (m 0) adds one empty array;
     * m above n adds nothing.
     */
    public static void combine(int[] a, int n, int m, int[] b, final int M, List<int[]> list) {
        if (m <= 0) {
            if (M == 0) {
                list.add(new int[0]);
            }
            return;
        }
        for (int i = n; i >= m; i--) {
            b[m - 1] = i - 1;
            if (m > 1) {
                combine(a, i - 1, m - 1, b, M, list);
            } else {
                int[] result = new int[M];
                for (int j = M - 1; j >= 0; j--) {
                    result[j] = a[b[j]];
                }
                list.add(result);
            }
        }
    }

    /**
     * Cartesian expansion: for list entries of lengths 2 and 3 it adds the 6 index pairs {0,0},
     * {0,1}, {0,2}, {1,0}, {1,1}, {1,2}. Each added array holds, per entry, a position inside that
     * entry, so arr needs list.size() slots. Call with index 0; an empty list adds one empty array.
     */
    public static void splitCombine(List<int[]> list, int index, int[] arr, List<int[]> out) {
        if (index >= list.size()) {
            int[] result = new int[list.size()];
            System.arraycopy(arr, 0, result, 0, list.size());
            out.add(result);
            return;
        }
        int len = list.get(index).length;
        for (int j = 0; j < len; j++) {
            arr[index] = j;
            splitCombine(list, index + 1, arr, out);
        }
    }

    /**
     * count different random numbers from min to max, both included, in ascending order:
     * (0, 32, 6) picks six of the 33 indexes 0..32. count is capped at the size of the range.
     */
    public static List<Integer> getRandomNum(int min, int max, int count) {
        List<Integer> pool = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) {
            pool.add(i);
        }
        Collections.shuffle(pool, RANDOM);
        int size = Math.min(Math.max(count, 0), pool.size());
        List<Integer> result = new ArrayList<Integer>(pool.subList(0, size));
        Collections.sort(result);
        return result;
    }

    /**
     * A bit mask with bit i set for each index i in the list, so {0, 2} gives 5. Indexes from 0 to
     * 63 fit.
     */
    public static long convertLong(List<Integer> indexes) {
        long value = 0L;
        if (indexes != null) {
            for (Integer i : indexes) {
                value |= 1L << i;
            }
        }
        return value;
    }

    /**
     * The positions of the set bits of value, lowest first, joined by split: 5 (binary 101) gives
     * "0,2" and 0 gives "".
     */
    public static String getSourceEx(long value, String split) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            if (((value >>> i) & 1L) == 1L) {
                if (sb.length() > 0 && split != null) {
                    sb.append(split);
                }
                sb.append(i);
            }
        }
        return sb.toString();
    }

    /**
     * a - b without binary floating point noise: 10.0 - 9.9 gives 0.1.
     */
    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b)))
                .doubleValue();
    }

    /**
     * Rounds half up to at most two decimals and drops trailing zeros: 18.754 gives "18.75", 2.50
     * gives "2.5" and 50.0 gives "50".
     */
    public static String round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        BigDecimal bd = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP);
        String s = bd.toPlainString();
        if (s.indexOf('.') >= 0) {
            s = s.replaceAll("0+$", "");
            if (s.endsWith(".")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }

    /**
     * Always two decimals, rounded half up: 50 gives "50.00" and 12345.678 gives "12345.68".
     */
    public static String keepTwoDecimal(double value) {
        BigDecimal bd = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP);
        return new DecimalFormat("0.00").format(bd);
    }
}
