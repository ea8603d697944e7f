package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** A tap on the captcha loads a new one. */
public final class SecurityCodeImageClickListener implements View.OnClickListener {
    private final RegisterName form;

    public SecurityCodeImageClickListener(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        RegisterName.requestVerifyCode(form);
    }
}
