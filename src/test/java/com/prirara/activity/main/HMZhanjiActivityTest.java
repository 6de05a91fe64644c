/*
 * Checks the joint-purchase centre and an initiator's record screen against the stub server, after
 * a whitelisted login. The centre test only needs two games' names among its rows. The record
 * tests open the record for one user and game, then wait for project HM00000105's row. They check
 * the row's winnings, the project screen its tap starts, and that a recommend flag set on the
 * server turns on the row's icon under the hm_rb_ftj tab.
 */
package com.prirara.activity.main;

import static com.prirara.activity.record.RecordsTesting.awaitRow;
import static com.prirara.testing.Screens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.project.HMProjectActivity;
import com.prirara.activity.record.RecordsTesting;
import com.prirara.bean.TradeBean;
import com.prirara.bean.Project;
import com.prirara.config.SystemConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Projects;

/** The joint-purchase centre (HMCenterActivity) and an initiator's record (HMZhanjiActivity). */
@RunWith(RobolectricTestRunner.class)
public class HMZhanjiActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void loggedIn() {
        RecordsTesting.loginWhitelisted(stub);
    }

    /** Opens hmking's record as the hall's row hands the initiator over (ProjectExpandableAdapter). */
    private static HMZhanjiActivity openHmkingsRecord() {
        // The Project and the extras name the same user and game, so the screen finds the
        // initiator whichever of them it reads.
        Project project = new Project();
        project.setCnickid("hmking");
        project.setUserid("hmking");
        project.setGameId("01");
        project.setAunum(3);
        Intent intent = new Intent()
                .putExtra(SystemConfig.HM_PROJECT, project)
                .putExtra(SystemConfig.USER_NAME, "hmking")
                .putExtra(SystemConfig.USER_ID, "hmking")
                .putExtra(SystemConfig.GAME_TYPE, "01");
        // setup() takes the activity through create, start and resume, so the returned screen is
        // live before any row is awaited.
        return Robolectric.buildActivity(HMZhanjiActivity.class, intent).setup().get();
    }

    @Test
    public void theCentreListsTheOpenProjects() {
        HMCenterActivity a = Robolectric.buildActivity(HMCenterActivity.class).setup().get();
        // Both games must appear among the centre's rows.
        assertNotNull(awaitRow(a, "大乐透"));
        assertNotNull(awaitRow(a, "福彩3D"));
    }

    @Test
    public void anInitiatorsRecordListsTheWonProjects() {
        HMZhanjiActivity a = openHmkingsRecord();
        View row = awaitRow(a, "HM00000105");
        // won 500 yuan on a 100-yuan project
        assertNotNull(findText(row, "500.0元"));

        // the won project's row opens that project
        Screens.tap(a.getWindow().getDecorView(), "500.0元");
        // The tap must start HMProjectActivity with a TradeBean under key_trade whose hid is the
        // tapped project's.
        Intent next = Screens.nextScreen();
        assertEquals(HMProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HM00000105", ((TradeBean) next.getSerializableExtra("key_trade")).getHid());
    }

    @Test
    public void theInitiatorsTabShowsItsRecordColumn() throws Exception {
        // The flag is set in the stub's state before the screen opens, so the first answer already
        // carries it.
        Projects.project(stub.server.state, "HM00000105").put("recommend", 1);
        HMZhanjiActivity a = openHmkingsRecord();
        awaitRow(a, "HM00000105");
        Screens.tap(a.findViewById(R.id.hm_rb_ftj));
        // The icon's visibility is polled rather than asserted once, since the row may be redrawn
        // after the tab tap; the header column hm_zj_jp must then be shown as well.
        StubServerRule.until(() -> awaitRow(a, "HM00000105").findViewById(R.id.zj_iv).getVisibility() == View.VISIBLE);
        assertTrue(a.findViewById(R.id.hm_zj_jp).isShown());
    }
}
