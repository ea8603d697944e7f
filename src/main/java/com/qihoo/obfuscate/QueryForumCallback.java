/*
 * Handles the forum-query response. It pulls forum_url out of a JSON envelope whose content field
 * holds a second JSON string, then asks the parent BBSView to load that URL with the redirect key.
 * The view is held weakly, so if it has been collected the result is simply dropped.
 */
package com.qihoo.obfuscate;

import android.content.Context;

import com.garvotor.outsdk.bbs.view.BBSView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class QueryForumCallback extends AsyncResultTask {

	private WeakReference<BBSView> viewRef; // keep the context

	public QueryForumCallback(BBSView bbsView) {
		// use a weak reference to the parent view
		viewRef = new WeakReference<BBSView>(bbsView);
	}

	/**
	 * Set by the creator before the task runs, and passed through unchanged to loadForumUrl.
	 */
	String redirectKey;

	@Override
	public final void onForumResult(String result, Context context) {
		String msg = "QueryForumTask ----------------> result = " + result;
		Logger.log();

		// open the corresponding forum
		String forumUrl = null;
		// If either level fails to parse, so that parse returns null, forumUrl stays null and that
		// null is still passed on to the view.
		JSONObject top = JsonResponse.parse(result);
		if (top != null) {
			if ((top = JsonResponse.parse(top.optString("content"))) != null) {
				forumUrl = top.optString("forum_url");
			}
		}
		BBSView bbsView = viewRef.get();
		if (bbsView != null) {
			BBSView.loadForumUrl(bbsView, forumUrl, redirectKey);
		}
	}

}
