package com.prirara.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;

import com.prirara.bean.MatchBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A finished match's result in each play, as the draw results screen shows it (the result
 * decides which bets won): the handicap, the "other" scores, the bands of goals and margins.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchUtilTest {

    /** A football match as the results screen builds it (handicap, full and half time scores). */
    private static MatchBean football(String lose, int home, int visit, int halfHome, int halfVisit) {
        return new MatchBean("英超", "周一001", "201", 0, "2026-12-14 20:00", "主队", "客队", lose, "",
                String.valueOf(home), String.valueOf(visit), String.valueOf(halfHome), String.valueOf(halfVisit));
    }

    private static MatchBean basketball(String lose, String zlose, int home, int visit) {
        return new MatchBean("NBA", "周一301", "301", 0, "2026-12-14 08:00", "主队", "客队", lose, zlose, "",
                String.valueOf(home), String.valueOf(visit));
    }

    private static List<String> result(String gid, MatchBean m) {
        List<Spanned> spans = MatchUtil.getMatchResult(gid, m);
        if (spans == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (Spanned s : spans) {
            out.add(s.toString());
        }
        return out;
    }

    @Test
    public void jingcaiFootballAddsTheHandicapAndFoldsRareScoresIntoOther() {
        // home 2:1 after 0:1 at half time, giving one goal: a draw once the handicap is counted
        assertEquals(Arrays.asList("胜平负: 胜", "让球胜平负: 平", "总进球: 3", "比分: 2:1", "半全场: 负胜"),
                result("90", football("-1", 2, 1, 0, 1)));
        // 6:2 has no option of its own and eight goals count as 7+; giving five goals turns it into a loss
        assertEquals(Arrays.asList("胜平负: 胜", "让球胜平负: 负", "总进球: 7+", "比分: 胜其他", "半全场: 胜胜"),
                result("70", football("-5", 6, 2, 3, 0)));
        assertEquals(Arrays.asList("胜平负: 平", "让球胜平负: 胜", "总进球: 7+", "比分: 平其他", "半全场: 平平"),
                result("72", football("+1", 4, 4, 1, 1)));
        assertEquals("比分: 负其他", result("91", football("1", 0, 6, 0, 3)).get(3));
    }

    @Test
    public void jingcaiBasketballHasNoDrawAndBandsTheMargin() {
        // 100:95, home giving 5.5: home wins, loses the handicap; 195 over the 190.5 line
        assertEquals(Arrays.asList("胜负: 主胜", "让分胜负: 让分客胜", "大小分: 大分", "胜分差: 主胜1-5"),
                result("94", basketball("-5.5", "190.5", 100, 95)));
        assertEquals(Arrays.asList("胜负: 客胜", "让分胜负: 让分主胜", "大小分: 小分", "胜分差: 客胜6-10"),
                result("71", basketball("+10.5", "200.5", 90, 100)));
        assertEquals("胜分差: 主胜26+", result("96", basketball("-1.5", "180.5", 130, 104)).get(3));
        assertEquals("胜分差: 主胜21-25", result("96", basketball("-1.5", "180.5", 125, 100)).get(3));
    }

    @Test
    public void beidanHasItsOwnScoresAndUpDownOddEven() {
        // 1:0 giving one goal: a draw in 北单's 胜平负; one goal: 下单
        assertEquals(Arrays.asList("胜平负: 平", "总进球: 1", "上下单双: 下单", "比分: 1:0", "半全场: 平胜"),
                result("85", football("-1", 1, 0, 0, 0)));
        // 北单 has no 5:0 option (竞彩 has); five goals: 上单
        assertEquals(Arrays.asList("上下单双: 上单", "比分: 胜其他"), result("86", football("0", 5, 0, 2, 0)).subList(2, 4));
        // 2 goals: 下双
        assertEquals("上下单双: 下双", result("88", football("0", 1, 1, 0, 0)).get(2));
        // 胜负过关 (84): a win or a loss, the handicap counted, nothing else
        assertEquals(Arrays.asList("胜负: 负"), result("84", football("-1.5", 1, 0, 0, 0)));
    }

    @Test
    public void aCancelledMatchShowsCancelledAndOneWithoutScoreNothing() {
        MatchBean cancelled = new MatchBean("英超", "周一001", "201", 1, "", "主队", "客队", "-1", "", "", "", "", "");
        assertEquals(Arrays.asList("取消"), result("90", cancelled));
        assertNull(result("90", new MatchBean("英超", "周一001", "201", 0, "", "主队", "客队", "-1", "", "", "", "", "")));
        // no half time score: the other plays still show
        assertEquals(4, result("90", new MatchBean("英超", "周一001", "201", 0, "", "主队", "客队", "-1", "", "1", "0", "", "")).size());
    }
}
