package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * The name field: its clear icon on entering; on leaving, the name is checked (locally, then on
 * the server).
 */
public final class NameFocusListener implements View.OnFocusChangeListener {
    private final RegisterName name;

    public NameFocusListener(RegisterName name) {
        this.name = name;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String text = RegisterName.getUserNameInput(name).getText().toString();
        if (hasFocus) {
            if (text.length() > 0) {
                RegisterName.showClearButton(name, false);
            }
        } else {
            RegisterName.checkUserNameAsync(name, text);
        }
    }
}
