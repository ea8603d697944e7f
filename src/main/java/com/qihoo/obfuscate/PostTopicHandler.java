/*
 * Handles the reply to posting a forum topic and passes the content's data string to the request's
 * listener. An unparseable reply or missing content calls onCancel. A nonzero or missing
 * error_code goes to handleError without notifying the listener.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

final class PostTopicHandler extends AsyncResultTask {
    final PostTopicRequest request;

    private PostTopicHandler(PostTopicRequest request) {
        this.request = request;
    }

    PostTopicHandler(PostTopicRequest request, byte unused) {
        this(request);
    }

    @Override
    public final void onResult(String result, Context context) {
        String msg = "PostTopicTask ----------------> result = " + result;
        Logger.debug();
        JSONObject resultObj = JsonResponse.parse(result);
        if (resultObj == null) {
            if (this.request.listener != null) {
                this.request.listener.onCancel();
            }
        } else if (resultObj.optInt("error_code", -1) != 0) {
            handleError(resultObj, this.request.context);
        } else {
            JSONObject contentObj = resultObj.optJSONObject("content");
            if (contentObj == null) {
                if (this.request.listener != null) {
                    this.request.listener.onCancel();
                }
            } else if (this.request.listener != null) {
                this.request.listener.onSuccess(contentObj.optString("data"));
            }
        }
    }
}
