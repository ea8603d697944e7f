/*
 * Set by switchToOtherPay; a click sends type 65286 with a null view to the owner's listener, if
 * one is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class OtherPayClickForwarder implements View.OnClickListener {

	final CreditPayView owner;

	OtherPayClickForwarder(CreditPayView creditPayView) {
		owner = creditPayView;
	}

	@Override
	public final void onClick(View view) {
		if (owner.listener != null)
			owner.listener.onViewAction(65286, null);
	}
}
