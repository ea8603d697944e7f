package com.qihoo.obfuscate;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/**
 * Result of an SMS code request of the SMS box. Sent: the countdown of the reply's interval starts
 * with its tips. Not sent: the send button comes back and card choice is allowed again (65296).
 * Either way the box's listener hears the state (65297; 0 = sent, 20 = no more codes today).
 */
public final class SmsRequestCallback implements RequestCallback {
    final PaySMSVerifyBox box;

    public SmsRequestCallback(PaySMSVerifyBox box) {
        this.box = box;
    }

    @Override
    public final void onComplete(int errorCode, String errorMsg, Object result) {
        MobilePayResult res = result instanceof MobilePayResult ? (MobilePayResult) result : null;
        int code = errorCode != 0 ? errorCode : res == null ? -1 : res.errorCode;
        String message = res != null && !TextUtils.isEmpty(res.error) ? res.error : errorMsg;
        String key = PaySMSVerifyBox.sessionKeyOf(box);
        ViewActionListener listener = PaySMSVerifyBox.listenerOf(box);
        if (code == 0) {
            SmsVerifyState.setRemainTime(key, res.interval, message);
            box.setVerifyTips(message);
            PaySMSVerifyBox.scheduleCountdown(box, true);
        } else {
            box.restoreSendButton(false);
            box.setVerifyTips(message, 0xFFFF5D4A);
            if (listener != null) {
                listener.onViewAction(65296, null);
            }
        }
        if (listener != null) {
            SmsVerifyState state = new SmsVerifyState();
            state.setCode(code);
            state.setMessage(message);
            listener.onViewAction(65297, null, state);
        }
    }
}
