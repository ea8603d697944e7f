/*
 * Calls fillMaxAmount on the container, then shows the maximum-amount tip, whose value is the cent
 * limit integer-divided by 100 and grouped by thousands.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayUnFixContainer;

import java.text.DecimalFormat;

public final class MaxAmountTipTask implements Runnable {
    final PayUnFixContainer container;

    public MaxAmountTipTask(PayUnFixContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        container.fillMaxAmount();
        container.showErrorTip(AppUtils.getString(StringIds.max_amount)
                + new DecimalFormat(",###")
                .format(container.payType.maxAmount / 100),
                PayUnFixContainer.getAmountInput(container));
    }
}
