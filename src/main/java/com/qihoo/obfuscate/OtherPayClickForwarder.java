package com.qihoo.obfuscate;

import android.view.View;

final class OtherPayClickForwarder implements View.OnClickListener {

	final CreditPayView owner;

	OtherPayClickForwarder(CreditPayView creditPayView) {
		owner = creditPayView;
	}

	@Override
	public final void onClick(View view) {
		// Sends 65286 with a null view, so listeners must accept null.
		if (owner.actionListener != null)
			owner.actionListener.onViewAction(65286, null);
	}
}
