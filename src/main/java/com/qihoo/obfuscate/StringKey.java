package com.qihoo.obfuscate;

/**
 * StringIds 常量的另一个名字。
 */
public final class StringKey {
    public static final StringIds network_not_connected = StringIds.network_not_connected;
    public static final StringIds qib_query_fail = StringIds.qib_query_fail;

    private StringKey() {
    }
}
