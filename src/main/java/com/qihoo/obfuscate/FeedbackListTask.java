/*
 * Fetches the current user's feedback list with a signed GET request, run as an AsyncHttpTask.
 * doInBackground passes its arguments to runRequest. runRequest builds the query from the app key,
 * a timestamp and the session user id, attaches the session cookies, and returns the raw response
 * text.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

/**
 * 使用异步方式获取用户的反馈列表
 */
public final class FeedbackListTask extends AsyncHttpTask {
    private HttpRequester requestClient;
    
    public FeedbackListTask(Context context, Intent feedbackIntent) {
        super(context, feedbackIntent);
        requestClient = HttpRequester.create(context);
    }
    
	@Override
	protected final String runRequest(String... params) {
		TreeMap treeMap = new TreeMap();
        treeMap.put("app_key", AppUtils.getAppKey(this.context));
        // The timestamp is in milliseconds, so each query string differs from the last.
        treeMap.put("t", String.valueOf(System.currentTimeMillis()));
        String userId = UserSession.userId;
        // user_id is left out when the session has no user id, whether it is null or empty.
        if (userId != null && userId.length() > 0) {
            treeMap.put("user_id", userId);
        }
        String qStr = AppUtils.buildQueryString(treeMap, AppUtils.getSignKey(context));
        String url = "https://api.example/feedback/my_list.json" + "?" + qStr;
        requestClient.cookies = UserSession.getCookieTokens();
        return requestClient.get(url);
	}

    @Override
    protected final Object doInBackground(Object[] args) {
        return runRequest((String[]) args);
    }


}
