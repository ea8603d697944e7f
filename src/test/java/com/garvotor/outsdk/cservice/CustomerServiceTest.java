package com.garvotor.outsdk.cservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotor.insdk.Game;
import com.qihoo.obfuscate.AttachmentImageView;
import com.qihoo.obfuscate.QuestionItem;
import com.qihoo.obfuscate.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.Json;
import standin.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private StubServer server;

    @Before
    public void start() throws IOException {
        server = StubServer.start(0);
        System.setProperty("outsdk.http.base", server.base());
        UserSession.setUserId("2001");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("outsdk.http.base");
        UserSession.setUserId(null);
    }

    /** A GET to the stand-in, e.g. "__stub/feedback/reply?tid=1&content=x". */
    private String call(String hostPathQuery) throws IOException {
        try (InputStream in = new URL(server.base() + "/" + hostPathQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Asks a question as user 2001 did earlier; returns its thread id. */
    private int ask(String text) throws IOException {
        String answer = call("openapi.service.example/feedback/add.json?tid=0&user_id=2001&question="
                + URLEncoder.encode(text, "UTF-8"));
        return ((Number) Json.object(answer).get("tid")).intValue();
    }

    private void serviceReply(int tid, String text, String image) throws IOException {
        call("__stub/feedback/reply?tid=" + tid + "&content=" + URLEncoder.encode(text, "UTF-8")
                + (image == null ? "" : "&image=" + image));
    }

    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Game g, String text) {
        return Game.find(g.root(), text) != null;
    }

    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((QuestionItem) list.getItemAtPosition(i)).content.contains(text)) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                Game.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private Game myQuestions() {
        Game g = new Game(24, "custom_service_default_tab", 2);
        g.start();
        return g;
    }

    @Test
    public void listsMyQuestionsWithTheirStatus() throws IOException {
        ask("充值没到账");
        int replied = ask("账号被盗了");
        serviceReply(replied, "请提供订单号", null);
        Game g = myQuestions();
        assertTrue(Game.waitFor(() -> shows(g, "账号被盗了") && shows(g, "充值没到账"), 5000));
        String shown = Game.texts(g.root());
        assertTrue(shown, shown.indexOf("账号被盗了") < shown.indexOf("充值没到账"));
        assertTrue(shown, shown.contains("新回复") && shown.contains("已提交") && shown.contains("最后更新："));
    }
}
