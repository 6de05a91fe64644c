package com.prirara.activity.main;

import static com.prirara.fragment.main.UserCenterTest.loggedIn;
import static com.prirara.fragment.main.UserCenterTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.server.Accounts;

/** Change the avatar from the account info: pick a picture, clip it, upload it, set it. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void pickClipAndSetTheAvatar() throws Exception {
        MainGroupActivity main = loggedIn("tester", "secret1", "500.00元");
        BindDetailActivity info = open(main, R.id.rl_user_head, BindDetailActivity.class);
        Screens.tap(info.findViewById(R.id.img_user));
        ShadowDialog.getLatestDialog().findViewById(R.id.get_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File picture = new File(info.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent clipIntent = null;
        for (Intent i = shadowOf(info).getNextStartedActivity(); i != null; i = shadowOf(info).getNextStartedActivity()) {
            if (i.getComponent() != null && ClipPictureActivity.class.getName().equals(i.getComponent().getClassName())) {
                clipIntent = i;
            }
        }
        assertNotNull("no clip screen; last toast: " + ShadowToast.getTextOfLatestToast(), clipIntent);

        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup().get();
        clip.findViewById(R.id.btn_clip_ok).performClick();
        StubServerRule.until(clip::isFinishing);
        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tester", Accounts.user(stub.server.state, "tester").optString("faceimg"));
    }
}
