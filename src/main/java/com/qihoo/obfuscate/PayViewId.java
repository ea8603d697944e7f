package com.qihoo.obfuscate;

/**
 * View ids for the credit card form and the pay center. A constant's ordinal is the id.
 * RelativeLayout reads id 0 as "no anchor", so the first constant only holds ordinal 0 and is
 * never used.
 */
public enum PayViewId {
    UNUSED,
    PAY_CREDIT_CARD_BOX,
    PAY_CREDIT_CARD,
    PAY_CREDIT_PHONE,
    PAY_CREDIT_VERIFY_BOX,
    PAY_CREDIT_DATE,
    PAY_CREDIT_VERIFY,
    PAY_CREDIT_IMG_BOX,
    PAY_NAVIGATION_ID
}
