/*
 * Hands view actions of type 65291 to the container's onClick with the same view, and ignores
 * every other type and all extra arguments.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class ClickCodeCheckListener implements ViewActionListener {

	final APayContainer container;

	public ClickCodeCheckListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onViewAction(int type, View view, Object... args) {
		switch (type) {
		case 65291:
			container.onClick(view);
			break;
		default:
			break;
		}
	}

}
