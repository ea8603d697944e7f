package com.qihoo.obfuscate;

/**
 * Logger under another name.
 */
public final class LogHelper extends Logger {
}
