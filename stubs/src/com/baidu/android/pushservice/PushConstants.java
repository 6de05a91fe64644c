/*
 * Stand-in for com.baidu.android.pushservice.PushConstants of the Baidu Cloud Push SDK, which no
 * registry serves. Only what the app calls.
 */
package com.baidu.android.pushservice;

public class PushConstants {

    /**
     * startWork's login type: bind with the app's API key.
     */
    public static final int LOGIN_TYPE_API_KEY = 0;

    private PushConstants() {
    }
}
