package com.prirara.activity.game.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.game.GameScreen;
import com.prirara.activity.game.MatchRows;
import com.prirara.bean.TradeBean;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.weavey.loading.lib.LoadingLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * The 14-match pools game (SFC), as the buy hall opens it: the period on sale and its 14 matches
 * from the stub server, a pick per match (several allowed), the "all 14" rule, the cart's bets
 * and money, and the submit (the login check first, then paid once signed in on the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class SFCActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void picksEachOfThe14MatchesThenTheCartShowsBetsAndMoney() throws Exception {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        SFCActivity a = Robolectric.buildActivity(SFCActivity.class).setup().get();
        ListView list = ZcPlaysTest.matches(a, 14);
        assertEquals("2024001", ((TextView) a.findViewById(R.id.id_tv_zc_pid)).getText().toString());

        for (int i = 0; i < 13; i++) {
            MatchRows.tap(list, i, R.id.relayout_sfc3);
        }
        TextView picked = (TextView) a.findViewById(R.id.fb_price);
        assertEquals("已选择13场比赛", picked.getText().toString());
        a.findViewById(R.id.fb_touzhu).performClick();
        assertTrue(Screens.dialogShows("必须选满14场比赛!"));

        MatchRows.tap(list, 13, R.id.relayout_sfc3);
        MatchRows.tap(list, 13, R.id.relayout_sfc0);
        Dialog cart = ZcPlaysTest.cart(a);
        assertEquals("2注1倍4元", ZcPlaysTest.money(cart));

        // Not logged in: the login check sends the bet to the login screen, to be paid after it.
        Screens.tap(cart.findViewById(R.id.touzhu_confirm));
        Intent next = GameScreen.nextStarted();
        assertEquals(UserLogin.class.getName(), next.getComponent().getClassName());
        TradeBean trade = (TradeBean) next.getSerializableExtra("key_trade");
        assertEquals("3,3,3,3,3,3,3,3,3,3,3,3,3,30:1:2", trade.getCodes());
        assertEquals("2024001", trade.getPid());
        assertEquals(4, trade.getMoney());

        // signed in there, the bet goes on to the pay screen and is paid
        UserLogin login = Robolectric.buildActivity(UserLogin.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("tester");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        Screens.tap(login.findViewById(R.id.btn_login));
        Intent pay = GameScreen.nextStarted();
        assertNull("one pay screen only", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        GameScreen.payBet(stub.server, pay, "tester", "80", 4);
    }

    /** The clear control over the matches drops the picks, and the back control closes the game. */
    @Test
    public void clearDropsThePicksKeepsTheMatchesAndBackCloses() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        SFCActivity a = Robolectric.buildActivity(SFCActivity.class).setup().get();
        ListView list = ZcPlaysTest.matches(a, 14);
        MatchRows.tap(list, 0, R.id.relayout_sfc3);
        MatchRows.tap(list, 1, R.id.relayout_sfc0);
        TextView picked = (TextView) a.findViewById(R.id.fb_price);
        assertEquals("已选择2场比赛", picked.getText().toString());

        Screens.tap(a.findViewById(R.id.img_delect));
        assertEquals("已选择0场比赛", picked.getText().toString());
        // the period's matches stay, to be picked again
        assertEquals(14, list.getAdapter().getCount());
        MatchRows.tap(list, 0, R.id.relayout_sfc3);
        assertEquals("已选择1场比赛", picked.getText().toString());
        Screens.tap(a.findViewById(R.id.tv_back));
        assertTrue(a.isFinishing());
    }

    /** A period the server answers without any match row says it has no matches, not that its data is broken. */
    @Test
    public void aPeriodWithoutMatchesSaysThereAreNone() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        stub.server.route("/cpdata/match/zc/80/2024001.json",
                req -> StubServer.Answer.json(new JSONObject().put("rows", new JSONObject())));
        SFCActivity a = Robolectric.buildActivity(SFCActivity.class).setup().get();
        LoadingLayout loading = (LoadingLayout) a.findViewById(R.id.loading_layout);
        StubServerRule.until(() -> loading.getStatus() != LoadingLayout.Loading);
        TextView shown = Screens.findText(loading, "当前无可售比赛");
        assertTrue(shown != null && shown.isShown());
    }
}
