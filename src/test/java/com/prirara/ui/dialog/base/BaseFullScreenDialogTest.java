/*
 * Builds a bare activity, gives it the app theme, and puts up BaseFullScreenDialog's alert form
 * through showDialog. It then reads the dialog Robolectric last recorded and checks the message
 * and title shown.
 */
package com.prirara.ui.dialog.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The alert form of the dialog, built with its button labels, as showDialog puts it up.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFullScreenDialogTest {

    @Test
    public void theAlertShowsItsTitleAndMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        new BaseFullScreenDialog(activity, "友情提示", "确定清空已选号码？", "确定", "取消").showDialog();
        // The test shows only this one dialog, so the latest recorded dialog is the one to read.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("确定清空已选号码？", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // The title is found by the app's own R.id.alertTitle, while the message uses the platform
        // id android.R.id.message.
        assertEquals("友情提示", ((TextView) shown.findViewById(R.id.alertTitle)).getText().toString());
    }
}
