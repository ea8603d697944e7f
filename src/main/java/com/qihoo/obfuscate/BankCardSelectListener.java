/*
 * Handles the card-selection action for the pay container. An index inside the container's saved
 * bank card list selects that card and hides the card inputor. Any other index clears the
 * selection and shows the inputor so a new card can be typed.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class BankCardSelectListener implements ViewActionListener {
	public BankCardSelectListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public void onViewAction(int action, View view, Object... args) {
		switch (action) {
			case 65295:
				// Starts at Integer.MAX_VALUE so a missing, null or non-Integer argument falls
				// into the new-card branch. With three saved cards, index 3 and no argument both
				// show the inputor.
				int selected = Integer.MAX_VALUE;
				if (args != null && args.length > 0 && args[0] instanceof Integer) {
					selected = (Integer) args[0];
				}
				if (selected >= APayContainer.getBankCardList(container).size()) {
					//最后一项，即为添加新卡
					APayContainer.getCreditInfoPopup(container).showDefaultCard("添加新的银行卡");
					APayContainer.getCreditCardInputor(container).setVisibility(View.VISIBLE);
					APayContainer.setSelectedCard(container, (BankCard) null);
					container.setTipsText();
				} else {
					// The card is stored before setBankInfo, because setBankInfo reads it back
					// through getSelectedCard. A negative index reaches get and throws
					// IndexOutOfBoundsException.
					APayContainer.setSelectedCard(container, (BankCard) APayContainer.getBankCardList(container).get(selected));
					APayContainer.getCreditInfoPopup(container).setBankInfo(APayContainer.getSelectedCard(container));
					APayContainer.getCreditCardInputor(container).setVisibility(View.GONE);
					container.setTipsText();
				}
				break;
		}
	}
}
