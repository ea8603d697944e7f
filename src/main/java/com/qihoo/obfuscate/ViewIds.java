package com.qihoo.obfuscate;

/**
 * View ids for the pay container and the submitted-order view. A constant's ordinal is the id.
 * RelativeLayout reads id 0 as "no anchor", so the first constant only holds ordinal 0 and is
 * never used.
 */
public enum ViewIds {
    UNUSED,
    GO_PAY_ID,
    PAY_SUCCESS_BINDPHONE_VIEW_ID
}
