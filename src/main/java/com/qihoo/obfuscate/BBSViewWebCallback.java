/*
 * Ties page-load events to the held view's progress indicator. A page start shows it, and a page
 * finish hides it and gives focus to the web viewer. Load errors are ignored, and URL loading is
 * never overridden, so the web view follows every link itself.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.bbs.view.BBSView;

public final class BBSViewWebCallback implements WebViewCallback {

	final BBSView webView;

	public BBSViewWebCallback(BBSView webView) {
		this.webView = webView;
	}

	@Override
	public final void onPageFinished() {
		BBSView.getProgressView(webView).hide();

		// focus on the web view
		BBSView.getWebViewer(webView).requestFocus();
	}

	@Override
	public final void onPageStarted() {
		BBSView.getProgressView(webView).show();
	}

	@Override
	public final void onReceivedError(int errorCode, String desc, String failUrl) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(String newUrl) {
		String msg = "shouldOverrideUrlLoading ----------------> " + newUrl;
		Logger.log();

		return false;
	}

}
