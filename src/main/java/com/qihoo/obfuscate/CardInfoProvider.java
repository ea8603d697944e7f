/*
 * Answers card-detail queries from the container's current pay type, selected saved card and card
 * inputor. Nothing is cached, so every call reflects the UI at that moment. Only CREDIT_QUICKPAY
 * and CREDIT_MO9 produce values; other pay types get null from every getter except getAmount.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PayCreditCardInputor;
import com.garvotor.outsdk.pay.view.APayContainer;

public final class CardInfoProvider implements CardInfoSource {
    public CardInfoProvider(APayContainer container) {
        this.container = container;
    }

    final APayContainer container;

    @Override
    public String getToken() {
        // Returns the saved card's token only when the pay type is CREDIT_QUICKPAY and a card is
        // selected; otherwise null.
        return "CREDIT_QUICKPAY".equalsIgnoreCase(container.getPayType()) ? APayContainer.getSelectedCard(container) == null ?
                null : APayContainer.getSelectedCard(container).token : null;
    }

    @Override
    public String getAmount() {
        return String.valueOf(container.getAmount());
    }

    @Override
    public String getCardNumber() {
        // For quick pay, a selected saved card gives null, and a typed number comes back with its
        // spaces removed, so "1234 5678 9012" becomes "123456789012". For CREDIT_MO9 the
        // container's user id is returned instead.
        return "CREDIT_QUICKPAY".equalsIgnoreCase(container.getPayType()) ? APayContainer.getSelectedCard(container) != null ?
                null : APayContainer.getCreditCardInputor(container).getFieldText(PayCreditCardInputor.cardNumberId).replaceAll(" ", "") : "CREDIT_MO9".equalsIgnoreCase(container.getPayType()) ?
                container.getQihooUserId() : null;
    }

    @Override
    public String getExpiryDate() {
        // Returns the inputor's phone field for quick pay with no saved card, and the container's
        // phone number for CREDIT_MO9.
        return "CREDIT_QUICKPAY".equalsIgnoreCase(container.getPayType()) ? APayContainer.getSelectedCard(container) != null ? null :
                APayContainer.getCreditCardInputor(container).getFieldText(PayCreditCardInputor.phoneId) : "CREDIT_MO9".equalsIgnoreCase(container.getPayType()) ?
                container.getPhoneNumber() : null;
    }
}
