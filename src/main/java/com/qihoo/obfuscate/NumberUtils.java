package com.qihoo.obfuscate;

public final class NumberUtils {

    /** The number the text holds, or 0 when it holds none. */
    public static long toLong(String text) {
        return AppUtils.parseLong(text);
    }
}
