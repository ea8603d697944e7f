package com.qihoo.obfuscate;

/**
 * Result of a BaseRequestTask: error code and message of the request and the parsed response
 * (null unless the code is 0). onComplete passes everything on to onQueryResult; implement one.
 */
public interface RequestCallback {

    default void onComplete(int errorCode, String errorMsg, Object result) {
        onQueryResult(errorCode, errorMsg, result);
    }

    default void onQueryResult(int errorCode, String errorMsg, Object result) {
    }
}
