package com.qihoo.obfuscate;

/**
 * Payment status reply built by PayStatusTask; isBind is true only when is_bind was 1, and amount
 * is package-private.
 */
public final class PayStatusResult {
    public int errorCode;
    public int statusCode;
    public String statusText;
    public boolean isBind;
    int amount;
}
