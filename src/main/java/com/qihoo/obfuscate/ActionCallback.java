/*
 * Single-method callback signalling that an action has finished, with no result passed.
 */
package com.qihoo.obfuscate;

public interface ActionCallback {
    void onComplete();
}
