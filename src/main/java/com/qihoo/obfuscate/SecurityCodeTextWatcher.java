package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Typing the captcha removes the tip. */
public final class SecurityCodeTextWatcher implements TextWatcher {
    private final RegisterName name;

    public SecurityCodeTextWatcher(RegisterName name) {
        this.name = name;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegisterName.hideTips(name);
    }
}
