/*
 * Robolectric tests for the user side of the chat tab: searching articles, viewing a user's page,
 * listing my messages and tips, changing the supported team, and logging in again before
 * searching. They share the base class's helpers and poll the stub server's responses with
 * StubServerRule.until. Two tests switch the server down mid-test to check that a failed pull-down
 * ends its refresh.
 */
package com.prirara.activity.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.activity.MainGroupActivity;
import com.prirara.fragment.bbs.MessageFragment;
import com.prirara.fragment.bbs.TipFragment;
import com.prirara.fragment.main.UserCenterTest;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Searching articles, a user's page, my messages and changing one's team. */
@RunWith(RobolectricTestRunner.class)
public class ChatUserTest extends ChatBaseTest {

    /**
     * Reads the text of a TextView found under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void searchArticlesByAWord() {
        Activity chat = openChatTab();
        Screens.tap(chatTab(chat).findViewById(R.id.btn_search));
        SearchArticleActivity search = open(SearchArticleActivity.class, shadowOf(chat).getNextStartedActivity());
        EditText word = (EditText) search.findViewById(R.id.et_search);
        ListView found = articleList(search);
        // Typing searches at once; the search key searches again. Both searches clear and fill one
        // list from their own threads, so pressing the key while the first runs can leave its row
        // twice: the key is pressed once the typed search has shown its row.
        word.setText("曼联");
        StubServerRule.until(() -> rows(found).size() == 1);
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key clears the list synchronously, so it is empty right after the press,
        // before the second search refills it.
        assertEquals(0, rows(found).size());
        StubServerRule.until(() -> rows(found).size() == 1);
        assertEquals("周末曼联主场拿下三分没问题[微笑]", texts(found, R.id.tv_content).get(0));
    }

    @Test
    public void aUsersPageShowsTipsArticlesAndTeam() {
        // BbsUserActivity takes both the display name and the user id as extras.
        Intent intent = new Intent().putExtra("user_name", "篮球小李").putExtra("user_id", "xiaoli");
        BbsUserActivity page = open(BbsUserActivity.class, intent);
        ListView list = (ListView) page.findViewById(R.id.lv_article);
        View header = list.getAdapter().getView(0, null, list);
        // The header counts two articles, matching two rows in the list.
        StubServerRule.until(() -> text(header, R.id.tv_article).equals("2") && rows(list).size() == 2);
        // Tips paid and tips received are checked as exact strings, including the "¥ " prefix.
        assertEquals("¥ 2.0", text(header, R.id.tv_pay_tip));
        assertEquals("¥ 0", text(header, R.id.tv_get_tip));
        assertEquals("暂无支持的球队", text(header, R.id.tv_team));
        assertEquals("TA的帖子", text(header, R.id.tv_article_title));
    }

    @Test
    public void myMessagesListTheRepliesIMade() {
        Activity chat = openChatTab();
        ((RadioGroup) chatTab(chat).findViewById(R.id.radio_group)).check(R.id.radio_msg);
        ListView messages = ((PullToRefreshListView) tab(chat, MessageFragment.class).getView()
                .findViewById(R.id.lv_refresh)).getRefreshableView();
        // My messages show one reply, with the replied-to author formatted as "@name:".
        StubServerRule.until(() -> rows(messages).size() == 1);
        assertEquals("主队必胜[呲牙]", texts(messages, R.id.tv_content).get(0));
        assertEquals("@球迷老王:", texts(messages, R.id.tv_reply_name).get(0));
    }

    @Test
    public void myPageOpensMyTipDetails() {
        Activity chat = openChatTab();
        Screens.tap(chatTab(chat).findViewById(R.id.btn_user));
        BbsUserActivity mine = open(BbsUserActivity.class, shadowOf(chat).getNextStartedActivity());
        Screens.tap(mine.getWindow().getDecorView(), "打赏明细");
        Intent next = shadowOf(mine).getNextStartedActivity();
        // The class is checked before the intent is opened, so a wrong target fails here.
        assertEquals(TipDetailActivity.class.getName(), next.getComponent().getClassName());
        TipDetailActivity tips = open(TipDetailActivity.class, next);
        assertEquals("打赏详情", text(tips.getWindow().getDecorView(), R.id.header_title));
    }

    @Test
    public void changeTeamFromMyPage() {
        Activity chat = openChatTab();
        Screens.tap(chatTab(chat).findViewById(R.id.btn_user));
        BbsUserActivity mine = open(BbsUserActivity.class, shadowOf(chat).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.lv_article);
        View header = list.getAdapter().getView(0, null, list);
        StubServerRule.until(() -> text(header, R.id.tv_team).equals("暂无支持的球队"));

        // The change-team screen is opened from the header's button, and its result updates that
        // same header.
        header.findViewById(R.id.btn_change_team).performClick();
        ChangeTeamActivity change = open(ChangeTeamActivity.class, shadowOf(mine).getNextStartedActivity());
        RecyclerView premierLeague = (RecyclerView) change.findViewById(R.id.lv_yingchao);
        // The RecyclerView makes its child views only during layout, so it is measured and laid
        // out at 1080×300 by hand before its first child is clicked.
        premierLeague.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        premierLeague.layout(0, 0, 1080, 300);
        premierLeague.getChildAt(0).performClick();
        // The first Premier League entry is "阿森纳", and clicking it fills the screen's team field.
        assertEquals("阿森纳", text(change.getWindow().getDecorView(), R.id.tv_team));
        change.findViewById(R.id.btn_save).performClick();
        // After saving, the user page header shows the new team.
        StubServerRule.until(() -> text(header, R.id.tv_team).equals("阿森纳"));
    }

    @Test
    public void afterLoggingInAsAWhiteListedUserTheChatSearchFindsArticles() {
        // Starts signed in as poor so that the user centre must log out before tester logs in.
        signIn(stub.server, RuntimeEnvironment.getApplication(), "poor", "secret2");
        MainGroupActivity main = (MainGroupActivity) openChatTab();
        // the user centre: log out poor, log in tester (on the white list) in its form
        main.findViewById(R.id.main_tab_user).performClick();
        StubServerRule.until(() -> UserCenterTest.shown(main, R.id.bt_out_login));
        Screens.tap(main.findViewById(R.id.bt_out_login));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.until(() -> UserCenterTest.shown(main, R.id.btn_login));
        ((EditText) main.findViewById(R.id.et_account)).setText("tester");
        ((EditText) main.findViewById(R.id.et_password)).setText("secret1");
        Screens.tap(main.findViewById(R.id.btn_login));
        TextView balance = (TextView) main.findViewById(R.id.tv_user_balance);
        // tester's balance shows as "500.00元" once the login has finished.
        StubServerRule.until(() -> "500.00元".equals(String.valueOf(balance.getText())) && UserCenterTest.uncovered(main));

        main.findViewById(R.id.main_tab_chat).performClick();
        Screens.tap(chatTab(main).findViewById(R.id.btn_search));
        SearchArticleActivity search = open(SearchArticleActivity.class, shadowOf(main).getNextStartedActivity());
        ListView found = articleList(search);
        ((EditText) search.findViewById(R.id.et_search)).setText("曼联");
        // After logging in as tester, typing the word alone finds the one matching article.
        StubServerRule.until(() -> rows(found).size() == 1);
    }

    @Test
    public void aFailedPullDownOfMyMessagesEndsTheRefresh() {
        Activity chat = openChatTab();
        ((RadioGroup) chatTab(chat).findViewById(R.id.radio_group)).check(R.id.radio_msg);
        PullToRefreshListView pull = (PullToRefreshListView) tab(chat, MessageFragment.class).getView()
                .findViewById(R.id.lv_refresh);
        StubServerRule.until(() -> rows(pull.getRefreshableView()).size() == 1);

        stub.server.down = true;
        assertTrue(pull.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START));
        // A failed load hides the list view; the refresh indicator must be off by then.
        StubServerRule.until(() -> !pull.getRefreshableView().isShown());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aFailedPullDownOfTheTipsReceivedEndsTheRefresh() {
        TipDetailActivity tips = open(TipDetailActivity.class, new Intent().putExtra("user_id", "laowang"));
        // A one-element array lets the polling lambda store the found view, since a lambda cannot
        // assign a local.
        PullToRefreshListView[] pull = new PullToRefreshListView[1];
        StubServerRule.until(() -> {
            // TipDetailActivity holds fragments; only a TipFragment that is visible to the user
            // and already has its view is taken.
            for (android.support.v4.app.Fragment f : tips.getSupportFragmentManager().getFragments()) {
                if (f instanceof TipFragment && f.getUserVisibleHint() && f.getView() != null) {
                    pull[0] = (PullToRefreshListView) f.getView().findViewById(R.id.lv_refresh);
                }
            }
            // Keeps polling until that fragment's list shows its single tip row.
            return pull[0] != null && rows(pull[0].getRefreshableView()).size() == 1;
        });

        stub.server.down = true;
        assertTrue(pull[0].pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START));
        StubServerRule.until(() -> !pull[0].getRefreshableView().isShown());
        assertFalse(pull[0].isRefreshing());
    }
}
