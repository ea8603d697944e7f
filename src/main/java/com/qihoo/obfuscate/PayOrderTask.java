/*
 * Places a pay order by supplying BaseRequestTask with an endpoint, a parameter map and a reply
 * parser. The endpoint and the parameter keys depend on the bank code fixed at construction. The
 * parameters merge the pay intent's extras (user, token, app order and product data) with the
 * three string args. The reply JSON becomes a MobilePayResult with defaults filled in for any
 * missing fields.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Places an order paid by SMS (bank code "SMS") or by a quick-pay card ("CREDIT_QUICKPAY"). Args:
 * amount in fen, the pay info (the SMS pay codes, or quick_info with the card and SMS code) and
 * the page ("1" pay center, "2" credit page, "3" SMS dialog). The result is a MobilePayResult:
 * errorCode, error, orderId, interval.
 */
public final class PayOrderTask extends BaseRequestTask {
    private final Intent intent;
    /**
     * Compared with "SMS" exactly (case-sensitive); any other value, null included, takes the
     * quick-pay endpoint, the quick_info key and the risk-control step.
     */
    private final String bankCode;

    public PayOrderTask(Context context, RequestCallback callback, Intent intent, String bankCode) {
        super(context, callback, true);
        this.intent = intent;
        this.bankCode = bankCode;
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        if (response == null) {
            return null;
        }
        MobilePayResult res = new MobilePayResult();
        // A reply without error_code reads as -1, never as success (0).
        res.errorCode = response.optInt("error_code", -1);
        res.error = response.optString("error");
        res.orderId = response.optString("order_id");
        // A missing interval reads as 0.
        res.interval = response.optInt("interval", 0);
        return res;
    }

    @Override
    protected final String getUrl() {
        return "SMS".equals(bankCode) ? "https://api.example/internal/sms_pay.json"
                : "https://api.example/quickpay/pay.json";
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String amount = getParam(0, args);
        String payInfo = getParam(1, args);
        // No map is built when the amount or pay info is missing; the third arg may be absent.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(payInfo)) {
            return null;
        }
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Extras missing from the intent go into the map as null values.
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("amount", amount);
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("app_ext1", intent.getStringExtra("app_ext_1"));
        params.put("app_ext2", intent.getStringExtra("app_ext_2"));
        params.put("app_order_id", intent.getStringExtra("app_order_id"));
        params.put("app_uid", intent.getStringExtra("app_user_id"));
        params.put("app_uname", intent.getStringExtra("app_user_name"));
        params.put("bank_code", bankCode);
        params.put("notify_uri", intent.getStringExtra("notify_uri"));
        params.put("pay_mode", "21");
        params.put("platform_id", "2");
        params.put("product_id", intent.getStringExtra("product_id"));
        params.put("product_name", intent.getStringExtra("product_name"));
        params.put("sign_type", "md5");
        params.put("src", AppUtils.getSrc(context));
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        // The same pay info goes under pay_info1 for SMS orders and under quick_info for card
        // orders.
        params.put("SMS".equals(bankCode) ? "pay_info1" : "quick_info", payInfo);
        if (!"SMS".equals(bankCode)) {
            // Risk-control data is only added for card orders, and only when it is non-empty.
            String riskControl = RiskControlUtils.getRiskControl(context);
            if (!TextUtils.isEmpty(riskControl)) {
                params.put("risk_control", riskControl);
            }
        }
        // The page arg goes to buildReportParams as given, null when it was not passed.
        params.put("st", PayTypeCodes.buildReportParams(getParam(2, args)));
        return params;
    }
}
