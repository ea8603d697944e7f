/*
 * Reads the inputor's fields by id and focuses the first one that exists, is shown and is empty,
 * checking card number, phone, date and verify code in that order; if all are filled or hidden, it
 * does nothing.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvotor.outsdk.pay.component.PayCreditCardInputor;

/** Puts the cursor in the card form's first empty field, in screen order, and shows the keyboard. */
public final class CreditCardFocusTask implements Runnable {
    final PayCreditCardInputor inputor;

    public CreditCardFocusTask(PayCreditCardInputor inputor) {
        this.inputor = inputor;
    }

    @Override
    public final void run() {
        SparseArray fields = PayCreditCardInputor.getEditTexts(inputor);
        int[] order = {PayCreditCardInputor.cardNumberId, PayCreditCardInputor.phoneId,
                PayCreditCardInputor.dateId, PayCreditCardInputor.verifyId};
        for (int id : order) {
            EditText field = (EditText) fields.get(id);
            // isShown skips hidden fields: with only number and date shown and the number filled,
            // focus goes to the date.
            if (field != null && field.isShown() && field.getText().length() == 0) {
                field.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputor.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                // Stops at the first match, so only one field takes focus.
                return;
            }
        }
    }
}
