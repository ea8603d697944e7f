/*
 * Turns a click on the dialog's pay button into action 65291 for the dialog's listener, passing
 * the pay button as the view. The click is ignored when no listener is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class PayButtonClickListener implements View.OnClickListener {
    final PayDialogView dialog;

    PayButtonClickListener(PayDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onViewAction(65291, this.dialog.payButton);
        }
    }
}
