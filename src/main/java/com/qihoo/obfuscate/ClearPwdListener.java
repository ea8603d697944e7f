package com.qihoo.obfuscate;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The clear icon of the password field. */
public final class ClearPwdListener extends ClearNameListener {

    public ClearPwdListener(RegisterName name) {
        super(name, true);
    }
}
