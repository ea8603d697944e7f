/*
 * Sends a prepaid-card payment request and turns the JSON reply into a CardPayResult. Order
 * details come from the Intent given to the constructor, while the card number, password and face
 * value come in as call arguments. The number and password are RSA-encrypted into URL-safe text
 * before they go into the parameter map. These overrides supply BaseRequestTask with the endpoint,
 * the request parameters and the reply parser.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class CardPayTask extends BaseRequestTask {
    /**
     * Source of the order fields read in buildParams; an extra it lacks, such as access_token or
     * pay_amount, is put into the map as a null value.
     */
    private Intent intent;
    
    public CardPayTask(Context context, RequestCallback callback, Intent payIntent) {
        super(context, callback, true);
        intent = payIntent;
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        CardPayResult res = null;
        // A null reply gives a null result rather than a failed CardPayResult.
        if (response != null) {
            // A reply without error_code gets -1, which isSuccess treats as failure because
            // success is 0; missing strings become empty strings through optString.
            int errorCode = response.optInt("error_code", -1);
            String orderId = response.optString("order_id");
            String cardTypeName = response.optString("card_type_name");
            String cardNumber = response.optString("card_number");
            String errorMessage = response.optString("error");
            res = new CardPayResult();
            res.errorCode = errorCode;
            res.errorMessage = errorMessage;
            res.cardNumber = cardNumber;
            res.cardTypeName = cardTypeName;
            res.orderId = orderId;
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
        // Arguments are read by position: 0 is the card number, 1 the card password, and 2 the
        // card face value, which is sent as card_amount.
        String cardNumber = getParam(0, args);
        String cardPassword = getParam(1, args);
        String cardPrice = getParam(2, args);
        cardNumber = UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(cardNumber);
        cardPassword = UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(cardPassword);

        // A TreeMap returns its keys in sorted order when iterated, so the query string is built
        // in key order.
        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("amount", intent.getStringExtra("pay_amount"));
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("app_uid", intent.getStringExtra("app_user_id"));
        params.put("app_ext1", intent.getStringExtra("app_ext_1"));
        params.put("app_ext2", intent.getStringExtra("app_ext_2"));
        params.put("app_order_id", intent.getStringExtra("app_order_id"));
        params.put("app_uname", intent.getStringExtra("app_user_name"));
        params.put("bank_code", intent.getStringExtra("bank_code"));
        params.put("card_amount", cardPrice);
        params.put("card_number", cardNumber);
        params.put("card_pwd", cardPassword);
        params.put("notify_uri", intent.getStringExtra("notify_uri"));
        params.put("pay_mode", "21");
        params.put("platform_id", "2");
        params.put("product_id", intent.getStringExtra("product_id"));
        params.put("product_name", intent.getStringExtra("product_name"));
        params.put("sign_type", "md5");
        params.put("src", AppUtils.getSrc(context));
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        // Sent together with the RSA-encrypted card_number and card_pwd values put into the map
        // above.
        params.put("crypt_type", "rsa");
        params.put("st", PayTypeCodes.buildReportParams("1"));
        String url = getUrl() + AppUtils.buildQueryString(params, AppUtils.getSignKey(context));
        Logger.logDebug();
        return params;
    }
}
