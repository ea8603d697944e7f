/*
 * Relays a refresh request to the held view by asking BBSView to reload its configuration each
 * time onRefresh fires.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.bbs.view.BBSView;

public final class BBSViewCallback implements RefreshCallback {

	final BBSView bbsView;

	public BBSViewCallback(BBSView bbsView) {
		this.bbsView = bbsView;
	}

	@Override
	public final void onRefresh() {
		BBSView.reloadConfig(bbsView);
	}

}
