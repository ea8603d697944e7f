/*
 * Click listener that responds to any click by calling APayContainer.showRechargeNotice for the
 * container given at construction.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class ActionClickListener implements View.OnClickListener {
	public ActionClickListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public void onClick(View v) {
		APayContainer.showRechargeNotice(container);
	}
}
