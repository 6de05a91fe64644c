/*
 * Gives a slider whose page is one image view: each getView call builds a new full-size ImageView
 * and lets the base class wire taps to it and load the url's image into it.
 */
package com.prirara.ui.banner.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A slider that is just its image, filling the page.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // A fresh view on every call, since the pager asks again for each position it shows.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same view serves as both the tap target and the image target.
        bindEventAndShow(imageView, imageView);
        return imageView;
    }
}
