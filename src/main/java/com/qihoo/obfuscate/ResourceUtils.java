package com.qihoo.obfuscate;

/**
 * 与 StringResolver.getString 相同（HttpRequester 以 StringIds2 的名字调用）。
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(StringIds id) {
        return StringResolver.getString(id);
    }
}
