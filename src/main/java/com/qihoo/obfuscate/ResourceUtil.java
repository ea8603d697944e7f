/*
 * Reads the text straight from the StringResIds entry, with no Android resource lookup.
 */
package com.qihoo.obfuscate;

/**
 * 取 StringResIds 的文字。
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static String getString(StringResIds id) {
        // A null id throws NullPointerException.
        return id.text;
    }
}
