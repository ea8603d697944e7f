package com.qihoo.obfuscate;

import android.text.Editable;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * Editing the name (PwdTextWatcher: the password) removes the tip; the field's clear icon shows
 * while there is text.
 */
public class NameTextWatcher extends SimpleTextWatcher {
    private final RegisterName name;
    private final boolean pwd;

    public NameTextWatcher(RegisterName name) {
        this(name, false);
    }

    NameTextWatcher(RegisterName name, boolean pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        RegisterName.hideTips(name);
        if (s.length() > 0) {
            RegisterName.showClearButton(name, pwd);
        } else {
            (pwd ? RegisterName.getClearPwdButton(name) : RegisterName.getClearNameButton(name))
                    .setVisibility(View.GONE);
        }
    }
}
