package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The register button. */
public final class RegisterClickListener implements View.OnClickListener {
    private final RegisterName name;

    public RegisterClickListener(RegisterName name) {
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        RegisterName.doRegister(name);
    }
}
