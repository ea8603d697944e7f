package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.TreeMap;

/**
 * Queries one page of the user's pay records. Args: the tab's tag (0 all, 1 paid, 2 not paid),
 * then the page number from 1. The reply's content holds error_code, total and records.
 */
public final class PayRecordsTask extends AsyncHttpTask {
    public static final int PAGE_SIZE = 10;

    public PayRecordsTask(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected final String runInBackground(String... params) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("app_key", AppUtils.getAppKey(this.context));
        map.put("user_id", this.intent.getStringExtra("qihoo_user_id"));
        map.put("access_token", this.intent.getStringExtra("access_token"));
        map.put("type", params[0]);
        map.put("page", params[1]);
        map.put("count", String.valueOf(PAGE_SIZE));
        map.put("t", String.valueOf(System.currentTimeMillis()));
        String url = "https://openapi.payservice.example/user/pay_records.json?"
                + AppUtils.buildQueryString(map, AppUtils.getSignKey(this.context));
        return HttpRequester.create(this.context).get(url);
    }
}
