/*
 * Handles the result map of a phone binding over SMS: it parses the map's "result" entry as JSON.
 * When that JSON's errno is 0, it hides the binding layout and records a stat event.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.SubmitedOrderView;

import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机号码的结果回调
 *
 */
public final class SmsBindResultCallback implements BindPhoneResultListener {
    final SubmitedOrderView view;

    public SmsBindResultCallback(SubmitedOrderView view) {
        this.view = view;
    }

    @Override
    public final void onResult(Map map) {
        if (map == null) {
            return;
        }
        JSONObject result = JsonResponse.parse((String) map.get("result"));
        String msg = "onSmsBindPhoneNumberResult --> result = " + result;
        Logger.log();

        // A missing errno reads as -1 and counts as failure.
        if (result != null && result.optInt("errno", -1) == 0) {
            view.hideBindPhoneLayout();
            // A bind_type of "0" selects event "62"; anything else, including a missing value,
            // selects "64".
            String eventId = "0".equals(map.get("bind_type")) ? "62" : "64";
            StatManager.getInstance(SubmitedOrderView.getActivity(view)).onEvent(eventId, "1");
        }
    }
}
