package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

/**
 * Splits the envelope into error_code, error_msg and the content object (null when absent or
 * not an object) and hands them to onComplete, onResult and onResponse; a subclass fills one.
 * Text that is no envelope gives error_code -1.
 */
public abstract class JsonCallback extends AsyncResultTask {

    @Override
    public void onResult(String result, Context context) {
        JSONObject envelope = JsonResponse.parse(result);
        int code = envelope == null ? -1 : envelope.optInt("error_code", -1);
        String message = envelope == null ? null : envelope.optString("error_msg");
        JSONObject content = envelope == null ? null : envelope.optJSONObject("content");
        onComplete(code, message, content);
        onResult(code, message, content);
        onResponse(code, message, content);
    }

    public void onComplete(int code, String message, JSONObject content) {
    }

    public void onResult(int code, String message, JSONObject content) {
    }

    public void onResponse(int code, String message, JSONObject content) {
    }
}
