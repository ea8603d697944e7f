/*
 * Robolectric tests for the floating settings button that TopActivityMonitor.show attaches as an
 * overlay window over a plain game activity. Each test fakes the foreground activity through the
 * shadow ActivityManager task list, because the button's visibility follows whichever activity is
 * on top. Helpers collect the overlay windows from the shadow window manager, reach the inner
 * float button, and send synthetic touches. They can also open the menu, tap an item and return
 * the intent it started. tearDown dismisses any shown button so the static monitor instance does
 * not carry into the next test.
 */
package com.garvotor.outsdk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garvotor.insdk.Game;
import com.garvotor.insdk.activity.ContainerActivity;
import com.garvotor.outsdk.Dispatcher;
import com.qihoo.obfuscate.TopActivityMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsButtonTest {

    private Activity game;
    /**
     * One task record is reused by onTop: only its topActivity is changed, and then the list is
     * installed again.
     */
    private ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The game's own class is on top from the start, so a button shown by show() is allowed to
        // appear.
        onTop("game.MainActivity");
    }

    @After
    public void tearDown() {
        // instance is cleared once the button is closed, as the confirm test checks, so it may
        // already be null here.
        if (TopActivityMonitor.instance != null) {
            TopActivityMonitor.instance.dismissSettingsIfVisible();
        }
    }

    private void onTop(String activityClass) {
        top.topActivity = new ComponentName(game.getPackageName(), activityClass);
        // A one-element task list makes that component the top activity the monitor reads.
        shadowOf(game.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
    }

    /** Starts the button as the game does; returns it. */
    private SettingsView show() {
        TopActivityMonitor.show(game, new Intent().putExtra("app_key", "k1"));
        return TopActivityMonitor.instance.settingsView;
    }

    /** The overlay windows: the button's and, while open, its menu's. */
    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        List<View> overlays = new ArrayList<View>();
        // Views of any other window type are skipped, so the list holds just the button and, while
        // it is open, its menu.
        for (View v : shadow.getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(v);
            }
        }
        return overlays;
    }

    private static View floatButton(SettingsView button) {
        // The button's first child is a container. Its first child is the float button that is
        // touched and dragged, and its second is the close badge used in the confirm test.
        return ((ViewGroup) button.getChildAt(0)).getChildAt(0);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view with the coordinates as given, so no hit testing
        // decides which view receives it.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private Intent tapMenuItem(SettingsView button, String label) {
        // A down and an up at the same point open the menu, as the next line expects the menu
        // window to be the last overlay.
        touch(floatButton(button), MotionEvent.ACTION_DOWN, 5, 100);
        touch(floatButton(button), MotionEvent.ACTION_UP, 5, 100);
        // The menu window was added after the button, so it is the last overlay in the list.
        View menu = windows().get(windows().size() - 1);
        ((View) Game.find(menu, label).getParent()).performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void buttonShowsOverTheGameAndItsMenuStartsTheScreens() {
        final SettingsView button = show();
        assertTrue(windows().contains(button));
        button.hide();
        // After hide(), the button must become visible again within three seconds while the game
        // activity stays on top.
        assertTrue(Game.waitFor(() -> button.getVisibility() == View.VISIBLE, 3000));
        // With the container activity on top the button must go away, and it must return once the
        // game class is on top again. Each change is awaited by polling.
        onTop(ContainerActivity.class.getName());
        assertTrue(Game.waitFor(() -> button.getVisibility() == View.GONE, 3000));
        onTop("game.MainActivity");
        assertTrue(Game.waitFor(() -> button.getVisibility() == View.VISIBLE, 3000));

        Intent bindPhone = tapMenuItem(button, "绑定手机");
        assertEquals(ContainerActivity.class.getName(), bindPhone.getComponent().getClassName());
        // The intent targets ContainerActivity and carries the chosen screen's function_code, plus
        // the app_key that was given to show().
        assertEquals(21, bindPhone.getIntExtra("function_code", 0));
        assertEquals("k1", bindPhone.getStringExtra("app_key"));
        assertEquals(8, tapMenuItem(button, "论坛").getIntExtra("function_code", 0));
        // Only the button's window remains after the picks, so choosing an item closes the menu.
        assertEquals(1, windows().size());
    }

    @Test
    public void oneMenuFlagHidesTheForumAndKeepsBindPhone() {
        // A one-element settings_menu_value array holding false drops the forum item while the
        // bind-phone item stays.
        TopActivityMonitor.show(game, new Intent().putExtra("settings_menu_value", new boolean[] {false}));
        SettingsView button = TopActivityMonitor.instance.settingsView;
        touch(floatButton(button), MotionEvent.ACTION_DOWN, 5, 100);
        touch(floatButton(button), MotionEvent.ACTION_UP, 5, 100);
        View menu = windows().get(windows().size() - 1);
        assertNotNull(Game.find(menu, "绑定手机"));
        assertNull(Game.find(menu, "论坛"));
    }

    @Test
    public void dragSnapsToTheEdgeAndTheButtonKeepsItsPlace() {
        SettingsView button = show();
        View fb = floatButton(button);
        touch(fb, MotionEvent.ACTION_DOWN, 5, 100);
        // The drag goes from x 5 to x 300. On release the window snaps to the right edge, so p.x
        // equals the decor width minus the float button's width.
        touch(fb, MotionEvent.ACTION_MOVE, 300, 160);
        touch(fb, MotionEvent.ACTION_UP, 300, 160);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) button.getLayoutParams();
        int right = game.getWindow().getDecorView().getWidth() - fb.getMeasuredWidth();
        assertEquals(right, p.x);
        assertEquals(1, windows().size());
        int y = p.y;

        // Dismissing and showing again must restore the same x and y, so the position outlives the
        // button instance.
        TopActivityMonitor.instance.dismissSettingsIfVisible();
        p = (WindowManager.LayoutParams) show().getLayoutParams();
        assertEquals(right, p.x);
        assertEquals(y, p.y);
    }

    @Test
    public void confirmOkRemovesTheButtonAndCancelKeepsIt() throws Exception {
        SettingsView button = show();
        View fb = floatButton(button);
        // A long press is expected to reveal the close badge.
        fb.performLongClick();
        View close = ((ViewGroup) button.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Cancelling the confirmation hides the badge again and leaves the button attached and in
        // the window list.
        answer(shadowOf(game).getNextStartedActivity(), "取消");
        assertEquals(View.GONE, close.getVisibility());
        assertTrue(button.isAttached() && windows().contains(button));

        // The polling thread is captured before confirming, because confirming clears the monitor
        // instance that holds it.
        Thread poller = TopActivityMonitor.instance.thread;
        // Confirming through the menu item must detach the button, remove every overlay, clear
        // instance and unregister receivers. It must also let the polling thread end within three
        // seconds.
        answer(tapMenuItem(button, "长按关闭"), "确认");
        assertFalse(button.isAttached());
        assertTrue(windows().isEmpty());
        assertNull(TopActivityMonitor.instance);
        assertTrue(shadowOf(game.getApplication()).getRegisteredReceivers().isEmpty());
        poller.join(3000);
        assertFalse(poller.isAlive());

        button = show();
        // Dispatcher.release must also take down a showing button, checked after Game.idle.
        Dispatcher.release();
        Game.idle();
        assertFalse(button.isAttached());
        assertNull(TopActivityMonitor.instance);
    }

    /** Runs the close confirmation that the button started and presses one of its buttons. */
    private static void answer(Intent started, String choice) {
        // Function code 25 is checked first. The intent is then run in a real ContainerActivity so
        // one of its buttons can be pressed.
        assertEquals(25, started.getIntExtra("function_code", 0));
        Activity confirm = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        Game.find(confirm.getWindow().getDecorView(), choice).performClick();
        // Game.idle runs after the press so its effect is applied before isFinishing is checked.
        Game.idle();
        assertTrue(confirm.isFinishing());
    }
}
