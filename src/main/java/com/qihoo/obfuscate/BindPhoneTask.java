/*
 * Sends the bind request as a form POST and hands back the reply content unparsed, as JSON text,
 * for the caller to read errno and errmsg from.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Binds a phone to the account. Args: phone, then the SMS code; without a code the server texts
 * one. The result is the reply as JSON text: errno (0 = done), errmsg.
 */
public final class BindPhoneTask extends BaseRequestTask {
    private final Intent intent;

    public BindPhoneTask(Context context, RequestCallback callback, Intent intent) {
        super(context, callback, true);
        this.intent = intent;
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        return response == null ? null : response.toString();
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/user/bind_mobile.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String phone = getParam(0, args);
        // An empty phone yields no map, so BaseRequestTask skips the request and reports error
        // code 6.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        // Identity comes from the intent's extras when they are present and non-empty, otherwise
        // from UserSession, so a null intent still yields a request.
        String userId = intent == null ? null : intent.getStringExtra("qihoo_user_id");
        String token = intent == null ? null : intent.getStringExtra("access_token");
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", TextUtils.isEmpty(userId) ? UserSession.userId : userId);
        params.put("access_token", TextUtils.isEmpty(token) ? UserSession.accessToken : token);
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("mobile", phone);
        // With only the phone given this is null, which is the code-request case.
        params.put("sms_code", getParam(1, args));
        return params;
    }
}
