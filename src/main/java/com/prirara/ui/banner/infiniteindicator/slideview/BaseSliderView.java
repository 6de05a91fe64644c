package com.prirara.ui.banner.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * One page of an InfiniteIndicatorLayout: an image loaded from a url, a bundle for the caller's
 * own data (read back in the click listener), and a click listener. Setters return the slider so
 * that they can be chained.
 */
public abstract class BaseSliderView {

    /**
     * How the image fills its page.
     */
    public enum ScaleType {
        CenterCrop, CenterInside, Fit, FitCenterCrop
    }

    /**
     * Told which slider was tapped.
     */
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected Context mContext;
    private final Bundle mBundle;
    private String mUrl;
    private ScaleType mScaleType = ScaleType.Fit;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
        mBundle = new Bundle();
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A new view of this page; the layout may ask more than once.
     */
    public abstract View getView();

    /**
     * Makes v report taps to the listener and loads the image into target.
     */
    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (target == null || mUrl == null || mUrl.trim().length() == 0) {
            return;
        }
        RequestCreator request = Picasso.with(mContext).load(mUrl);
        switch (mScaleType) {
            case CenterCrop:
            case FitCenterCrop:
                request.fit().centerCrop();
                break;
            case CenterInside:
                request.fit().centerInside();
                break;
            case Fit:
            default:
                request.fit();
                break;
        }
        request.into(target);
    }
}
