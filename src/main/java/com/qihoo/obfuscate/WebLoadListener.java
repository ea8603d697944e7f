package com.qihoo.obfuscate;

/**
 * WebViewCallback under the pay page's names (start and finish are onLoadStart and onLoadFinish);
 * WebViewer.setOnWebViewClient takes either.
 */
public interface WebLoadListener {
    void onLoadStart();

    void onLoadFinish();

    void onReceivedError(int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(String url);
}
