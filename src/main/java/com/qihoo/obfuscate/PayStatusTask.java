/*
 * Queries the status of a payment order and parses the reply into a PayStatusResult. buildParams
 * needs a user id and an order id, adds the app key and optional quick-pay info, and waits three
 * seconds before returning the parameters.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class PayStatusTask extends BaseRequestTask {
    public PayStatusTask(Context context, RequestCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        // A result is built only when the reply has an error_code, so a null reply and a reply
        // without error_code both return null.
        if (response != null) {
            int errorCode = response.optInt("error_code", -1);
            // status_code defaults to -1 and is not checked, so a reply with error_code but no
            // status_code still gives a result with statusCode -1.
            int statusCode = response.optInt("status_code", -1);
            String statusText = response.optString("status_text");
            if (errorCode != -1) {
                boolean isBind = response.optInt("is_bind", 0) == 1;
                int amount = response.optInt("amount", 0);
                PayStatusResult res = new PayStatusResult();
                res.errorCode = errorCode;
                res.statusCode = statusCode;
                res.statusText = statusText;
                res.isBind = isBind;
                res.amount = amount;
                return res;
            }
        }
        return null;
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/internal/mobile_pay_status.json";
    }

    @Override
    protected final String getCachedParams(Context context, String... args) {
        return null;
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        // Positional: 0 is the user id and 1 the order id; if either is empty, the method returns
        // null.
        String userId = getParam(0, args);
        String orderId = getParam(1, args);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return null;
        }

        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("app_key", AppUtils.getAppKey(context));
        String quickPayInfo = RiskControlUtils.getQuickInfo(context);
        String quickInfo = "quickInfo=" + quickPayInfo;
        Logger.logDebug();
        // quick_info is sent only when the utility returns a non-empty string.
        if (!TextUtils.isEmpty(quickPayInfo)) {
            params.put("quick_info", quickPayInfo);
        }
        try {
            // Blocks the calling thread for 3000 ms; an interruption is printed and the method
            // carries on.
            Thread.sleep(3000);
        } catch (Exception e) {    
              e.printStackTrace();
        }
        String url = getUrl() + "?" + AppUtils.buildQueryString(params, AppUtils.getSignKey(context));
        Logger.logDebug();
        return params;
    }
}
