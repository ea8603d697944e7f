/*
 * Shows the denomination tip for an amount given in cents as a string, integer-divided to whole
 * units, e.g. "5050" shows 50.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

public final class UnFixDenominationTipTask implements Runnable {
    final PayUnFixContainer container;

    final String denomination;

    public UnFixDenominationTipTask(PayUnFixContainer container, String denomination) {
        this.container = container;
        this.denomination = denomination;
    }

    @Override
    public final void run() {
        // A non-numeric denomination makes Integer.valueOf throw NumberFormatException here.
        PayUnFixContainer.getDenominationTipView(container).setText(AppUtils.getString(StringIds.denomination_tip)
                + " " + Integer.valueOf(denomination).intValue() / 100 + "元");
    }
}
