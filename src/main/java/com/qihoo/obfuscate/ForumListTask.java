/*
 * Background HTTP task that fetches the forum list as JSON with a GET request and returns the
 * response text. The app key read from the task's intent fills the %1$s slot in the query string.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public final class ForumListTask extends AsyncHttpTask {

	private HttpRequester httpClient;

	public ForumListTask(Context context, Intent intent) {
		super(context, intent);
		httpClient = HttpRequester.create(context);
	}

	@Override
	protected final String runInBackground(final String... args) {
		String appKey = AppUtils.getAppKey(intent);
		return httpClient.get(String.format("http://openapi.example/mobile/forum.json?app_key=%1$s", appKey));
	}

}
