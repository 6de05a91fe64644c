/*
 * Shows a full-screen guide of four bundled images that the user swipes through, with a button on
 * the last page that leaves the guide. initialization reads the isHelp extra, then builds every
 * page up front. Each page is a TableLayout holding an inflated photo layout, and its image is
 * decoded at about screen size. The adapter only attaches and detaches these prebuilt views, so no
 * image is decoded twice. When the guide is not opened as help, the button records an activation
 * event and opens MainGroupActivity before finishing; as help it only finishes.
 */
package com.prirara.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;

import com.baidu.mobstat.StatService;
import com.prirara.activity.MainGroupActivity;
import com.prirara.base.BaseNActivity;
import com.prirara.constant.Constants;
import com.prirara.util.DisplayUtil;
import com.prirara.util.ImageUtil;
import com.prirara.util.PublicMethod;
import com.elvito.PriraraAndroid.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseNActivity {

    private ViewPager viewPager;
    private List<View> viewsBufList;
    /**
     * One drawable per guide page, indexed by page position; getMatrixBitmap reads it by position,
     * and the page at the last index gets the exit button.
     */
    private int[] mLabel = {R.drawable.guide_pager_1, R.drawable.guide_pager_2, R.drawable.guide_pager_3, R.drawable.guide_pager_4};
    /**
     * Assigned only while building the last page.
     */
    private Button imgBtn;
    /**
     * Read from the "isHelp" intent extra; when it is false, the exit button also opens the main
     * screen, not just closes the guide.
     */
    private boolean isHelp = false;//是否是帮助页面

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return true;
    }

    @Override
    protected void setContentView() {
        setSystemTintColor(com.studio.jframework.R.color.white);
        // The window flag is set before the layout is inflated, so the guide is laid out without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.introduce);
    }

    @Override
    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initialization() {
        // The extra defaults to false, so a caller that does not set it gets the first-run
        // behaviour.
        isHelp = getIntent().getBooleanExtra("isHelp", false);
        initGallery();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {
        if (Constants.isDebug) {
            PublicMethod.outLog(getClass().getSimpleName(), "onCreate()");
            PublicMethod.getActivityFromStack(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Constants.isDebug) {
            PublicMethod.outLog(getClass().getSimpleName(), "onPause()");
            PublicMethod.getActivityFromStack(this);
        }
        // The statistics pause call pairs with the onResume call below, so the time on this screen
        // is tracked.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Needs viewPager from findViews. It decodes all four bitmaps at once; the four hard-coded
     * positions must stay within mLabel, or getMatrixBitmap throws.
     */
    public void initGallery() {
        viewsBufList = new ArrayList<>();
        viewsBufList.add(new GalleryViewItem(getApplicationContext(), 0));
        viewsBufList.add(new GalleryViewItem(getApplicationContext(), 1));
        viewsBufList.add(new GalleryViewItem(getApplicationContext(), 2));
        viewsBufList.add(new GalleryViewItem(getApplicationContext(), 3));
        viewPager.setAdapter(new MainViewPagerAdapter());// 设置适配器
        viewPager.setCurrentItem(0);// 默认显示第一页
    }

    /**
     * Pages live in viewsBufList for the whole activity. instantiateItem returns the view itself
     * as the page key, which is why isViewFromObject compares by identity.
     */
    private class MainViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewsBufList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewsBufList.get(position), 0);
            return viewsBufList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list with its bitmap, ready to be attached
            // again.
            container.removeView(viewsBufList.get(position));
        }
    }

    private Bitmap getMatrixBitmap(Context context, int position) {
        int iScreenWidth = DisplayUtil.getDisplayWidth(context);
        int iScreenHeight = DisplayUtil.getDisplayHeight(context);
        // Both the drawable and the target size are picked from position and the display, so each
        // page is decoded to match the current screen.
        return ImageUtil.decodeSampledBitmapFromResource(getResources(), mLabel[position], iScreenWidth, iScreenHeight);
    }

    private class GalleryViewItem extends TableLayout {
        public GalleryViewItem(Context context, int position) {
            super(context);
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with no parent means the layout_* attributes on the layout's root are not
            // applied; addView below then gives the view its default parameters.
            View view = mInflater.inflate(R.layout.introduce_photo, null);
            ImageView imageview = (ImageView) view.findViewById(R.id.imgview);
            imageview.setImageBitmap(getMatrixBitmap(context, position));
            // With four images, only position 3 shows the button.
            if (position == mLabel.length - 1) {
                imgBtn = (Button) view.findViewById(R.id.introduce_img_btn);
                imgBtn.setVisibility(View.VISIBLE);
                imgBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isHelp){
                            StatService.onEvent(PhotoActivity.this, "activation", "激活");
                            startActivity(new Intent(PhotoActivity.this, MainGroupActivity.class));
                        }
                        // The guide closes in both modes; only outside help mode is the main
                        // screen opened first.
                        finish();
                    }
                });
            }
            addView(view);
        }
    }
}
