package com.qihoo.obfuscate;

import android.app.Activity;

/**
 * An order query for the external pay app, answered through OrderQueryCallback: with the order's
 * paydata the pay app is started as for PayRequest.
 */
final class OrderQuery {
    PayCallback callback;
    Activity activity;

    static void startPay(OrderQuery query, String paydata) {
        PayRequest request = new PayRequest();
        request.listener = query.callback;
        request.activity = query.activity;
        if (new RemotePayer().pay(paydata, request.handler, query.activity)) {
            query.callback.onVerifyResult(true, "");
        } else {
            query.callback.onVerifyResult(false, StringResolver.getString(StringIds.pay_on_going));
        }
    }
}
