/*
 * Match-list activity for one game: getGames returns only id "84" whatever isDG is. The game
 * fragment is a new DCFragment, the row menu count is 3 and the default play is 0. Spinner entries
 * come from the bet_rule_bd string array, and onCreate calls setSystemTintColor after the base
 * setup.
 */
package com.prirara.activity.game.dc;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirara.base.GameMatchActivity;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class DCActivity extends GameMatchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSystemTintColor(R.color.fb_color_top_bg);
	}
	
	@Override
	public List<String> getGames(Boolean isDG) {
		List<String> gameList = new ArrayList<String>();
		gameList.add("84");
		return gameList;
	}

	@Override
	public int initRowMenuNum() {
		return 3;
	}

	@Override
	public Fragment getGameFragment() {
		return new DCFragment();
	}
	
	@Override
	public int defaultPlay() {
		return 0;
	}

	@Override
	public String[] setSpinnerRes() {
		return getResources().getStringArray(R.array.bet_rule_bd);
	}
}
