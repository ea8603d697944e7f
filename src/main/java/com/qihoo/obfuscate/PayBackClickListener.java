package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayBackClickListener implements ViewClickCallback {

    final PayCenter center;

    public PayBackClickListener(PayCenter payCenter) {
        center = payCenter;
    }

    @Override
    public final void onHeaderAction(View view) {
        // Does nothing when the back action is already consumed.
        if (!center.isBackConsumed()) {
            // Previous index -1 goes to handleBack; any other index cancels and finishes the
            // activity.
            if (PayCenter.getPageStack(center).getPreviousIndex() == -1)
                PayCenter.handleBack(center);
            else {
                center.notifyCancel();
                PayCenter.getActivity(center).finish();
            }
        }
    }
}
