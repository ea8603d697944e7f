/*
 * Plain holder for a PIN check reply; errorCode is -1 until a parsed value is set.
 */
package com.qihoo.obfuscate;

public final class CheckPinResult {
    public int errorCode = -1;
    public String error;
    public String orderId;
}
