/*
 * Stand-in for com.umeng.socialize.UMShareAPI of the Umeng share SDK, which no registry serves.
 * No platform screen is ever opened, so there is no share result to collect.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /**
     * Hands a platform screen's result to the share in progress; there never is one here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
