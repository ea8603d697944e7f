/*
 * Handles card-picker events of type 65295 from the credit info popup. args[0], read as an
 * Integer, picks a card index. An index past the kept cards, or no index at all, sends type 65286
 * to the listener. A valid index selects that card and updates the popup.
 */
package com.qihoo.obfuscate;

import android.view.View;

/**
 * 处理信用卡选择 回调
 */
final class CreditCardSelectHandler implements ViewActionListener {

	final CreditPayView owner;

	CreditCardSelectHandler(CreditPayView creditPayView) {
		owner = creditPayView;
	}

	@Override
	public final void onViewAction(int type, View view, Object... args) {
		if (type == 65295) {
			// The MAX_VALUE default sends a missing or non-Integer argument to the out-of-range
			// branch; e.g. with 2 cards, index 2 and no index both go to the listener.
			int cardindex = Integer.MAX_VALUE;
			if (args != null && args.length > 0
					&& (args[0] instanceof Integer))
				cardindex = (Integer) args[0];
			if (cardindex >= owner.bankCards.size()) {
				if (owner.listener != null)
					owner.listener.onViewAction(65286, view);
			} else {
				owner.selectedBankCard = (BankCard) owner.bankCards
						.get(cardindex);
				owner.creditInfo.setBankInfo(owner.selectedBankCard);
				// A blocked pay on a fixed amount shows the SMS box without sending a new SMS;
				// otherwise the box is hidden and pay re-enabled.
				if (owner.shouldBlockPay() && owner.isFixedAmount) {
					owner.showVerifyTips("", false);
					owner.smsVerifyBox.showCountdownTips();
				} else {
					owner.resetPayState();
				}
			}
		}

	}

}
