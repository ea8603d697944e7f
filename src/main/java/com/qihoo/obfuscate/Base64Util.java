package com.qihoo.obfuscate;

import android.util.Base64;

/** Base64 through android.util.Base64; flags as there (2 = NO_WRAP, 8 = URL_SAFE). */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
