/*
 * Handles the user-info result for a PostTopicView: when error_code and the nested errno are both
 * 0, it stores data.username in UserSession. The loading row is then always cleared, and the name
 * field is shown if no user name is known.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import org.json.JSONObject;

public final class PostTopicLoginCallback extends BaseResultHandler {

	final PostTopicView view;

	public PostTopicLoginCallback(PostTopicView view) {
		this.view = view;
	}

	@Override
	public final void onResult(String result, Context context) {

		String message = "callBack result =" + result;
		Logger.log();

		JSONObject json = JsonResponse.parse(result);

		// optInt with a -1 default makes a missing code count as failure.
		if (json != null && json.optInt("error_code", -1) == 0) {
			JSONObject object = json.optJSONObject("content");

			if (object != null && object.optInt("errno", -1) == 0) {
				object = object.optJSONObject("data");
				if (object != null) {
					UserSession.setUserName(object.optString("username"));
				}
			}
		}

		// This UI cleanup runs whether or not the result parsed, so the spinner stops on failure
		// too.
		if (PostTopicView.getUserInfoRow(view) != null && PostTopicView.getLoadingIcon(view) != null) {
			PostTopicView.getLoadingIcon(view).clearAnimation();

			PostTopicView.getUserInfoRow(view).setVisibility(View.GONE);
		}

		//没有用户名，让用户自己填写
		if (TextUtils.isEmpty(UserSession.userName) && PostTopicView.getUserNameEdit(view) != null) {
			PostTopicView.getUserNameEdit(view).setVisibility(View.VISIBLE);
		}
	}
}
