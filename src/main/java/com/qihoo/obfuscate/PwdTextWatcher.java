package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Editing the password removes the tip; the password's clear icon shows while there is text. */
public final class PwdTextWatcher extends NameTextWatcher {

    public PwdTextWatcher(RegisterName form) {
        super(form, true);
    }
}
