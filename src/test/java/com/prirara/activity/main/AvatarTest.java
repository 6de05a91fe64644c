/*
 * Checks the avatar change under Robolectric. A logged-in main screen opens the account info, and
 * the picture dialog there starts either a gallery pick or a camera capture, whose result leads to
 * the clip screen. The first test returns a generated PNG, clips and uploads it, and checks the
 * face image stored by the stub server. It then checks that the resumed user centre shows a
 * 400-pixel-wide bitmap. The second test checks the content URI and write grant the camera
 * receives, and that the clip screen opens on the same file.
 */
package com.prirara.activity.main;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static com.prirara.fragment.main.WhiteListTest.untilNotBusy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import stub.server.Accounts;

/**
 * Change the avatar from the account info: pick a picture (or take a photo), clip it, upload it, set
 * it; the user centre shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void pickClipAndSetTheAvatar() throws Exception {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        // the account screens cover the main screen
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        // Main is paused and stopped by hand, so that restarting and resuming it later makes it
        // load the user again, as the final check needs.
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnStop(main);
        untilNotBusy(info);
        Screens.tap(info.findViewById(R.id.img_user));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A 600×800 PNG is written to the cache directory and returned as the pick's data URI.
        File picture = new File(info.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the app asks for the permission, so the phone's settings can grant it
        String[] asked = info.getPackageManager()
                .getPackageInfo(info.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // The permission is granted only after the manifest is shown to request it, so the grant
        // matches what a phone's settings could do.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idling the main looper runs the work posted after the result before the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent clipIntent = null;
        // Every started intent is drained and the last one aimed at ClipPictureActivity is kept,
        // since other intents may be started on the way.
        for (Intent i = shadowOf(info).getNextStartedActivity(); i != null; i = shadowOf(info).getNextStartedActivity()) {
            if (i.getComponent() != null && ClipPictureActivity.class.getName().equals(i.getComponent().getClassName())) {
                clipIntent = i;
            }
        }
        // The message carries the latest toast, so a failure shows what the screen reported.
        assertNotNull("no clip screen; last toast: " + ShadowToast.getTextOfLatestToast(), clipIntent);

        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup().get();
        Screens.tap(clip.findViewById(R.id.btn_clip_ok));
        // The clip screen finishes once its upload is done, and the toast and stored field are
        // checked only after that.
        StubServerRule.until(clip::isFinishing);
        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        // The stored faceimg equals the user's name, "tester".
        assertEquals("tester", Accounts.user(stub.server.state, "tester").optString("faceimg"));

        // back on the user centre, which loads the user again: the clipped picture shows
        lifecycle.callActivityOnRestart(main);
        lifecycle.callActivityOnStart(main);
        lifecycle.callActivityOnResume(main);
        ImageView head = (ImageView) main.findViewById(R.id.cv_user_header);
        // A width of 400 tells the clipped picture apart from the 600-pixel-wide original.
        StubServerRule.until(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 400);
    }

    /**
     * Empties FileProvider's cache of its roots. Robolectric keeps a class's static state from test
     * to test while each test's directories are new, so the roots that an earlier test cached would
     * not hold this test's files; a phone starts the app's process with the cache empty.
     */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void theCameraIsHandedAContentUriForThePhotoThatTheClipScreenReads() {
        // The cached roots are cleared first, so that the content URI resolves into this test's
        // new directories.
        forgetFileProviderRoots();
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        untilNotBusy(info);
        Screens.tap(info.findViewById(R.id.img_user));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera receives the photo's location as EXTRA_OUTPUT, and the checks below require a
        // content URI on the app's authority with the write grant flag set.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals("com.elvito.PriraraAndroid", photo.getAuthority());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        String name;
        // Querying the URI through the content resolver gives the photo file's display name, which
        // is compared later with the clip screen's path.
        try (Cursor c = info.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            name = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }

        // the camera has taken the photo: the clip screen opens on that file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result carries no data, because the camera wrote to the URI it was given.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent clip = shadowOf(info).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), clip.getComponent().getClassName());
        // The clip intent's path ends in the same file name the provider reported.
        assertEquals(name, new File(clip.getData().getPath()).getName());
    }
}
