package com.qihoo.obfuscate;

import org.json.JSONObject;

/**
 * A credit card bound to the account for quick pay, as the user config reply lists it under
 * bind_cards.cards: {bind_id, token, card_no (masked), bank_code, bank_name, status (1 usable),
 * high_risk (1 asks for an SMS code)}.
 */
public final class BankCard {
    public String cardId;
    public String token;
    public String cardNumber;
    public String tailNumber;
    public String bankCode;
    public String bankName;
    private int status;
    private boolean highRisk;

    /** Null for a missing object or one without a bind id. */
    public static BankCard parse(JSONObject json) {
        if (json == null || json.optString("bind_id").length() == 0) {
            return null;
        }
        BankCard card = new BankCard();
        card.cardId = json.optString("bind_id");
        card.token = json.optString("token");
        card.cardNumber = json.optString("card_no");
        String digits = card.cardNumber.replaceAll("[^0-9]", "");
        card.tailNumber = digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
        card.bankCode = json.optString("bank_code");
        card.bankName = json.optString("bank_name");
        card.status = json.optInt("status", 1);
        card.highRisk = json.optInt("high_risk", 0) == 1;
        return card;
    }

    public boolean isValid() {
        return status == 1;
    }

    public boolean isHighRisk() {
        return highRisk;
    }

    @Override
    public String toString() {
        return "BankCard{" + cardId + ", " + bankCode + ", " + bankName + ", " + cardNumber + ", status=" + status + "}";
    }
}
