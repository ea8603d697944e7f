package com.qihoo.obfuscate;

import java.util.Map;

/**
 * Outcome of a pay request, compared with ==. extras carries the values that go with
 * VERIFY_NEEDED for CREDIT_MO9 ("innertradecode", "interval"); whoever reports a status sets or
 * clears them.
 */
public enum PayStatus {
    SUCCESS, FAILURE, ONGOING, LOCERROR, VERIFY_NEEDED, VERIFY_DEATH, VERIFY_INCORRECT, VERIFY_NO_RETRY,
    ORDER_FAILURE, NOT_CREDIT_CARD;

    public Map extras;
}
