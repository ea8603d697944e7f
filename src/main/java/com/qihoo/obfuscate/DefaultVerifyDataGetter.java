package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** The SMS box's data before its owner gives one: nothing in any slot. */
public final class DefaultVerifyDataGetter implements CardInfoSource {
    public DefaultVerifyDataGetter(PaySMSVerifyBox box) {
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getCardNumber() {
        return null;
    }

    @Override
    public String getExpiryDate() {
        return null;
    }

    @Override
    public String getAmount() {
        return null;
    }
}
