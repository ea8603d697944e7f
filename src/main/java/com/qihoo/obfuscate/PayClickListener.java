/*
 * Click listener that submits the payment through APayContainer.forwardSubmitPay. It passes
 * "to_pay" only when the pay type equals CREDIT_MO9, ignoring case, and an empty argument array
 * otherwise.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class PayClickListener implements View.OnClickListener {
    public PayClickListener(APayContainer container) {
        this.container = container;
    }

    final APayContainer container;

    @Override
    public void onClick(View v) {
        if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType())) {
            APayContainer.forwardSubmitPay(container, new String[]{"to_pay"});
        } else {
            APayContainer.forwardSubmitPay(container, new String[0]);
        }
    }
}
