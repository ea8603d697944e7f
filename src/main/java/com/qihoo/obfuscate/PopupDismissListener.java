/*
 * Animates the card row's arrow view when its popup closes, and changes nothing else in the row.
 */
package com.qihoo.obfuscate;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.garvotor.outsdk.pay.component.PayPopupCreditInfo;

/** When the card list closes, the arrow turns back. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PayPopupCreditInfo info;

    public PopupDismissListener(PayPopupCreditInfo info) {
        this.info = info;
    }

    @Override
    public final void onDismiss() {
        // Turns from 180 to 0 degrees around the arrow's own centre (0.5, 0.5 relative to itself).
        Animation animation = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Lasts 180 ms and slows strongly toward the end with factor 2.
        animation.setDuration(180L);
        animation.setInterpolator(new DecelerateInterpolator(2.0f));
        PayPopupCreditInfo.getArrowView(info).startAnimation(animation);
    }
}
