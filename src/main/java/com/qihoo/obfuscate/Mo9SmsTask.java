package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Has the pin of a CREDIT_MO9 order texted again. Args: inner trade code, order id, phone,
 * session key; the user comes from the pay intent. The result is a MobilePayResult as for
 * SmsCodeTask.
 */
public final class Mo9SmsTask extends BaseRequestTask {
    private final Intent intent;

    public Mo9SmsTask(Context context, Intent intent, RequestCallback callback) {
        super(context, callback, true);
        this.intent = intent;
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        return SmsCodeTask.parseSmsResult(response);
    }

    @Override
    protected final String getUrl() {
        return "https://sdk.example/credit/sendpin.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String innerTradeCode = getParam(0, args);
        String orderId = getParam(1, args);
        if (intent == null || TextUtils.isEmpty(innerTradeCode) || TextUtils.isEmpty(orderId)) {
            return null;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("inner_trade_code", innerTradeCode);
        params.put("order_id", orderId);
        params.put("mobile_num", getParam(2, args));
        return params;
    }
}
