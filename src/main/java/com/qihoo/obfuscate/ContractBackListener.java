package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * "Go back and tick" of the agreement dialog: the dialog closes itself and the form stays as it
 * is, so the user can tick the agreement and register again.
 */
public final class ContractBackListener implements View.OnClickListener {
    public ContractBackListener(RegisterName name) {
    }

    @Override
    public void onClick(View v) {
    }
}
