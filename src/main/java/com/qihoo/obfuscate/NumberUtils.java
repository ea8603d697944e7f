package com.qihoo.obfuscate;

public final class NumberUtils {

    /** The number the text holds, or 0 when it holds none. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
