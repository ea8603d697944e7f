package com.qihoo.obfuscate;

import android.widget.Toast;

import com.garvotor.outsdk.cservice.MessageFlow;

/** Shows a MessageFlow's message on the main thread. */
public final class ToastRunnable implements Runnable {
    private final MessageFlow flow;
    private final String text;

    public ToastRunnable(MessageFlow flow, String text) {
        this.flow = flow;
        this.text = text;
    }

    @Override
    public final void run() {
        ToastUtils.show(MessageFlow.getActivity(flow), text, Toast.LENGTH_SHORT);
    }
}
