/*
 * Stand-in for com.studio.jframework.base.BaseAppCompatActivity of the studio "jframework" library,
 * which no registry serves. Only what the app calls: the onCreate template and the status bar tint.
 */
package com.studio.jframework.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.studio.jframework.ui.SystemBarTintManager;

/**
 * AppCompatActivity whose onCreate runs the screen's hooks in a fixed order: restore state (only
 * when there is a saved state), read parameters, set the content view, find the views, fill them,
 * bind the listeners, and then whatever else the screen does on creation.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        initParams();
        setContentView();
        findViews();
        initialization();
        bindEvent();
        doMoreInOnCreate();
    }

    /**
     * Restores what was saved; returns whether anything was restored.
     */
    protected abstract boolean onRestoreState(Bundle savedInstanceState);

    /**
     * Reads the intent and sets up the fields that the view hooks use. Runs before the content
     * view is set.
     */
    protected void initParams() {
    }

    protected abstract void setContentView();

    protected abstract void findViews();

    protected abstract void initialization();

    protected abstract void bindEvent();

    protected abstract void doMoreInOnCreate();

    /**
     * Colours the status bar with the given colour resource.
     */
    protected void setSystemTintColor(int colorRes) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorRes);
    }
}
