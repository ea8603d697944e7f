/*
 * Queries a user's credit account by POST and turns the JSON reply into a CreditInfo.
 * getPostParams takes the user id and access token as its first two arguments and signs the
 * parameters. It then encrypts the signed query with a fresh random key and posts only that
 * payload (d) together with the RSA-encrypted key (k). parseResponse reads the balance fields, and
 * also reads the limit and level ranges and the repayment URL when privateDetail is set, which the
 * constructor always does.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class CreditQueryRequest extends BaseRequestTask {
    private boolean privateDetail = false;

    public CreditQueryRequest(Context context, RequestCallback callback) {
        super(context, callback, true);
        this.privateDetail = true;
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        CreditInfo payload = null;
        // A null reply yields null rather than a CreditInfo, so callers see two kinds of failure:
        // a null result, or a CreditInfo with a nonzero errorCode.
        if (json != null) {
            payload = new CreditInfo();
            int errorCode = json.optInt("error_code", -1);
            String errorMsg = json.optString("error_msg");
            // Data fields are read only for error_code 0. Otherwise the result carries just the
            // code and message, and every other field keeps its default.
            if (errorCode == 0) {
                payload.mobile = json.optString("mobile");
                payload.creditLevel = json.optInt("credit_level");
                payload.creditLimit = json.optString("credit_limit");
                payload.creditBalance = json.optString("credit_balance");
                payload.acctBalance = json.optString("acct_balance");
                payload.repaymentDate = json.optString("repayment_date");
                payload.repaymentDays = json.optInt("repayment_days");
                if (this.privateDetail) {
                    payload.repaymentUrl = json.optString("repayment_url");
                    payload.creditMinLimit = json.optInt("credit_min_limit");
                    payload.creditMaxLimit = json.optInt("credit_max_limit");
                    payload.creditMinLevel = json.optInt("credit_min_level");
                    payload.creditMaxLevel = json.optInt("credit_max_level");
                }
            }
            // Assigned after the branch so that a failed reply still carries its code. A missing
            // error_code gives -1, which isSuccess treats as failure.
            payload.errorCode = errorCode;
            payload.errorMsg = errorMsg;
        }
        return payload;
    }

    @Override
    protected final String getUrl() {
        return "http://msdk.payservice.example/credit/acc_query.json";
    }

    @Override
    protected final String getQueryString(Context context, String... params) {
        // There is no query string; every parameter travels in the POST body.
        return null;
    }

    @Override
    protected final Map<String, String> getPostParams(Context context, String... params) {
        String userId = getParam(0, params);
        // If the user id or the access token is missing or empty, the method returns null instead
        // of a parameter map.
        if (TextUtils.isEmpty(userId)) {
            Logger.warn();
            return null;
        }
        String accessToken = getParam(1, params);
        if (TextUtils.isEmpty(accessToken)) {
            Logger.warn();
            return null;
        }
        Map<String, String> map = new TreeMap();
        map.put("app_key", AppUtils.getAppKey(context));
        map.put("user_id", userId);
        map.put("access_token", accessToken);
        map.put("t", String.valueOf(System.currentTimeMillis()));
        if (this.privateDetail) {
            map.put("detail", "priv");
        }
        String signedQuery = AppUtils.buildQueryString(map, AppUtils.getSignKey(context));
        String paramsLog = new StringBuilder("params=").append(signedQuery).toString();
        Logger.debug();
        // the signed query is encrypted with a fresh random key, which is sent RSA-encrypted
        this.randomKey = AppUtils.generateRandomKey();
        String encParams = CryptoUtils.encrypt(signedQuery, this.randomKey);
        String encKey = UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(this.randomKey);
        // The plain parameter map is replaced, so only the encrypted key k and the encrypted
        // payload d are posted. randomKey stays in the task field.
        map = new TreeMap();
        map.put("k", encKey);
        map.put("d", encParams);
        String urlLog = new StringBuilder("http://msdk.payservice.example/credit/acc_query.json?k=").append(encKey).append("&d=").append(encParams).toString();
        Logger.debug();
        return map;
    }
}
