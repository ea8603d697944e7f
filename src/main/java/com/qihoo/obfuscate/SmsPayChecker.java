package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class SmsPayChecker {
    /**
     * The toast appears only when paramBoolean is set. Logging happens either way.
     */
    private static void showFailure(Context paramContext, StringIds paramStringIds, boolean paramBoolean)
    {
        if (paramBoolean) {
            ToastUtils.show(paramContext, StringResolver.getString(paramStringIds), 0);
        }
        StringResolver.getString(paramStringIds);
        Logger.debug();
    }

    /**
     * Checks run in order and stop at the first failure: params, fixed amount, whitelist flag,
     * airplane mode, then SIM. Null arguments fail with no message.
     */
    public static boolean canSendSms(Context paramContext, Intent paramIntent, SmsPayParams paramSmsPayParams, boolean paramBoolean)
    {
        boolean isValid = false;
        if ((paramContext == null) || (paramIntent == null) || (paramSmsPayParams == null)) {
            isValid = false;
            return isValid;
        }

        if (!paramSmsPayParams.isParamsValid()) {
            showFailure(paramContext, StringIds.sms_pay_sms_please_set_params, paramBoolean);
            isValid = false;
            return isValid;
        }

        if (!PayUtils.isAmountValid(paramIntent)) {
            showFailure(paramContext, StringIds.sms_pay_sms_only_support_fixed_amount, paramBoolean);
            isValid = false;
            return isValid;
        }

        if (!PayGuideConfig.isSmsPayEnabled()) {
            showFailure(paramContext, StringIds.sms_pay_sms_please_add_white, paramBoolean);
            isValid = false;
            return isValid;
        }

        if (AppUtils.isAirplaneModeOn(paramContext)) {
            showFailure(paramContext, StringIds.sms_pay_sms_not_work_on_air_mode, paramBoolean);
            isValid = false;
            return isValid;
        }
        // Every earlier failure has already returned, so this SIM check alone decides the result.
        if (!AppUtils.isChinaMobileSim(paramContext)) {
            showFailure(paramContext, StringIds.sms_pay_sms_only_support_cmcc, paramBoolean);
            isValid = false;
        }
        else {
            isValid = true;
        }
        return isValid;
    }
}
