/*
 * Background task that fetches user info with an HTTPS GET, attaching the login cookies from
 * UserSession, and returns the response text.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.Intent;

public class UserInfoTask extends AsyncHttpTask {

	private HttpRequester httpClient;

	public UserInfoTask(Context context, Intent intent) {
		super(context, intent);
		httpClient = HttpRequester.create(context);
	}

	@Override
	protected final String runInBackground(final String... args) {
		httpClient.cookies = UserSession.getCookies();
		return httpClient.get("https://login.example/?o=sso&m=info&show_name_flag=1&from=bbsdz");
	}

}
