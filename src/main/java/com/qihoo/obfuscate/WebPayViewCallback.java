/*
 * Connects WebPayView's web events to its UI. The loading indicator shows when a page starts and
 * hides when it finishes; focus then moves to the web viewer. Load errors are only logged.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.web.WebPayView;

/**
 * WebPayView的内部web功能的回调接口，实现了相应的功能。
 */
public final class WebPayViewCallback implements WebViewCallback {
    final WebPayView view;

    public WebPayViewCallback(WebPayView view) {
        this.view = view;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url) {
        // Returns false for every URL and never takes over loading.
        return false;
    }

    @Override
    public final void onPageFinished() {
        view.mLoading.hide();
        view.mWebViewer.requestFocus();
    }

    @Override
    public final void onPageStarted() {
        view.mLoading.show();
    }

    @Override
    public final void onReceivedError(int errorCode, String description, String failingUrl) {
        String msg = "errorCode=" + errorCode + ",description=" + description
                + ",failingUrl=" + failingUrl;
        Logger.log();
    }

}
