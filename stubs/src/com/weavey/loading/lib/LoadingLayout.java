/*
 * Stand-in for com.weavey.loading.lib.LoadingLayout (the "LoadingLayout" widget library), which no
 * registry serves. Only what the app calls.
 */
package com.weavey.loading.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps one content view (its single child in the layout) and shows either that content or one of
 * the pages for loading, empty, error and no network. The error and no-network pages have a
 * reload button that calls the OnReloadListener. It starts on the loading page.
 */
public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int No_Network = 3;
    public static final int Loading = 4;

    /**
     * Called when the reload button of the error or no-network page is pressed.
     */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View contentView;
    private View loadingPage;
    private View emptyPage;
    private View errorPage;
    private View networkPage;
    private TextView emptyText;
    private TextView errorText;
    private TextView networkText;
    private OnReloadListener listener;
    private int status = Loading;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        }
        contentView = getChildAt(0);
        buildPages();
    }

    private void buildPages() {
        if (loadingPage != null) {
            return;
        }
        Context context = getContext();

        LinearLayout loading = page(context);
        loading.addView(new ProgressBar(context));
        loading.addView(text(context, "加载中..."));
        loadingPage = loading;

        LinearLayout empty = page(context);
        emptyText = text(context, "暂无数据");
        empty.addView(emptyText);
        emptyPage = empty;

        LinearLayout error = page(context);
        errorText = text(context, "加载失败");
        error.addView(errorText);
        error.addView(reloadButton(context));
        errorPage = error;

        LinearLayout network = page(context);
        networkText = text(context, "无网络连接，请检查网络设置");
        network.addView(networkText);
        network.addView(reloadButton(context));
        networkPage = network;

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingPage, params);
        addView(emptyPage, new LayoutParams(params));
        addView(errorPage, new LayoutParams(params));
        addView(networkPage, new LayoutParams(params));
        showStatus();
    }

    private LinearLayout page(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setClickable(true);
        return page;
    }

    private TextView text(Context context, String value) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private Button reloadButton(Context context) {
        Button button = new Button(context);
        button.setText("重新加载");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReload(v);
                }
            }
        });
        return button;
    }

    /**
     * Shows the content (Success) or one of the pages: Empty, Error, No_Network or Loading.
     */
    public void setStatus(int status) {
        this.status = status;
        buildPages();
        showStatus();
    }

    public int getStatus() {
        return status;
    }

    private void showStatus() {
        if (contentView != null) {
            contentView.setVisibility(status == Success ? VISIBLE : GONE);
        }
        loadingPage.setVisibility(status == Loading ? VISIBLE : GONE);
        emptyPage.setVisibility(status == Empty ? VISIBLE : GONE);
        errorPage.setVisibility(status == Error ? VISIBLE : GONE);
        networkPage.setVisibility(status == No_Network ? VISIBLE : GONE);
    }

    public LoadingLayout setEmptyText(String text) {
        buildPages();
        emptyText.setText(text);
        return this;
    }

    public LoadingLayout setErrorText(String text) {
        buildPages();
        errorText.setText(text);
        return this;
    }

    public LoadingLayout setNoNetworkText(String text) {
        buildPages();
        networkText.setText(text);
        return this;
    }

    public LoadingLayout setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
        return this;
    }
}
