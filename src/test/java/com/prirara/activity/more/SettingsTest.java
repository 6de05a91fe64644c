package com.prirara.activity.more;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static com.prirara.fragment.main.UserCenterTest.openUserCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.main.PushSettingActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.util.NetLineUtil;

import ch.ielse.view.SwitchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Accounts;

/** The user centre's net line switch; the settings: push settings, check for an update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void switchTheNetLine() {
        MainGroupActivity main = openUserCentre();
        StubServerRule.until(() -> main.findViewById(R.id.tv_switch_net) != null);
        TextView line = (TextView) main.findViewById(R.id.tv_switch_net);
        assertEquals("网络1", String.valueOf(line.getText()));
        String before = ProtocolConfig.WEB_ROOT;
        Screens.tap(line);
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.radio_group)).check(R.id.radio_telecom);
        d.findViewById(R.id.btn_sure).performClick();
        assertEquals("网络切换成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("网络2", String.valueOf(line.getText()));
        assertEquals(1, NetLineUtil.getInstance().getNetLinePos(main));
        assertTrue(!before.equals(ProtocolConfig.WEB_ROOT));
    }

    @Test
    public void checkForAnUpdate() throws Exception {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        SettingActivity settings = open(main, R.id.ll_user_setting, SettingActivity.class);
        UpdateActivity update = open(settings, R.id.update, UpdateActivity.class);
        update.findViewById(R.id.btn_check_updata).performClick();
        StubServerRule.until(() -> "您的客户端已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        stub.server.state.obj("version").getJSONObject("android").put("version", "2.0");
        update.findViewById(R.id.btn_check_updata).performClick();
        StubServerRule.until(() -> Screens.dialogShows("发现新版本"));
        assertTrue(Screens.dialogShows("修复了一些问题"));
    }

    @Test
    public void pushSettingsAreKeptOnTheServer() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        SettingActivity settings = open(main, R.id.ll_user_setting, SettingActivity.class);
        PushSettingActivity push = open(settings, R.id.push_setting, PushSettingActivity.class);
        SwitchView all = (SwitchView) push.findViewById(R.id.push_open_all);
        SwitchView games = (SwitchView) push.findViewById(R.id.push_game_type);
        StubServerRule.until(all::isOpened);
        assertTrue(!games.isOpened());
        Screens.tap(games);
        StubServerRule.until(games::isOpened);
        assertEquals(127, Accounts.user(stub.server.state, "tester").optInt("mmnotice"));
    }
}
