/*
 * View button handler: it opens a page for the thread id stored in the button's tag, then hides
 * the bar.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class TipBarViewClickListener implements View.OnClickListener {

	final TipBar tipBar;

	TipBarViewClickListener(TipBar tipBar) {
		this.tipBar = tipBar;
	}

	@Override
	public final void onClick(View widget) {
		// String.valueOf turns a missing tag into the text null instead of throwing.
		String url = String.valueOf(widget.getTag());
		BbsUtils.startWapBbs(tipBar.activity, tipBar.intent, url);
		// hide the banner
		tipBar.hide();
	}

}
