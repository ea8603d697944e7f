package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.modules.Pay;

/**
 * "Other payment methods" (65286) of the mini SMS dialog, or of the credit card page,
 * opens the pay center with the amount it sends (fen).
 */
public class MiniPayListener implements ViewActionListener {
    final Pay pay;

    public MiniPayListener(Pay pay) {
        this.pay = pay;
    }

    @Override
    public final void onViewAction(int action, View view, Object... args) {
        if (action == 65286) {
            Pay.callShowPay(pay, false, (Long) args[0]);
        }
    }
}
