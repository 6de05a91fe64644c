/*
 * Supplies the hooks KPGameActivity asks for: game id "66", which matches K3Fragment's code, 3 as
 * the row menu number, a new K3Fragment, and 0 as the default play.
 */
package com.prirara.activity.game.k3;

import com.prirara.activity.game.c11x5.KPGameActivity;
import com.prirara.base.BaseFragment;

/**
 * @ClassName: K3Activity
 * @PackageName com.prirara.activity.game.k3
 */

public class K3Activity extends KPGameActivity {

    @Override
    public String getGameId() {
        return "66";
    }

    @Override
    public int initRowMenuNum() {
        return 3;
    }

    @Override
    public BaseFragment getGameFragment() {
        return new K3Fragment();
    }

    @Override
    public int defaultPlay() {
        return 0;
    }
}
