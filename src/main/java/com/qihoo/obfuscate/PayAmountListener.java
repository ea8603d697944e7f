/*
 * Relays every action from the amount view, unchanged, to the dialog's listener. Actions are
 * dropped while no listener is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class PayAmountListener implements ViewActionListener {
    final PayDialogView dialog;

    PayAmountListener(PayDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onViewAction(int action, View view, Object... args) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onViewAction(action, view, args);
        }
    }
}
