/*
 * Robolectric tests for the quit view, which is started through Game with code 2. Each test is
 * judged by the single JSON result the game receives and by whether the activity is finishing.
 * Tests use quit() to start the view, act on it, and then call result() to read error_code. The
 * forum test first registers a browser activity and saves session cookies so the view has a target
 * for its VIEW intent, and tearDown clears the cookies again.
 */
package com.garvotor.outsdk.quit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.qihoo.obfuscate.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.AccountEndpoints;

@RunWith(RobolectricTestRunner.class)
public class QuitViewTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void tearDown() {
        // Cookies are saved through a static call, so they are reset after every test to keep the
        // signed-in forum case from reaching the others.
        UserSession.saveCookies(null);
    }

    /** Starts the quit view as the game does. */
    private static Game quit() {
        Game game = new Game(2);
        game.start();
        return game;
    }

    /** The one result the game got, as {"error_code":..}; the view has closed. */
    private static int result(Game game) throws Exception {
        // Fails unless exactly one result was delivered, so a view that reports twice or not at
        // all is caught before the code is read.
        assertEquals(1, game.results.size());
        assertTrue(game.activity().isFinishing());
        return new JSONObject(game.results.get(0)).getInt("error_code");
    }

    @Test
    public void backAndCloseReturnToTheGameAndQuitQuits() throws Exception {
        Game back = quit();
        // The back key and the close control both give error_code 0, while the quit button gives
        // 2.
        back.activity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, result(back));

        Game close = quit();
        ArrayList<View> found = new ArrayList<View>();
        // The close control is matched by its content description, not by shown text, and the
        // first match is clicked.
        close.root().findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals(0, result(close));

        Game quit = quit();
        quit.click("退出游戏");
        assertEquals(2, result(quit));
    }

    @Test
    public void forumOpensTheGamesForumSignedInThenQuits() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        android.content.pm.PackageManager pm =
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
        // Without an activity that resolves http and https VIEW intents, the view would have no
        // browser package to send the forum page to.
        shadowOf(pm).addActivityIfNotPresent(browser);
        shadowOf(pm).addIntentFilterForActivity(browser, filter);
        UserSession.saveCookies(new String[] {"Q=u1", "T=t1"});

        final Game forum = new Game(2, "app_key", "game7");
        forum.start();
        forum.click("去论坛看看");
        // The forum click completes asynchronously, so the test polls for up to 10 seconds for a
        // result before reading it.
        assertTrue(Game.waitFor(() -> !forum.results.isEmpty(), 10000));
        assertEquals(2, result(forum));
        Intent opened = shadowOf(forum.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(browser.getPackageName(), opened.getPackage());
        Uri url = opened.getData();
        // The destination page travels inside the parad query parameter. AccountEndpoints.query
        // reads it back into key/value pairs, so destUrl can be checked against the forum listing
        // prefix.
        String dest = AccountEndpoints.query(url.getQueryParameter("parad")).get("destUrl");
        assertTrue(dest, dest.startsWith("http://bbs.example/forum.php?mod=forumdisplay&fid="));
    }
}
