package com.qihoo.obfuscate;

import android.util.Log;

/**
 * Tagged log lines of the plugin views; debug lines are written only when Logger.isDebug().
 */
public final class Logger2 {

    public static void d(String tag, String msg) {
        if (Logger.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
