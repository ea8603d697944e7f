package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** The card row opens the list of the other cards. */
public final class CardRowClickListener implements View.OnClickListener {
    final PayPopupCreditInfo info;

    public CardRowClickListener(PayPopupCreditInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        PayPopupCreditInfo.showPopup(info);
    }
}
