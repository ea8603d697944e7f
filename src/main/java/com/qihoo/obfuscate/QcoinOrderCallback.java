/*
 * Handles the order-creation reply for QcoinPayRequest. It first reports a verify result of true
 * through the request's callback, then either launches QcoinActivity with the reply's token and
 * seckey or reports a failure. A transport error or null reply gives LOCERROR, and error_code
 * 4010201 reports an expired-session message. Other nonzero codes report the server's error text,
 * while a missing record, token or seckey reports the generic order-number failure.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.CommonConstants;
import com.qihoopp.qcoinpay.QcoinActivity;

import org.json.JSONObject;

public final class QcoinOrderCallback extends JsonCallback {
    final QcoinPayRequest request;

    public QcoinOrderCallback(QcoinPayRequest request) {
        super();
        this.request = request;
    }

    @Override
    public final void onComplete(int resCode, String resErrorMsg, JSONObject resJson) {
        boolean success = true;
        String orderInfo = "\nOrder Info: \n" + resJson;
        Logger.debug();
        this.request.callback.onVerifyResult(true, null);
        if (resCode != 0 || resJson == null) {
            success = false;
        }
        if (success) {
            String errorStr;
            // A missing error_code reads as -1 and is handled like any other server error,
            // reporting the reply's "error" text.
            int errorCode = resJson.optInt("error_code", -1);
            if (errorCode == 0) {
                JSONObject record = resJson.optJSONObject("record");
                if (record != null) {
                    String token = record.optString("token");
                    String seckey = record.optString("seckey");
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(seckey)) {
                        this.request.callback.onPayResult(PayStatus.ORDER_FAILURE, "", StringResolver.getString(StringIds.order_num_achieve_fail));
                        return;
                    }
                    QcoinPayRequest request = this.request;
                    // The request's intent is cloned so that the extras added here leave the
                    // original intent unchanged.
                    Intent qcoinIntent = (Intent) request.intent.clone();
                    qcoinIntent.setClass(request.activity, QcoinActivity.class);
                    // The load folder is the internal storage base path with "212" appended as
                    // plain text; no separator is added here.
                    qcoinIntent.putExtra("basefolder_load", new StringBuilder(String.valueOf(CommonConstants.getProInternalStorageBase(request.activity))).append("212").toString());
                    qcoinIntent.putExtra("token", token);
                    qcoinIntent.putExtra("seckey", seckey);
                    // The activity's onActivityResult sees request code 2 for the result of this
                    // payment.
                    request.activity.startActivityForResult(qcoinIntent, 2);
                    return;
                }
                this.request.callback.onPayResult(PayStatus.ORDER_FAILURE, "", StringResolver.getString(StringIds.order_num_achieve_fail));
                return;
            } else if (errorCode == 4010201) {
                this.request.callback.onPayResult(PayStatus.ORDER_FAILURE, "", "帐号会话已过期，请重新登录");
                return;
            } else {
                errorStr = resJson.optString("error");
                this.request.callback.onPayResult(PayStatus.ORDER_FAILURE, "", errorStr);
                return;
            }
        }
        this.request.callback.onPayResult(PayStatus.LOCERROR, "", resErrorMsg);
    }
}
