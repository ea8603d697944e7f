package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The captcha field has no clear icon, so entering it hides the others. */
public final class SecurityCodeFocusListener implements View.OnFocusChangeListener {
    private final RegisterName form;

    public SecurityCodeFocusListener(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            RegisterName.hideClearButtons(form);
        }
    }
}
