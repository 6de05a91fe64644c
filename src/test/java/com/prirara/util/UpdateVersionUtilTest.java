package com.prirara.util;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The new version's download, and what it tells the user when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionUtilTest {

    @Test
    public void aDownloadThatFailsIsNotShownAsComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // nothing listens on this port, so the download fails to connect
        String url = "http://127.0.0.1:1/PriraraAndroid_update.apk";
        UpdateVersionUtil.DownloadAsyncTask task = new UpdateVersionUtil(activity, url).new DownloadAsyncTask();
        task.onPostExecute(task.doInBackground(url));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
