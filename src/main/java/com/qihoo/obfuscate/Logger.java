package com.qihoo.obfuscate;

/**
 * The SDK's log calls. Their arguments were stripped from the code, so there is nothing left to
 * write: every level is the same no-op, and debug output is off.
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
}
