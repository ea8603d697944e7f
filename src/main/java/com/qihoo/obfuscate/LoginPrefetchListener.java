/*
 * Handles a login result string. When its errno is 0 and it holds a user object with a non-empty
 * qid, it copies the user's qid, username, nickname and login email, plus UserSession's qt, into
 * Intent extras and starts ActivityLauncher with the inherited context. A parse or cast failure is
 * caught and printed, and nothing is launched then.
 */
package com.qihoo.obfuscate;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

public final class LoginPrefetchListener extends LoginCallback {

	@Override
	public final void onLoginResult(String resultJsonStr, String loginResult) {
		Logger.log("LoginBridge", "LoginBridge, doPrefetch login result = " + resultJsonStr);

		if (resultJsonStr != null) {
			try {
				JSONObject json = new JSONObject(resultJsonStr);
				// A missing errno makes the unboxing throw and a non-integer one fails the cast;
				// both end in the catch.
				int errno = (Integer) json.remove("errno");
				if (errno == 0) {
					JSONObject user = (JSONObject) json.remove("user");

					if (user != null) {
						String qid = user.optString("qid");

						if (TextUtils.isEmpty(qid)) {
							return;
						}

						String username = user.optString("username");
						String nickname = user.optString("nickname");
						String loginemail = user.optString("loginemail");

						Intent intent = new Intent();

						intent.putExtra("prefetch_qt", UserSession.getQt());
						intent.putExtra("prefetch_qid", qid);
						// The second callback argument is stored as the login name.
						intent.putExtra("prefetch_login_name", loginResult);

						intent.putExtra("prefetch_user_name", username);
						intent.putExtra("prefetch_nick_name", nickname);
						intent.putExtra("prefetch_user_mail", loginemail);

						intent.putExtra("prefetch_start_bind_phone", false);
						intent.putExtra("prefetch_load_notice", true);
						intent.putExtra("prefetch_start_message_center", true);
						intent.putExtra("prefetch_do_prefetch", true);

						new ActivityLauncher().launch(context, intent);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
