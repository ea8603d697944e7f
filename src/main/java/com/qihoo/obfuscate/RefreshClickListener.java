package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayHeaderBalanceView;

/** The balance row's refresh button queries the balance of its pay type again. */
public final class RefreshClickListener implements View.OnClickListener {
    final PayHeaderBalanceView view;

    public RefreshClickListener(PayHeaderBalanceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if ("CREDIT_MO9".equalsIgnoreCase(PayHeaderBalanceView.getPayType(view))) {
            view.queryCreditBalance(false);
        } else {
            view.queryCoinBalance(false);
        }
    }
}
