/*
 * Reacts to events from the SMS verify box. Type 65296 re-enables the card picker, and 65297 reads
 * a ViewEvent state from args[0]. Type 65291 goes to the owner's listener with the box as view,
 * and 65287 enables pay only when the typed code has at least six characters.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class SmsVerifyEventHandler implements ViewActionListener {

	final CreditPayView owner;

	SmsVerifyEventHandler(CreditPayView creditPayView) {
		owner = creditPayView;
	}

	@Override
	public final void onViewAction(int type, View target, Object... args) {
		switch (type) {
		case 65296:
			owner.enableCreditInfo();
			break;
		case 65297:
			ViewEvent event = (ViewEvent) args[0];
			int state = event.getState();
			// State 20 with a single card switches to other pay; state 0 locks the picker only
			// when two or three cards are kept.
			if (state == 20) {
				if (owner.hasSingleBankCard())
					owner.switchToOtherPay();
			} else if (state == 0 && !owner.hasSingleBankCard())
				owner.disableCreditInfo();
			break;
		case 65291:
			if (owner.listener != null)
				owner.listener.onViewAction(65291, owner.smsVerifyBox);
			break;
		case 65287:
			EditText editText = (EditText) target;
			String smsCode = editText.getText().toString();
			if (!TextUtils.isEmpty(smsCode)
					&& smsCode.length() >= 6) {
				owner.payButton.setEnabled(true);
			} else
				owner.payButton.setEnabled(false);
			break;
		default:
			break;
		}
	}

}
