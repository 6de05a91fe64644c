package com.prirara.activity.game.bjdcnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.MatchRows;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Beijing single matches, as the buy hall opens it (BjdcNAcitvity with the play's "game_id"): the
 * period on sale and its matches from the stub server, handicap win/draw/lose picks, the cart's
 * bets and money, the submit, and the empty pick's message.
 */
@RunWith(RobolectricTestRunner.class)
public class BjdcNAcitvityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    private static View row(BjdcNAcitvity a, int group, int child) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void picksThenTheCartShowsBetsAndMoneyAndSubmits() {
        BjdcNAcitvity a = Robolectric.buildActivity(BjdcNAcitvity.class,
                new Intent().putExtra("game_id", "85")).setup().get();
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_match_info);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);

        a.findViewById(R.id.btn_next).performClick();
        assertTrue(Screens.dialogShows("至少选择1场比赛!"));

        assertTrue(Screens.findText(row(a, 0, 0), "热刺") != null);
        MatchRows.tap(list, 0, 0, R.id.ll_bjdc_rqspf_home);
        MatchRows.tap(list, 0, 0, R.id.ll_bjdc_rqspf_ping);
        MatchRows.tap(list, 0, 1, R.id.ll_bjdc_rqspf_visite);
        a.findViewById(R.id.btn_next).performClick();
        Intent toCart = shadowOf(a).getNextStartedActivity();
        assertEquals(BjdcCartActivity.class.getName(), toCart.getComponent().getClassName());

        BjdcCartActivity cart = Robolectric.buildActivity(BjdcCartActivity.class, toCart).setup().get();
        TextView money = (TextView) cart.findViewById(R.id.tv_total_price);
        StubServerRule.until(() -> money.getVisibility() == View.VISIBLE && money.getText().length() > 0);
        System.out.println("BJDC pass=" + ((TextView) cart.findViewById(R.id.tv_pass)).getText()
                + " money=" + money.getText() + " bonus=" + ((TextView) cart.findViewById(R.id.tv_bonus)).getText());
        assertTrue(money.getText().toString(), money.getText().toString().contains("元"));

        cart.findViewById(R.id.tv_create_dg).performClick();
        StubServerRule.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
        TradeBean trade = (TradeBean) next.getSerializableExtra("key_trade");
        System.out.println("BJDC codes=" + trade.getCodes() + " money=" + trade.getMoney());
        assertTrue(trade.getMoney() > 0);
    }
}
