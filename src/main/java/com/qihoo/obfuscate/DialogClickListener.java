package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;

/**
 * Back and "I know" of the other-ways notice: hide it, then tell the host the step is over.
 */
public final class DialogClickListener implements View.OnClickListener {
    private final FindPasswordDialog dialog;

    public DialogClickListener(FindPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == FindPasswordDialog.getCloseButton(dialog) || v == FindPasswordDialog.getKnowButton(dialog)) {
            dialog.hide();
            Callback callback = FindPasswordDialog.getCallback(dialog);
            if (callback != null) {
                callback.execute();
            }
        }
    }
}
