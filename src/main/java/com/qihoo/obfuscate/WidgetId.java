package com.qihoo.obfuscate;

/**
 * View ids for the pay widgets. A constant's ordinal is the id.
 * RelativeLayout reads id 0 as "no anchor", so the first constant only holds ordinal 0 and is
 * never used.
 */
public enum WidgetId {
    UNUSED,
    PAY_FLOAT_UNFIX_TIPS,
    PAY_FLOAT_UNFIX_CSERVICE,
    PAY_FLOAT_UNFIX_EDITOR,
    PAY_FLOAT_UNFIX_SUBFIX,
    QIB_LABEL_ID,
    QIB_BALANCE_ID,
    PAY_SMS_VERIFY_TIPS,
    PAY_SMS_VERIFY_INPUTOR,
    PAY_SMS_VERIFY_CLEAR,
    PAY_SMS_VERIFY_SENDER,
    PAY_UNFIX_HEADER_PEIFU,
    PAY_UNFIX_HEADER_EXCHANGE
}
