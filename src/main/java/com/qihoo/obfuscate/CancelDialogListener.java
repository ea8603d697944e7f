/*
 * When the exit-confirmation dialog is cancelled, this listener reopens the controller's payment
 * dialog, so the user goes back to the payment instead of leaving.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final PayController controller;

    CancelDialogListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.controller.showDialog();
    }
}
