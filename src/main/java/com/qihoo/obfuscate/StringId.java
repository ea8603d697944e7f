package com.qihoo.obfuscate;

/**
 * StringIds 常量的另一个名字。
 */
public final class StringId {
    public static final StringIds pay_on_going = StringIds.pay_on_going;
    public static final StringIds loading_error_tips = StringIds.loading_error_tips;

    private StringId() {
    }
}
