package com.qihoo.obfuscate;

import android.widget.EditText;
import android.widget.ListView;

import com.garvotor.outsdk.cservice.MessageFlow;

/** After a draft is put back: the caret at its end and the list at its last row. */
public final class ScrollRunnable implements Runnable {
    private final MessageFlow flow;

    public ScrollRunnable(MessageFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void run() {
        EditText input = MessageFlow.getInputField(flow);
        input.setSelection(input.getText().length());
        ListView list = MessageFlow.getListView(flow);
        if (list.getCount() > 0) {
            list.setSelection(list.getCount() - 1);
        }
    }
}
