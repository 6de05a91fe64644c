package com.prirara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.main.GameManageActivity;
import com.prirara.bean.GameData;
import com.prirara.config.GameConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.util.NetLineUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its tabs and the buy hall that it opens on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private MainGroupActivity openMain() {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).create().get();
        NetLineUtil.getInstance().setNetLine(main);
        return Robolectric.buildActivity(MainGroupActivity.class).setup().get();
    }

    private static List<String> hallGames(MainGroupActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_game);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            names.add(String.valueOf(((TextView) tile.findViewById(R.id.tv_game)).getText()));
        }
        return names;
    }

    /** Whether any row of the list shows the text. */
    private static boolean shows(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (Screens.findText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theHallLoadsItsNewsFromTheServerAndTheTabsSwitch() {
        MainGroupActivity main = openMain();
        final ListView news = (ListView) main.findViewById(R.id.center_information_lv);
        StubServerRule.until(() -> shows(news, "开奖"));
        assertTrue(shows(news, "推荐"));
        assertTrue(hallGames(main).contains(GameConfig.getGameName("01")));

        // Each tile of the hall opens its game's screen.
        GridView grid = (GridView) main.findViewById(R.id.gv_game);
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            GameData game = (GameData) grid.getAdapter().getItem(i);
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.view_content).performClick();
            assertEquals(game.getGameClass().getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.switchToLogin();
        assertEquals(MainGroupActivity.TAB_USER, main.getCurrentTab());
        main.switchTab(MainGroupActivity.TAB_FINDER);
        assertEquals(MainGroupActivity.TAB_FINDER, main.getCurrentTab());
    }

    @Test
    public void aGameRemovedInGameManageIsGoneFromTheHall() {
        MainGroupActivity main = openMain();
        String ssq = GameConfig.getGameName("01");
        assertTrue(hallGames(main).contains(ssq));

        GameManageActivity manage = Robolectric.buildActivity(GameManageActivity.class).setup().get();
        manage.findViewById(R.id.tv_header_right).performClick();
        GridView mine = (GridView) manage.findViewById(R.id.gv_my);
        for (int i = 0; i < mine.getAdapter().getCount(); i++) {
            View tile = mine.getAdapter().getView(i, null, mine);
            if (Screens.findText(tile, ssq) != null) {
                tile.findViewById(R.id.view_content).performClick();
                break;
            }
        }
        StubServerRule.until(() -> !hallGames(main).contains(ssq));
        assertFalse(hallGames(main).contains(ssq));
    }

    @Test
    public void aServerThatAnswersNothingLeavesTheHallWithItsMessage() {
        stub.server.down = true;
        openMain();
        StubServerRule.until(() -> "获取广告信息失败!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
