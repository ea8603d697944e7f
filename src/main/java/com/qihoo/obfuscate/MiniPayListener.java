package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.modules.Pay;

/** "Other payment methods" (65286) of the mini SMS dialog opens the pay center with the amount it sends (fen). */
public final class MiniPayListener implements ViewActionListener {
    final Pay pay;

    public MiniPayListener(Pay pay) {
        this.pay = pay;
    }

    @Override
    public final void onViewAction(int action, View view, Object... args) {
        if (action == 65286) {
            long amount = args != null && args.length > 0 && args[0] instanceof Number ? ((Number) args[0]).longValue() : 0L;
            Pay.callShowPay(pay, false, amount);
        }
    }
}
