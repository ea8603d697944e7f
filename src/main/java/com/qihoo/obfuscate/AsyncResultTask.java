package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Receives an AsyncHttpTask's envelope on the main thread. The default onResult keeps the
 * envelope's content (when error_code is 0) for getJson and passes the envelope on to
 * onForumResult.
 */
public abstract class AsyncResultTask {
    private JSONObject content;

    public void onStart() {
    }

    public void onResult(String result, Context context) {
        parseResult(result);
        onForumResult(result, context);
    }

    public void onForumResult(String result, Context context) {
    }

    public void onFinish() {
    }

    /** Keeps and returns the content object of the envelope, or null unless error_code is 0. */
    protected JSONObject parseResult(String result) {
        JSONObject envelope = JsonResponse.parse(result);
        content = envelope != null && envelope.optInt("error_code", -1) == 0 ? envelope.optJSONObject("content") : null;
        return content;
    }

    protected JSONObject getJson() {
        return content;
    }

    /** Shows the envelope's error_msg, if any. */
    public void handleError(JSONObject envelope, Context context) {
        String message = envelope.optString("error_msg");
        if (!TextUtils.isEmpty(message)) {
            AppUtils.showErrorMessage(context, envelope.optInt("error_code", -1), message, false);
        }
    }
}
