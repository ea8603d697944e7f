/*
 * On a tap, the amount row's listener, if one is set, receives the action code, the tapped view
 * and whether the row's indicator has a reply waiting. With no listener the tap is dropped.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayFloatFixAmount;

/** The fixed amount row's service icon opens customer service (65294; true = replies waiting). */
public final class ServiceIndicatorClickListener implements View.OnClickListener {
    final PayFloatFixAmount amount;

    public ServiceIndicatorClickListener(PayFloatFixAmount amount) {
        this.amount = amount;
    }

    @Override
    public final void onClick(View v) {
        ViewActionListener listener = PayFloatFixAmount.getListener(amount);
        if (listener != null) {
            listener.onViewAction(65294, v, Boolean.valueOf(PayFloatFixAmount.getIndicator(amount).hasNewReply()));
        }
    }
}
