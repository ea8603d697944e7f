/*
 * Only type 65291 reaches the container's onClick, with the view passed through unchanged; every
 * other action type and all extra arguments are dropped without effect.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

/**
 * 将点击事件转交给 APayContainer
 */
public final class ClickCodeSwitchListener implements ViewActionListener {

	final APayContainer container;

	public ClickCodeSwitchListener(APayContainer container) {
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
