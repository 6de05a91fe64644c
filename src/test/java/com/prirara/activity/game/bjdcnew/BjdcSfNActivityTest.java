/*
 * Plays the Beidan win/lose pass game under Robolectric against the stub server: the test picks
 * matches in two days through MatchRows, is held back by the three-match minimum, then goes on to
 * BjdcSfCartActivity. There MatchCart checks the rows and sets pass and multiple, and the order
 * that the submit starts is read back for its money.
 */
package com.prirara.activity.game.bjdcnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.MatchCart;
import com.prirara.activity.game.MatchRows;
import com.prirara.bean.TradeBean;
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
        // Set before the activity is built, since its loads start during setup().
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        BjdcSfNActivity a = Robolectric.buildActivity(BjdcSfNActivity.class,
                new Intent().putExtra("game_id", "84")).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        // Waits until the list holds at least one day, so row (0, 0) can be opened.
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        MatchRows.tap(list, 0, 0, R.id.ll_match_bd_sf_zhu_win);
        MatchRows.tap(list, 0, 1, R.id.ll_match_bd_sf_zhu_fu);
        // Only two matches are picked at this point, one short of the minimum.
        Screens.tap(a.findViewById(R.id.btn_next));
        assertTrue(Screens.dialogShows("请至少选择3场比赛!"));

        // Win and lose on the first match of day 1 make three matches with 1, 1 and 2 picks: 1 x 1
        // x 2 = 2 bets, at 2 yuan each 4 yuan.
        MatchRows.tap(list, 1, 0, R.id.ll_match_bd_sf_zhu_win);
        MatchRows.tap(list, 1, 0, R.id.ll_match_bd_sf_zhu_fu);
        Screens.tap(a.findViewById(R.id.btn_next));
        BjdcSfCartActivity cart = GameScreen.next(BjdcSfCartActivity.class);
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        assertEquals("共2注1倍4元", money.getText().toString());
        // All three matches on the phone's screen with their picks; pass and multiple by a tap.
        MatchCart.assertRowsShown(cart, new String[] {"热刺", "湖人", "巴黎"}, new int[] {1, 1, 2});
        MatchCart.passAndMultiple(cart, "3串1", "3");
        // With 3 as the multiple: 2 bets x 3 x 2 yuan = 12 yuan, the money that the order then
        // carries.
        StubServerRule.until(() -> "共2注3倍12元".equals(money.getText().toString()));

        Screens.tap(cart.findViewById(R.id.tv_create_dg));
        TradeBean trade = (TradeBean) GameScreen.nextStarted().getSerializableExtra("key_trade");
        assertEquals(12, trade.getMoney());
    }
}
