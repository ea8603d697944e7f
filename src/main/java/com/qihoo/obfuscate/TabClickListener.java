/*
 * Selects the tab whose index is stored as an Integer tag on the clicked view.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.component.CustomTabView;

public final class TabClickListener implements View.OnClickListener {

	final CustomTabView tabView;

	public TabClickListener(CustomTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View v) {
		// A missing or non-Integer tag throws here.
		int index = (Integer) v.getTag();
		tabView.selectTab(index, false);
	}
}
