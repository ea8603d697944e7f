/*
 * Handles the reply to the account check that NameSetTask starts on errno 5018, passing the names
 * found to the NameSetListener. onResult collects the non-empty strings from the data array and
 * delivers them through onListLoaded, and onFinish signals completion with onComplete.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class CheckAccountHandler extends AsyncResultTask {
    final NameSetParams params;

    private CheckAccountHandler(NameSetParams params) {
        this.params = params;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable from
     * NameSetTask.
     */
    CheckAccountHandler(NameSetParams params, byte b) {
        this(params);
    }

    @Override
    public final void onFinish() {
        if (this.params.listener != null) {
            this.params.listener.onComplete();
        }
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);
        String msg = "CheckAccountTask ----------------> result = " + result;
        Logger.debug();
        // The list is delivered even when the JSON, the data array or all its entries are missing,
        // so the listener then receives an empty list.
        List<String> accounts = new ArrayList();
        JSONObject dataObj = getJson();
        if (dataObj != null) {
            JSONArray names = dataObj.optJSONArray("data");
            if (names != null) {
                int len = names.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String name = names.optString(i);
                        if (!TextUtils.isEmpty(name)) {
                            accounts.add(name);
                        }
                    }
                }
            }
        }
        if (this.params.listener != null) {
            this.params.listener.onListLoaded(accounts);
        }
    }
}
