/*
 * Handles the exit button of the exit-confirmation dialog. It records stat event "84","3", sends
 * the current result to the host through finishWithResult, then closes the activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class CancelPayClickListener implements View.OnClickListener {
    final PayController controller;

    CancelPayClickListener(PayController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        StatManager.getInstance(this.controller.activity).onEvent("84", "3");
        this.controller.finishWithResult();
        this.controller.activity.finish();
    }
}
