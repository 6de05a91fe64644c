package com.prirara.ui.SVProgressBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress HUD laid over the activity's content: a dark box in the middle of the screen with a
 * spinner (show, showWithStatus) or an info or error sign (showInfoWithStatus,
 * showErrorWithStatus) above a status line. While the spinner shows, touches below are blocked;
 * an info or error box goes away by itself after a moment. It fades in and out with the svfade
 * animations.
 */
public class SVProgressHUD {

    /** How long an info or error box stays, in ms. */
    private static final long DISMISS_DELAYED = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int gravity = Gravity.CENTER;

    private ViewGroup decorView;
    private FrameLayout rootView;
    private boolean showing = false;
    private ProgressBar progressBar;
    private ImageView statusImage;
    private TextView statusText;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private final Runnable endTransitionRunnable = new Runnable() {
        @Override
        public void run() {
            endTransition();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        }
        initViews();
    }

    private void initViews() {
        final float density = context.getResources().getDisplayMetrics().density;
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        final int pad = (int) (16 * density + 0.5f);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density + 0.5f));
        box.setMinimumHeight((int) (100 * density + 0.5f));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusImage = new ImageView(context);
        box.addView(statusImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(14);
        statusText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * density + 0.5f);
        box.addView(statusText, textParams);

        rootView.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    /**
     * The spinner alone.
     */
    public void show() {
        showProgress(null);
    }

    /**
     * The spinner with a status line.
     */
    public void showWithStatus(String string) {
        showProgress(string);
    }

    /**
     * An info sign with a status line, gone after a moment.
     */
    public void showInfoWithStatus(String string) {
        showStatus(android.R.drawable.ic_dialog_info, string);
    }

    /**
     * An error sign with a status line, gone after a moment.
     */
    public void showErrorWithStatus(String string) {
        showStatus(android.R.drawable.ic_dialog_alert, string);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Takes the HUD away (fading out); does nothing when it is not shown.
     */
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent == null) {
            return;
        }
        // The view leaves its parent at once and is drawn until its fade-out has run.
        Animation outAnim = loadAnimation(false);
        if (outAnim != null) {
            parent.startViewTransition(rootView);
            rootView.startAnimation(outAnim);
            parent.removeView(rootView);
            handler.postDelayed(endTransitionRunnable, outAnim.getDuration());
        } else {
            parent.removeView(rootView);
        }
    }

    private void showProgress(String status) {
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.GONE);
        setStatus(status);
        // Blocks touches to the screen while busy.
        rootView.setClickable(true);
        attach();
    }

    private void showStatus(int imageRes, String status) {
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(View.GONE);
        statusImage.setImageResource(imageRes);
        statusImage.setVisibility(View.VISIBLE);
        setStatus(status);
        rootView.setClickable(false);
        attach();
        handler.postDelayed(dismissRunnable, DISMISS_DELAYED);
    }

    private void setStatus(String status) {
        statusText.setText(status);
        statusText.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void attach() {
        if (showing || decorView == null) {
            return;
        }
        // A fade-out still running is cut short.
        endTransition();
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        decorView.addView(rootView);
        showing = true;
        Animation inAnim = loadAnimation(true);
        if (inAnim != null) {
            rootView.startAnimation(inAnim);
        }
    }

    private void endTransition() {
        handler.removeCallbacks(endTransitionRunnable);
        rootView.clearAnimation();
        if (decorView != null) {
            decorView.endViewTransition(rootView);
        }
    }

    private Animation loadAnimation(boolean isInAnimation) {
        int res = SVProgressHUDAnimateUtil.getAnimationResource(gravity, isInAnimation);
        return res == -1 ? null : AnimationUtils.loadAnimation(context, res);
    }
}
