/*
 * Stand-in for com.studio.jframework.ui.SystemBarTintManager of the studio "jframework" library
 * (a copy of the well-known status bar tint helper), which no registry serves.
 */
package com.studio.jframework.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of one activity's window. From Lollipop on the window draws the system bar
 * background itself, so the tint is the window's status bar colour.
 */
public class SystemBarTintManager {

    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Enables or disables the status bar tint. While disabled, colours set are not applied.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    public boolean isStatusBarTintEnabled() {
        return statusBarTintEnabled;
    }

    /**
     * Applies a colour resource to the status bar.
     */
    public void setStatusBarTintResource(int res) {
        setStatusBarTintColor(ContextCompat.getColor(activity, res));
    }

    /**
     * Applies an ARGB colour to the status bar.
     */
    public void setStatusBarTintColor(int color) {
        if (!statusBarTintEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
