/*
 * A click on the pay button sends type 65291 with the button as view to the owner's listener;
 * nothing happens while no listener is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class PayButtonClickForwarder implements View.OnClickListener {

    final CreditPayView owner;

    PayButtonClickForwarder(CreditPayView creditPayView) {
        owner = creditPayView;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onViewAction(65291, owner.payButton);
    }
}
