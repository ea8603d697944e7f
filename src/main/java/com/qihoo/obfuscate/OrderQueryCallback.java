/*
 * Interprets the order-query reply for OrderQuery and either starts payment or reports a failure
 * through the outer callback. A nonzero resCode reports LOCERROR with the transport message. If
 * error_code is 0, code is "success" and paydata is non-empty, payment starts. Error codes 400 and
 * 4009909 report the server's error text, and every other case reports the generic order-number
 * failure string.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import org.json.JSONObject;

final class OrderQueryCallback extends JsonCallback {
    final OrderQuery outer;

    OrderQueryCallback(OrderQuery outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onComplete(int resCode, String resErrorMsg, JSONObject resJson) {
        boolean success = true;
        if (resCode != 0) {
            success = false;
        }
        if (success) {
            String errorStr;
            int errorCode = resJson.optInt("error_code");
            if (errorCode == 0) {
                String code = resJson.optString("code");
                String paydata = resJson.optString("paydata");
                // code is compared case-insensitively, so "SUCCESS" also passes; an empty paydata
                // fails even when code matches.
                if (TextUtils.isEmpty(paydata) || !"success".equalsIgnoreCase(code)) {
                    this.outer.callback.onPayResult(PayStatus.ORDER_FAILURE, "", StringResolver.getString(StringIds.order_num_achieve_fail));
                    return;
                }
                OrderQuery.startPay(this.outer, paydata);
                return;
            } else if (errorCode == 400 || errorCode == 4009909) {
                errorStr = resJson.optString("error");
                this.outer.callback.onPayResult(PayStatus.ORDER_FAILURE, "", errorStr);
                return;
            } else {
                this.outer.callback.onPayResult(PayStatus.ORDER_FAILURE, "", StringResolver.getString(StringIds.order_num_achieve_fail));
                return;
            }
        }
        this.outer.callback.onPayResult(PayStatus.LOCERROR, "", resErrorMsg);
    }
}
