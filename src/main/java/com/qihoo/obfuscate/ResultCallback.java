/*
 * Receives the single final code and message of a bound-card status query.
 */
package com.qihoo.obfuscate;

/**
 * 查询结束的回调
 */
public interface ResultCallback {

    void onResult(int resultCode, String msg);
}
