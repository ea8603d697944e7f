/*
 * Captures a context and a text when built and shows them as a short toast when run, so the work
 * can be posted and run later on the main thread.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.widget.Toast;

import com.garvotor.outsdk.cservice.MessageFlow;

/** Shows a MessageFlow's message (ListToastRunnable: a MyQuestionsLayout's) on the main thread. */
public class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;

    public ToastRunnable(MessageFlow flow, String text) {
        this(MessageFlow.getActivity(flow), text);
    }

    /**
     * Package-private, so subclasses in this package can supply their own context.
     */
    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        ToastUtils.show(context, text, Toast.LENGTH_SHORT);
    }
}
