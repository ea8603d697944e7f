/*
 * Forwards a chosen pay type to its PayCenter, which then switches to that type's pay view.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.PayCenter;

public final class PayTypeSelectListener implements PayTypeListener {

    /**
     * PayCenter whose pay type this listener sets.
     */
    final PayCenter center;

    public PayTypeSelectListener(PayCenter payCenter) {
        center = payCenter;
    }

    @Override
    public final void onPayTypeSelected(PayType payType) {
        // Hides the soft keyboard before showing the chosen pay view.
        AppUtils.hideKeyboard(PayCenter.getActivity(center));
        PayCenter.getIntent(center);
        center.setPayType(payType);
    }
}
