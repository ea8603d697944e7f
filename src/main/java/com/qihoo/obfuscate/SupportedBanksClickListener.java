/*
 * Click handler that opens the credit-card dialog of the payment container it was built with,
 * through APayContainer's static showCreditCardDialog.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class SupportedBanksClickListener implements View.OnClickListener {
	public SupportedBanksClickListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public void onClick(View v) {
		APayContainer.showCreditCardDialog(container);
	}
}
