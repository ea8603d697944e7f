/*
 * At click time, gets the activity from the register form and finishes it.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** Declining the agreement leaves the register screen. */
public final class ContractCancelListener implements View.OnClickListener {
    private final RegisterName name;

    public ContractCancelListener(RegisterName name) {
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        RegisterName.getActivity(name).finish();
    }
}
