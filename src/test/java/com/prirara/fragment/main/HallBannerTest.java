/*
 * Checks that every banner in the buy hall opens a web page with its own title. A first main
 * screen is created only to set the net line, as the splash does. The test then opens the main
 * screen and waits until the banner pager holds more than one page. For each expected title in
 * turn, it taps the banner, opens the started web screen and checks the fetched page. It then
 * waits for the pager to settle on the next banner.
 */
package com.prirara.fragment.main;

import static com.prirara.fragment.main.FinderTest.shownPage;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.activity.common.WebActivity;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.banner.infiniteindicator.InfiniteIndicatorLayout;
import com.prirara.util.NetLineUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The buy hall's banners (stubs/server/data/hall.json): each opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HallBannerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Rule
    public Screens.Opened opened = new Screens.Opened();

    @Test
    public void eachBannerOpensItsPage() throws IOException {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).create().get();
        NetLineUtil.getInstance().setNetLine(main);
        // This is the screen under test; the one created just above only served to set the net
        // line.
        main = opened.open(MainGroupActivity.class, null);
        InfiniteIndicatorLayout banner = (InfiniteIndicatorLayout) main.findViewById(R.id.view_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // More than one page means the banner list has arrived from the stub server.
        StubServerRule.until(() -> pager.getAdapter().getCount() > 1);

        // the first banner shows first; the hall turns to the next one by itself
        String[] titles = {"新用户注册送彩金", "竞彩足球加奖"};
        for (String title : titles) {
            // The page shown before the tap, so the wait below can tell when the pager has moved
            // on.
            int shown = pager.getCurrentItem();
            Screens.tap(banner);
            WebActivity page = opened.open(WebActivity.class, Screens.nextScreen());
            assertTrue(shownPage(page).contains("<title>" + title + "</title>"));
            // a frame drawn now and then, as the screen draws them, lets the turn end
            StubServerRule.until(() -> {
                banner.draw(new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888)));
                // The turn has ended only when the page changed and the scroll sits exactly at
                // that page, for example item 2 with width 480 at scrollX 960.
                return pager.getCurrentItem() != shown && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
            });
        }
    }
}
