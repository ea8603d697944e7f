/*
 * Loads a user's payment configuration and bound bank cards and returns a UserConfigResult.
 * parseResponse starts from defaults and reads the optional fields only when error_code is 0, so a
 * failed reply still yields a result with those defaults and its code. buildParams signs the user
 * id, app key, timestamp, and the optional quick-pay and risk-control text. It then encrypts the
 * signed query with a random key and returns only k, the RSA-encrypted key, and d, the ciphertext.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserConfigTask extends BaseRequestTask {
    public UserConfigTask(Context context, RequestCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected final Object parseResponse(JSONObject response) {
        UserConfigResult res = null;
        if (response != null) {
            int errorCode = response.optInt("error_code", -1);
            // Defaults kept when error_code is not 0: every flag false except creditReloadMulti,
            // which is true; creditVerifyAmount 20000; bankCards null.
            boolean needGuide = false;
            boolean canUseSms = false;
            boolean customerService = false;
            boolean creditReloadMulti = true;
            boolean bindQuerySucc = false;
            int creditVerifyAmount = 20000;
            ArrayList<BankCard> bankCards = null;
            if (errorCode == 0) {
                needGuide = response.optInt("need_guide", 0) == 1;
                canUseSms = response.optInt("can_use_sms", 0) == 1;
                JSONObject modules = response.optJSONObject("modules");
                if (modules != null) {
                    // customerService is true only for the value 3; with no modules object it
                    // stays false, and a modules object without customer_service gives 1, which is
                    // also false.
                    customerService =  (modules.optInt("customer_service", 1) == 3);
                }
                creditVerifyAmount = response.optInt("credit_verify_amount", 20000);
                // A missing credit_reload_multi counts as 1, so the flag is true unless the reply
                // sends some other value.
                creditReloadMulti = response.optInt("credit_reload_multi", 1) == 1;
                JSONObject bindCards = response.optJSONObject("bind_cards");
                if (bindCards != null) {
                    bindQuerySucc = (bindCards.optInt("succ", 0) == 1);
                    JSONArray jBankCards = bindCards.optJSONArray("cards");
                    // bankCards stays null when cards is absent but becomes an empty list for an
                    // empty array, so callers can tell the two cases apart.
                    if (jBankCards != null) {
                        int length = jBankCards.length();
                        bankCards = new ArrayList<BankCard>(length);
                        for (int i = 0; i < length; ++i) {
                            // Entries for which BankCard.parse returns null are dropped, so three
                            // array entries with one rejected give a list of two cards.
                            BankCard bankCard = BankCard.parse(jBankCards.optJSONObject(i));
                            if (bankCard != null) {
                                bankCards.add(bankCard);
                            }
                        }
                    }
                }
            }
            String needGuideStr = "needGuide=" + needGuide;
            Logger.logDebug();
            String canUseSmsStr = "canUseSms=" + canUseSms;
            Logger.logDebug();
            String customerServiceStr = "customerService=" + customerService;
            Logger.logDebug();
            String creditReloadMultiStr = "creditReloadMulti=" + creditReloadMulti;
            Logger.logDebug();
            String bindQuerySuccStr = "bindQuerySucc=" + bindQuerySucc;
            Logger.logDebug();
            String bindCardsStr = "bindCards=" + bankCards;
            Logger.logDebug();
            
            // A result is built for every non-null reply, including a code other than 0 and a
            // missing code (-1).
            res = new UserConfigResult();
            res.errorCode = errorCode;
            res.needGuide = needGuide;
            res.canUseSms = canUseSms;
            res.customerService = customerService;
            res.creditReloadMulti = creditReloadMulti;
            res.creditVerifyAmount = creditVerifyAmount;
            res.bindQuerySucc = bindQuerySucc;
            res.bindCards = bankCards;
        }
        return res;
    }

    @Override
    protected final String getUrl() {
        return "https://api.example/mobile/user_config_v2";
    }

    @Override
    protected final String getCachedParams(Context context, String... args) {
        return null;
    }

    @Override
    protected final Map buildParams(Context context, String... args) {
        String userId = getParam(0, args);
        // An empty user id returns null and sends nothing.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("user_id", userId);
        params.put("app_key", AppUtils.getAppKey(context));
        params.put("t", String.valueOf(System.currentTimeMillis()));
        String quickPayInfo = RiskControlUtils.getQuickInfo(context);
        String quickInfo = "quickInfo=" + quickPayInfo;
        Logger.logDebug();
        if (!TextUtils.isEmpty(quickPayInfo)) {
            params.put("quick_info", quickPayInfo);
        }
        String riskControl = RiskControlUtils.getRiskControl(context);
        String riskControlInfo = "riskControl=" + riskControl;
        Logger.logDebug();
        if (!TextUtils.isEmpty(riskControl)) {
            params.put("risk_control", riskControl);
        }
        String queryString = AppUtils.buildQueryString(params, AppUtils.getSignKey(context));
        // Same scheme as CheckPinTask: the signed query is encrypted with a fresh random key held
        // in the inherited key field, and the key is RSA-encrypted into k.
        key = AppUtils.generateRandomKey();
        queryString = CryptoUtils.encrypt(queryString, key);
        String queryK = UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(key);

        // The plain map is replaced, so only k and d are returned.
        params = new TreeMap<String,String>();
        params.put("k", queryK);
        params.put("d", queryString);
        String url = getUrl() + "?" + "k=" + queryK + "&" + "d=" + queryString;
        Logger.logDebug();
        return params;
    }
}
