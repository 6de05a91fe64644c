package com.prirara.activity.shareproject;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.activity.ttyq.CeleBallActivity;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareDebugTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    static void dump(View v, String indent) {
        System.out.println("DBG " + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "")
                + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView<?>) v).getCount() : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void cele() throws Exception {
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        CeleBallActivity a = Robolectric.buildActivity(CeleBallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CeleBallActivity.class)).setup().get();
        for (int i = 0; i < 30; i++) {
            try {
                StubServerRule.until(() -> false);
            } catch (AssertionError e) {
                break;
            }
        }
        System.out.println("DBG fragments " + a.getSupportFragmentManager().getFragments());
        dump(a.getWindow().getDecorView(), "");
    }
}
