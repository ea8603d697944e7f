/*
 * Turns an order reply into a pay step or a result. A non-zero transport code becomes LOCERROR. A
 * successful reply with paydata is handed to a new RemotePayer. Every other case becomes
 * ORDER_FAILURE, carrying the server's message or a local one.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import org.json.JSONObject;

public final class OrderResponseHandler extends JsonCallback {
	final PayRequest request;

	public OrderResponseHandler(PayRequest req) {
		this.request = req;
	}

	@Override
	public final void onResponse(int code, String message, JSONObject json) {
		if (code != 0) {
			request.listener.onPayResult(PayStatus.LOCERROR, "", message);
			return;
		}

		int errorCode = json.optInt("error_code");
		if (errorCode == 0) {
			String status = json.optString("code");
			String paydata = json.optString("paydata");
			// Both code "success" and non-empty paydata are required. onVerifyResult(true) means
			// the payment thread started; the actual result arrives later through request.handler.
			if ("success".equals(status) && !TextUtils.isEmpty(paydata)) {
				if (new RemotePayer().pay(paydata, request.handler, request.activity)) {
					request.listener.onVerifyResult(true, "");
				} else {
					String resource = StringResolver.resolve(StringIds.pay_on_going);
					request.listener.onVerifyResult(false, resource);
				}
				return;
			}
			String resource = StringResolver.resolve(StringIds.order_num_achieve_fail);
			request.listener.onPayResult(PayStatus.ORDER_FAILURE, "", resource);
			return;
		}

		// For these two error codes the server's own error text is passed on.
		if (errorCode == 400 || errorCode == 4009909) {
			request.listener.onPayResult(PayStatus.ORDER_FAILURE, "", json.optString("error"));
		} else {
			String resource = StringResolver.resolve(StringIds.order_num_achieve_fail);
			request.listener.onPayResult(PayStatus.ORDER_FAILURE, "", resource);
		}
	}
}
