/*
 * Sets up the betting screen for game ID 57 with four play-menu columns, play 6 as the default and
 * an XJ11X5Fragment as its page.
 */
package com.prirara.activity.game.c11x5;

import com.prirara.base.BaseFragment;

/**
 * (11选5)新疆
 */
public class XJ11X5Activity extends KPGameActivity {

    @Override
    public String getGameId() {
        return "57";
    }

    @Override
    public int initRowMenuNum() {
        return 4;
    }

    @Override
    public BaseFragment getGameFragment() {
        return new XJ11X5Fragment();
    }

    @Override
    public int defaultPlay() {
        return 6;
    }

}
