package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Editing the password removes the tip; the password's clear icon shows while there is text. */
public final class PwdTextWatcher implements TextWatcher {
    private final RegisterName name;

    public PwdTextWatcher(RegisterName name) {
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
        if (s.length() > 0) {
            RegisterName.showClearButton(name, true);
        } else {
            RegisterName.getClearPwdButton(name).setVisibility(View.GONE);
        }
    }
}
