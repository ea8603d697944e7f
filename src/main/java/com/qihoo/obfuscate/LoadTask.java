package com.qihoo.obfuscate;

import android.os.AsyncTask;

import com.garvotor.outsdk.cservice.MessageFlow;

import java.util.List;

/**
 * Loads one page of a question's posts off the main thread: older than id when more is true,
 * else newer than id (id 0: the newest page). The posts go into the flow's buffer, older ones at
 * the head, and the list shows the buffer.
 */
public final class LoadTask extends AsyncTask<QuestionItem, Void, List> {
    private final MessageFlow flow;
    private final int questionId;
    private final int id;
    private final boolean more;
    private final LoadCallback callback;

    public LoadTask(MessageFlow flow, int questionId, int id, boolean more, LoadCallback callback) {
        this.flow = flow;
        this.questionId = questionId;
        this.id = id;
        this.more = more;
        this.callback = callback;
    }

    @Override
    protected final List doInBackground(QuestionItem... params) {
        return MessageFlow.fetchPosts(flow, id, questionId, more ? 1 : 0, !more);
    }

    @Override
    protected final void onPostExecute(List result) {
        MessageFlow.clearLoadTask(flow);
        MessageFlow.dismissProgress(flow);
        QuestionItem[] items = merge(MessageFlow.getDataBuffer(flow), result, more);
        MessageFlow.setItems(flow, items);
        PostAdapter adapter = MessageFlow.getAdapter(flow);
        if (adapter == null) {
            MessageFlow.getListView(flow).setAdapter(
                MessageFlow.setAdapter(flow, new PostAdapter(MessageFlow.getActivity(flow), items)));
        } else {
            adapter.setItems(items);
        }
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /**
     * Adds the items whose ids the buffer lacks, in order, at its head or its tail, and returns
     * the buffer's entries as an array. A null list adds nothing.
     */
    static QuestionItem[] merge(DataBuffer buffer, List result, boolean atHead) {
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                QuestionItem item = (QuestionItem)result.get(atHead ? result.size() - 1 - i : i);
                if (!contains(buffer, item.id)) {
                    if (atHead) {
                        buffer.addFirst(item);
                    } else {
                        buffer.addLast(item);
                    }
                }
            }
        }
        return (QuestionItem[])buffer.entries.toArray(new QuestionItem[buffer.entries.size()]);
    }

    private static boolean contains(DataBuffer buffer, int id) {
        for (Object entry : buffer.entries) {
            if (((QuestionItem)entry).id == id) {
                return true;
            }
        }
        return false;
    }
}
