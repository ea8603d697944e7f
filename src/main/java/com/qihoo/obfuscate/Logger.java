package com.qihoo.obfuscate;

import android.util.Log;

/**
 * The SDK's log calls. Where their arguments were stripped from the code there is nothing left to
 * write: every such level is the same no-op, and debug output is off. The tagged calls of the
 * plugin views write debug lines only when isDebug(), errors always.
 */
public class Logger {

    private static final boolean DEBUG = false;

    protected Logger() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void log() {
        // nothing to write: the message was removed at the call site
    }

    public static void debug() {
        log();
    }

    public static void logDebug() {
        log();
    }

    public static void verbose() {
        log();
    }

    public static void printLog() {
        log();
    }

    public static void flush() {
        log();
    }

    public static void warn() {
        log();
    }

    public static void logWarning() {
        log();
    }

    public static void error() {
        log();
    }

    public static void printError() {
        log();
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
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
