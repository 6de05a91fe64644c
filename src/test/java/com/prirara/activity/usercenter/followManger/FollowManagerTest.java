/*
 * A Robolectric test that adds one shared document to the stub server's share state, with the
 * tester as follower and bigwinner as owner. It then opens the follow manager from the user centre
 * and checks that a row for that owner appears and that tapping it starts the document detail
 * screen.
 */
package com.prirara.activity.usercenter.followManger;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.record.doc.DocDetailActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow manager, from the user centre, lists whom the user follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowManagerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void listsTheFollowedSharers() throws Exception {
        // Reuses the docs array if the share state has one, otherwise creates it, and puts it back
        // so the added entry is part of the stored state.
        JSONObject share = stub.server.state.obj("share");
        JSONArray docs = share.optJSONArray("docs") == null ? new JSONArray() : share.getJSONArray("docs");
        share.put("docs", docs);
        docs.put(new JSONObject().put("nickid", "tester").put("owner", "bigwinner").put("userid", "bigwinner")
                .put("gameid", "01").put("adddate", "2026-12-01 10:00:00").put("tmoney", "20").put("nums", 2)
                .put("state", 0).put("rec", 0).put("itype", 0).put("bmoney", "10").put("rate", "0").put("limit", 0)
                .put("minmoney", "").put("maxmoney", "").put("buy", 0));
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        FollowManagerActivity follow = open(main, R.id.ll_gendan_manager, FollowManagerActivity.class);
        // Each step may still be null while the screen loads. The check therefore guards the
        // refresh view, its inner list and its adapter before rendering the first row to look for
        // the owner's name.
        StubServerRule.until(() -> {
            PullToRefreshListView lv = (PullToRefreshListView) follow.findViewById(R.id.lv_refresh);
            ListView list = lv == null ? null : lv.getRefreshableView();
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && Screens.findText(list.getAdapter().getView(0, null, list), "bigwinner") != null;
        });
        // the followed sharer's row opens that follow's detail
        Screens.tap(follow.getWindow().getDecorView(), "bigwinner");
        // The activity started next is the document detail screen.
        assertEquals(DocDetailActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
    }
}
