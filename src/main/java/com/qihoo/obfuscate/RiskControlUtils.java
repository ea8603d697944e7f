package com.qihoo.obfuscate;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and card data that pay requests carry for the server's risk checks, as
 * RSA-encrypted JSON (UrlSafeRsaEncryptor): risk_control describes the device, quick_info the
 * device and the quick-pay card in use.
 */
public final class RiskControlUtils {

    /** The phone's device id (IMEI), "" when there is none or it may not be read. */
    static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** A device without an id cannot be recognised again, so its payments ask for an SMS code. */
    public static boolean isDeviceIdEmpty(Context context) {
        return TextUtils.isEmpty(getDeviceId(context));
    }

    private static JSONObject deviceInfo(Context context) {
        JSONObject info = new JSONObject();
        put(info, "imei", getDeviceId(context));
        put(info, "mid", DeviceIdHelper.getMid(context));
        put(info, "model", Build.MODEL);
        put(info, "os", Build.VERSION.RELEASE);
        return info;
    }

    private static void put(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                Logger.log();
            }
        }
    }

    private static String encrypt(JSONObject json) {
        return json.length() == 0 ? "" : UrlSafeRsaEncryptor.getInstance().encryptToUrlSafe(json.toString());
    }

    public static String getRiskControl(Context context) {
        JSONObject info = deviceInfo(context);
        put(info, "phone", AppUtils.getPhoneNumber(context));
        return encrypt(info);
    }

    public static String getQuickInfo(Context context) {
        return getQuickInfo(context, null, null, null, null, null, null, true);
    }

    /**
     * The quick-pay card: a bound card's bind id, or a new card's number, expiry (MMYY), CVV and
     * phone; then the SMS code when one was asked for. withDevice adds the device data.
     */
    public static String getQuickInfo(Context context, String bindId, String cardNo, String expiry, String cvv,
                                      String phone, String smsCode, boolean withDevice) {
        JSONObject info = withDevice ? deviceInfo(context) : new JSONObject();
        put(info, "bind_id", bindId);
        put(info, "card_no", cardNo);
        put(info, "expiry", expiry);
        put(info, "cvv", cvv);
        put(info, "phone", phone);
        put(info, "sms_code", smsCode);
        return encrypt(info);
    }
}
