/*
 * Static helpers for the payment flow. They build a signed mobile-pay request URL from Intent
 * extras and turn a result code into a JSON message. They also open the customer-service screen
 * for a result, and check that an Intent carries a positive amount.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.TreeMap;

public final class PayUtils {
	public static String buildPayUrl(Context context, Intent data) {
		StringBuilder builder = new StringBuilder();
		builder.append("https://openapi.example/internal/mobile_pay.json?");
		// TreeMap keeps the parameters sorted by key, so the order passed to buildQueryString does
		// not depend on insertion order. A repeated key keeps only its last value.
		TreeMap<String, String> queryMap = new TreeMap<String, String>();
		queryMap.put("access_token", data.getStringExtra("access_token"));
		queryMap.put("amount", data.getStringExtra("pay_amount"));
		queryMap.put("", data.getStringExtra(""));
		queryMap.put("", data.getStringExtra(""));
		queryMap.put("app_key", AppUtils.getAppKey(context));
		queryMap.put("app_order_id", data.getStringExtra("app_order_id"));
		queryMap.put("app_uid", data.getStringExtra("app_user_id"));
		queryMap.put("app_uname", data.getStringExtra("app_user_name"));
		queryMap.put("bank_code", data.getStringExtra("bank_code"));
		queryMap.put("pay_mode", "21");
		queryMap.put("notify_uri", data.getStringExtra("notify_uri"));
		String returnUri = data.getStringExtra("return_uri");
		// return_uri is left out entirely when the extra is absent or empty, rather than sent with
		// no value.
		if (!TextUtils.isEmpty(returnUri)) {
			queryMap.put("return_uri", returnUri);
		}
		queryMap.put("platform_id", "2");
		queryMap.put("product_id", data.getStringExtra("product_id"));
		queryMap.put("product_name", data.getStringExtra("product_name"));
		queryMap.put("sign_type", "");
		queryMap.put("user_id", data.getStringExtra(""));
		queryMap.put("src", AppUtils.getSrc(context));
		queryMap.put("sign_attr", "1");
		queryMap.put("ret_orderid", "1");
		queryMap.put("", PayTypeCodes.buildReportParams("1"));
		// The sorted parameters and the app's sign key go to AppUtils.buildQueryString, and its
		// output is appended after the "?" unchanged.
		String signedQuery = AppUtils.buildQueryString(queryMap,
				AppUtils.getSignKey(context));
		builder.append(signedQuery);
		return builder.toString();
	}

	/**
	 * Maps -2, -1, 0 and 1 to the proceeding, cancel, succeed and fail strings; any other code
	 * keeps unknown_error. For example, 1 gives pay_fail and 5 gives unknown_error. The result is
	 * the string form of JsonResponse.build with null data.
	 */
	public static String getResultMessage(int errorCode) {
		String message = StringResolver.resolve(StringIds.unknown_error);
		if (errorCode == -2) {
			message = StringResolver.resolve(StringIds.pay_proceeding);
		} else if (errorCode == -1) {
			message = StringResolver.resolve(StringIds.pay_cancel);
		} else if (errorCode == 0) {
			message = StringResolver.resolve(StringIds.pay_succeed);
		} else if (errorCode == 1) {
			message = StringResolver.resolve(StringIds.pay_fail);
		}
		return JsonResponse.build(errorCode, message, null).toString();
	}

	public static void startCustomerService(Activity host, Intent data,
			String tab) {
		// The tab falls back to 0 when empty. "2" parses to 2, while "abc" throws
		// NumberFormatException, is caught, and leaves 0.
		int defaultTab = 0;
		try {
			if (!TextUtils.isEmpty(tab)) {
				defaultTab = Integer.valueOf(tab);
			}
		} catch (Exception e) {
			// a malformed tab keeps the default tab
		}
		String tabMessage = "startCustomerService --> tab = " + defaultTab;
		Logger.log();
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 24);
		bundle.putInt("custom_service_default_tab", defaultTab);
		// The extras are added to a clone, so the caller's Intent is not modified.
		Intent intent = (Intent) data.clone();
		intent.putExtras(bundle);
		// The launched screen reports back to the host with request code 108.
		host.startActivityForResult(intent, 108);
	}

	public static boolean isAmountValid(Intent data) {
		if (data == null) {
			return false;
		}
		final String amount = data.getStringExtra("amount");

		String amountMessage = "The amount ----> " + amount;
		Logger.log();
		// Returns true only for a non-empty "amount" extra that AppUtils.parseLong reads as
		// greater than zero; "0", a missing extra and a null Intent all give false.
		if (!TextUtils.isEmpty(amount) && AppUtils.parseLong(amount) > 0) {
			return true;
		}
		return false;
	}
}
