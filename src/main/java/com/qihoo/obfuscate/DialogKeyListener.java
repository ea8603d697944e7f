/*
 * Closes a BindBankContentView's unbind dialog when Back is pressed, and consumes both the press
 * and the release of that key.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garvotor.outsdk.accountsetting.view.BindBankContentView;

/**
 * The unbind dialog cannot be cancelled, so Back closes it here.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final BindBankContentView view;

    public DialogKeyListener(BindBankContentView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only the release dismisses the dialog. The press is still consumed by the return below,
        // so one Back press closes it once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            BindBankContentView.getDialog(view).dismiss();
        }
        return true;
    }
}
