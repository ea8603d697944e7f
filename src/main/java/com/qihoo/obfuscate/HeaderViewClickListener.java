/*
 * Click handler for the header. It dismisses the header's owner when one is set, then always
 * finishes the header's activity, so a missing owner never stops the screen from closing.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.HeaderView;

public final class HeaderViewClickListener implements View.OnClickListener {

	final HeaderView headerView;

	public HeaderViewClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(View v) {
		if (HeaderView.getOwner(headerView) != null) {
			HeaderView.getOwner(headerView).dismiss();
		}
		// finish the activity
		HeaderView.getActivity(headerView).finish();
	}

}
