/*
 * Drives the resend countdown by reposting itself every second on the box. The remaining time is
 * kept in SmsVerifyState under the box's session key, so the count goes on from the stored value.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** One tick a second of the SMS resend countdown: the button shows the seconds left. */
public final class CountdownRunnable implements Runnable {
    final PaySMSVerifyBox box;
    final boolean resendTips;

    public CountdownRunnable(PaySMSVerifyBox box, boolean resendTips) {
        this.box = box;
        this.resendTips = resendTips;
    }

    @Override
    public final void run() {
        PaySMSVerifyBox.setCountdownTask(box, this);
        String key = PaySMSVerifyBox.sessionKeyOf(box);
        long remain = SmsVerifyState.getRemainTime(key);
        if (remain > 0) {
            PaySMSVerifyBox.sendViewOf(box).setEnabled(false);
            PaySMSVerifyBox.sendViewOf(box).setText(remain + "秒");
            // Stores one second less and keeps the stored tips: with 3 left, the button shows 3秒
            // and 2 is stored for the next tick.
            SmsVerifyState.setRemainTime(key, remain - 1, SmsVerifyState.getTips(key));
            box.postDelayed(this, 1000L);
        } else {
            box.restoreSendButton(resendTips);
        }
    }
}
