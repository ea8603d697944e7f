package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.cservice.MessageFlow;

/** The attach button: opens the picker, or in delete mode drops the attachment. */
public final class AttachClickListener implements View.OnClickListener {
    private final MessageFlow flow;

    public AttachClickListener(MessageFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onClick(View v) {
        if ("to_del_attachment".equals(v.getTag())) {
            MessageFlow.resetAttachment(flow);
        } else {
            MessageFlow.pickAttachment(flow);
        }
    }
}
