/*
 * Handles the user-info response that decides how the forum page opens. The JSON is unwrapped in
 * three levels: error_code, then content with errno, then data with rd. On full success rd becomes
 * the redirect key, used either with the view's existing page URL or after a forum-list query. A
 * failing level shows a toast and, like a parse error, ends by finishing the activity.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.bbs.view.BBSView;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoCallback extends BaseResultHandler {

	final BBSView bbsView;

	public UserInfoCallback(BBSView bbsView) {
		super();
		this.bbsView = bbsView;
	}

	@Override
	public final void onUserInfo(String result, Context context) {
		String msg = "GetUserInfo=>" + result;
		Logger.log();

		try {
			JSONObject top = new JSONObject(result);
			// A missing error_code reads as -1, so it fails just like a real error.
			if (top.optInt("error_code", -1) != 0) {
				ToastUtils.showToast(BBSView.getActivity(bbsView),
						StringResolver.getString(StringIds.network_not_connected), 0);
			} else {
				top = new JSONObject(top.optString("content"));
				if (top.optInt("errno", -1) != 0) {
					ToastUtils.showToast(BBSView.getActivity(bbsView), "论坛暂不可用~", 0);
				} else {
					top = new JSONObject(top.optString("data"));
					String rd = top.optString("rd");

					// load the corresponding forum
					if (TextUtils.isEmpty(BBSView.getPageUrl(bbsView))) {
						ForumListTask forumListTask = new ForumListTask(
								BBSView.getActivity(bbsView),
								BBSView.getIntent(bbsView));
						QueryForumCallback queryForumCallback = new QueryForumCallback(
								bbsView);
						queryForumCallback.redirectKey = String.valueOf(rd);
						forumListTask.execute(queryForumCallback);
					} else {
						BBSView.loadForumUrl(bbsView, BBSView.getPageUrl(bbsView), rd);
					}

					// Returning here is what keeps the activity open; every other path reaches the
					// finish call below.
					return;
				}
			}
		} catch (JSONException e) {
			Logger.log();
		}

		BBSView.getActivity(bbsView).finish();
	}

}
