/*
 * Forwards action 65295 from the credit info view to the dialog's listener as action 65286, but
 * only when the optional first Integer argument is positive. A missing or non-Integer argument
 * counts as Integer.MAX_VALUE, so it also forwards.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class CreditInfoListener implements ViewActionListener {
    final PayDialogView dialog;

    CreditInfoListener(PayDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onViewAction(int action, View view, Object... args) {
        if (action == 65295) {
            int sub = Integer.MAX_VALUE;
            if (args != null && args.length > 0 && (args[0] instanceof Integer)) {
                sub = ((Integer) args[0]).intValue();
            }
            if (sub > 0 && this.dialog.listener != null) {
                this.dialog.listener.onViewAction(65286, view);
            }
        }
    }
}
