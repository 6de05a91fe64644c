/*
 * Stand-in for com.tencent.open.utils.Global of the Tencent QQ open SDK, which no registry
 * serves. Only what the app calls.
 */
package com.tencent.open.utils;

import android.content.Context;

/**
 * The application context that the SDK was created with.
 */
public class Global {

    private static Context sContext;

    private Global() {
    }

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The package name of the application. Before the SDK has been given a context, the running
     * application's; "" when that cannot be read either.
     */
    public static String getPackageName() {
        Context context = sContext;
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                context = null;
            }
        }
        return context == null ? "" : context.getPackageName();
    }
}
