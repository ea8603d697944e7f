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
        if (!center.dismissWebPage()) {
            // Result code -1 (no result yet) asks to confirm; any other code reports and finishes the
            // activity.
            if (PayCenter.getPayContainer(center).getResultCode() == -1)
                PayCenter.requestCancelDialog(center);
            else {
                center.stopPayContainer();
                PayCenter.getActivity(center).finish();
            }
        }
    }
}
