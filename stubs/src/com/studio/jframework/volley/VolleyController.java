/*
 * Stand-in for com.studio.jframework.volley.VolleyController of the studio "jframework" library,
 * which no registry serves. Built on the served volley 1.2.1.
 */
package com.studio.jframework.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;

/**
 * Holds the one request queue of the application (with its disk cache). Requests are tagged so
 * that a screen can cancel what it queued.
 */
public class VolleyController {

    public static final String DEFAULT_TAG = "VolleyController";

    private static VolleyController sInstance;

    private final Context mAppContext;
    private final RequestQueue mRequestQueue;

    private VolleyController(Context appContext) {
        mAppContext = appContext;
        mRequestQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * Returns the controller of the context's application, creating it (and its queue) the first
     * time. A new application gets a new controller; the old queue is stopped.
     */
    public static synchronized VolleyController getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mAppContext != appContext) {
            if (sInstance != null) {
                sInstance.mRequestQueue.stop();
            }
            sInstance = new VolleyController(appContext);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Queues the request under the tag (the default tag when the tag is empty).
     */
    public <T> void addToQueue(Request<T> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        mRequestQueue.add(request);
    }

    /**
     * Queues the request under the default tag.
     */
    public <T> void addToQueue(Request<T> request) {
        addToQueue(request, DEFAULT_TAG);
    }

    /**
     * Cancels every queued or running request with this tag; their listeners are not called.
     */
    public void cancelPendingRequests(Object tag) {
        if (tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns the body that the disk cache holds for the url (the cache key of a GET request), in
     * the charset its headers name, or null when nothing is cached. Expired entries are returned
     * too: this is the fallback when the network fails.
     */
    public String getFromDiskCacheData(String url) {
        Cache.Entry entry = mRequestQueue.getCache().get(url);
        if (entry == null || entry.data == null) {
            return null;
        }
        try {
            return new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new String(entry.data);
        }
    }
}
