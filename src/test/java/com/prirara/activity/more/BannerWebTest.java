/*
 * Tests the banner web screen, opened with a title and a page on the site's host. One test calls
 * the shadow WebView's client directly: a same-host link must stay in the WebView and another
 * host's link must leave through a view intent. One signs in through the stub server while the
 * screen is open and expects a single reload, a matching session cookie and a close on tapping
 * label_right. One reaches the page's JavaScript bridge by reflection and expects the login screen
 * to start.
 */
package com.prirara.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.account.login.UserLogin;
import com.prirara.activity.chatroom.ChatBaseTest;
import com.prirara.config.ProtocolConfig;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.util.RWSharedPreferences;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The banner's web screen: its own site's links stay in it, a login reloads the page, it closes. */
@RunWith(RobolectricTestRunner.class)
public class BannerWebTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * PAGE's host decides which links stay inside the screen.
     */
    private static final String PAGE = "http://www.lottery.example/app/mbhtml/lotteryrules/aboutcompany.html";

    private static ActivityController<BannerWebActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class)
                .putExtra(BannerWebActivity.TITLE, "活动").putExtra(BannerWebActivity.URL, PAGE);
        return Robolectric.buildActivity(BannerWebActivity.class, intent).setup();
    }

    @Test
    public void aLinkOnThePagesOwnSiteOpensInTheScreenAnOtherSitesLinkOutside() {
        BannerWebActivity web = open().get();
        WebView view = (WebView) web.findViewById(R.id.webview_play);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false means the WebView loads the same-host link itself, so no activity may be started.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://www.lottery.example/app/news/1.html"));
        assertNull(shadowOf(web).getNextStartedActivity());
        // true means the client took the link over, here by starting an ACTION_VIEW intent for
        // that exact address.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.other.example/page.html"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("http://www.other.example/page.html"), out.getData());
    }

    @Test
    public void aLoginElsewhereReloadsThePageWithTheSessionThenTheScreenCloses() {
        ActivityController<BannerWebActivity> screen = open();
        BannerWebActivity web = screen.get();
        WebView view = (WebView) web.findViewById(R.id.webview_play);
        // the page's login button opens the app's login screen; the user logs in there
        ProtocolConfig.WEB_ROOT = "http://www.lottery.example/";
        ChatBaseTest.signIn(stub.server, RuntimeEnvironment.getApplication(), "tester", "secret1");
        // The sign-in happens outside the screen, so the test polls until the WebView has been
        // reloaded exactly once.
        StubServerRule.until(() -> shadowOf(view).getReloadInvocations() == 1);
        String session = new RWSharedPreferences(web, "key_user").getStringValue("key_session");
        // The stored session must begin with the cookie now set for PAGE followed by ';', so the
        // reloaded page carries the login's session.
        assertTrue(session.startsWith(CookieManager.getInstance().getCookie(PAGE) + ";"));
        Screens.tap(web.findViewById(R.id.label_right));
        assertTrue(web.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void thePagesLoginButtonReachesTheAppAndOpensTheLoginScreen() throws Exception {
        BannerWebActivity web = open().get();
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webview_play)).getJavascriptInterface("jucaiandroid");
        // the WebView lets the page call only the bridge's methods marked @JavascriptInterface
        Method click = bridge.getClass().getMethod("clickAndroid", int.class, String.class);
        assertTrue(click.isAnnotationPresent(JavascriptInterface.class));
        // Calling it with 3 and an empty string must start the login screen.
        click.invoke(bridge, 3, "");
        assertEquals(UserLogin.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
