/*
 * A tap on the register button passes the form given at construction to RegisterName.doRegister;
 * the tapped view is not used.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The register button. */
public final class RegisterClickListener implements View.OnClickListener {
    private final RegisterName form;

    public RegisterClickListener(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        RegisterName.doRegister(form);
    }
}
