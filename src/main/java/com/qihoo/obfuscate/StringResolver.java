package com.qihoo.obfuscate;

/**
 * 取 StringIds 的文字。getString 和 resolve 是同一个函数。
 */
public final class StringResolver {

    private StringResolver() {
    }

    public static String getString(StringIds id) {
        return id.text;
    }

    public static String resolve(StringIds id) {
        return getString(id);
    }
}
