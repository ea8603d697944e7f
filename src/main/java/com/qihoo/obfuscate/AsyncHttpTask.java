package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Runs one request off the main thread and hands its envelope to an AsyncResultTask there.
 * doInBackground runs runInBackground; subclasses filling another hook override it. The start
 * methods, execute and request, are one call under two names.
 */
public abstract class AsyncHttpTask extends AsyncTask {
    protected Context context;
    protected Intent intent;
    protected ApiClient httpHelper;
    private AsyncResultTask callback;

    public AsyncHttpTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.httpHelper = ConfigStore.getClient(context);
    }

    protected String runInBackground(String... args) {
        return null;
    }

    protected String performRequest(String... args) {
        return null;
    }

    protected String runRequest(String... args) {
        return null;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return runInBackground((String[]) args);
    }

    /** Stores the callback and starts the task on the thread pool with args. */
    public void execute(AsyncResultTask callback, String... args) {
        this.callback = callback;
        executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) args);
    }

    public void request(AsyncResultTask callback, String... args) {
        execute(callback, args);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onResult((String) result, context);
            callback.onFinish();
        }
    }
}
