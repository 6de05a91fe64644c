/*
 * Stand-in for com.google.android.gms.internal.zzs of Google Play services, which no registry
 * serves here. The app only reads its TAG constant as a log tag.
 */
package com.google.android.gms.internal;

public class zzs {

    public static final String TAG = "Volley";

    private zzs() {
    }
}
