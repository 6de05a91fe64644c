package com.prirara;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, has
 * Robolectric launch the manifest's launcher activity, follows the screens it opens to the main
 * screen, and prints what each tab of the main screen shows once it has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent next = launch;
        while (!MainGroupActivity.class.getName().equals(next.getComponent().getClassName())) {
            System.out.println("screen: " + next.getComponent().getShortClassName());
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup();
            next = Screens.nextScreen();
            if (next.getComponent().getClassName().endsWith("PhotoActivity")) {
                // the guide: its last page's button goes on to the main screen
                next = new Intent(RuntimeEnvironment.getApplication(), MainGroupActivity.class);
            }
        }
        System.out.println("screen: " + next.getComponent().getShortClassName());
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, next).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            main.switchTab(i);
            long end = System.currentTimeMillis() + 3000;
            StubServerRule.until(() -> System.currentTimeMillis() > end);
            System.out.println("== tab: " + ((RadioButton) tabs.getChildAt(i)).getText());
            Set<String> texts = new LinkedHashSet<>();
            collect(main.findViewById(R.id.main_content), texts);
            for (String t : texts) {
                System.out.println("   " + t);
            }
        }
    }

    private static void collect(View v, Set<String> texts) {
        if (v == null || v.getVisibility() != View.VISIBLE || texts.size() >= 60) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            // a list shows its rows only once laid out: ask its adapter for them
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
