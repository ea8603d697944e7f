/*
 * Back-button handler for a CustomTitleBar: runs the bar's callback if one is set, and otherwise
 * finishes the bar's activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.CustomTitleBar;

public final class TitleBarBackListener implements View.OnClickListener {

	final CustomTitleBar titleBar;

	public TitleBarBackListener(CustomTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(View v) {
		// Setting a callback replaces the default close.
		if (CustomTitleBar.getCallback(titleBar) != null) {
			CustomTitleBar.getCallback(titleBar).onAction();
		} else {
			CustomTitleBar.getActivity(titleBar).finish();
		}
	}
}
