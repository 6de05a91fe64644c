/*
 * Supplies the hooks KPGameActivity asks for: game id "08", 3 as the row menu number, a new
 * HBK3Fragment as the game fragment, and 0 as the default play.
 */
package com.prirara.activity.game.hbk3;

import com.prirara.activity.game.c11x5.KPGameActivity;
import com.prirara.base.BaseFragment;

/**
 * @ClassName: HBK3Activity
 * @PackageName com.prirara.activity.game.hbk3
 */

public class HBK3Activity extends KPGameActivity {

    @Override
    public String getGameId() {
        return "08";
    }

    @Override
    public int initRowMenuNum() {
        return 3;
    }

    @Override
    public BaseFragment getGameFragment() {
        return new HBK3Fragment();
    }

    @Override
    public int defaultPlay() {
        return 0;
    }
}
