package com.qihoo.obfuscate;

/**
 * View ids for the find-password screens. A constant's ordinal is the id.
 * RelativeLayout reads id 0 as "no anchor", so the first constant only holds ordinal 0 and is
 * never used.
 */
public enum ViewId {
    UNUSED,
    FIND_PWD_TITLE_ID,
    FIND_PWD_TIP_VIEW_ID,
    FIND_PWD_HTTP_ID,
    FIND_PWD_TIP2_ID,
    E_MAIL_TO_TIP_ID,
    I_KNOW_VIEW_ID,
    FIND_PWD_INPUT_TITLE_ID,
    FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID,
    FIND_PWD_INPUT_PHONENUMBER_INPUT_ID,
    FIND_PWD_INPUT_CHECK_PHONENUMBER_ID,
    FIND_PWD_INPUT_SECOND_CHOICE_ID
}
