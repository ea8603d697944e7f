package com.qihoo.obfuscate;

/**
 * Logger under another name.
 */
public final class DebugLog extends Logger {
}
