/*
 * Fetches a page of threads in the background, merges it into the layout's DataBuffer, then
 * refreshes the list's adapter, creating the adapter on the first load.
 */
package com.qihoo.obfuscate;

import android.os.AsyncTask;

import com.garvotor.outsdk.cservice.MyQuestionsLayout;

import java.util.List;

/**
 * Loads one page of the player's threads off the main thread: the newest page when isTop (it
 * replaces the list), else the page older than id (appended below).
 */
public final class ListLoadTask extends AsyncTask<Void, Void, List> {
    private final MyQuestionsLayout layout;
    private final int id;
    private final boolean isTop;
    private final boolean checkResult;
    private final LoadCallback callback;

    public ListLoadTask(MyQuestionsLayout layout, int id, boolean isTop, boolean checkResult, LoadCallback callback) {
        this.layout = layout;
        this.id = id;
        this.isTop = isTop;
        this.checkResult = checkResult;
        this.callback = callback;
    }

    @Override
    protected final List doInBackground(Void... params) {
        // Passes 0 for the newest page and 1 for an older page, with id as the anchor.
        return MyQuestionsLayout.fetchList(layout, id, isTop ? 0 : 1, isTop, checkResult);
    }

    @Override
    protected final void onPostExecute(List result) {
        // Clears the layout's reference to the running task, since this load has finished.
        MyQuestionsLayout.clearLoadTask(layout);
        DataBuffer buffer = MyQuestionsLayout.getDataBuffer(layout);
        // A top load replaces the buffer only when a page arrived. A failed top load returns null
        // and keeps the rows already shown.
        if (isTop && result != null) {
            buffer.entries.clear();
        }
        // New threads go at the tail in order, and ids already buffered are skipped. For example,
        // buffer [5,4] plus result [4,3] gives [5,4,3].
        QuestionItem[] items = LoadTask.merge(buffer, result, false);
        MyQuestionsLayout.setItems(layout, items);
        ListAdapter adapter = MyQuestionsLayout.getAdapter(layout);
        // The first load to finish creates the adapter and stores it on the layout; later loads
        // only swap its items.
        if (adapter == null) {
            MyQuestionsLayout.getListView(layout).setAdapter(MyQuestionsLayout.setAdapter(layout,
                new ListAdapter(MyQuestionsLayout.getActivity(layout), items)));
        } else {
            adapter.setItems(items);
        }
        // The spinner is hidden after the rows are in place and before the callback runs.
        MyQuestionsLayout.dismissProgress(layout);
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
