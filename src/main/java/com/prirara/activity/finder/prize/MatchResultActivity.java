/*
 * Hosts a MatchResultFragment for the game id passed in the "key_gameId" extra, and passes
 * key_is_prize true so the fragment runs in its prize mode. When the screen is destroyed, the
 * cache entry stored under that game id is removed.
 */
package com.prirara.activity.finder.prize;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirara.base.BaseActivity;
import com.prirara.base.BaseFragment;
import com.prirara.cache.CacheManage;
import com.elvito.PriraraAndroid.R;
import com.studio.jframework.utils.LogUtils;

public class MatchResultActivity extends BaseActivity {
	String gameId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameId = getIntent().getStringExtra("key_gameId");
		setContentView(R.layout.activity_match_result);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BaseFragment fragment = new MatchResultFragment();

        // Requires the key_gameId extra: if gameId is null, this log call throws before the
        // fragment is added.
        LogUtils.d("gameId", gameId.toString());
		Bundle bundle = new Bundle();
		bundle.putString("key_gameId", gameId);
		bundle.putBoolean("key_is_prize", true);
		fragment.setArguments(bundle);

		ft.add(R.id.parent, fragment);
		ft.commit();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the cached data for this game when the screen closes, so a later visit loads it
		// again.
		CacheManage.getInstance().removeCache(gameId);
		super.onDestroy();
	}

}
