/*
 * Robolectric test for a prompt dialog started through Game with code 3, whose title, message and
 * both button labels come from the extras. prompt() checks that the title and message are shown.
 * Each button must then set its own result code and finish the activity.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garvotor.insdk.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromptDlgTest {

    private Game prompt() {
        Game game = new Game(3, "dlg_title", "提示", "dlg_text", "确认退出吗？",
                "dlg_okbtn_txt", "好的", "dlg_cancelbtn_txt", "再想想");
        game.start();
        String shown = Game.texts(game.root());
        assertTrue(shown, shown.contains("提示") && shown.contains("确认退出吗？"));
        return game;
    }

    @Test
    public void okAndCancelSetTheirResultsAndClose() {
        Game ok = prompt();
        ok.click("好的");
        // The OK label yields RESULT_OK, while the cancel label below yields RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(ok.activity()).getResultCode());
        assertTrue(ok.activity().isFinishing());

        Game cancel = prompt();
        cancel.click("再想想");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel.activity()).getResultCode());
        assertTrue(cancel.activity().isFinishing());
    }
}
