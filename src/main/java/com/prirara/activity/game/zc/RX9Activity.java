/*
 * Configures the shared match-game screen for the single game id "81", with one play at index 0, a
 * two-column play menu, a ZCFragment page and the bet_rule_zc_szc rule strings.
 */
package com.prirara.activity.game.zc;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class RX9Activity extends GameMatchNActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemTintColor(R.color.main_color);
    }

    /**
     * The list has one entry, so the 0 from defaultPlay is its only valid index.
     */
    public List<String> getGames(Boolean isDG) {
        List<String> list = new ArrayList<String>();
        list.add("81");
        return list;
    }

    public int initRowMenuNum() {
        return 2;
    }

    public Fragment getGameFragment() {
        return new ZCFragment();
    }

    public int defaultPlay() {
        return 0;
    }

    public String[] setSpinnerRes() {

        return getResources().getStringArray(R.array.bet_rule_zc_szc);

    }

}
