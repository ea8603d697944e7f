package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** Makes the SMS box's send button usable again; with the flag, the tips tell how to resend. */
public final class RestoreSenderRunnable implements Runnable {
    final PaySMSVerifyBox box;
    final boolean showTips;

    public RestoreSenderRunnable(PaySMSVerifyBox box, boolean showTips) {
        this.box = box;
        this.showTips = showTips;
    }

    @Override
    public final void run() {
        PaySMSVerifyBox.sendViewOf(box).setEnabled(true);
        PaySMSVerifyBox.sendViewOf(box).setText("重新获取");
        if (showTips) {
            PaySMSVerifyBox.showResendTips(box);
        }
    }
}
