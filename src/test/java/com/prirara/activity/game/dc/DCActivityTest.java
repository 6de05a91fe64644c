package com.prirara.activity.game.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.MatchRows;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The single-match win/lose game (DC, 84), as the buy hall opens it: the period on sale and its
 * matches of every sport from the stub server, win/lose picks and the cart's bets and money.
 */
@RunWith(RobolectricTestRunner.class)
public class DCActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** The match list of A once the period's matches are in. */
    private static ExpandableListView matches(DCActivity a) {
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.match_list);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    @Test
    public void picksWinOrLoseThenTheCartShowsBetsAndMoney() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        DCActivity a = Robolectric.buildActivity(DCActivity.class).setup().get();
        ExpandableListView list = matches(a);

        a.findViewById(R.id.fb_touzhu).performClick();
        assertTrue(Screens.dialogShows("至少选择3场比赛!"));

        assertTrue(Screens.findText(MatchRows.row(list, 0, 0), "热刺") != null);
        MatchRows.tap(list, 0, 0, R.id.relayout_sf3);
        MatchRows.tap(list, 0, 1, R.id.relayout_sf0);
        assertEquals("已选择2场比赛", ((TextView) a.findViewById(R.id.fb_price)).getText().toString());
        // The win/lose pass game needs 3 matches.
        a.findViewById(R.id.fb_touzhu).performClick();
        assertTrue(Screens.dialogShows("至少选择3场比赛!"));

        MatchRows.tap(list, 1, 0, R.id.relayout_sf3);
        a.findViewById(R.id.fb_touzhu).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        TextView money = (TextView) cart.getWindow().getDecorView().findViewById(R.id.touzhu_total_price);
        System.out.println("DC money=" + money.getText());
        assertTrue(money.getText().toString(), money.getText().toString().endsWith("元"));
    }

    @Test
    public void aCartOfEveryMatchIsConfirmedAndPaid() throws Exception {
        RecordsTesting.loginWhitelisted(stub);
        DCActivity a = Robolectric.buildActivity(DCActivity.class).setup().get();
        ExpandableListView list = matches(a);
        // the period's four matches, two a day: 胜 of each
        for (int day = 0; day < 2; day++) {
            MatchRows.tap(list, day, 0, R.id.relayout_sf3);
            MatchRows.tap(list, day, 1, R.id.relayout_sf3);
        }
        Screens.tap(a.findViewById(R.id.fb_touzhu));
        Dialog cart = Screens.dialogWith(R.id.match_list);
        // the list of matches leaves room for the multiple and the confirm button below it
        Screens.tap(cart.findViewById(R.id.touzhu_edit_bei));
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        Intent pay = GameScreen.nextStarted();
        TradeBean trade = (TradeBean) pay.getSerializableExtra("key_trade");
        assertEquals(4, trade.getCodes().split(",").length);
        GameScreen.payBet(stub.server, pay, "tester", "84", trade.getMoney());
        // the header's 返回 closes the game
        Screens.tap(a.findViewById(R.id.commen_header_back));
        assertTrue(a.isFinishing());
    }
}
