/*
 * Shows a popup holding an auto-scrolling image carousel built from a list of banners, one slide
 * per banner. Each slide keeps its banner's link in its bundle, and tapping a slide opens that
 * link in a web page screen. Tapping the rope area closes the popup. The height comes from the
 * screen width: a 16:9 image area plus 68 dp.
 */
package com.prirara.ui.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.prirara.activity.common.WebActivity;
import com.prirara.bean.Banner;
import com.prirara.ui.banner.infiniteindicator.InfiniteIndicatorLayout;
import com.prirara.ui.banner.infiniteindicator.slideview.BaseSliderView;
import com.prirara.ui.banner.infiniteindicator.slideview.DefaultSliderView;
import com.prirara.util.DisplayUtil;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;

public class BannerView extends PopupWindow implements BaseSliderView.OnSliderClickListener{

	private View mMenuView;
	private InfiniteIndicatorLayout mAnimCircleIndicator;
	private RelativeLayout mImage;
	private Context mContext;

	@SuppressLint("InflateParams")
	public BannerView(Context context,ArrayList<Banner> viewInfo) {
		super();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_anim_indicator, null);
		mContext =context;
		mAnimCircleIndicator = (InfiniteIndicatorLayout) mMenuView.findViewById(R.id.infinite_anim_circle);
		mImage = (RelativeLayout) mMenuView.findViewById(R.id.img_curtain_rope);
		mImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		for (Banner index:viewInfo){
				DefaultSliderView textSliderView = new DefaultSliderView(context);
				textSliderView
						.image(index.getImageUrl())
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(this);
				// The link is stored in the slide's bundle under "extra" so onSliderClick can read
				// it back from the slider it is handed.
				textSliderView.getBundle().putString("extra", index.getUrl());
				mAnimCircleIndicator.addSlider(textSliderView);
		}
		mAnimCircleIndicator.setIndicatorPosition();
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		int width = DisplayUtil.getDisplayWidth(context);
		// Integer math: a 1080 px wide screen gives 1080/16 = 67, times 9 = 603, plus 68 dp
		// converted to pixels.
		int height = width/16*9+DisplayUtil.getPxInt(68,context);
		this.setHeight(height);
		this.setFocusable(true);
		this.setAnimationStyle(com.studio.jframework.R.style.AnimBottom);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		mAnimCircleIndicator.startAutoScroll();
	}


	@Override
	public void onSliderClick(BaseSliderView slider) {
		Bundle bundle = new Bundle(1);
		bundle.putString("title", "活动详情");
		bundle.putString("url", (String) slider.getBundle().get("extra"));
		Intent localIntent = new Intent(mContext, WebActivity.class);
		localIntent.putExtras(bundle);
		// The new-task flag lets the screen start from mContext even when that context is not an
		// Activity.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(localIntent);
	}
}
