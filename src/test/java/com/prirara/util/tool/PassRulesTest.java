/*
 * Checks the Jingcai pass types PassUtil.getJczqPassType offers for a play and a number of
 * matches. For a three-match pick, it then checks the bet count, money, prize range and cast code
 * that JczqMatchCode works out for chosen passes.
 */
package com.prirara.util.tool;

import static org.junit.Assert.assertEquals;

import com.prirara.bean.ItemCode;
import com.prirara.bean.Match;
import com.prirara.bean.MatchMoneyBean;
import com.prirara.bean.PassType;
import com.prirara.code.JczqMatchCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Jingcai pass types offered for a pick, and the bets, money and bonus range of m x n passes. */
@RunWith(RobolectricTestRunner.class)
public class PassRulesTest {

    private static List<String> names(List<PassType> list) {
        List<String> names = new ArrayList<>();
        for (PassType p : list) {
            names.add(p.getName());
        }
        return names;
    }

    @Test
    public void passTypesFollowThePlayAndTheNumberOfMatches() {
        // For three matches of play 90, the list comes in this order. Index 2 is 3串3 and index 3
        // is 3串4, which the second test takes by subList.
        assertEquals(Arrays.asList("2串1", "3串1", "3串3", "3串4"), names(PassUtil.getJczqPassType(3, false, "90", 0)));
        // Score (91) is sold as a single; a pick of single-sold matches starts with 单关.
        assertEquals(Arrays.asList("单关"), names(PassUtil.getJczqPassType(1, false, "91", 0)));
        assertEquals("单关", PassUtil.getJczqPassType(2, true, "90", 0).get(0).getName());
        // The chosen passes are written as m*n and joined by commas.
        assertEquals("2*1,3*1", PassUtil.getPassTypeString(PassUtil.getJczqPassType(3, false, "90", 0).subList(0, 2)));
    }

    @Test
    public void anMxNPassCountsEverySmallerPassInsideIt() {
        JczqMatchCode code = new JczqMatchCode();
        String[] odds = {"2.00", "3.00", "4.00"};
        for (int i = 0; i < 3; i++) {
            Match m = new Match();
            m.setMatchid("周一00" + i);
            m.setItemid("99010100" + i);
            m.setMid(i);
            m.addSp(odds[i]);
            m.addSp("3.10");
            m.addSp("3.50");
            code.putItemCode(m.getMatchid(), new ItemCode(m, 1));
        }
        List<PassType> all = PassUtil.getJczqPassType(3, false, "90", 0);
        // 3串4: the three 2串1 and the 3串1.
        MatchMoneyBean bean = code.getMatchMoneyBean("90", all.subList(3, 4), false);
        // Four bets cost 8, so each bet counts 2.
        assertEquals(4, bean.getZhushu());
        assertEquals(8, bean.getMoney());
        // The least prize is the cheapest single win, 2 × 2.00 × 3.00 = 12. The most is all four
        // bets winning: 2 × (6 + 8 + 12 + 24) = 100.
        assertEquals(12.0, bean.getMinPrize(), 0.001);
        assertEquals(100.0, bean.getMaxPrize(), 0.001);
        assertEquals("SPF|990101000=3,990101001=3,990101002=3|3*4", code.getCastCode("90", "3*4", false));
        // 3串3: the three 2串1 only.
        assertEquals(3, code.getMatchMoneyBean("90", all.subList(2, 3), false).getZhushu());
    }
}
