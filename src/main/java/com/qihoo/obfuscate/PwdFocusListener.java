package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The password field shows its clear icon on entering when it has text. */
public final class PwdFocusListener implements View.OnFocusChangeListener {
    private final RegisterName name;

    public PwdFocusListener(RegisterName name) {
        this.name = name;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && RegisterName.getPwdInput(name).length() > 0) {
            RegisterName.showClearButton(name, true);
        }
    }
}
