package com.garvotor.insdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part, run by the README's start command: registers a callback, starts
 * ContainerActivity with -Dfunction_code and the extras of -Dextras ("key=value;key=value";
 * true/false become booleans, a value with commas a String[]), against the stand-in server, and
 * prints what the screen shows and what reaches the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("outsdk.http.base", server.base());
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
        game.controller.pause().stop().destroy();
        Game.idle();
        System.out.println("=== finishing: " + activity.isFinishing()
                + ", activity result: " + Shadows.shadowOf(activity).getResultCode());
        System.out.println("=== the game's callback got: " + game.results);
        server.stop();
    }
}
