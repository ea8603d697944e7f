package com.qihoo.obfuscate;

import android.content.Context;

/** GETs through HttpRequester and returns its envelope. */
public class ApiClient {
    final Context context;

    ApiClient(Context context) {
        this.context = context;
    }

    public String fetch(String url) {
        return HttpRequester.create(context).get(url);
    }
}
