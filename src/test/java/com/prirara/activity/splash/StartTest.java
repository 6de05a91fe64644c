package com.prirara.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.tool.AppSharePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: splash, the guide on the first start only, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Starts the launcher activity and waits until it opens the app's next screen (the system
     * settings screen it may ask for on the way is passed over).
     */
    private Intent startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Screens.nextScreen();
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        Intent next = startSplash();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());

        PhotoActivity guide = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Only the last guide page shows its button: the first pages show none.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.introduce_img_btn).getVisibility());
        }
        pager.setCurrentItem(3, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button enter = (Button) pager.getChildAt(i).findViewById(R.id.introduce_img_btn);
            if (enter.getVisibility() == View.VISIBLE) {
                Screens.tap(enter);
            }
        }
        assertEquals(MainGroupActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A later start goes straight to the main screen.
        Intent later = startSplash();
        assertEquals(MainGroupActivity.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        new AppSharePreference(RuntimeEnvironment.getApplication()).putIsFirstStart(false);
        stub.server.state.obj("version").getJSONObject("android").put("version", "9.9");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        StubServerRule.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
