package com.qihoo.obfuscate;

/**
 * What a pay request reports back on the main thread: it starts (showLoading), it makes progress
 * (onVerifyResult: true hides the loading, false shows it with the text) and it ends (onPayResult
 * with the status, the verify value such as an order id, and a message).
 */
public abstract class PayCallback {

    public void showLoading() {
    }

    public abstract void onPayResult(PayStatus status, String verify, String message);

    public void onVerifyResult(boolean done, String message) {
    }
}
