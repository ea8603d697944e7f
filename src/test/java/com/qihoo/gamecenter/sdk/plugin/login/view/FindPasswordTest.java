/*
 * Robolectric tests for the find-password screen, started through Game with code 4. The account
 * step runs once for a name the stub server does not know, which must show the not-found message
 * and a register link. It runs again after the server is told to add the name, and must then
 * finish with one result naming the account. The other-ways link must show a web address and a
 * mail address and then close with no result.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private static void clickLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Game.idle();
    }

    @Test
    public void accountStepChecksTheAccountAndOffersToRegisterAnUnknownOne() {
        Game unknown = new Game(4, "find_pwd_account", "nobody_1");
        unknown.start();
        unknown.click("下一步");
        // The test allows up to 20 seconds for the server's answer to turn into the message.
        assertTrue(Game.waitFor(() -> Game.find(unknown.root(), "账号不存在") != null, 20000));
        clickLink(Game.find(unknown.root(), "立即注册"));
        // The register link starts for result with request code 102 and function_code 6, and
        // passes the typed name on as register_name.
        ShadowActivity.IntentForResult register = shadowOf(unknown.activity()).getNextStartedActivityForResult();
        assertEquals(102, register.requestCode);
        assertEquals(6, register.intent.getIntExtra("function_code", 0));
        assertEquals("nobody_1", register.intent.getStringExtra("register_name"));

        // Adding alice_1 to the stub lets the same step succeed for that name.
        standIn.get("/__stub/account/add?account=alice_1");
        Game known = new Game(4, "find_pwd_account", "alice_1");
        known.start();
        known.click("下一步");
        assertTrue(Game.waitFor(() -> known.activity().isFinishing(), 20000));
        assertEquals(1, known.results.size());
        // The single result must carry the account as its username.
        assertTrue(known.results.get(0), known.results.get(0).contains("\"username\":\"alice_1\""));
    }

    @Test
    public void otherWaysNoticeShowsTheWebPageAndMailAndCloses() {
        Game game = new Game(4);
        game.start();
        clickLink(Game.find(game.root(), "其他方式"));
        String shown = Game.texts(game.root());
        assertTrue(shown, shown.contains("https://account.service.example/findpwd")
                && shown.contains("service@support.example"));
        assertNull(Game.find(game.root(), "下一步"));
        game.click("我知道了");
        assertTrue(game.activity().isFinishing());
        assertTrue(game.results.isEmpty());
    }
}
