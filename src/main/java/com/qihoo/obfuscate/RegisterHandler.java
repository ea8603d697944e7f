package com.qihoo.obfuscate;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The register form's handler on the main thread. */
public final class RegisterHandler extends Handler {

    public RegisterHandler(RegisterName form) {
        super(Looper.getMainLooper());
    }
}
