package com.prirara.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Small look-ups over what a screen shows, and the screens a test opens. */
public final class Screens {
    private Screens() {
    }

    /** The first TextView under ROOT whose text contains TEXT, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Taps, as a finger does, the centre of the shown text containing LABEL under ROOT: the touch goes
     * to the window, which hands it to whatever lies there (the row or button that holds the label).
     */
    public static void tap(View root, String label) {
        TextView t = findText(root, label);
        assertTrue("nothing shows " + label, t != null);
        tap(t);
    }

    /**
     * Taps the centre of VIEW through its window, scrolling it into sight first as a user would; fails
     * when it is hidden or has no size, since a finger could not reach it.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown or of no size: " + view,
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether a dialog on screen holds a text containing TEXT: any of them, not only the latest shown,
     * since a dialog shown after it (say from a thread left by an earlier test) must not hide it.
     */
    public static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog on screen that holds the view ID (not merely the latest shown: a thread left by an
     * earlier test can show one of its own meanwhile).
     */
    public static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog on screen holds " + id);
    }

    /** Whether a row of the screen's pull-to-refresh list (R.id.lv_refresh) shows a text containing TEXT. */
    public static boolean refreshListShows(Activity a, String text) {
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv_refresh);
        ListView list = lv == null ? null : lv.getRefreshableView();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (findText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the pay screen's web page (R.id.pay_webview) is loaded and checks that it shows TEXT. */
    public static void payPageShows(Activity pay, String text) {
        WebView web = (WebView) pay.findViewById(R.id.pay_webview);
        StubServerRule.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text));
    }

    /**
     * Waits until the app starts one of its own screens (an intent naming its class; others, such
     * as the system settings screen, are passed over) and gives that intent.
     */
    public static Intent nextScreen() {
        final Intent[] next = new Intent[1];
        StubServerRule.until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The screens a test opens, closed (paused, stopped, destroyed) after it. */
    public static class Opened extends ExternalResource {
        private final List<ActivityController<?>> opened = new ArrayList<>();

        /** Opens SCREEN with INTENT (or none). */
        public <T extends Activity> T open(Class<T> screen, Intent intent) {
            ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
            opened.add(c);
            return c.get();
        }

        /** Opens the screen the app started last, checking that it is SCREEN. */
        public <T extends Activity> T next(Class<T> screen) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            return open(screen, intent);
        }

        @Override
        protected void after() {
            for (ActivityController<?> c : opened) {
                c.pause().stop().destroy();
            }
        }
    }
}
