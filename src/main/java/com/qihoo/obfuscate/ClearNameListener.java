/*
 * A click empties one field of the register form: the name field by default, or the password field
 * when the two-argument constructor gets true, as ClearPwdListener does.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/** The clear icon of the name field (ClearPwdListener: of the password field). */
public class ClearNameListener implements View.OnClickListener {
    private final RegisterName name;
    private final boolean pwd;

    public ClearNameListener(RegisterName name) {
        this(name, false);
    }

    ClearNameListener(RegisterName name, boolean pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    @Override
    public final void onClick(View v) {
        (pwd ? RegisterName.getPwdInput(name) : RegisterName.getUserNameInput(name)).setText("");
    }
}
