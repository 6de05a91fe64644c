/*
 * Sets up the betting screen for game ID 59 with four play-menu columns, play 6 as the default and
 * an SX11X5Fragment as its page.
 */
package com.prirara.activity.game.c11x5;

import com.prirara.base.BaseFragment;

/**
 * （11选5）山西
 */
public class SX11X5Activity extends KPGameActivity {

    @Override
    public String getGameId() {
        return "59";
    }

    @Override
    public int initRowMenuNum() {
        return 4;
    }

    @Override
    public BaseFragment getGameFragment() {
        return new SX11X5Fragment();
    }

    @Override
    public int defaultPlay() {
        return 6;
    }

}
