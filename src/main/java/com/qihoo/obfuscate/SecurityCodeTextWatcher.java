package com.qihoo.obfuscate;

import android.text.Editable;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Typing the captcha removes the tip. */
public final class SecurityCodeTextWatcher extends SimpleTextWatcher {
    private final RegisterName name;

    public SecurityCodeTextWatcher(RegisterName name) {
        this.name = name;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegisterName.hideTips(name);
    }
}
