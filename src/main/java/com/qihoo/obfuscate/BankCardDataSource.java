/*
 * Supplies the SMS verify box with payment data read live from its CreditPayView: the selected
 * card's cardId as token and the current amount as text, with null card number and expiry.
 */
package com.qihoo.obfuscate;

final class BankCardDataSource implements CardInfoSource {

	final CreditPayView owner;

	BankCardDataSource(CreditPayView v) {
		owner = v;
	}

	@Override
	public final String getToken() {
		// Null when the constructor kept no valid bound card.
		return owner.selectedBankCard == null ? null
				: owner.selectedBankCard.cardId;
	}

	@Override
	public final String getAmount() {
		return String.valueOf(owner.getAmount());
	}

	@Override
	public final String getCardNumber() {
		return null;
	}

	@Override
	public final String getExpiryDate() {
		return null;
	}
}
