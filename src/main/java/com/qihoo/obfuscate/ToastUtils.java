package com.qihoo.obfuscate;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. A duration of 1 (Toast.LENGTH_LONG) shows long; any other value shows short. A
 * gravity of 0 keeps the default position.
 */
public final class ToastUtils {

    public static void show(Context context, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static void show(Context context, String message, int duration) {
        show(context, message, duration, 0);
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(Context context, String message, int duration) {
        show(context, message, duration, 0);
    }
}
