/*
 * Exercises the user centre's net line dialog and the settings pages against the stub server.
 * Pages are opened and users logged in with the user centre tests' helpers, which open each page
 * from a view id. The update test first gets an up-to-date answer, then raises the stub's version.
 * It fakes mounted storage and matching package signatures, then follows the download to the
 * install intent and its content URI. The push tests read the notice value the server keeps for
 * tester after each switch.
 */
package com.prirara.activity.more;

import static com.prirara.activity.main.AvatarTest.forgetFileProviderRoots;
import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static com.prirara.fragment.main.UserCenterTest.openUserCentre;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.main.PushHelpActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stub.server.Accounts;

/** The user centre's net line switch; the settings: push settings, check for an update and install it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void switchTheNetLine() {
        MainGroupActivity main = openUserCentre();
        // The label may not exist right after the centre opens, so the view is polled for first.
        StubServerRule.until(() -> main.findViewById(R.id.tv_switch_net) != null);
        TextView line = (TextView) main.findViewById(R.id.tv_switch_net);
        assertEquals("网络1", String.valueOf(line.getText()));
        // The web root before switching is kept to show that the chosen line changes it.
        String before = ProtocolConfig.WEB_ROOT;
        Screens.tap(line);
        Dialog closed = ShadowDialog.getLatestDialog();
        // Closing the first dialog with its cancel image must only dismiss it; the line is not
        // switched there.
        Screens.tap(closed.findViewById(R.id.img_cancel));
        assertTrue(!closed.isShowing());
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

        // Raising the stub's android version to 2.0 makes the second check report a new version.
        stub.server.state.obj("version").getJSONObject("android").put("version", "2.0");
        update.findViewById(R.id.btn_check_updata).performClick();
        StubServerRule.until(() -> Screens.dialogShows("发现新版本"));
        assertTrue(Screens.dialogShows("修复了一些问题"));

        // The package manager reads the downloaded package as this app signed with its own key (a
        // genuine update); the phone has its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        forgetFileProviderRoots();
        PackageManager pm = update.getPackageManager();
        Signature key = new Signature("c0ffee");
        shadowOf(pm).getInternalMutablePackageInfo(update.getPackageName()).signatures = new Signature[] {key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = update.getPackageName();
        archive.signatures = new Signature[] {key};
        File apk = new File(Environment.getExternalStorageDirectory(), "PriraraAndroid_update.apk");
        // The archive info is registered for the exact path the download writes to, so reading
        // that file yields this package and signature.
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);

        Screens.tap(dialogButton("确定"));
        // A one-element array lets the lambda keep the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        // Other activities may start first, so only an ACTION_VIEW intent ends the wait.
        StubServerRule.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        // The install URI is a content URI under the package's authority, not a file path.
        assertEquals("com.elvito.PriraraAndroid", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the provider hands on the downloaded file, the package that the server serves
        byte[] served;
        try (InputStream in = new URL("http://www.lottery.example/app/download/PriraraAndroid.apk").openStream()) {
            served = in.readAllBytes();
        }
        // Byte-for-byte equality shows the file in external storage is exactly what the stub
        // served.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        try (Cursor c = update.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The provider's query must report the file's own name and its length in bytes.
            assertEquals(apk.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(served.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** The button showing TEXT in a dialog on screen. */
    private static View dialogButton(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs are skipped, and the first showing dialog with a view holding TEXT
            // wins; no match fails the test with the text named.
            TextView t = d.isShowing() ? Screens.findText(d.getWindow().getDecorView(), text) : null;
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    @Test
    public void pushSettingsAreKeptOnTheServer() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        SettingActivity settings = open(main, R.id.ll_user_setting, SettingActivity.class);
        PushSettingActivity push = open(settings, R.id.push_setting, PushSettingActivity.class);
        SwitchView all = (SwitchView) push.findViewById(R.id.push_open_all);
        SwitchView games = (SwitchView) push.findViewById(R.id.push_game_type);
        // The all switch opens once the server's settings arrive, and only then is the games
        // switch checked closed.
        StubServerRule.until(all::isOpened);
        assertTrue(!games.isOpened());
        Screens.tap(games);
        StubServerRule.until(games::isOpened);
        // After the games switch turns on, the server holds 127 for tester.
        assertEquals(127, Accounts.user(stub.server.state, "tester").optInt("mmnotice"));
        // with the games' rows shown, the page scrolls to 夜间免打扰 at its end
        SwitchView quiet = (SwitchView) push.findViewById(R.id.push_nocturnal);
        Screens.tap(quiet);
        // The night switch must take the tap even at the end of the longer page.
        assertTrue(quiet.isOpened());

        // the header's back arrow shows and closes the settings
        assertNotNull(((ImageView) settings.findViewById(R.id.back_btn)).getDrawable());
        Screens.tap(settings.findViewById(R.id.back_btn));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theNightSwitchIsKeptOnTheServerAlsoWhenTheGamesTurnOn() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        SettingActivity settings = open(main, R.id.ll_user_setting, SettingActivity.class);
        PushSettingActivity push = open(settings, R.id.push_setting, PushSettingActivity.class);
        SwitchView games = (SwitchView) push.findViewById(R.id.push_game_type);
        StubServerRule.until(((SwitchView) push.findViewById(R.id.push_open_all))::isOpened);
        Screens.tap(push.findViewById(R.id.push_nocturnal));
        // The night switch alone brings the value to 1 + 2048 = 2049.
        StubServerRule.until(() -> Accounts.user(stub.server.state, "tester").optInt("mmnotice") == 1 + 2048);
        Screens.tap(games);
        StubServerRule.until(games::isOpened);
        // Turning the games on afterwards gives 127 + 2048 = 2175: the same 127 as without the
        // night switch, with 2048 kept.
        assertEquals(127 + 2048, Accounts.user(stub.server.state, "tester").optInt("mmnotice"));
    }

    @Test
    public void pushHelpTellsWhatTheSettingsRowsDo() {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        SettingActivity settings = open(main, R.id.ll_user_setting, SettingActivity.class);
        PushSettingActivity push = open(settings, R.id.push_setting, PushSettingActivity.class);
        PushHelpActivity help = open(push, R.id.btn_info, PushHelpActivity.class);
        TextView text = Screens.findText(help.getWindow().getDecorView(), "夜间免打扰：");
        // Being shown with a non-zero width and height means the help text is laid out visibly,
        // not just present in the view tree.
        assertTrue(text != null && text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        // Both headings must sit in the same TextView.
        assertTrue(String.valueOf(text.getText()).contains("开奖信息："));
    }
}
