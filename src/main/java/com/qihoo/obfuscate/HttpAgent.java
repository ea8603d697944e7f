package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

/** Like ApiClient, but returns the raw body: the envelope's content when error_code is 0, else null. */
public final class HttpAgent extends ApiClient {

    HttpAgent(Context context) {
        super(context);
    }

    public final String get(String url) {
        JSONObject envelope = JsonResponse.parse(fetch(url));
        if (envelope == null || envelope.optInt("error_code", -1) != 0) {
            return null;
        }
        return envelope.optString("content", null);
    }
}
