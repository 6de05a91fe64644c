/*
 * Stand-in for com.tencent.tauth.Tencent of the Tencent QQ open SDK, which no registry serves.
 * QQ is never reached: a sign-in answers cancelled, so no session is ever held.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.open.utils.Global;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent(appId);
    }

    /**
     * Whether a signed-in session is held; never, as sign-in always ends cancelled.
     */
    public boolean isSessionValid() {
        return false;
    }

    /**
     * Whether sign-in can go through this SDK: this stand-in takes the request itself.
     */
    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    /**
     * Starts sign-in; the listener is told on the main thread that it was cancelled.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        answerCancelled(listener);
        return 0;
    }

    /**
     * Starts sign-in from a fragment; the listener is told on the main thread that it was
     * cancelled.
     */
    public int login(Fragment fragment, String scope, IUiListener listener) {
        answerCancelled(listener);
        return 0;
    }

    public void logout(Context context) {
    }

    /**
     * Hands a QQ screen's result to the listener; there never is one, as no QQ screen is opened.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Reads a sign-in result from the intent QQ returned; without one it answers cancelled.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }

    private static void answerCancelled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
