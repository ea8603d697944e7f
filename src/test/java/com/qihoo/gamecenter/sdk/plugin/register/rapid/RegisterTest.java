/*
 * Robolectric tests for the quick register screen, started through Game with code 6 and any
 * extras. start() locates the RegisterName form and the 注册 button, which register() uses after
 * filling in the name and password. shows() and handedBack() poll for a message or for the
 * activity to finish. A successful registration is judged by the to_real_name_register list in the
 * OK result, and the stub server is told beforehand which names already exist.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.StandIn;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private Game game;
    private RegisterName form;
    private Button registerButton;

    /**
     * Depth-first walk that adds the root and every descendant of the given type to the supplied
     * list, in tree order, and returns that list.
     */
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private void start(Object... extras) {
        game = new Game(6, extras);
        game.start();
        form = all(game.root(), RegisterName.class, new ArrayList<RegisterName>()).get(0);
        for (Button b : all(game.root(), Button.class, new ArrayList<Button>())) {
            // If several buttons carry this label, the last one found wins. start must run before
            // register uses the field.
            if (b.getText().toString().equals("注册")) {
                registerButton = b;
            }
        }
    }

    private void register(String name, String password) {
        RegisterName.getUserNameInput(form).setText(name);
        RegisterName.getPwdInput(form).setText(password);
        registerButton.performClick();
        // Runs pending work so the click's effects are in place before the caller checks the
        // screen.
        Game.idle();
    }

    private boolean shows(String text) {
        return Game.waitFor(() -> Game.find(game.root(), text) != null, 20000);
    }

    private List<String> handedBack() {
        assertTrue(Game.waitFor(() -> game.activity().isFinishing(), 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(game.activity()).getResultCode());
        // The account fields come back as a string list extra on the result intent.
        return shadowOf(game.activity()).getResultIntent().getStringArrayListExtra("to_real_name_register");
    }

    @Test
    public void registersANameAfterAskingWhetherItIsTaken() {
        standIn.get("/__stub/account/add?account=taken_1");
        start("register_name", "taken_1");
        EditText name = RegisterName.getUserNameInput(form);
        assertEquals("taken_1", name.getText().toString());
        // Moving focus from the prefilled name field to the password field triggers the taken-name
        // check.
        name.requestFocus();
        RegisterName.getPwdInput(form).requestFocus();
        assertTrue(shows("该账号已被注册"));

        register("newname_1", "abc135");
        List<String> account = handedBack();
        // The first three entries must be the name, the password and 1, and the fourth only has to
        // be non-empty.
        assertEquals("[newname_1, abc135, 1]", account.subList(0, 3).toString());
        assertFalse(account.get(3).isEmpty());
    }

    @Test
    public void checksNamePasswordAndAgreementBeforeSending() {
        start();
        register("a", "abc135");
        // Each local rule is reported in turn: a one-character name, an all-digit name, then a
        // password that is too simple.
        assertTrue(shows("用户名不能少于2个字符"));
        register("12345", "abc135");
        assertTrue(shows("用户名不能全是数字"));
        register("name_2", "123456");
        assertTrue(shows("密码过于简单"));

        for (CustomCheckBox box : all(game.root(), CustomCheckBox.class, new ArrayList<CustomCheckBox>())) {
            // The check box with no text of its own is clicked, after which a valid submit stops
            // at the agreement dialog instead of sending.
            if (box.getText().length() == 0) {
                box.performClick();
            }
        }
        register("name_2", "abc135");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View dialogRoot = dialog.getWindow().getDecorView();
        assertNotNull(Game.find(dialogRoot, "注册前请先阅读并同意用户服务协议"));
        // Going back to tick the box closes the dialog and leaves the screen open.
        Game.find(dialogRoot, "返回勾选").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(game.activity().isFinishing());
    }

    @Test
    public void asksForTheCaptchaAfterAFailedRegisterAndChecksIt() {
        standIn.get("/__stub/account/add?account=taken_1");
        start();
        // The taken-name failure is what makes the next attempt ask for a captcha.
        register("taken_1", "abc135");
        assertTrue(shows("该账号已被注册"));

        ImageView image = RegisterName.getSecurityCodeImage(form);
        // The drawable shown before any captcha loads is kept, so a new image can be detected by a
        // change of reference.
        Drawable placeholder = image.getDrawable();
        register("fresh_1", "abc135");
        assertTrue(shows("请输入验证码"));
        assertTrue(Game.waitFor(() -> image.getDrawable() != placeholder, 20000));

        Drawable first = image.getDrawable();
        RegisterName.getSecurityCodeInput(form).setText("abcd");
        registerButton.performClick();
        // A wrong code must show the error and load a new image, again detected by a changed
        // drawable.
        assertTrue(shows("验证码错误，请重新输入"));
        assertTrue(Game.waitFor(() -> image.getDrawable() != first, 20000));

        // The stub's captcha path returns the expected code, and entering it lets the registration
        // through.
        RegisterName.getSecurityCodeInput(form).setText(standIn.get("/__stub/account/captcha"));
        registerButton.performClick();
        assertEquals("[fresh_1, abc135, 1]", handedBack().subList(0, 3).toString());
    }
}
