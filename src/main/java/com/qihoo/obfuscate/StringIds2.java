package com.qihoo.obfuscate;

/**
 * StringIds 中网络请求文字的另一个名字。
 */
public final class StringIds2 {
    public static final StringIds http_req_fail = StringIds.http_req_fail;
    public static final StringIds http_req_success = StringIds.http_req_success;
    public static final StringIds http_illegal_args = StringIds.http_illegal_args;
    public static final StringIds http_ssl_exception = StringIds.http_ssl_exception;
    public static final StringIds http_time_out = StringIds.http_time_out;
    public static final StringIds http_io_exception = StringIds.http_io_exception;
    public static final StringIds http_apn_wap_tips = StringIds.http_apn_wap_tips;

    private StringIds2() {
    }
}
