package com.qihoo.obfuscate;

/**
 * Fields of a mobile payment reply, filled by MobilePayTask.parseResponse; interval is 0 when the
 * reply lacks it.
 */
public final class MobilePayResult {
    public int errorCode;
    public String error;
    public String orderId;
    public String innerTradeCode;
    public int interval;
}
