/*
 * Forwards the IME done action from a card form field to the inputor's listener, passing that
 * field as the view.
 */
package com.qihoo.obfuscate;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.pay.component.PayCreditCardInputor;

/** Done on the card form's last field asks to pay (65291). */
public final class CreditCardEditorActionListener implements TextView.OnEditorActionListener {
    final PayCreditCardInputor inputor;

    public CreditCardEditorActionListener(PayCreditCardInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ViewActionListener listener = PayCreditCardInputor.getListener(inputor);
            if (listener != null) {
                listener.onViewAction(65291, v);
            }
        }
        // Returns true for every action, done or not, so each editor action is treated as consumed
        // here.
        return true;
    }
}
