package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Editing the name removes the tip; the name's clear icon shows while there is text. */
public final class NameTextWatcher implements TextWatcher {
    private final RegisterName name;

    public NameTextWatcher(RegisterName name) {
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
            RegisterName.showClearButton(name, false);
        } else {
            RegisterName.getClearNameButton(name).setVisibility(View.GONE);
        }
    }
}
