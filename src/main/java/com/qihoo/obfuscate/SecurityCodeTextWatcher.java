/*
 * Any change to the captcha field, including one made by code such as setText, calls
 * RegisterName.hideTips. The other two watcher callbacks stay empty, as inherited from
 * SimpleTextWatcher.
 */
package com.qihoo.obfuscate;

import android.text.Editable;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Typing the captcha removes the tip. */
public final class SecurityCodeTextWatcher extends SimpleTextWatcher {
    private final RegisterName form;

    public SecurityCodeTextWatcher(RegisterName form) {
        this.form = form;
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegisterName.hideTips(form);
    }
}
