package com.qihoo.obfuscate;

/** What WebViewer tells its owner about the page: the WebViewClient calls under their own names. */
public interface WebViewCallback {
    void onPageStarted();

    void onPageFinished();

    void onReceivedError(int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(String url);
}
