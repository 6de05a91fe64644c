/*
 * Robolectric tests drive SplashActivity through the app's start against the stub server from
 * StubServerRule, whose JSON state a test edits before it builds the activity. Each test first
 * sets up preferences, permissions, a storage file or the server's version entry. It then starts
 * the splash, waits with StubServerRule.until for asynchronous replies or broadcasts, and checks
 * the next started intent, a dialog or a view. The helpers read the application's shadow queue of
 * started activities, and each getNextStartedActivity call removes the intent it returns, so the
 * order of reads matters.
 */
package com.prirara.activity.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.constant.Constants;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;
import com.studio.jframework.volley.VolleyController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's start: splash, the guide on the first start only, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Tests change stub.server.state before building the activity, so the activity's version
     * request sees the edited JSON.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Starts the launcher activity and waits until it opens the app's next screen (the system
     * settings screen it may ask for on the way is passed over).
     */
    private Intent startSplash() {
        // setup runs the lifecycle through create, start and resume, so the splash's start-up work
        // has begun when this returns.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Screens.nextScreen();
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        // No first-start flag has been stored yet in this test, and the splash is expected to open
        // PhotoActivity, the guide.
        Intent next = startSplash();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built with the splash's intent, so any extras the splash put on it reach
        // the guide.
        PhotoActivity guide = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Only the last guide page shows its button: the first pages show none.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The loop only covers the pages the pager currently holds as child views.
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.introduce_img_btn).getVisibility());
        }
        // Index 3 is the fourth page, taken here as the last one; false switches without a smooth
        // scroll, so the change takes effect before the next loop.
        pager.setCurrentItem(3, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button enter = (Button) pager.getChildAt(i).findViewById(R.id.introduce_img_btn);
            // Child order need not match page order, so the loop taps whichever child shows its
            // button.
            if (enter.getVisibility() == View.VISIBLE) {
                Screens.tap(enter);
            }
        }
        // The guide's button starts the main screen directly, so its intent is read from the
        // application's started-activity queue.
        assertEquals(MainGroupActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A later start goes straight to the main screen.
        Intent later = startSplash();
        assertEquals(MainGroupActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // Clearing the first-start flag keeps the splash off the guide path.
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false);
        // The server's version for the android entry becomes 9.9, which the test expects to
        // compare as newer than the app's own.
        stub.server.state.obj("version").getJSONObject("android").put("version", "9.9");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The version reply arrives asynchronously, so the test polls until some dialog exists.
        StubServerRule.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFirstStartAsksForStorageThenForThePhoneStateAndReadsTheDevice() {
        // A known device ID on the shadow telephony service lets the test check the value the
        // splash reads once it may.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("861234567890123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // one request at a time: the phone state is asked once the storage request has its answer
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Granting in the shadow makes later permission checks pass, but Robolectric does not call
        // back, so the result is passed in by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Constants.IMEI is a static that the splash fills only after the phone-state grant.
        assertEquals("861234567890123", Constants.IMEI);
    }

    @Test
    public void aStoredSplashImageOfTheScreensSizeIsShown() throws Exception {
        // With image id "1" stored, the splash looks for 1.png in the app's data folder on
        // external storage.
        new AppSharePreference(RuntimeEnvironment.getApplication()).putSplashImgId("1");
        // The storage must report itself mounted, or it does not count as readable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.elvito.PriraraAndroid");
        dir.mkdirs();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "1.png"))) {
            // The bitmap is exactly screen-sized so the width check below can match; PNG is
            // lossless, so the quality value has no effect.
            Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.img_banner)).getDrawable()).getBitmap();
        assertEquals(screen.widthPixels, shown.getWidth());
        // The shown bitmap must still be usable, not recycled after loading.
        assertFalse(shown.isRecycled());
    }

    @Test
    public void aServerWithNoVersionForTheAppsChannelLetsTheStartGoOn() throws Exception {
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false);
        JSONObject versions = stub.server.state.obj("version");
        // remove returns the android entry, which is stored again under "other", so the server
        // keeps the data but has no entry for the app's channel.
        versions.put("other", versions.remove("android"));
        assertEquals(MainGroupActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    /** Set once the app's request queue has handed a reply (the version's) to its screen. */
    private static AtomicBoolean replyHandedOver() {
        AtomicBoolean handed = new AtomicBoolean();
        VolleyController.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestFinishedListener(request -> handed.set(true));
        return handed;
    }

    /** How many of the app's own screens were started (the system settings screen is passed over). */
    private static int screensStarted() {
        int n = 0;
        // Each call takes one intent off the queue until it is empty; intents with no component,
        // such as an action-only settings screen, are not counted.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            n += i.getComponent() != null ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aSkipWhileTheVersionReplyWaitsOpensTheMainScreenOnce() {
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false);
        AtomicBoolean handed = replyHandedOver();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubServerRule.until(handed::get);
        // The skip button is tapped after the reply so both the skip path and the reply path could
        // try to open the main screen.
        Screens.tap(splash.findViewById(R.id.btn_turn));
        // Advancing the main looper's clock by 1500 ms runs delayed navigation posts, so a second
        // start would show up in the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, screensStarted());
    }

    @Test
    public void aRotationWhileTheVersionReplyWaitsOpensTheMainScreenOnce() {
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false);
        AtomicBoolean handed = replyHandedOver();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StubServerRule.until(handed::get);
        // The flag is reset so the next wait is for the recreated activity's own reply.
        handed.set(false);
        // recreate destroys and rebuilds the activity, so two instances each get a reply while
        // only one start is allowed.
        splash.recreate();
        StubServerRule.until(handed::get);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, screensStarted());
    }

    @Test
    public void aNewerVersionWithNoSplashImageShowsTheUpdateDialog() throws Exception {
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false);
        // put returns the same JSONObject, so the chained remove drops "image" from the version
        // entry just raised to 9.9.
        stub.server.state.obj("version").getJSONObject("android").put("version", "9.9").remove("image");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The test waits for the splash's UpdateNews broadcast before it looks for the dialog's
        // text.
        StubServerRule.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.prirara.activity.home.SplashActivity.UpdateNews".equals(i.getAction())));
        assertTrue(Screens.dialogShows("发现新版本"));
    }
}
