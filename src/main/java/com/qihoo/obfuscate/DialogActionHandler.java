/*
 * Routes two action codes from a PayDialog's views. Code 65287 passes the code typed into the
 * container's SMS verify box to the dialog. Code 65291 closes the dialog and submits the payment
 * again.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.APayContainer;

public final class DialogActionHandler implements ViewActionListener {
    public DialogActionHandler(APayContainer container, PayDialog dialog) {
        this.container = container;
        this.dialog = dialog;
    }

    final APayContainer container;

    final PayDialog dialog;

    @Override
    public void onViewAction(int action, View view, Object... args) {
        switch (action) {
            case 65287:
                dialog.showSms(APayContainer.getSmsVerifyBox(container).getInputCode());
                break;
            case 65291:
                dialog.dismiss();
                // CREDIT_MO9 submits with the single argument "to_pay" and every other pay type
                // submits with no arguments, the same rule PayClickListener uses.
                if ("CREDIT_MO9".equalsIgnoreCase(container.getPayType())) {
                    APayContainer.forwardSubmitPay(container, new String[]{"to_pay"});
                } else {
                    APayContainer.forwardSubmitPay(container, new String[0]);
                }
                break;
        }
    }
}
