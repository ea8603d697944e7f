/*
 * Robolectric tests that drive the SDK's forum web page and its post-topic screen through Game and
 * check the results against the stub HTTP server in the StandIn rule. Session and post state lives
 * in static fields, so start resets it before each test. The client signs in with cookie Q=u1, and
 * the get and bytes helpers send that same cookie, so both sides see one user. Tests read the
 * stub's own answers, such as forum.json, to build their expected values instead of hard-coding
 * them.
 */
package com.garvotor.outsdk.bbs.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.garvotor.outsdk.web.view.WebViewer;
import com.qihoo.obfuscate.BbsLoginTask;
import com.qihoo.obfuscate.BbsUtils;
import com.qihoo.obfuscate.LoginParams;
import com.qihoo.obfuscate.LoginResultListener;
import com.qihoo.obfuscate.UserSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.AccountEndpoints;
import standin.Json;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void start() {
        // These static fields outlive a test in the same JVM. Without clearing them, a name,
        // token, draft or post time left by one test would change how the next one behaves.
        UserSession.accessToken = null;
        UserSession.setUserName(null);
        UserSession.saveCookies(new String[] {"Q=u1", "T=t1"});
        BbsUtils.cookies = null;
        // A last post time of 0 keeps the rate check from firing unless a test sets it, as
        // postIsCheckedBeforeItIsSent does.
        PostTopicView.setLastPostTime(0);
        PostTopicView.setDraft(null);
    }

    /** A GET to the stand-in: host and path as the client names them, with the Q cookie of u1. */
    private String get(String hostPath) throws IOException {
        return new String(bytes(hostPath), StandardCharsets.UTF_8);
    }

    private byte[] bytes(String hostPath) throws IOException {
        URLConnection c = new URL(standIn.server.base() + "/" + hostPath.replaceFirst("^https?://", "")).openConnection();
        c.setRequestProperty("Cookie", "Q=u1");
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns null until the web view has loaded a URL, which lets it serve as the condition for
     * Game.waitFor.
     */
    private static String loaded(Game g) {
        // the web view is hidden while the failure page shows; it is the first child of its WebViewer
        return shadowOf((WebView) Game.first(g.root(), WebViewer.class).getChildAt(0)).getLastLoadedUrl();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forumPageOpensTheAppsForumSignedIn() throws IOException {
        Game g = new Game(8, "app_key", "game-a");
        g.start();
        // Polls for up to 10000 ms until the sign-in URL has been loaded.
        assertTrue(Game.waitFor(() -> loaded(g) != null, 10000));

        Map<String, Object> forum = Json.object(get("openapi.example/mobile/forum.json?app_key=game-a"));
        Map<?, ?> info = (Map<?, ?>) Json.object(get("login.example/?o=sso&m=info")).get("data");
        // parad is decrypted by AccountEndpoints.query into the form parameters the client sent.
        Map<String, String> login = AccountEndpoints.query(Uri.parse(loaded(g)).getQueryParameter("parad"));
        assertEquals("CommonAccount.loginToBrowser", login.get("method"));
        // The client appends "&tj=zhushou" to the forum_url that forum.json returns for the app
        // key.
        assertEquals(forum.get("forum_url") + "&tj=zhushou", login.get("destUrl"));
        // rd must match the value the SSO info call returns for the same cookie.
        assertEquals(info.get("rd"), login.get("rd"));
    }

    @Test
    public void forumPageOfAGivenUrlOrFailurePageWithRetry() throws IOException {
        Game page = new Game(8, "page_url", "http://bbs.example/forum.php?mod=viewthread&tid=7");
        page.start();
        assertTrue(Game.waitFor(() -> loaded(page) != null, 10000));
        Map<String, String> login = AccountEndpoints.query(Uri.parse(loaded(page)).getQueryParameter("parad"));
        // With page_url, the given URL is used as the destination directly and gets the same
        // suffix.
        assertEquals("http://bbs.example/forum.php?mod=viewthread&tid=7&tj=zhushou", login.get("destUrl"));
        page.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On this page the back key ends the activity.
        assertTrue(page.activity().isFinishing());

        get("__stub/forum/close?app_key=game-b");
        Game g = new Game(8, "app_key", "game-b");
        g.start();
        // The stub was told to close game-b's forum, so the screen shows the failure text and
        // loads no URL.
        assertTrue(Game.waitFor(() -> Game.find(g.root(), "加载失败") != null, 10000));
        assertNull(loaded(g));
        get("__stub/reset");
        ((View) Game.find(g.root(), "加载失败").getParent()).performClick();
        assertTrue(Game.waitFor(() -> loaded(g) != null, 10000));
        assertNull(Game.find(g.root(), "加载失败"));
    }

    @Test
    public void postWithAPictureLandsInTheForum() throws IOException {
        get("__stub/forum/user?q=u1&name=" + Uri.encode("玩家一"));
        File picture = File.createTempFile("shot", ".png");
        picture.deleteOnExit();
        // An 8x8 PNG is a valid picture well under the size limit.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        Game g = new Game(23, "snap_path", picture.getPath(), "app_key", "game-a");
        g.start();
        assertTrue(Game.waitFor(() -> "玩家一".equals(UserSession.userName), 10000));
        PostTopicView view = Game.first(g.root(), PostTopicView.class);
        PostTopicView.getTitleEdit(view).setText("第一帖");
        PostTopicView.getContentEdit(view).setText("带一张截图");
        PostTopicView.getPostButton(view).performClick();
        // The activity finishes as soon as post is clicked, but the upload goes on, so the test
        // then polls the forum page for up to 15000 ms.
        assertTrue(g.activity().isFinishing());

        String forumUrl = (String) Json.object(get("openapi.example/mobile/forum.json?app_key=game-a")).get("forum_url");
        assertTrue(Game.waitFor(() -> {
            try {
                return get(forumUrl).contains("第一帖");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, 15000));
        // The first link on the forum page is taken as the new thread; "&amp;" is unescaped before
        // that URL is fetched.
        Matcher thread = Pattern.compile("href=\"([^\"]+)\"").matcher(get(forumUrl));
        assertTrue(thread.find());
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(get(thread.group(1).replace("&amp;", "&")));
        assertTrue(img.find());
        // The served image must match the uploaded file byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), bytes(img.group(1)));
    }

    @Test
    public void takenNameGetsSuggestions() throws IOException {
        get("__stub/forum/user?q=u9&name=" + Uri.encode("阿明"));
        Game g = new Game(23);
        g.start();
        PostTopicView view = Game.first(g.root(), PostTopicView.class);
        assertTrue(Game.waitFor(() -> PostTopicView.getUserNameEdit(view).isShown(), 10000));
        PostTopicView.getUserNameEdit(view).setText("阿明");
        PostTopicView.getTitleEdit(view).setText("问好");
        PostTopicView.getContentEdit(view).setText("大家好，我是新来的玩家");
        PostTopicView.getPostButton(view).performClick();

        // Suggestions are the name with a digit appended; clicking one copies it into the name
        // field.
        assertTrue(Game.waitFor(() -> Game.find(g.root(), "阿明1") != null, 10000));
        assertTrue(PostTopicView.getSuggestView(view).isShown());
        g.click("阿明2");
        assertEquals("阿明2", PostTopicView.getUserName(view));
    }

    @Test
    public void postIsCheckedBeforeItIsSent() {
        UserSession.setUserName("玩家一");
        Game g = new Game(23);
        g.start();
        PostTopicView view = Game.first(g.root(), PostTopicView.class);
        View post = PostTopicView.getPostButton(view);

        post.performClick();
        assertEquals("标题不能为空", toast());
        PostTopicView.getTitleEdit(view).setText("标题");
        PostTopicView.getContentEdit(view).setText("太短了");
        post.performClick();
        assertEquals("内容不能少于10个字符", toast());
        PostTopicView.getContentEdit(view).setText("这一段内容已经足够长了");
        // A last post time of now trips the too-fast check. The post button stays enabled and the
        // activity stays open, so the user can retry.
        PostTopicView.setLastPostTime(System.currentTimeMillis());
        post.performClick();
        assertEquals("发帖太快了，请稍后再发", toast());
        assertTrue(post.isEnabled());
        assertFalse(g.activity().isFinishing());
    }

    /** Whether a window over the app, such as the tip bar, shows this text. */
    private static boolean tipShows(String text) {
        // The tip bar is its own window, not part of g.root(), so the views are read from the
        // shadow window manager.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (Game.texts(v).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signInThatCantBeReachedEndsInTheFailedTip() throws IOException {
        UserSession.setUserName("玩家一");
        Game g = new Game(23, "app_key", "game-a");
        g.start();
        PostTopicView view = Game.first(g.root(), PostTopicView.class);
        PostTopicView.getTitleEdit(view).setText("标题");
        PostTopicView.getContentEdit(view).setText("这一段内容已经足够长了");
        // With the server stopped, the post's sign-in request fails and the failed tip appears.
        standIn.server.stop();
        PostTopicView.getPostButton(view).performClick();
        assertTrue(Game.waitFor(() -> tipShows("发表失败，请重试"), 10000));

        // the forum's own sign-in, which follows the user info, can't be reached either
        boolean[] failed = new boolean[1];
        // The listener writes to a one-element array because an anonymous class can only capture
        // effectively final locals.
        LoginParams params = new LoginParams(g.activity(), g.intent);
        params.listener = new LoginResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        };
        // The cast passes the String array itself as the varargs array, so execute gets the single
        // argument "{}".
        new BbsLoginTask(params, g.activity()).execute((Object[]) new String[] {"{}"});
        assertTrue(Game.waitFor(() -> failed[0], 10000));
        // A new server on any free port (0) replaces the stopped one in the rule's field.
        standIn.server = StubServer.start(0);
    }

    @Test
    public void pictureTooLargeOrOfAnotherTypeIsDropped() throws IOException {
        UserSession.setUserName("玩家一");
        File big = File.createTempFile("big", ".png");
        big.deleteOnExit();
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 5 * 1024 * 1024 + 1 = 5242881 bytes, one byte over 5 MiB. The file holds only zero
            // bytes, yet the toast shows the size message.
            f.setLength(5 * 1024 * 1024 + 1);
        }
        Game g = new Game(23, "snap_path", big.getPath());
        g.start();
        assertEquals("图片太大，请选择小一些的图片", toast());
        assertNull(PostTopicView.getImagePath(Game.first(g.root(), PostTopicView.class)));

        File bmp = File.createTempFile("shot", ".bmp");
        bmp.deleteOnExit();
        // A valid BMP is rejected by type; the screen still opens but keeps no image path.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "bmp", bmp);
        Game other = new Game(23, "snap_path", bmp.getPath());
        other.start();
        assertEquals("不支持该图片格式", toast());
        assertNotNull(Game.first(other.root(), PostTopicView.class));
        assertNull(PostTopicView.getImagePath(Game.first(other.root(), PostTopicView.class)));
    }
}
