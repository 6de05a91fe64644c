/*
 * Robolectric tests for the chat tab, walking from the room list into a room's articles and then
 * into one article with its replies. They also cover the hot-articles tab and a failed refresh of
 * it. Screens are reached the way a user would reach them: taps are made by label, the recorded
 * launch intents are opened by hand, and StubServerRule.until waits for each list to fill from the
 * stub server.
 */
package com.prirara.activity.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.fragment.bbs.BbsRoomFragment;
import com.prirara.fragment.bbs.HotArticleFragment;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The chat tab: rooms, a room's articles, hot articles and an article with its replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ChatBaseTest {

    @Test
    public void roomsThenArticlesThenAnArticleWithItsReplies() {
        Activity chat = openChatTab();
        // The room list belongs to BbsRoomFragment inside the chat tab; six rooms load, and "足球"
        // comes first.
        ListView rooms = (ListView) tab(chat, BbsRoomFragment.class).getView().findViewById(R.id.listview);
        StubServerRule.until(() -> rows(rooms).size() == 6);
        assertEquals("足球", texts(rooms, R.id.tv_name).get(0));

        Screens.tap(rooms, "足球");
        // The tap only records the launch, so BarActivity is opened from the captured intent.
        Intent barIntent = shadowOf(chat).getNextStartedActivity();
        BarActivity bar = open(BarActivity.class, barIntent);
        ListView articles = articleList(bar);
        StubServerRule.until(() -> rows(articles).size() == 2);
        // The header shows "足球吧" for the room tapped as "足球".
        assertEquals("足球吧", ((TextView) bar.findViewById(R.id.header_title)).getText().toString());
        // newest first
        assertEquals("今晚竞彩二串一，稳胆求推荐", texts(articles, R.id.tv_content).get(0));

        // Taps the second, older article by its own text.
        Screens.tap(articles, texts(articles, R.id.tv_content).get(1));
        ArticleActivity article = open(ArticleActivity.class, shadowOf(bar).getNextStartedActivity());
        ListView replies = (ListView) article.findViewById(R.id.lv_reply);
        // The article's own author and text arrive with a request of their own.
        StubServerRule.until(() -> rows(replies).size() == 2
                && ((TextView) article.findViewById(R.id.tv_tip_info)).getText().length() > 0
                && ((TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_name)).getText().length() > 0);
        // Position 0 of the reply list is the article itself; the replies follow it as rows.
        View header = replies.getAdapter().getView(0, null, replies);
        assertEquals("球迷老王", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.tv_content)).getText().toString().startsWith("周末曼联主场"));
        assertEquals("共获得2.0元赏金", ((TextView) header.findViewById(R.id.tv_tip)).getText().toString());
        // The tipper's name and the tipper count are separated by two spaces.
        assertEquals("篮球小李  1人打赏", ((TextView) header.findViewById(R.id.tv_tip_info)).getText().toString());
        List<String> replyTexts = texts(replies, R.id.tv_content);
        assertEquals("老王这次我跟你", replyTexts.get(0));
        // The second reply is numbered "3楼".
        assertEquals("3楼", texts(replies, R.id.tv_num).get(1));
    }

    @Test
    public void hotArticlesPutTheMostDiscussedFirst() {
        Activity chat = openChatTab();
        ((android.widget.RadioGroup) chatTab(chat).findViewById(R.id.radio_group)).check(R.id.radio_hot);
        ListView hot = ((PullToRefreshListView) tab(chat, HotArticleFragment.class).getView()
                .findViewById(R.id.lv_refresh)).getRefreshableView();
        StubServerRule.until(() -> rows(hot).size() == 4);
        // Four hot articles load, and the first is the "周末曼联主场" article.
        assertTrue(texts(hot, R.id.tv_content).get(0).startsWith("周末曼联主场"));
    }

    @Test
    public void aFailedPullDownOfHotArticlesKeepsThemAndEndsTheRefresh() {
        Activity chat = openChatTab();
        ((android.widget.RadioGroup) chatTab(chat).findViewById(R.id.radio_group)).check(R.id.radio_hot);
        PullToRefreshListView pull = (PullToRefreshListView) tab(chat, HotArticleFragment.class).getView()
                .findViewById(R.id.lv_refresh);
        ListView hot = pull.getRefreshableView();
        StubServerRule.until(() -> rows(hot).size() == 4);

        // With the stub server down, every request fails; the toast is reset so that any toast
        // seen afterwards comes from this refresh.
        stub.server.down = true;
        ShadowToast.reset();
        assertTrue(pull.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START));
        // The wait ends on either a toast or the list being hidden; the asserts then demand that
        // the list is still shown with its four rows and the refresh has ended.
        StubServerRule.until(() -> ShadowToast.getTextOfLatestToast() != null || !hot.isShown());
        assertFalse(pull.isRefreshing());
        assertTrue(hot.isShown());
        assertEquals(4, rows(hot).size());
    }
}
