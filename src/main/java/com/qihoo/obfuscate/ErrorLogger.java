package com.qihoo.obfuscate;

/**
 * Logger under another name; its log() is Logger.log().
 */
public final class ErrorLogger extends Logger {
}
