/*
 * onResult first lets BaseResultHandler parse the raw result, then reads the parsed JSON through
 * getJson. When that is null the indicator keeps its state. Otherwise the dot follows reply_num,
 * and a missing key counts as 0.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import org.json.JSONObject;

import com.garvotor.outsdk.pay.component.PayCServiceIndicator;

/** Shows the indicator's dot when the feedback list reports replies (reply_num > 0). */
public final class ServiceBadgeCallback extends BaseResultHandler {
    final PayCServiceIndicator indicator;

    public ServiceBadgeCallback(PayCServiceIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);
        JSONObject content = getJson();
        if (content != null) {
            indicator.setNewReply(content.optInt("reply_num") > 0);
        }
    }
}
