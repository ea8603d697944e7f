/*
 * Starts a payment charged to a mobile number and parses the reply into a MobilePayResult. The
 * arguments give the price, the mobile number, and a value passed to PayTypeCodes for the st
 * field. The remaining order details come from the Intent given to the constructor. The number is
 * wrapped in a JSON object and RSA-encrypted into pay_info1, and risk-control text is added when
 * it is available.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobilePayTask extends BaseRequestTask {
    private Intent intent;

    public MobilePayTask(Context context, RequestCallback callback, Intent payIntent) {
        super(context, callback, true);
        intent = payIntent;
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        // A null reply gives null; a missing error_code becomes -1, a missing interval 0, and
        // missing strings become empty.
        MobilePayResult res = null;
        if (response != null) {
            res = new MobilePayResult();
            res.errorCode = response.optInt("error_code", -1);
            res.error = response.optString("error");
            res.orderId = response.optString("order_id");
            res.innerTradeCode = response.optString("inner_trade_code");
            res.interval = response.optInt("interval", 0);
        }
        return res;
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/internal/mobile_pay.json";
    }

    @Override
    protected final String getCachedParams(Context context, String... args) {
        return null;
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        // Positional arguments: 0 is the price, sent as amount; 1 is the mobile number; 2 is the
        // value used for the st report field.
        String price = getParam(0, args);
        String mobileNum = getParam(1, args);
        String fragmentParam = getParam(2, args);

        // Only the mobile number is required; when it is empty, the method returns null and builds
        // no parameters.
        if (TextUtils.isEmpty(mobileNum)) {
            Logger.logDebug();
            return null;
        }

        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("pay_mode", "21");
        params.put("platform_id", "2");
        // Intent extras missing from payIntent are put in as null values, which a TreeMap accepts.
        params.put("notify_uri", intent.getStringExtra("notify_uri"));
        params.put("product_id", intent.getStringExtra("product_id"));
        params.put("product_name", intent.getStringExtra("product_name"));
        params.put("amount", price);
        params.put("app_uname", intent.getStringExtra("app_user_name"));
        params.put("app_uid", intent.getStringExtra("app_user_id"));
        params.put("app_ext1", intent.getStringExtra("app_ext_1"));
        params.put("app_ext2", intent.getStringExtra("app_ext_2"));
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        params.put("sign_type", "md5");
        params.put("sign_attr", "1");
        params.put("bank_code", "CREDIT_MO9");
        params.put("app_order_id", intent.getStringExtra("app_order_id"));
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("src", AppUtils.getSrc(context));

        // The number is encrypted before it is added, so it never appears in clear text among the
        // parameters.
        String controlInfo = encryptMobileNum(mobileNum);
        params.put("pay_info1", controlInfo);
        // risk_control is left out when the utility returns null or an empty string.
        String riskControl = RiskControlUtils.getRiskControl(context);
        if (!TextUtils.isEmpty(riskControl)) {
            params.put("risk_control", riskControl);
        }
        params.put("st", PayTypeCodes.buildReportParams(fragmentParam));
        String url = getUrl() + "?" + AppUtils.buildQueryString(params, AppUtils.getSignKey(context));
        Logger.logDebug();
        return params;
    }
    
    private static String encryptMobileNum(String mobileNum) {
        // The JSON text holding mobile_num is encrypted rather than the bare number; if put
        // throws, the exception is only logged and the object is encrypted as it stands.
        JSONObject body = new JSONObject();
        try {
            body.put("mobile_num", mobileNum);
        } catch (JSONException e) {
        	e.getMessage();
            Logger.log();
        }
        return UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(body.toString());
    }
}
