package com.qihoo.obfuscate;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * The show-password box, already toggled when this runs, shows or hides the password; the cursor
 * stays at the end.
 */
public final class ShowPwdClickListener implements View.OnClickListener {
    private final RegisterName form;

    public ShowPwdClickListener(RegisterName form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        EditText pwd = RegisterName.getPwdInput(form);
        boolean show = ((CustomCheckBox) v).isCheckedState();
        pwd.setInputType(InputType.TYPE_CLASS_TEXT
                | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        pwd.setSelection(pwd.getText().length());
    }
}
