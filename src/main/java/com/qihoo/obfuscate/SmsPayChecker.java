/*
 * Decides whether an SMS payment may proceed, checking in order: non-null inputs, parameter
 * lengths, a fixed amount in the intent, that SMS pay is enabled, that airplane mode is off, and
 * the SIM check. The first failing check reports its message through showFailure and returns
 * false. Only passing every check returns true.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class SmsPayChecker {
    /**
     * The toast appears only when showToast is set. Logging happens either way.
     */
    private static void showFailure(Context context, StringIds messageId, boolean showToast)
    {
        if (showToast) {
            ToastUtils.show(context, StringResolver.getString(messageId), 0);
        }
        StringResolver.getString(messageId);
        Logger.debug();
    }

    public static boolean canSendSms(Context context, Intent intent, SmsPayParams smsParams, boolean showToast)
    {
        boolean isValid = false;
        // Null inputs fail silently, with no message shown or logged.
        if ((context == null) || (intent == null) || (smsParams == null)) {
            isValid = false;
            return isValid;
        }

        if (!smsParams.isParamsValid()) {
            showFailure(context, StringIds.sms_pay_sms_please_set_params, showToast);
            isValid = false;
            return isValid;
        }

        if (!PayUtils.isAmountValid(intent)) {
            showFailure(context, StringIds.sms_pay_sms_only_support_fixed_amount, showToast);
            isValid = false;
            return isValid;
        }

        if (!PayGuideConfig.isSmsPayEnabled()) {
            showFailure(context, StringIds.sms_pay_sms_please_add_white, showToast);
            isValid = false;
            return isValid;
        }

        if (AppUtils.isAirplaneModeOn(context)) {
            showFailure(context, StringIds.sms_pay_sms_not_work_on_air_mode, showToast);
            isValid = false;
            return isValid;
        }
        // Last check, so its outcome alone decides the return value once the earlier checks pass.
        if (!AppUtils.isChinaMobileSim(context)) {
            showFailure(context, StringIds.sms_pay_sms_only_support_cmcc, showToast);
            isValid = false;
        }
        else {
            isValid = true;
        }
        return isValid;
    }
}
