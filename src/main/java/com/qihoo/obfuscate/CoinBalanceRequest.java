package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** Asks for the account's 360 coin balance; args: user id, access token. The result is a Long of coins, or null. */
public final class CoinBalanceRequest extends BaseRequestTask {

    public CoinBalanceRequest(Context context, RequestCallback callback) {
        super(context, callback, false);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        // the server's own error_code: anything but 0 leaves no balance
        return json == null || json.optInt("error_code", -1) != 0 ? null : Long.valueOf(json.optLong("balance"));
    }

    @Override
    protected final String getUrl() {
        return "https://openapi.payservice.example/user/coin_balance.json";
    }

    /** The signed query; without a user id or token there is none, and no request. */
    @Override
    protected final String getCachedParams(Context context, String... args) {
        String userId = getParam(0, args);
        String token = getParam(1, args);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return null;
        }
        Map<String, String> map = new TreeMap<String, String>();
        map.put("app_key", AppUtils.getAppKey(context));
        map.put("user_id", userId);
        map.put("access_token", token);
        map.put("t", String.valueOf(System.currentTimeMillis()));
        return AppUtils.buildQueryString(map, AppUtils.getSignKey(context));
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        return getCachedParams(context, args) == null ? null : new TreeMap<String, String>();
    }
}
