package com.qihoo.obfuscate;

import android.widget.ListView;

import com.garvotor.outsdk.cservice.MessageFlow;

/** After a question's first page: shows its newest post, the last row. */
public final class ReplyCallback implements LoadCallback {
    private final MessageFlow flow;

    public ReplyCallback(MessageFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onLoaded() {
        ListView list = MessageFlow.getListView(flow);
        if (list.getCount() > 0) {
            list.setSelection(list.getCount() - 1);
        }
    }
}
