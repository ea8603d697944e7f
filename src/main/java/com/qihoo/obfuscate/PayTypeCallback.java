/*
 * Receives the pay-type configuration response and parses it into PayType objects. Only types
 * equal to a built-in default are turned back into JSON, and that JSON is cached in
 * PaySharedPrefs. An error code or a null body leaves the cache untouched.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

final class PayTypeCallback extends JsonCallback {
    PayTypeCallback(Context ctx) {
        context = ctx;
    }

    final Context context;

    @Override
    public final void onResult(int error, String message, JSONObject json) {
        if (error != 0 || json == null) {
            return;
        }
        String result = json.toString();
        String resultMessage = " --> GetPayTypeTask, result -- >" + result;
        Logger.log();
        ArrayList<PayType> payTypeList = PayTypeHelper.parsePayTypes(context, result);
        String jsonStr = PayTypeHelper.toJson(payTypeList);
        String saveMessage = " --> savePayType(Context ctx, List<GarvoTorType> payType) --- >" + jsonStr;
        Logger.log();
        // An empty parse result makes toJson return null, so the cached list is kept rather than
        // overwritten. This includes the case where last_modified is unchanged and parsePayTypes
        // returns an empty list.
        if (!TextUtils.isEmpty(jsonStr)) {
            PaySharedPrefs.putString(context, "", jsonStr);
        }
    }
}
