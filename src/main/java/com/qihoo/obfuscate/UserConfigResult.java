/*
 * Plain holder of the parsed user config: an error code, feature flags, a credit verify amount and
 * the bound bank cards.
 */
package com.qihoo.obfuscate;

import java.util.ArrayList;

/** The user config that UserConfigTask reads (user_config_v2). */
public final class UserConfigResult {
    public int errorCode;
    public boolean needGuide;
    public boolean canUseSms;
    public boolean customerService;
    public boolean creditReloadMulti;
    public boolean bindQuerySucc;
    public int creditVerifyAmount;
    public ArrayList<BankCard> bindCards;
}
