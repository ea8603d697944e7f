package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The clear icon of the name field. */
public final class ClearNameListener implements View.OnClickListener {
    private final RegisterName name;

    public ClearNameListener(RegisterName name) {
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        RegisterName.getUserNameInput(name).setText("");
    }
}
