/*
 * Robolectric tests that drive the chat-room screens against a stub server. Each test opens an
 * activity from an intent built by the small helpers here, taps controls by their visible label,
 * and polls with StubServerRule.until until asynchronous loads have reached the views. The list
 * helpers (open, articleList, rows, texts, signIn) come from ChatBaseTest. Tipping results are
 * checked both on screen and in the stub server's account state, read through Accounts.
 */
package com.prirara.activity.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.testing.Screens;
import com.prirara.testing.StubServerRule;
import com.prirara.ui.pulltorefresh.PullToRefreshBase;
import com.prirara.ui.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.Accounts;

/** Posting in a room (with emotions), replying, praising and tipping an article's author. */
@RunWith(RobolectricTestRunner.class)
public class ChatPostTest extends ChatBaseTest {

    /**
     * Builds the extras BarActivity and PostActivity read to know which room they belong to; both
     * the id and the display name travel as strings.
     */
    static Intent room(String rid, String name) {
        return new Intent().putExtra("bbs_rid", rid).putExtra("bbs_room_name", name);
    }

    /**
     * Carries only the article id, which is all ArticleActivity, PraiseInfoActivity and
     * TipInfoActivity are given in these tests.
     */
    static Intent article(String aid) {
        return new Intent().putExtra("bbs_aid", aid);
    }

    /**
     * Reads the current text of a TextView under parent; an id that is missing or not a TextView
     * throws rather than returning empty.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void postAnArticleWithAnEmotionToARoom() {
        BarActivity bar = open(BarActivity.class, room("1", "足球"));
        ListView articles = articleList(bar);
        // Waiting for the two existing articles first means the later count of three proves
        // exactly one new row arrived.
        StubServerRule.until(() -> rows(articles).size() == 2);

        Screens.tap(bar.getWindow().getDecorView(), "发帖");
        // Robolectric only records the launch, so the test opens PostActivity itself from that
        // intent; the same intent object is needed again to deliver the result back.
        Intent postIntent = shadowOf(bar).getNextStartedActivity();
        PostActivity post = open(PostActivity.class, postIntent);
        View screen = post.getWindow().getDecorView();
        Screens.tap(screen, "表情");
        // The emotion pad is shown through posted main-thread work, so idling the looper for 200
        // ms runs those callbacks before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GridView pad = (GridView) post.findViewById(R.id.emotion_keypad_grid_view);
        // all 24 emotions show, in rows
        assertEquals(24, pad.getChildCount());
        Screens.tap(pad.getChildAt(0));
        EditText content = (EditText) post.findViewById(R.id.et_content);
        // The emotion code reaches the editor asynchronously, so it is polled rather than asserted
        // straight away; text is then appended after it, giving "[微笑]开门红".
        StubServerRule.until(() -> content.getText().toString().equals("[微笑]"));
        content.getText().append("开门红");
        // with the pad open, the editor and 表情 keep their room, and 提交 sends
        assertTrue(content.getHeight() > 0 && screen.findViewById(R.id.btn_emotion).getHeight() > 0);
        Screens.tap(screen, "提交");
        StubServerRule.until(post::isFinishing);
        // PostActivity finishes with POST_RECODE after a successful submit; that code is what
        // tells BarActivity to reload.
        assertEquals(PostActivity.POST_RECODE, shadowOf(post).getResultCode());

        // Feeds the result back as the system would; BarActivity reloads and the new post must
        // appear first, authored by the signed-in user.
        shadowOf(bar).receiveResult(postIntent, PostActivity.POST_RECODE, null);
        StubServerRule.until(() -> rows(articles).size() == 3);
        assertEquals("[微笑]开门红", texts(articles, R.id.tv_content).get(0));
        assertEquals("tester", texts(articles, R.id.tv_name).get(0));
    }

    @Test
    public void anEmptyPostShowsTheMessageAndSendsNothing() {
        PostActivity post = open(PostActivity.class, room("1", "足球"));
        // An empty editor must be rejected on the spot: the toast is read without waiting, and the
        // screen stays open.
        post.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写内容后再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void replyPraiseAndTipTheAuthor() {
        ArticleActivity page = open(ArticleActivity.class, article("102"));
        ListView replies = (ListView) page.findViewById(R.id.lv_reply);
        View header = replies.getAdapter().getView(0, null, replies);
        // The header is fetched once and polled later, so position 0 must return the live view the
        // activity keeps updating; the footer is the adapter's last item and is looked up again on
        // every poll.
        StubServerRule.until(() -> text(header, R.id.tv_name).equals("篮球小李")
                && text(replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies), R.id.footer_notice).equals("当前还没有评论,来抢沙发吧~"));

        ((EditText) page.findViewById(R.id.et_content)).setText("同意[呲牙]");
        Screens.tap(page.findViewById(R.id.btn_commit));
        // The reply shows as the only row, and the header's comment count then catches up to 1.
        StubServerRule.until(() -> rows(replies).size() == 1);
        assertEquals("同意[呲牙]", texts(replies, R.id.tv_content).get(0));
        StubServerRule.until(() -> text(header, R.id.tv_comment).equals("1"));

        Screens.tap(header.findViewById(R.id.praise_view));
        // The praise summary puts two spaces between the liker's name and the count.
        StubServerRule.until(() -> text(header, R.id.tv_praise_info).equals("tester  1人点赞")
                && text(header, R.id.tv_praise).equals("1"));
        // Expanding the header must reveal the praise summary line.
        Screens.tap(header.findViewById(R.id.img_expand));
        assertTrue(header.findViewById(R.id.tv_praise_info).isShown());

        Screens.tap(header.findViewById(R.id.img_get_tip));
        // The tip dialog is the most recent one shown, and its amount field is filled before
        // confirming.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tip)).setText("5");
        Screens.tap(dialog.getWindow().getDecorView(), "确定");
        StubServerRule.until(() -> "打赏成功!".equals(ShadowToast.getTextOfLatestToast()));
        StubServerRule.until(() -> text(header, R.id.tv_tip).equals("共获得5.0元赏金"));
        assertFalse(dialog.isShowing());
        // tester starts with 500 yuan, so tipping 5 leaves 495, with a small tolerance for
        // floating point.
        assertEquals(495.0, Accounts.balance(Accounts.user(stub.server.state, "tester")), 0.001);
    }

    @Test
    public void tipsOutOfRangeOrBeyondTheBalanceAndPraiseWithoutLoginAreRefused() {
        ArticleActivity page = open(ArticleActivity.class, article("102"));
        ListView replies = (ListView) page.findViewById(R.id.lv_reply);
        View header = replies.getAdapter().getView(0, null, replies);
        StubServerRule.until(() -> text(header, R.id.tv_name).equals("篮球小李"));

        Screens.tap(header.findViewById(R.id.img_get_tip));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_tip)).setText("12");
        Screens.tap(dialog.getWindow().getDecorView(), "确定");
        // Out-of-range and badly formed amounts are refused at once on the client: 12 exceeds the
        // 10-yuan cap and "." is not a number, so both toasts are read without polling.
        assertEquals("打赏金额不能超过10元", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_tip)).setText(".");
        Screens.tap(dialog.getWindow().getDecorView(), "确定");
        assertEquals("打赏金额格式不正确", ShadowToast.getTextOfLatestToast());

        // a user with 1 yuan left
        signIn(stub.server, page, "poor", "secret2");
        ((EditText) dialog.findViewById(R.id.et_tip)).setText("5");
        Screens.tap(dialog.getWindow().getDecorView(), "确定");
        StubServerRule.until(() -> "账户余额不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // A refused tip keeps the dialog open and leaves the balance at 1.0.
        assertTrue(dialog.isShowing());
        assertEquals(1.0, Accounts.balance(Accounts.user(stub.server.state, "poor")), 0.001);

        // Emptying key_session in the key_user preferences signs the user out for the praise
        // check, so the praise count stays "0".
        new com.prirara.util.RWSharedPreferences(page, "key_user").putStringValue("key_session", "");
        header.findViewById(R.id.praise_view).performClick();
        StubServerRule.until(() -> "登陆后才能点赞哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(header, R.id.tv_praise));
    }

    @Test
    public void emotionTappedTwiceQuicklyThenAgainOpensThePad() {
        PostActivity post = open(PostActivity.class, room("1", "足球"));
        View screen = post.getWindow().getDecorView();
        // a quick second tap closes the pad before it has appeared
        Screens.tap(screen, "表情");
        Screens.tap(screen, "表情");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(post.findViewById(R.id.emotion_keypad_grid_view));
        Screens.tap(screen, "表情");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(post.findViewById(R.id.emotion_keypad_grid_view).isShown());
    }

    @Test
    public void takingBackTheOnlyPraiseEmptiesTheLikers() {
        PraiseInfoActivity page = open(PraiseInfoActivity.class, article("102"));
        // The likers live in the grid inside the pull-to-refresh wrapper, so the adapter count is
        // read from getRefreshableView.
        GridView likers = ((PullToRefreshGridView) page.findViewById(R.id.grid_praise)).getRefreshableView();
        Screens.tap(page.findViewById(R.id.praise_view));
        StubServerRule.until(() -> likers.getAdapter().getCount() == 1);
        // Praising again takes the praise back; both the summary and the grid must drop to zero.
        Screens.tap(page.findViewById(R.id.praise_view));
        StubServerRule.until(() -> text(page.getWindow().getDecorView(), R.id.tv_tip_num).equals("共有0人赞了楼主")
                && likers.getAdapter().getCount() == 0);
    }

    @Test
    public void pullingDownTheTipsOfAnArticleNobodyTippedEndsTheRefresh() {
        TipInfoActivity page = open(TipInfoActivity.class, article("102"));
        PullToRefreshGridView tips = (PullToRefreshGridView) page.findViewById(R.id.grid_tip);
        StubServerRule.until(() -> "当前还没有人打赏".equals(ShadowToast.getTextOfLatestToast()));
        // The first toast comes from the initial load, so resetting makes the second wait prove
        // the pull-down raised its own toast.
        ShadowToast.reset();
        // pullToRefresh must report that a refresh started; after the empty result the refresh
        // must have ended.
        assertTrue(tips.pullToRefresh(PullToRefreshBase.Mode.PULL_FROM_START));
        StubServerRule.until(() -> "当前还没有人打赏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tips.isRefreshing());
    }
}
