package com.qihoo.obfuscate;

/**
 * What PaySMSVerifyBox needs to ask for an SMS code: the session key (card token or bound card id),
 * the two parts of the fallback key (card number or account id, then the phone) and the amount in
 * fen shown in the SMS.
 */
public interface CardInfoSource {

    String getToken();

    String getCardNumber();

    String getExpiryDate();

    String getAmount();
}
