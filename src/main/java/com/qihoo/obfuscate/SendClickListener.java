/*
 * Each instance serves one of two owners, fixed by its constructor, and onClick branches on
 * whether flow is set. Otherwise it uses smsBox and passes it the tapped view's context.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.cservice.MessageFlow;
import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/** A send button: sends the MessageFlow's input, or asks for the PaySMSVerifyBox's SMS code. */
public final class SendClickListener implements View.OnClickListener {
    private final MessageFlow flow;
    private final PaySMSVerifyBox smsBox;

    public SendClickListener(MessageFlow flow) {
        this.flow = flow;
        this.smsBox = null;
    }

    public SendClickListener(PaySMSVerifyBox smsBox) {
        this.flow = null;
        this.smsBox = smsBox;
    }

    @Override
    public final void onClick(View v) {
        // smsBox is only reached when flow is null, which only the second constructor leaves.
        if (flow != null) {
            MessageFlow.sendInput(flow);
        } else {
            smsBox.requestSms(v.getContext());
        }
    }
}
