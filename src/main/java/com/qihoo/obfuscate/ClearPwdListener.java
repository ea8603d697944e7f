package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The clear icon of the password field. */
public final class ClearPwdListener implements View.OnClickListener {
    private final RegisterName name;

    public ClearPwdListener(RegisterName name) {
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        RegisterName.getPwdInput(name).setText("");
    }
}
