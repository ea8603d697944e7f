package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterName;

/**
 * "Done" on the keyboard of the last field submits the form: the find-password account or the
 * register form. Other actions (Next) are left to the system, so the focus moves on.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    private FindPasswordInputDlg inputDlg;
    private RegisterName registerName;

    public EditorActionListener(FindPasswordInputDlg inputDlg) {
        this.inputDlg = inputDlg;
    }

    public EditorActionListener(RegisterName registerName) {
        this.registerName = registerName;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        if (inputDlg != null) {
            if (!FindPasswordInputDlg.isSubmitting(inputDlg)) {
                FindPasswordInputDlg.submit(inputDlg);
            }
        } else {
            RegisterName.doRegister(registerName);
        }
        return true;
    }
}
