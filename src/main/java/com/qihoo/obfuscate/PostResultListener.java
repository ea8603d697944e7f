/*
 * Receives the outcome of posting a forum topic: cancellation, or the returned data string.
 */
package com.qihoo.obfuscate;

public interface PostResultListener {
    void onCancel();

    void onSuccess(String str);
}
