package com.qihoo.obfuscate;

import android.view.animation.Animation;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** Once the arrow has turned, the card list drops down under the card row, as wide as the row. */
public final class ArrowAnimationListener implements Animation.AnimationListener {
    final PayPopupCreditInfo info;

    public ArrowAnimationListener(PayPopupCreditInfo info) {
        this.info = info;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        PayPopupListView popup = PayPopupCreditInfo.getPopup(info);
        popup.popupWindow.setWidth(PayPopupCreditInfo.getCardRow(info).getWidth());
        popup.popupWindow.showAsDropDown(PayPopupCreditInfo.getCardRow(info));
    }
}
