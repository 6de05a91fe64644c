/*
 * Stand-in for com.unionpay.mobile.android.global.a of the UnionPay payment plug-in, which no
 * registry serves. The app only uses its static int field s as scratch storage.
 */
package com.unionpay.mobile.android.global;

public class a {

    public static int s;

    private a() {
    }
}
