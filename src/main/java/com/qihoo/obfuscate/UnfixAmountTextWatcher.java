package com.qihoo.obfuscate;

import android.text.Editable;

import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;

/** Each edit of the typed amount is reported (65287, the editor) and then asks for new tips (65290). */
public final class UnfixAmountTextWatcher extends SimpleTextWatcher {
    final PayFloatUnfixAmount amount;

    public UnfixAmountTextWatcher(PayFloatUnfixAmount amount) {
        this.amount = amount;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ViewActionListener callback = PayFloatUnfixAmount.getCallback(amount);
        if (callback != null) {
            callback.onViewAction(65287, PayFloatUnfixAmount.getAmountEditor(amount));
            callback.onViewAction(65290, PayFloatUnfixAmount.getAmountEditor(amount));
        }
    }
}
