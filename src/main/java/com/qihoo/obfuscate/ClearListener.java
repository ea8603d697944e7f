/*
 * Tapping the clear icon sets the dialog's account input to empty text, leaving the dialog's other
 * fields untouched.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

/** The clear icon of the account field. */
public final class ClearListener implements View.OnClickListener {
    private final FindPasswordInputDlg dlg;

    public ClearListener(FindPasswordInputDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        FindPasswordInputDlg.getAccountInput(dlg).setText("");
    }
}
