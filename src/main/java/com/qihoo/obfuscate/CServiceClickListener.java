/*
 * Forwards a tap on the service icon to the amount row's callback, with whether its indicator has
 * a new reply; with no callback set the tap is ignored.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayFloatUnfixAmount;

/** The free amount row's service icon opens customer service (65294; true = replies waiting). */
public final class CServiceClickListener implements View.OnClickListener {
    final PayFloatUnfixAmount amount;

    public CServiceClickListener(PayFloatUnfixAmount amount) {
        this.amount = amount;
    }

    @Override
    public final void onClick(View v) {
        ViewActionListener callback = PayFloatUnfixAmount.getCallback(amount);
        if (callback != null) {
            callback.onViewAction(65294, v,
                    Boolean.valueOf(PayFloatUnfixAmount.getCserviceIndicator(amount).hasNewReply()));
        }
    }
}
