/*
 * Handles the reply to an image upload for a forum post, then submits the post through
 * PostTopicRequest.submitPost with the attachment id found. A nonzero or missing error_code stops
 * the chain after handleError.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

public final class PostImageHandler extends AsyncResultTask {
    final PostTopicRequest request;

    private PostImageHandler(PostTopicRequest request) {
        this.request = request;
    }

    public PostImageHandler(PostTopicRequest request, byte unused) {
        this(request);
    }

    @Override
    public final void onResult(String result, Context context) {
        String imageUrl = null;
        String attachedId = null;
        String msg = "PostImageTask ----------------> result = " + result;
        Logger.debug();
        JSONObject resultObj = JsonResponse.parse(result);
        if (resultObj != null) {
            // A missing error_code reads as -1, so it is handled like an error.
            if (resultObj.optInt("error_code", -1) != 0) {
                handleError(resultObj, this.request.context);
                return;
            }
            JSONObject contentObj = resultObj.optJSONObject("content");
            if (contentObj != null) {
                imageUrl = contentObj.optString("imgurl");
                attachedId = contentObj.optString("aid");
            }
        }
        // An unparseable reply or absent content leaves attachedId null, and the post is still
        // submitted without an attachment.
        msg = "PostImageTask: imageURL = " + imageUrl + ", attachedId = " + attachedId;
        Logger.debug();
        this.request.submitPost(attachedId);
    }
}
