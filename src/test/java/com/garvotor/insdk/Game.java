package com.garvotor.insdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvotor.insdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BoundCardCache;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.PaySharedPrefs;
import com.qihoo.obfuscate.SmsVerifyState;
import com.qihoo.obfuscate.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Does the game's part in the tests: registers a callback and starts ContainerActivity. */
public final class Game {

    /** What the SDK handed to the callback of the last start. */
    public final List<String> results = new ArrayList<String>();
    public final Intent intent = new Intent();
    public ActivityController<ContainerActivity> controller;

    /** extras: name, value pairs; a value may be a String, Integer, Long, Boolean or String[]. */
    public Game(int functionCode, Object... extras) {
        install();
        long id = ActivityCallbackManager.register(new ActivityCallbackManager.Callback() {
            @Override
            public void onResult(String data) {
                results.add(data);
            }
        });
        intent.putExtra("function_code", functionCode);
        intent.putExtra("callback_id", id);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (Long) value);
            else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
            else if (value instanceof String[]) intent.putExtra(key, (String[]) value);
            else intent.putExtra(key, String.valueOf(value));
        }
    }

    /** The game as installed: its application's manifest meta-data gives the SDK its keys. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString(AppUtils.META_APP_KEY, "game-app-key");
        meta.putString(AppUtils.META_PRIVATE_KEY, "game-private-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    public ContainerActivity start() {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ContainerActivity.class);
        controller = Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    public Activity activity() {
        return controller.get();
    }

    public View root() {
        return activity().getWindow().getDecorView();
    }

    /**
     * Forgets what the SDK keeps in static fields from one test to the next: the session, the bound
     * cards, the cached preferences (each test has fresh ones), the pay config flags and the SMS code
     * countdowns.
     */
    public static void reset() {
        UserSession.setUserId(null);
        UserSession.setUserName(null);
        UserSession.accessToken = null;
        UserSession.boundPhone = null;
        UserSession.bindPhone = null;
        UserSession.phoneBound = UserSession.needBindPhone = false;
        UserSession.saveCookies(null);
        BoundCardCache.reset();
        try {
            set(PaySharedPrefs.class, "prefs", null);
            for (String flag : new String[] {"needGuide", "smsPayEnabled", "customerServiceEnabled", "prefetchDone", "guideSkipped"}) {
                set(PayGuideConfig.class, flag, false);
            }
            for (String map : new String[] {"remainTimes", "tipsByKey"}) {
                Field f = SmsVerifyState.class.getDeclaredField(map);
                f.setAccessible(true);
                ((Map<?, ?>) f.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            SystemClock.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view whose text contains the given text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown()
                && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view of the given type, or null. */
    public static <T> T first(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void click(String text) {
        TextView view = find(root(), text);
        if (view == null) throw new AssertionError("no view shows \"" + text + "\" in: " + texts(root()));
        view.performClick();
        idle();
    }

    /** The texts the screen shows, in layout order, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
