package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Asks the server to text a quick-pay SMS code. Args: access token, session key (bound card id
 * or card token, may be null), amount in fen, card number, phone. The result is a MobilePayResult:
 * errorCode (0 sent, 20 no more codes today), error (the tips or the reason), interval (seconds
 * until another code may be asked for).
 */
public final class SmsCodeTask extends BaseRequestTask {

    public SmsCodeTask(Context context, RequestCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        return parseSmsResult(response);
    }

    static MobilePayResult parseSmsResult(JSONObject response) {
        if (response == null) {
            return null;
        }
        MobilePayResult res = new MobilePayResult();
        res.errorCode = response.optInt("error_code", -1);
        res.error = response.optString("error");
        res.interval = response.optInt("interval", 0);
        return res;
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/quickpay/sms_code.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String token = getParam(0, args);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("access_token", token);
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("amount", getParam(2, args));
        params.put("quick_info", RiskControlUtils.getQuickInfo(context, getParam(1, args), getParam(3, args), null, null,
                getParam(4, args), null, false));
        return params;
    }
}
