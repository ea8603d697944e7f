/*
 * Retry button handler: it restarts posting through BbsUtils.startPosts with the bar's activity,
 * its intent and a post_retry marker, then hides the bar.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class TipBarRetryClickListener implements View.OnClickListener {

	final TipBar tipBar;

	TipBarRetryClickListener(TipBar tipBar) {
		this.tipBar = tipBar;
	}

	@Override
	public final void onClick(View v) {
		BbsUtils.startPosts(tipBar.activity, tipBar.intent, "post_retry",
				null);
		tipBar.hide();
	}
}
