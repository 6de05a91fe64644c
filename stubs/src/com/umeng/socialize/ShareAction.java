/*
 * Stand-in for com.umeng.socialize.ShareAction of the Umeng share SDK, which no registry serves.
 * No platform is reached: share() tells the listener that the share started and then that it
 * was cancelled.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Collects what to share and where, then shares it.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Calls onStart at once and onCancel afterwards on the main thread, as when the user backs
     * out of the platform's share screen.
     */
    public void share() {
        final UMShareListener callback = listener;
        final SHARE_MEDIA media = platform;
        if (callback == null) {
            return;
        }
        callback.onStart(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel(media);
            }
        });
    }
}
