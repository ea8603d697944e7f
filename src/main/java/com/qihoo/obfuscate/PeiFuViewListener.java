/*
 * Ties page-load events to a WebPeiFu screen. The progress view shows when loading starts and
 * hides when it finishes, and the web viewer then takes focus. Load errors are ignored, and
 * shouldOverrideUrlLoading returns false for every URL.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.peifu.WebPeiFu;

public final class PeiFuViewListener implements WebLoadListener {
    final WebPeiFu peiFu;

    public PeiFuViewListener(WebPeiFu peiFu) {
        this.peiFu = peiFu;
    }

    @Override
    public final void onLoadStart() {
        WebPeiFu.getProgressView(this.peiFu).show();
    }

    @Override
    public final void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public final void onLoadFinish() {
        WebPeiFu.getProgressView(this.peiFu).hide();
        WebPeiFu.getWebViewer(this.peiFu).requestFocus();
    }
}
