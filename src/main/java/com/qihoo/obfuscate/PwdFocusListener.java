package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The password field shows its clear icon on entering when it has text. */
public final class PwdFocusListener implements View.OnFocusChangeListener {
    private final RegisterName form;

    public PwdFocusListener(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && RegisterName.getPwdInput(form).length() > 0) {
            RegisterName.showClearButton(form, true);
        }
    }
}
