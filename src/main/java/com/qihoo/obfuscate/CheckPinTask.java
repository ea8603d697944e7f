/*
 * Checks a PIN for an order and parses the reply into a CheckPinResult. buildParams needs five
 * positional arguments and returns null as soon as one of them is empty. The plain parameters are
 * turned into a signed query string and encrypted with a fresh random key. Only the RSA-encrypted
 * key (k) and the ciphertext (d) are returned as request parameters, and the random key is kept in
 * the inherited key field.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class CheckPinTask extends BaseRequestTask {
    public CheckPinTask(Context context, RequestCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        // A null reply gives null; a missing error_code becomes -1 and missing strings become
        // empty.
        CheckPinResult res = null;
        if (response != null) {
            res = new CheckPinResult();
            res.errorCode = response.optInt("error_code", -1);
            res.error = response.optString("error");
            res.orderId = response.optString("order_id");
        }
        return res;
    }

    @Override
    protected final String getUrl() {
        return "https://sdk.example/credit/checkpin.json";
    }

    @Override
    protected final String getCachedParams(Context context, String... args) {
        return null;
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        // Arguments by position: 0 user id, 1 access token, 2 order id, 3 inner trade code, 4 PIN;
        // the checks run in that order and stop at the first empty one.
        String userId = getParam(0, args);
        if (TextUtils.isEmpty(userId)) {
            Logger.logWarning();
            return null;
        }
        String accessToken = getParam(1, args);
        if (TextUtils.isEmpty(accessToken)) {
            Logger.logWarning();
            return null;
        }
        String orderId = getParam(2, args);
        if (TextUtils.isEmpty(orderId)) {
            Logger.logWarning();
            return null;
        }
        String innerTradeCode = getParam(3, args);
        if (TextUtils.isEmpty(innerTradeCode)) {
            Logger.logWarning();
            return null;
        }
        String pin = getParam(4, args);
        if (TextUtils.isEmpty(pin)) {
            Logger.logWarning();
            return null;
        }

        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("user_id", userId);
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("access_token", accessToken);
        params.put("order_id", orderId);
        params.put("inner_trade_code", innerTradeCode);
        params.put("pin", pin);

        // Stored in the inherited field rather than in a local variable, so the key outlives this
        // call.
        key = AppUtils.generateRandomKey();
        String queryString = AppUtils.buildQueryString(params, AppUtils.getSignKey(context));
        // The whole signed query is encrypted with the random key, and the key itself travels only
        // in RSA-encrypted form as k.
        String queryD = CryptoUtils.encrypt(queryString, key);
        String queryK = UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(key);
        // A new map replaces the plain one, so none of the clear-text fields, the PIN included,
        // are returned.
        params = new TreeMap<String,String>();
        params.put("k", queryK);
        params.put("d", queryD);

        String url = getUrl() + "?" + "k=" + queryK + "&" + "d=" + queryD;
        Logger.logDebug();
        return params;
    }
}
