/*
 * Type 65287 checks the typed amount against the order's limits, and 65290 refreshes the exchange
 * tips from the order, product name and rate. Every other type goes to the owner's listener with
 * the amount widget as view.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 处理CreditPayView业务回调
 */
final class UnfixAmountEventHandler implements ViewActionListener {

	final CreditPayView owner;

	UnfixAmountEventHandler(CreditPayView creditPayView) {
		owner = creditPayView;
	}

	@Override
	public final void onViewAction(int type, View view, Object... args) {
		if (type == 65287) {
			String text = ((EditText) view).getText().toString();
			if (TextUtils.isEmpty(text))
				owner.payButton.setEnabled(false);
			else {
				// Typed whole units become hundredths before the inclusive range check; e.g. "30"
				// gives 3000, which enables pay when minAmount ≤ 3000 ≤ maxAmount. Non-numeric
				// text throws NumberFormatException.
				long amount = Long.valueOf(text) * 100L;
				if (amount <= owner.orderInfo.maxAmount && amount >= owner.orderInfo.minAmount)
					owner.payButton.setEnabled(true);
				else
					owner.payButton.setEnabled(false);
			}
		} else if (type == 65290)
			owner.unfixAmount.setExchangeTips(owner.orderInfo, owner.getProductName(), owner.getRate());
		else if (owner.listener != null)
			owner.listener.onViewAction(type, owner.unfixAmount, args);
	}
}
