package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** The SMS box's clear icon empties the code. */
public final class ClearClickListener implements View.OnClickListener {
    final PaySMSVerifyBox box;

    public ClearClickListener(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public final void onClick(View v) {
        box.setVerify("");
    }
}
