/*
 * Stand-in for com.studio.jframework.widget.dialog.DialogCreator of the studio "jframework"
 * library, which no registry serves. The app's com.prirara.ui.dialog.DialogCreator is the same
 * thing and its importers use this one.
 */
package com.studio.jframework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the app's plain dialogs: a progress dialog with a message, and a dialog around a given
 * view, either centred or along the bottom edge of the screen.
 */
public class DialogCreator {

    /**
     * Where the dialog sits on the screen.
     */
    public enum Position {
        CENTER, BOTTOM
    }

    private DialogCreator() {
    }

    /**
     * A dialog with a spinning progress indicator in the given colour and the message under it.
     *
     * @param cancelable whether back (and a touch outside) closes it
     */
    public static Dialog createProgressDialog(Context context, Position position, int color, String message,
                                              boolean cancelable) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(color);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(context, 12);
        content.addView(messageView, messageParams);

        Dialog dialog = build(context, content, position, false);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * A dialog showing view. At the bottom it spans the screen's width.
     */
    public static Dialog createNormalDialog(Context context, View view, Position position) {
        Dialog dialog = build(context, view, position, position == Position.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static Dialog build(Context context, View view, Position position, boolean fullWidth) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = position == Position.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER;
            params.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
