/*
 * Collects SMS billing fields from a Bundle, validates their fixed lengths and sends them
 * concatenated as one text message. Optional fields fall back to defaults when missing or empty.
 * cp_id, cp_serviceid and consumer_code have no default and may be null. orderId is public and
 * must hold 16 characters before sendSms, which otherwise sends nothing.
 */
package com.qihoo.obfuscate;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

public final class SmsPayParams
{
    private String feeType;
    private String cpId;
    private String cpServiceId;
    private String consumerCode;
    private String fid;
    private String packageId;
    private String cpSign;
    /**
     * Not read from the bundle. Callers set it before sendSms.
     */
    public String orderId;

    public SmsPayParams(Bundle bundle)
    {
        this.feeType = getBundleStringOrDefault(bundle, "fee_type", "12");
        this.cpId = bundle.getString("cp_id");
        this.cpServiceId = bundle.getString("cp_serviceid");
        this.consumerCode = bundle.getString("consumer_code");
        this.fid = getBundleStringOrDefault(bundle, "fid", "1000");
        this.packageId = getBundleStringOrDefault(bundle, "package_id", "000000000000");
        this.cpSign = getBundleStringOrDefault(bundle, "cp_sign", "000000");
    }

    /**
     * An empty string counts as missing, the same as null, so the default applies.
     */
    private static String getBundleStringOrDefault(Bundle bundle, String key, String defaultValue) {
        String value = bundle.getString(key);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Returns true for null or for any length other than the expected one. For example, a
     * 5-character cpId checked against 6 is invalid.
     */
    private static boolean isLengthInvalid(String str, int length) {
        boolean result = false;
        if ((str == null) || (str.length() != length)) {
            result = true;
        }
        return result;
    }

    /**
     * Checks only the three required fields: cpId must be 6 characters, cpServiceId 12 and
     * consumerCode 12.
     */
    public final boolean isParamsValid() {
        boolean result = false;
        if (isLengthInvalid(this.cpId, 6)) {
            result = false;
        }
        else if (isLengthInvalid(this.cpServiceId, 12)) {
            result = false;
        }
        else if (isLengthInvalid(this.consumerCode, 12)) {
            result = false;
        }
        else {
            result = true;
        }
        return result;
    }

    public final String buildInfoString()
    {
        StringBuilder sb = new StringBuilder();
        // Joins the three required fields with no separator. A null field appears as the text
        // "null".
        sb.append(this.cpId).append(this.cpServiceId).append(this.consumerCode);
        String msg = "getPayInfo1=" + sb.toString();
        Logger.debug();
        return sb.toString();
    }

    public final void sendSms() {
        String smsContent = null;
        boolean flag = false;

        // The full message needs feeType 2, the three required fields, fid 4, packageId 12, cpSign
        // 6 and orderId 16 characters, 70 in total.
        if (isLengthInvalid(this.feeType, 2)) {
            flag = false;
        }
        else {
            flag = isParamsValid();
            if (!flag) {
                flag = false;
            }
            else if (isLengthInvalid(this.fid, 4)) {
                flag = false;
            }
            else if (isLengthInvalid(this.packageId, 12)) {
                flag = false;
            }
            else if (isLengthInvalid(this.cpSign, 6)) {
                flag = false;
            }
            else if (isLengthInvalid(this.orderId, 16)) {
                flag = false;
            }
            else {
                flag = true;
            }
        }

        if (flag) {
            // With defaults, the text is 12, then the required fields, then 1000, twelve zeros,
            // six zeros and the order id.
            StringBuilder sb = new StringBuilder();
            sb.append(this.feeType).append(this.cpId).append(this.cpServiceId).append(this.consumerCode);
            sb.append(this.fid).append(this.packageId).append(this.cpSign).append(this.orderId);
            String msg = "getPaySmsMsg=" + sb.toString();
            Logger.debug();
            smsContent = sb.toString();
        }

        // If any field is invalid, smsContent stays null, so nothing is sent and no error reaches
        // the caller.
        if (!TextUtils.isEmpty(smsContent)) {
            // Sent through the default SmsManager to a fixed short code with no sent or delivery
            // intents, so the outcome is never observed here.
            SmsManager.getDefault().sendTextMessage("106588992", null, smsContent, null, null);
        }
    }
}
