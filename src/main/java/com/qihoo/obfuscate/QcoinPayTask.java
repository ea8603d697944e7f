/*
 * Posts a payment form with bank_code MOBILE_QCOIN and returns the raw response text. runRequest
 * reads the session cookie tokens and drops the first two characters of each. It encodes them as a
 * JSON object under the keys Q and T and RSA-encrypts that into pay_info1. The other fields come
 * from the Intent given to the constructor. The sorted map is then turned into name-value pairs
 * and sent as a form POST.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public final class QcoinPayTask extends AsyncHttpTask {
    private HttpRequester requestClient;
    
    public QcoinPayTask(Context context, Intent payIntent) {
        super(context, payIntent);
        requestClient = HttpRequester.create(context);
    }

    /**
     * Executed on the background thread
     */
    @Override
    protected final Object doInBackground(Object[] args) {
        return runRequest((String[]) args);
    }

    @Override
    protected final String runRequest(String... args) {
        // Index 0 is read as the Q token and index 1 as the T token; a null or empty entry is left
        // out of the JSON, and substring(2) turns a 5-character token into its last 3 characters.
        String[] cookieTokens = UserSession.getCookieTokens();
        Map qMap = new HashMap();
        if (!TextUtils.isEmpty(cookieTokens[0])) {
            qMap.put("Q", cookieTokens[0].substring(2));
        }
        if (!TextUtils.isEmpty(cookieTokens[1])) {
            qMap.put("T", cookieTokens[1].substring(2));
        }
        String cookies = JsonResponse.toJson(qMap);
        String hint = "The QT cookie str = " + cookies;
        Logger.logDebug();
        
        String encryptData = UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(cookies);
        
        TreeMap str1PayParams = new TreeMap();
        str1PayParams.put("access_token", intent.getStringExtra("access_token"));
        str1PayParams.put("amount", intent.getStringExtra("pay_amount"));
        str1PayParams.put("app_ext1", intent.getStringExtra("app_ext_1"));
        str1PayParams.put("app_ext2", intent.getStringExtra("app_ext_2"));
        str1PayParams.put("app_key", AppUtils.getAppKey(context));
        str1PayParams.put("app_order_id", intent.getStringExtra("app_order_id"));
        str1PayParams.put("app_uid", intent.getStringExtra("app_user_id"));
        str1PayParams.put("app_uname", intent.getStringExtra("app_user_name"));
        str1PayParams.put("bank_code", "MOBILE_QCOIN");
        str1PayParams.put("notify_uri", intent.getStringExtra("notify_uri"));
        str1PayParams.put("platform_id", "2");
        str1PayParams.put("pay_mode", "21");
        str1PayParams.put("product_id", intent.getStringExtra("product_id"));
        str1PayParams.put("product_name", intent.getStringExtra("product_name"));
        str1PayParams.put("sign_type", "md5");
        str1PayParams.put("user_id", intent.getStringExtra("qihoo_user_id"));
        str1PayParams.put("src", AppUtils.getSrc(context));
        str1PayParams.put("sign_attr", "1");
        str1PayParams.put("pay_info1", encryptData);
        str1PayParams.put("st", PayTypeCodes.buildReportParams("1"));
        String queryString = AppUtils.buildQueryString(str1PayParams, AppUtils.getSignKey(context));
        ArrayList params = new ArrayList();
        // Each map entry becomes one form field in sorted key order; values from missing Intent
        // extras can still be null here.
        for (Iterator iterator = str1PayParams.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            if (entry != null) {
                String logMsg = (String) entry.getKey() + "=" + (String) entry.getValue();
                Logger.logDebug();
                params.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
        }
        // The response string is returned through doInBackground as the task's result.
        return requestClient.postForm("https://api.example/internal/mobile_pay.json?", params, null);
    }
}
