package com.qihoo.obfuscate;

/**
 * WebViewCallback under the pay page's names: start and finish are onLoadStart and onLoadFinish.
 */
public interface WebLoadListener extends WebViewCallback {
    void onLoadStart();

    void onLoadFinish();

    @Override
    default void onPageStarted() {
        onLoadStart();
    }

    @Override
    default void onPageFinished() {
        onLoadFinish();
    }
}
