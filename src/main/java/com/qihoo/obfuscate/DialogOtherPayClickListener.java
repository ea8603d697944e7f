/*
 * Forwards a click to the pay dialog's listener as action 65286 with no data. If no listener is
 * set, the click does nothing.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class DialogOtherPayClickListener implements View.OnClickListener {
    final PayDialogView dialog;

    DialogOtherPayClickListener(PayDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onViewAction(65286, null);
        }
    }
}
