/*
 * Stand-in for com.umeng.socialize.media.UMImage of the Umeng share SDK, which no registry serves.
 * Only what the app calls.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, from a drawable resource, with an optional thumbnail.
 */
public class UMImage {

    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
