package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordInputDlg;

/**
 * Buttons of the account step. Back leaves the step and tells the host; "next" submits unless a
 * check is already running.
 */
public final class InputClickListener implements View.OnClickListener {
    private final FindPasswordInputDlg dlg;

    public InputClickListener(FindPasswordInputDlg dlg) {
        this.dlg = dlg;
    }

    @Override
    public void onClick(View v) {
        if (v == FindPasswordInputDlg.getBackButton(dlg)) {
            dlg.dismiss();
            Callback callback = FindPasswordInputDlg.getCallback(dlg);
            if (callback != null) {
                callback.execute();
            }
        } else if (v == FindPasswordInputDlg.getNextButton(dlg) && !FindPasswordInputDlg.isSubmitting(dlg)) {
            FindPasswordInputDlg.submit(dlg);
        }
    }
}
