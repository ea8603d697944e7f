/*
 * Background task that requests the mobile payment configuration with a signed GET query. The
 * query is built from the app key, a timestamp, the user id taken from the intent, and the first
 * task argument sent as st.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

public final class ConfigRequest extends AsyncHttpTask {
    private HttpRequester requester = HttpRequester.create(this.context);

    public ConfigRequest(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    public final String performRequest(String... params) {
        // A TreeMap keeps the keys in sorted order, so buildQueryString and its signature always
        // see the same key order, whatever order they were inserted in.
        Map<String, String> map = new TreeMap();
        map.put("app_key", AppUtils.getAppKey(this.context));
        map.put("t", String.valueOf(System.currentTimeMillis()));
        map.put("user_id", this.intent.getStringExtra("qihoo_user_id"));
        map.put("st", params[0]);
        // A stored value of 0 means no last-modified time is recorded, so the parameter is left
        // out in that case.
        if (PaySharedPrefs.getLastModified(this.context) != 0) {
            map.put("last_modified", String.valueOf(PaySharedPrefs.getLastModified(this.context)));
        }
        String url = new StringBuilder("https://openapi.payservice.example/page/mobile_config_v3.json?").append(AppUtils.buildQueryString(map, AppUtils.getSignKey(this.context))).toString();
        String logText = new StringBuilder("url = ").append(url).toString();
        Logger.debug();
        return this.requester.get(url);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return performRequest((String[]) params);
    }
}
