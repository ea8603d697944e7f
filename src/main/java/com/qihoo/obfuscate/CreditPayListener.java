package com.qihoo.obfuscate;

import com.garvotor.outsdk.modules.Pay;

/** The credit card page's name for MiniPayListener. */
public final class CreditPayListener extends MiniPayListener {

    public CreditPayListener(Pay pay) {
        super(pay);
    }
}
