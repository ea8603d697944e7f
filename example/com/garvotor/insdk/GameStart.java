package com.garvotor.insdk;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.garvotor.insdk.activity.ContainerActivity;
import com.qihoo.obfuscate.LoginPrefetchListener;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, run by the README's start command: registers a callback, starts
 * ContainerActivity with -Dfunction_code and the extras of -Dextras ("key=value;key=value";
 * true/false become booleans, a value with commas a String[]), against the stand-in server, and
 * prints what the screen shows and what reaches the callback. With -Dlogin=QID (and
 * -Dlogin_name=NAME) it first does the game's login: the session's cookies, then the SDK's prefetch.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("outsdk.http.base", server.base());
        Game.install();
        String qid = System.getProperty("login");
        if (qid != null) {
            login(qid, System.getProperty("login_name", qid));
        }
        List<Object> extras = new ArrayList<Object>();
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            extras.add(pair.substring(0, eq));
            extras.add(value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value)
                    : value.contains(",") ? value.split(",") : value);
        }
        Game game = new Game(Integer.parseInt(System.getProperty("function_code", "3")), extras.toArray());
        Activity activity = game.start();
        Game.waitFor(() -> false, Long.getLong("wait", 3000));
        System.out.println("=== the screen shows:\n" + Game.texts(game.root()));
        WebView page = Game.first(game.root(), WebView.class);
        if (page != null) {
            System.out.println("=== its web page: " + Shadows.shadowOf(page).getLastLoadedUrl());
        }
        game.controller.pause().stop().destroy();
        Game.idle();
        System.out.println("=== finishing: " + activity.isFinishing()
                + ", activity result: " + Shadows.shadowOf(activity).getResultCode());
        System.out.println("=== the game's callback got: " + game.results);
        server.stop();
    }

    /** What the game does after its sign-in answered: hands the answer to the SDK and waits for the prefetch. */
    private static void login(String qid, String name) throws Exception {
        // Stands in for the sign-in service, which is not in the tree: it leaves the player's Q and
        // T cookies in the SDK (the stand-in server takes any Q cookie as a user).
        UserSession.saveCookies(new String[] {"Q=" + qid, "T=t" + qid});
        Application app = RuntimeEnvironment.getApplication();
        LoginPrefetchListener listener = new LoginPrefetchListener();
        listener.context = app;
        listener.onLoginResult(new JSONObject().put("errno", 0).put("user",
                new JSONObject().put("qid", qid).put("username", name)).toString(), name);
        Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        Game.waitFor(PayGuideConfig::isPrefetchDone, 10000);
    }
}
