/*
 * Handles the other-payment button of the exit-confirmation dialog. It sends action 65286 to the
 * controller with no arguments, then logs stat event "85","3".
 */
package com.qihoo.obfuscate;

import android.view.View;

final class OtherPayMethodClickListener implements View.OnClickListener {
    final PayController controller;

    OtherPayMethodClickListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        this.controller.onViewAction(65286, null, new Object[0]);
        StatManager.getInstance(this.controller.activity).onEvent("85", "3");
    }
}
