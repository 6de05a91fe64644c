package com.prirara.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

/** A sports cart (JCLQ, BJDC, 胜负过关) as a phone shows it: its match rows and its bottom controls. */
public final class MatchCart {
    private MatchCart() {
    }

    private static boolean shown(View v) {
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /**
     * Checks that CART shows all its match rows at once, row I with TEAMS[I] and its PICKS[I] picks,
     * the place of its dan button and its delete button.
     */
    public static void assertRowsShown(Activity cart, String[] teams, int[] picks) {
        ListView rows = (ListView) cart.findViewById(R.id.lv_match_code);
        StubServerRule.until(() -> rows.getCount() == teams.length + rows.getFooterViewsCount());
        MatchRows.row(rows, 0);
        assertTrue("all rows at once", rows.getLastVisiblePosition() >= teams.length - 1);
        for (int i = 0; i < teams.length; i++) {
            View row = MatchRows.row(rows, i);
            assertNotNull(teams[i], Screens.findText(row, teams[i]));
            ViewGroup flow = (ViewGroup) row.findViewById(R.id.flow_bet_info);
            assertEquals(picks[i], flow.getChildCount());
            assertTrue(shown(flow.getChildAt(0)));
            assertTrue(row.findViewById(R.id.btn_dan).getWidth() > 0);
            assertTrue(shown(row.findViewById(R.id.btn_delete)));
        }
    }

    /**
     * Taps the pass shown (PASS): the pass panel opens and offers it; its 关闭 closes it. Then taps the
     * multiple, types MUL in the panel's field, closes the panel and sees MUL as the multiple.
     */
    public static void passAndMultiple(Activity cart, String pass, String mul) {
        View panel = cart.findViewById(R.id.view_pass);
        TextView passTv = (TextView) cart.findViewById(R.id.tv_pass);
        assertEquals(pass, passTv.getText().toString());
        Screens.tap(passTv);
        assertTrue(shown(Screens.findText(cart.findViewById(R.id.gv_normal), pass)));
        Screens.tap(panel, "关闭");
        assertFalse(panel.isShown());

        Screens.tap(cart.findViewById(R.id.tv_mul));
        EditText field = (EditText) cart.findViewById(R.id.et_normal_mul);
        assertTrue(shown(field));
        field.setText(mul);
        Screens.tap(panel, "关闭");
        assertFalse(panel.isShown());
        assertEquals(mul, ((TextView) cart.findViewById(R.id.tv_mul)).getText().toString());
    }
}
