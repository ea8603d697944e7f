/*
 * Drives the customer-service screen (Game with function code 24) under Robolectric against the
 * standIn HTTP server. Helpers seed questions and service replies through its URLs before the
 * screen starts, and each test then polls the view tree with Game.waitFor, giving up after 5000
 * ms. Every test runs as user 2001, set in start and cleared in stop. Paging is triggered through
 * scrollTo, which delivers an idle scroll state. Message threads are compared as one ';'-joined
 * string built by posts. Failure paths point the outsdk.http.base system property at a stopped
 * server and then set it back to standIn.server.base().
 */
package com.garvotor.outsdk.cservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.qihoo.obfuscate.AttachmentImageView;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.Duration;

import standin.Json;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void start() {
        // The ask and myThreads URLs carry user_id=2001, so the screen has to run as the same user
        // to see those threads.
        UserSession.setUserId("2001");
    }

    @After
    public void stop() {
        // Clearing the session keeps user 2001 from carrying over into later tests in the same
        // process.
        UserSession.setUserId(null);
    }

    /** Asks a question as user 2001 did earlier (threads are numbered from 1). */
    private void ask(String text) throws IOException {
        // tid=0 asks for a new thread, so each call adds one thread; the question is URL-encoded
        // as UTF-8 because it is Chinese text.
        standIn.get("/openapi.service.example/feedback/add.json?tid=0&user_id=2001&question=" + URLEncoder.encode(text, "UTF-8"));
    }

    private void serviceReply(int tid, String text, String image) throws IOException {
        // The image parameter is appended only when non-null; the attachment test passes "40x30"
        // and later expects a 40-pixel-wide bitmap.
        standIn.get("/__stub/feedback/reply?tid=" + tid + "&content=" + URLEncoder.encode(text, "UTF-8")
                + (image == null ? "" : "&image=" + image));
    }

    private static boolean shows(Game g, String text) {
        // Game.find returns null when no view under root shows this text, which is what this check
        // relies on.
        return Game.find(g.root(), text) != null;
    }

    private static void tapRow(ListView list, String text) {
        // Matches the first row whose content contains text, so a text that also occurs in an
        // earlier row would select that row instead.
        for (int i = 0; i < list.getCount(); i++) {
            if (((QuestionItem) list.getItemAtPosition(i)).content.contains(text)) {
                // The row view is passed as null and the adapter id is looked up by position;
                // idling afterwards lets the click's work run before the caller asserts.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                Game.idle();
                return;
            }
        }
        // Failing here names the missing text instead of letting a later assertion fail without
        // saying why.
        throw new AssertionError("no row " + text);
    }

    private Game myQuestions() {
        // Unlike new Game(24), which opens straight on the MessageFlow input, the extra
        // custom_service_default_tab=2 makes the screen open on the question list that the list
        // tests read.
        Game g = new Game(24, "custom_service_default_tab", 2);
        g.start();
        return g;
    }

    @Test
    public void listsMyQuestionsNewestFirstAndOlderOnScroll() throws IOException {
        // Eleven questions are asked, one more than the first page holds; the assertion below
        // expects a page of 10.
        for (int i = 1; i <= 11; i++) {
            ask("问题" + i);
        }
        // Thread 11 is the newest question; its reply is there to produce the "新回复" marker checked
        // below.
        serviceReply(11, "请提供订单号", null);
        Game g = myQuestions();
        assertTrue(Game.waitFor(() -> shows(g, "问题11"), 5000));
        String shown = Game.texts(g.root());
        // Newest first means 问题11 must appear in the joined texts before 问题10.
        assertTrue(shown, shown.indexOf("问题11") < shown.indexOf("问题10"));
        assertTrue(shown, shown.contains("新回复") && shown.contains("已提交") && shown.contains("最后更新："));

        AutoLoadListView list = Game.first(g.root(), AutoLoadListView.class);
        assertEquals(10, list.getCount());
        // Reaching row 9, the last of the 10 loaded rows, is expected to fetch the next page, so
        // the count grows to 11 and the oldest question, 问题1, lands at position 10.
        scrollTo(list, 9);
        assertTrue(Game.waitFor(() -> list.getCount() == 11, 5000));
        assertEquals("问题1", ((QuestionItem) list.getItemAtPosition(10)).content);
    }

    @Test
    public void opensAQuestionsMessagesOlderOnScrollUpAndKeepsItsDraft() throws IOException {
        ask("充值没到账");
        serviceReply(1, "请提供订单号", null);
        // Ten service replies (the first plus 回复2 to 回复10) follow the question, giving 11 posts.
        // The first page is expected to begin at the first reply, so the question itself only
        // arrives when the user scrolls up.
        for (int i = 2; i <= 10; i++) {
            serviceReply(1, "回复" + i, null);
        }
        Game g = myQuestions();
        assertTrue(Game.waitFor(() -> shows(g, "充值没到账"), 5000));
        tapRow(Game.first(g.root(), AutoLoadListView.class), "充值没到账");
        MessageFlow flow = Game.first(g.root(), MessageFlow.class);
        assertTrue(Game.waitFor(() -> posts(flow).startsWith("请提供订单号;回复2;"), 5000));
        // After the flow's own scroll to the newest post, 200 ms after opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Scrolling to position 0 loads the older page, after which the question heads the list.
        scrollTo(MessageFlow.getListView(flow), 0);
        assertTrue(Game.waitFor(() -> posts(flow).startsWith("充值没到账;请提供订单号;"), 5000));
        // The list is moved back to the top and idled so that the question's bubble is laid out
        // before its gravity is read.
        MessageFlow.getListView(flow).setSelection(0);
        Game.idle();
        // The user's own post sits on the right and the service's reply on the left.
        assertEquals(Gravity.RIGHT, bubbleGravity(Game.find(g.root(), "充值没到账")));
        assertEquals(Gravity.LEFT, bubbleGravity(Game.find(g.root(), "请提供订单号")));

        EditText input = MessageFlow.getInputField(flow);
        // The text is typed but never sent, so it can only survive the trip to the list and back
        // if the flow keeps drafts.
        input.setText("订单号是123");
        g.click("我的问题");
        // Reading the thread marked its replies read.
        assertTrue(Game.waitFor(() -> shows(g, "已回复"), 5000));
        tapRow(Game.first(g.root(), AutoLoadListView.class), "充值没到账");
        // Reopening the same thread shows its first page again, and the typed text must still be
        // in the same EditText.
        assertTrue(Game.waitFor(() -> posts(flow).startsWith("请提供订单号;"), 5000));
        assertEquals("订单号是123", input.getText().toString());
    }

    @Test
    public void asksANewQuestionThenRepliesInIt() throws IOException {
        Game g = new Game(24);
        g.start();
        MessageFlow flow = Game.first(g.root(), MessageFlow.class);
        EditText input = MessageFlow.getInputField(flow);
        input.setText("游戏闪退");
        g.click("发送");
        // A successful send both shows the post and empties the input, so both are awaited
        // together.
        assertTrue(Game.waitFor(() -> posts(flow).equals("游戏闪退;") && input.length() == 0, 5000));

        // The reply goes to whatever thread id the flow is now showing, which was created by the
        // first send.
        serviceReply(MessageFlow.getCurrentQuestion(flow).id, "请重启试试", null);
        input.setText("重启也不行");
        g.click("发送");
        assertTrue(Game.waitFor(() -> posts(flow).equals("游戏闪退;请重启试试;重启也不行;"), 5000));
        assertEquals("", input.getText().toString());

        // back on the ask tab, the next question opens a thread of its own
        g.click("我的问题");
        g.click("我要提问");
        // Switching tabs leaves the ask tab with no posts, so the next send does not land in the
        // earlier thread.
        assertEquals("", posts(flow));
        input.setText("充值未到账");
        g.click("发送");
        assertTrue(Game.waitFor(() -> posts(flow).equals("充值未到账;"), 5000));
        // myThreads counts threads on the server, so 2 proves the second question started a new
        // thread.
        assertEquals(2, myThreads());
    }

    @Test
    public void picksAnAttachmentAndOpensAReplysImage() throws IOException {
        ask("截图看不清");
        serviceReply(1, "请看示意图", "40x30");
        Game g = myQuestions();
        assertTrue(Game.waitFor(() -> shows(g, "截图看不清"), 5000));
        tapRow(Game.first(g.root(), AutoLoadListView.class), "截图看不清");
        assertTrue(Game.waitFor(() -> shows(g, "请看示意图"), 5000));
        AttachmentImageView thumb = Game.first(g.root(), AttachmentImageView.class);
        // The thumbnail loads asynchronously, so the test waits for a drawable before going on.
        assertTrue(Game.waitFor(() -> thumb.getDrawable() != null, 5000));

        MessageFlow flow = Game.first(g.root(), MessageFlow.class);
        tapRow(MessageFlow.getListView(flow), "截图看不清");
        // Tapping the user's own post, which has no image, must not open the full-size view.
        assertNull(Game.first(g.root(), ViewAttachmentLayout.class));
        tapRow(MessageFlow.getListView(flow), "请看示意图");
        ViewAttachmentLayout full = Game.first(g.root(), ViewAttachmentLayout.class);
        // The progress bar is hidden when the full image has loaded; its width of 40 comes from
        // the "40x30" passed to serviceReply.
        assertTrue(Game.waitFor(() -> ViewAttachmentLayout.getProgressBar(full).getVisibility() == View.GONE, 5000));
        assertEquals(40, ((BitmapDrawable) ViewAttachmentLayout.getImageView(full).getDrawable()).getBitmap().getWidth());
        back(g);
        // The first back only detaches the full-size view and leaves the activity running.
        assertNull(full.getParent());
        assertFalse(g.activity().isFinishing());

        // The attachment button's tag reflects its state: "to_add_attachment" starts an
        // ACTION_PICK, and once an image is picked the tag becomes "to_del_attachment", so a
        // second click removes it.
        View attach = g.root().findViewWithTag("to_add_attachment");
        attach.performClick();
        Intent pick = shadowOf(g.activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(g.activity()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("to_del_attachment", attach.getTag());
        attach.performClick();
        assertEquals("to_add_attachment", attach.getTag());
        back(g);
        // With no overlay left, back finishes the activity.
        assertTrue(g.activity().isFinishing());
    }

    @Test
    public void blankTextIsNotSentAndAFailedSendKeepsTheText() throws IOException {
        Game g = new Game(24);
        g.start();
        EditText input = MessageFlow.getInputField(Game.first(g.root(), MessageFlow.class));
        TextView send = Game.find(g.root(), "发送");
        input.setText("   ");
        // Whitespace-only text counts as blank, so send stays disabled and a forced click creates
        // no thread.
        assertFalse(send.isEnabled());
        send.performClick();
        Game.idle();
        assertEquals(0, myThreads());

        input.setText("游戏闪退");
        assertTrue(send.isEnabled());
        // Pointing the HTTP base at a stopped server makes the send fail; the toast is the sign
        // that the failure was handled.
        System.setProperty("outsdk.http.base", deadServer());
        send.performClick();
        assertTrue(Game.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals("游戏闪退", input.getText().toString());
        // The base is restored before myThreads, which goes to the live server, confirms that no
        // thread was created.
        System.setProperty("outsdk.http.base", standIn.server.base());
        assertEquals(0, myThreads());
    }

    @Test
    public void anEmptyListSaysSoAndAFailedOneOffersRetry() throws IOException {
        Game empty = myQuestions();
        // The progress bar is gone once loading ends; only then is the empty-list text expected.
        assertTrue(Game.waitFor(() -> Game.first(empty.root(), CustProgressBar.class) == null, 5000));
        assertTrue(shows(empty, "您还没有提过意见"));

        System.setProperty("outsdk.http.base", deadServer());
        // A new screen is started while the base points at the dead server, so its first load
        // fails and it offers a retry.
        Game failed = myQuestions();
        assertTrue(Game.waitFor(() -> shows(failed, "获取失败，点击重试"), 5000));
        System.setProperty("outsdk.http.base", standIn.server.base());
        ask("充值没到账");
        // The question is added after the failure, so the retry has to fetch again to show it.
        failed.click("获取失败，点击重试");
        assertTrue(Game.waitFor(() -> shows(failed, "充值没到账"), 5000));
    }

    /** Shows row position and lets the scroll come to rest there. */
    private static void scrollTo(ListView list, int position) {
        // The test delivers SCROLL_STATE_IDLE itself after the selection settles, and that is
        // where loading is expected to start. The cast requires the list to be its own
        // OnScrollListener and throws ClassCastException otherwise.
        list.setSelection(position);
        Game.idle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static int bubbleGravity(TextView content) {
        // Reads the gravity from the content's parent, which must carry FrameLayout.LayoutParams
        // for the cast to succeed.
        return ((FrameLayout.LayoutParams) ((View) content.getParent()).getLayoutParams()).gravity;
    }

    /** The contents of the flow's posts, each followed by ';'. */
    private static String posts(MessageFlow flow) {
        // Each post is followed by ';', so an empty flow gives "" and startsWith checks can match
        // a prefix of whole posts.
        StringBuilder out = new StringBuilder();
        ListView list = MessageFlow.getListView(flow);
        for (int i = 0; i < list.getCount(); i++) {
            out.append(((QuestionItem) list.getItemAtPosition(i)).content).append(';');
        }
        return out.toString();
    }

    private int myThreads() {
        // Counts the entries of the "threads" array in the server's list of user 2001's questions.
        return ((java.util.List<?>) Json.object(standIn.get("/openapi.service.example/feedback/my_list.json?user_id=2001"))
                .get("threads")).size();
    }

    /** The base of a stand-in that has stopped: nothing answers there. */
    private static String deadServer() throws IOException {
        // Port 0 takes any free port. The server is stopped at once, so requests to its base fail
        // to connect.
        StubServer dead = StubServer.start(0);
        dead.stop();
        return dead.base();
    }

    private static void back(Game g) {
        // Only ACTION_DOWN is delivered through onKeyDown, and the idle lets any resulting view
        // changes run.
        g.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Game.idle();
    }
}
