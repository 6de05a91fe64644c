package com.prirara.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.common.WebActivity;
import com.prirara.activity.finder.prize.SzcResultActivity;
import com.prirara.activity.game.bjdcnew.BjdcNAcitvity;
import com.prirara.activity.game.bjdcnew.BjdcSfNActivity;
import com.prirara.activity.game.c11x5.GD11X5Activity;
import com.prirara.activity.game.jclqnew.JclqNActivity;
import com.prirara.activity.game.jczqnew.JczqActivity;
import com.prirara.activity.game.ssq.SSQActivity;
import com.prirara.activity.game.zc.SFCActivity;
import com.prirara.activity.main.HemaiActivity;
import com.prirara.activity.record.BettingRecordActivity;
import com.prirara.activity.scorenew.ScoreLiveH5Activity;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menu that the image at the top right of a game opens (合买大厅, 查看开奖, 投注记录, 玩法介绍; 比分直播
 * on the sports games): each entry by a tap opens its screen. And the back mark at the top left of
 * the match games, which leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void netLine() {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
    }

    /** Taps the menu image (id IMAGE) of GAME and gives the menu that drops down. */
    private static View menu(Activity game, int image) {
        Screens.tap(game.findViewById(image));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu.getContentView();
    }

    /** Taps the menu image (id IMAGE) of GAME, then the entry ENTRY, and gives the screen it starts. */
    private static Intent menu(Activity game, int image, String entry) {
        Screens.tap(menu(game, image), entry);
        return Screens.nextScreen();
    }

    private static void opens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aNumberGamesMenuOpensEachEntry() {
        SSQActivity ssq = GameScreen.open(SSQActivity.class, false).activity;
        GameScreen.login(stub.server, ssq, "tester", "secret1");
        opens(HemaiActivity.class, menu(ssq, R.id.commen_header_other, "合买大厅"));
        Intent result = menu(ssq, R.id.commen_header_other, "查看开奖");
        opens(SzcResultActivity.class, result);
        assertEquals("01", result.getStringExtra("key_gameId"));
        opens(BettingRecordActivity.class, menu(ssq, R.id.commen_header_other, "投注记录"));
        Intent rule = menu(ssq, R.id.commen_header_other, "玩法介绍");
        opens(WebActivity.class, rule);
        assertEquals("双色球 玩法介绍", rule.getStringExtra("title"));
    }

    @Test
    public void theQuickGamesPoolsAndJingcaiMenusOpenTheirEntries() {
        GD11X5Activity kp = Robolectric.buildActivity(GD11X5Activity.class).setup().get();
        View kpMenu = menu(kp, R.id.commen_header_other);
        // a quick game has no joint buy
        assertFalse(kpMenu.findViewById(R.id.buy_group_layout1).isShown());
        Screens.tap(kpMenu, "查看开奖");
        opens(SzcResultActivity.class, Screens.nextScreen());

        SFCActivity sfc = Robolectric.buildActivity(SFCActivity.class).setup().get();
        opens(HemaiActivity.class, menu(sfc, R.id.btn_option, "合买大厅"));

        JczqActivity jczq = Robolectric.buildActivity(JczqActivity.class, new Intent().putExtra("game_id", "90"))
                .setup().get();
        opens(ScoreLiveH5Activity.class, menu(jczq, R.id.btn_option, "比分直播"));
    }

    /** Opens the match game SCREEN with play GAME_ID as the buy hall does, taps its back mark and sees it left. */
    private static void leftByItsBackMark(Class<? extends Activity> screen, String gameId) {
        Activity game = Robolectric.buildActivity(screen, new Intent().putExtra("game_id", gameId)).setup().get();
        ExpandableListView list = (ExpandableListView) game.findViewById(R.id.lv_match_info);
        StubServerRule.until(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        TextView back = (TextView) game.findViewById(R.id.tv_back);
        Drawable mark = back.getCompoundDrawables()[0];
        assertNotNull(screen.getSimpleName() + " shows no back mark", mark);
        // the size of its mark, not the width of the screen
        assertEquals(mark.getIntrinsicWidth(), back.getWidth());
        assertTrue(back.getHeight() >= mark.getIntrinsicHeight());
        Screens.tap(back);
        assertTrue(screen.getSimpleName() + " not left", game.isFinishing());
    }

    @Test
    public void eachMatchGameIsLeftByItsBackMark() {
        leftByItsBackMark(JczqActivity.class, "90");
        leftByItsBackMark(JclqNActivity.class, "94");
        leftByItsBackMark(BjdcNAcitvity.class, "85");
        leftByItsBackMark(BjdcSfNActivity.class, "84");
    }
}
