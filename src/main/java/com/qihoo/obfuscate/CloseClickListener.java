package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class CloseClickListener implements View.OnClickListener {
	public CloseClickListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public void onClick(View v) {
		APayContainer.showCreditCardDialog(container);
	}
}
