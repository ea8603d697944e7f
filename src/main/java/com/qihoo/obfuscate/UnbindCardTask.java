/*
 * Removes a bound bank card for a user and parses the reply into an UnbindCardResult. buildParams
 * takes a user id and a bind id. The bind id is not sent as its own field; it is passed into
 * RiskControlUtils.getQuickInfo, and that output becomes quick_info when it is non-empty.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class UnbindCardTask extends BaseRequestTask {
    public UnbindCardTask(Context context, RequestCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        // Only a reply that carries error_code yields a result; a null reply or one without the
        // code returns null.
        if (response != null) {
            int errorCode = response.optInt("error_code", -1);
            String errorMsg = response.optString("error_msg", "");
            String bindId = response.optString("bind_id");
            if (errorCode != -1) {
                UnbindCardResult res = new UnbindCardResult();
                res.errorCode = errorCode;
                res.errorMsg = errorMsg;
                res.bindId = bindId;
                return res;
            }
        }
        return null;
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/quickpay/unbind_card.json";
    }

    @Override
    protected final String getCachedParams(Context context, String... args) {
        return null;
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String userId = getParam(0, args);
        String bindId = getParam(1, args);
        // Positional: 0 is the user id and 1 the bind id; if either is empty, the method returns
        // null before any other work.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bindId)) {
            return null;
        }

        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("user_id", userId);
        params.put("app_key", AppUtils.getAppKey(context));
        // The other quick-info inputs are null and false, so the bind id is the only value
        // supplied.
        String quickPayInfo = RiskControlUtils.getQuickInfo(context, bindId, null, null, null, null, null, false);
        String quickInfo = "quickInfo=" + quickPayInfo;
        Logger.logDebug();
        if (!TextUtils.isEmpty(quickPayInfo)) {
            params.put("quick_info", quickPayInfo);
        }

        String url = getUrl() + "?" + AppUtils.buildQueryString(params, AppUtils.getSignKey(context));
        Logger.logDebug();
        return params;
    }
}
