package com.qihoo.obfuscate;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One request to getUrl() (plus "?" and getQueryString when there is one) with the map from
 * getPostParams, as a form POST or, without post, as a GET query. The body is decrypted with key,
 * or else randomKey, when one is set. The callback then gets error_code, error_msg and, when
 * error_code is 0, parseResponse(content). No params means no request and error code 6.
 */
public abstract class BaseRequestTask extends AsyncTask<String, Void, Object> {
    protected final Context context;
    private final RequestCallback callback;
    private final boolean post;
    protected String key;
    protected String randomKey;
    private int errorCode;
    private String errorMsg;

    public BaseRequestTask(Context context, RequestCallback callback, boolean post) {
        this.context = context;
        this.callback = callback;
        this.post = post;
    }

    protected abstract Object parseResponse(JSONObject response);

    protected abstract String getUrl();

    protected String getQueryString(Context context, String... args) {
        return getCachedParams(context, args);
    }

    protected String getCachedParams(Context context, String... args) {
        return null;
    }

    protected Map getPostParams(Context context, String... args) {
        return buildParams(context, args);
    }

    protected Map buildParams(Context context, String... args) {
        return null;
    }

    /** args[index], or null when out of range. */
    protected String getParam(int index, String[] args) {
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }

    @Override
    protected Object doInBackground(String... args) {
        String url = getUrl();
        String query = getQueryString(context, args);
        if (!TextUtils.isEmpty(query)) {
            url += "?" + query;
        }
        Map params = getPostParams(context, args);
        if (params == null) {
            errorCode = 6;
            errorMsg = StringResolver.getString(StringIds.http_illegal_args);
            return null;
        }
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            pairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()), value == null ? null : String.valueOf(value)));
        }
        String responseKey = key != null ? key : randomKey;
        HttpRequester requester = HttpRequester.create(context);
        String result = post ? requester.postForm(url, pairs, responseKey)
                : requester.getWithKey(url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(pairs, "UTF-8"), responseKey);
        JSONObject envelope = JsonResponse.parse(result);
        errorCode = envelope == null ? -1 : envelope.optInt("error_code", -1);
        errorMsg = envelope == null ? null : envelope.optString("error_msg");
        return errorCode == 0 ? parseResponse(envelope.optJSONObject("content")) : null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onComplete(errorCode, errorMsg, result);
        }
    }
}
