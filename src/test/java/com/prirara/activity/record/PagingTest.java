package com.prirara.activity.record;

import static com.prirara.activity.record.RecordsTesting.awaitList;
import static com.prirara.activity.record.RecordsTesting.row;
import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.elvito.PriraraAndroid.R;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A pull-to-refresh list pages through the server's rows: the point records (10 a page) of a user
 * with 25 of them. Pulling up at the end loads the next page below the rows shown, pulling up on
 * the last page asks for nothing more, pulling down reloads page 1 alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** What row I of the server's list shows as its type (the memo). */
    private static String memo(int i) {
        return String.format("积分记录%02d", i);
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownPageOne() throws Exception {
        JSONArray points = stub.server.state.arr("records_points");
        while (points.length() > 0) {
            points.remove(0);
        }
        for (int i = 0; i < 25; i++) {
            points.put(new JSONObject().put("nickid", "tester").put("ijifenid", String.valueOf(900 + i))
                    .put("itype", 0).put("ijifen", 1).put("ibiztype", "100")
                    .put("cadddate", "2026-12-01 10:00:00").put("cmemo", memo(i)));
        }
        RecordsTesting.login(stub, RuntimeEnvironment.getApplication());
        UserPointActivity a = Robolectric.buildActivity(UserPointActivity.class).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) a.findViewById(R.id.lv_refresh);

        AdapterView<?> list = awaitList(a, 10);
        assertEquals(10, list.getAdapter().getCount());

        // up at the end: page 2 comes after page 1
        assertTrue(refresh.pullToRefresh(Mode.PULL_FROM_END));
        StubServerRule.until(() -> list.getAdapter().getCount() == 20);
        assertNotNull(findText(row(list, 9), memo(9)));
        assertNotNull(findText(row(list, 10), memo(10)));
        assertNotNull(findText(row(list, 19), memo(19)));
        StubServerRule.until(() -> !refresh.isRefreshing());

        // page 3 holds the last 5; after it there is nothing more to ask for
        assertTrue(refresh.pullToRefresh(Mode.PULL_FROM_END));
        StubServerRule.until(() -> list.getAdapter().getCount() == 25);
        assertNotNull(findText(row(list, 24), memo(24)));
        StubServerRule.until(() -> !refresh.isRefreshing());
        assertTrue(refresh.pullToRefresh(Mode.PULL_FROM_END));
        StubServerRule.until(() -> !refresh.isRefreshing());
        assertEquals(a.getString(R.string.usercenter_hasgonelast), ShadowToast.getTextOfLatestToast());
        assertEquals(25, list.getAdapter().getCount());

        // down at the top: page 1 alone again
        assertTrue(refresh.pullToRefresh(Mode.PULL_FROM_START));
        StubServerRule.until(() -> list.getAdapter().getCount() == 10);
        assertNotNull(findText(row(list, 0), memo(0)));
        assertNotNull(findText(row(list, 9), memo(9)));
        StubServerRule.until(() -> !refresh.isRefreshing());
    }
}
