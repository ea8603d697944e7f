/*
 * Maintains the set of payment types offered to the user: a built-in default list, server
 * responses parsed into PayType objects, and a JSON cache in PaySharedPrefs. A server response
 * goes through parsePayTypes, then toJson keeps only types equal to a default and wraps them with
 * last_modified "0". getPayTypes later reads that cache back through parsePayTypes, or falls back
 * to the defaults when the cache is empty. Bank entries travel inside PayType as "code~name"
 * strings and are split back into objects when serialized.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayTypeHelper {
    /**
     * Serializes one PayType into the record shape that parsePayTypes reads, so a cached list
     * round-trips. Returns null for a null type or when any put throws.
     */
    private static JSONObject payTypeToJson(PayType payType) {
        if (payType == null) {
            return null;
        }
        JSONObject payTypeObj = new JSONObject();
        try {
            payTypeObj.put("bank_code", payType.code);
            payTypeObj.put("name", payType.name);
            payTypeObj.put("money_type", payType.moneyType);
            payTypeObj.put("rate", payType.rate);
            payTypeObj.put("", payType.hint);
            payTypeObj.put("min_money", payType.minAmount);
            payTypeObj.put("max_money", payType.maxAmount);
            payTypeObj.put("", payType.tips);
            payTypeObj.put("action_text", payType.buttonText);
            payTypeObj.put("", payType.flag);
            payTypeObj.put("default_money", payType.amount);

            // Empty amount strings are dropped. The options key is written only when amounts
            // exists and has entries, so a type without amounts produces no key.
            if (payType.amounts != null && payType.amounts.length > 0) {
                JSONArray optionsArray = new JSONArray();
                for (String option : payType.amounts) {
                    if (!TextUtils.isEmpty(option)) {
                        optionsArray.put(option);
                    }
                }
                payTypeObj.put("options", optionsArray);
            }

            if (payType.bankCodes != null && payType.bankCodes.length > 0) {
                JSONArray banksArray = new JSONArray();
                for (String bank : payType.bankCodes) {
                    if (!TextUtils.isEmpty(bank)) {
                        // each bank entry is stored as "code~name"
                        String[] codeAndName = bank.split("~");
                        // Entries that don't split into exactly two parts are skipped. "B01~First
                        // Bank" becomes code B01 and name First Bank, while "B02~A~B" is dropped.
                        if (codeAndName.length == 2) {
                            JSONObject bankObj = new JSONObject();
                            bankObj.put("code", codeAndName[0]);
                            bankObj.put("name", codeAndName[1]);
                            banksArray.put(bankObj);
                        }
                    }
                }
                payTypeObj.put("banks", banksArray);
            }

            return payTypeObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null or empty list, which makes PayTypeCallback skip the cache write.
     */
    static String toJson(List<PayType> payTypeList) {
        if (payTypeList == null || payTypeList.isEmpty()) {
            return null;
        }
        List<PayType> originTypes = PayTypeHelper.getDefaultPayTypes();
        JSONArray list = new JSONArray();
        for (PayType payType : payTypeList) {
            String typeMessage = "Type => " + payType.code;
            Logger.log();
            // Filtering uses List.contains and therefore PayType.equals. A server type not equal
            // to any default never reaches the cache.
            if (originTypes.contains(payType)) {
                JSONObject jsonPayType = PayTypeHelper.payTypeToJson(payType);
                if (jsonPayType != null) {
                    list.put(jsonPayType);
                }
            }
        }
        JSONObject ret = new JSONObject();

        try {
            // last_modified is written as "0" so that reading the cache back bypasses the
            // unchanged-list check in parsePayTypes. error_code is stored as the string "0", which
            // optInt still reads as 0.
            ret.put("last_modified", "0");
            ret.put("error_code", "0");
            ret.put("records", list);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return ret.toString();
    }

    /**
     * Parses a response or a cached JSON string into PayType objects. Returns an empty list when
     * JsonResponse.parse yields null, when error_code is missing or not 0, when records is absent
     * or empty, or when the list is unchanged.
     */
    public static ArrayList<PayType> parsePayTypes(Context context, String result) {
        String resultMessage = " --> optPayTypeList(Context ctx), result -- >" + result;
        Logger.log();
        ArrayList<PayType> res = new ArrayList<PayType>();
        final JSONObject json = JsonResponse.parse(result);
        if (json != null && json.optInt("error_code", -1) == 0) {
            final long lastModified = json.optLong("last_modified");
            final JSONArray payTypes = json.optJSONArray("records");
            // A nonzero last_modified equal to the stored value means the list is unchanged. For
            // example, stored 1700 and response 1700 return an empty list without reading records.
            // A value of 0 always bypasses this check.
            if (lastModified != 0
                    && lastModified == PaySharedPrefs.getLastModified(context)) {
                return res;
            }
            if (payTypes != null && payTypes.length() > 0) {
                final int count = payTypes.length();
                for (int i = 0; i < count; i++) {
                    JSONObject payType = payTypes.optJSONObject(i);
                    PayType type = new PayType();
                    // optString gives an empty string and optInt gives 0 for absent keys, so a
                    // sparse record still yields a PayType with default fields. Only the code is
                    // trimmed.
                    type.code = payType.optString("bank_code").trim();
                    type.name = payType.optString("name");
                    type.moneyType = payType.optInt("money_type");
                    type.minAmount = payType.optInt("min_money");
                    type.maxAmount = payType.optInt("max_money");
                    type.tips = payType.optString("");
                    type.buttonText = payType.optString("action_text");
                    type.hint = payType.optString("");
                    type.flag = payType.optInt("", 0);
                    // Read as a double with a fallback of 0, then narrowed to float.
                    type.rate = (float) payType.optDouble("rate", 0);
                    type.amount = payType.optInt("default_money");

                    JSONArray options = payType.optJSONArray("options");
                    if (options != null) {
                        int optionsCount = options.length();
                        // amounts stays unset when options is missing or empty, which
                        // payTypeToJson checks before writing options.
                        if (optionsCount > 0) {
                            List<String> list = new ArrayList<String>();
                            for (int j = 0; j < optionsCount; j++) {
                                String option = options.optString(j);
                                if (!TextUtils.isEmpty(option)) {
                                    list.add(option);
                                }
                            }
                            final String[] optionArr = list
                                    .toArray(new String[list.size()]);
                            String optionsMessage = "set pay options ： "
                                    + (optionArr == null ? "options is null"
                                    : Arrays.toString(optionArr));
                            Logger.log();
                            type.amounts = optionArr;
                        }
                    }

                    JSONArray array = payType.optJSONArray("banks");
                    if (array != null) {
                        int arrayCount = array.length();
                        if (arrayCount > 0) {
                            List<String> list = new ArrayList<String>();
                            for (int j = 0; j < arrayCount; j++) {
                                JSONObject bank = array.optJSONObject(j);
                                if (bank != null) {
                                    String code = bank.optString("code");
                                    String name = bank.optString("name");
                                    // Banks lacking either a code or a name are skipped. The rest
                                    // are joined with "~" in the form payTypeToJson splits again.
                                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                                        list.add(code + "~" + name);
                                    }
                                }
                            }
                            type.bankCodes = list.toArray(new String[list.size()]);
                        }
                    }
                    res.add(type);
                }
                // The new last_modified is stored only after records were parsed, so a response
                // with no records does not mark the list as current.
                if (lastModified != 0) {
                    PaySharedPrefs
                            .setLastModified(context, lastModified);
                }
            }
        }
        return res;
    }

    /**
     * Builds the fallback list in a fixed order. getPayTypes returns it unchanged when nothing is
     * cached, and toJson uses it as the set of accepted types. A new list is created on every
     * call.
     */
    private static List<PayType> getDefaultPayTypes() {
        Logger.log();
        List<PayType> res = new ArrayList<PayType>();

        PayType payType;
        // Constructor arguments are positional, so check the PayType constructor before editing
        // any value in these entries.
        payType = new PayType("CREDIT_QUICKPAY", "", 0, 100, 500000, null, "", 1f, "", new String[] { "500",
                "1000", "2000", "5000", "10000", "20000", "50000", "" }, new String[] { "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "" }, 0, 5000);
        res.add(payType);

        String quickPayMessage = "" + payType.code;
        Logger.log();

        payType = new PayType("zfb", "", 0, 100, 10000000, "确认无误后去支付宝付款", "去支付宝付款", 1f, "", new String[] { "500",
                "1000", "2000", "5000", "10000", "20000", "50000", "" }, null, 0, 5000);
        res.add(payType);

        String alipayMessage = "" + payType.code;
        Logger.log();

        payType = new PayType("CREDIT_MO9", "", 0, 100, 300000, "先玩后付，先消费后还款，不扣话费",
                "", 1f, "", null, null, 0, 2000);
        res.add(payType);

        String mo9Message = "" + payType.code;
        Logger.log();

        payType = new PayType("MOBILE_PAYPALM", "", 0, 100, 100000, "单笔支付金额大于1000元时，请使用其它方式付款",
                "", 1f, "", new String[] { "500", "1000", "3000", "5000",
                "10000", "20000", "50000", "" }, new String[] { "", "", "",
                "", "", "", "", "", "", "", "" }, 0, 5000);

        res.add(payType);

        String payPalmMessage = "" + payType.code;
        Logger.log();

        payType = new PayType("MOBILE_CARD", "", 0, 100, 50000,
                "所选面值与卡实际面值不符时，卡内余额将充入360币",
                "", 1f, "CARD", new String[] { "1000", "2000", "3000", "5000",
                "10000", "30000", "50000" }, null, 1, 5000);

        res.add(payType);

        String mobileCardMessage = "" + payType.code;
        Logger.log();

        payType = new PayType("JCARD", "", 0, 100, 300000000, null, "",
                1f, "JCARD", new String[] { "500", "1000", "2000", "5000", "10000", "20000", "50000", "" }, null, 0, 5000);

        res.add(payType);

        String jCardMessage = "" + payType.code;
        Logger.log();

        payType = new PayType("360bi", "", 1, 100, 9999900, "若余额不足，请去电脑上充值：" + "https://pay.example", "", 1f, "", new String[] { "500",
                "1000", "2000", "5000", "10000", "20000", "50000", "" }, null, 0, 5000);
        res.add(payType);

        String coinMessage = "" + payType.code;
        Logger.log();

        return res;
    }

    /**
     * Reads the cached JSON: an empty or absent cache yields the defaults, otherwise the cache is
     * parsed. Because toJson writes last_modified "0", a cached list is never rejected as
     * unchanged. A cache whose records array is empty yields an empty list, not the defaults.
     */
    public static List<PayType> getPayTypes(Context context) {

        List<PayType> payTypeList = new ArrayList<PayType>();

        String jsonStr;

        jsonStr = PaySharedPrefs.getString(context, "");
        String jsonMessage = " --> getGarvoTorTypeList(Context ctx), jsonStr ==>" + jsonStr;
        Logger.log();

        payTypeList = TextUtils.isEmpty(jsonStr) ? getDefaultPayTypes() : parsePayTypes(context, jsonStr);
        return payTypeList;
    }

    /**
     * Sends a ConfigRequest whose response goes to a PayTypeCallback, which parses it and rewrites
     * the cache. Nothing is returned here, so getPayTypes sees the new list only after that
     * callback has stored it.
     */
    public static void updatePayType(Context context, Intent data, String statParam) {
        String statMessage = " --> updatePayType --> statParam" + statParam;
        Logger.log();
        new ConfigRequest(context, data).request(new PayTypeCallback(context), statParam);
    }
}
