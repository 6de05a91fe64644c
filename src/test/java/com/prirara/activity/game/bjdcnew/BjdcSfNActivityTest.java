package com.prirara.activity.game.bjdcnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.MatchRows;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Beidan's win/lose pass game (84), as the buy hall opens it: matches of several sports from the
 * stub server, win/lose picks, the three-match minimum, and the cart's bets and money.
 */
@RunWith(RobolectricTestRunner.class)
public class BjdcSfNActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void needsThreeMatchesThenTheCartShowsBetsAndMoney() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        BjdcSfNActivity a = Robolectric.buildActivity(BjdcSfNActivity.class,
                new Intent().putExtra("game_id", "84")).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        MatchRows.tap(list, 0, 0, R.id.ll_match_bd_sf_zhu_win);
        MatchRows.tap(list, 0, 1, R.id.ll_match_bd_sf_zhu_fu);
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.dialogShows("请至少选择3场比赛!"));

        MatchRows.tap(list, 1, 0, R.id.ll_match_bd_sf_zhu_win);
        MatchRows.tap(list, 1, 0, R.id.ll_match_bd_sf_zhu_fu);
        a.findViewById(R.id.btn_next).performClick();
        Intent toCart = shadowOf(a).getNextStartedActivity();
        assertEquals(BjdcSfCartActivity.class.getName(), toCart.getComponent().getClassName());

        BjdcSfCartActivity cart = Robolectric.buildActivity(BjdcSfCartActivity.class, toCart).setup().get();
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        assertEquals("3串1", ((TextView) cart.findViewById(R.id.tv_pass)).getText().toString());
        assertEquals("共2注1倍4元", money.getText().toString());
    }
}
