/*
 * Handles the forum lookup result for a new post. It parses the response, checks error_code, reads
 * forum_id from the nested content, copies the view's saved draft into the view's
 * PostTopicRequest, and then either uploads the image first or submits at once. The view is held
 * through a WeakReference, so a view that is gone makes the success path do nothing, and failure
 * tips are shown only while the view still exists.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class PostTopicForumQueryTask extends AsyncResultTask {

	private WeakReference viewRef;


	public PostTopicForumQueryTask(PostTopicView view) {
		this.viewRef = new WeakReference(view);
	}

	private void onQueryFailed() {
		PostTopicView view = (PostTopicView) viewRef.get();
		if (view != null) {
			PostTopicView.showPostFailTips(view);
		}
	}

	@Override
	public final void onResult(String result, Context context) {
		String message = "QueryForumTask ----------------> result = " + result;
		Logger.log();

		try {
			JSONObject json = JsonResponse.parse(result);
			if (json == null) {
				onQueryFailed();
			} else {
				// The -1 default means a missing or non-integer error_code is treated as an error
				// and sent to handleError.
				int errorCode = -1;
				try {
					errorCode = json.getInt("error_code");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (errorCode != 0) {

					handleError(json, context);

				} else {
					JSONObject contentJson = JsonResponse.parse(json.optString("content"));

					if (contentJson == null) {
						onQueryFailed();
					} else {
						String forumId = contentJson.optString("forum_id");
						if (TextUtils.isEmpty(forumId)) {
							onQueryFailed();
						} else {
							PostTopicView topicView = (PostTopicView) this.viewRef.get();
							if (topicView != null) {
								// The request object comes from the view and is filled in place
								// with the forum id and the draft's title, content and image path.
								PostTopicRequest request = PostTopicView.getPromptDialog(topicView);

								String title = PostTopicView.getDraft().title;
								String content = PostTopicView.getDraft().content;
								String path = PostTopicView.getDraft().imagePath;

								request.forumId = forumId;
								request.subject = title;
								request.content = content;
								request.imagePath = path;

								// With an image path, ImageUploadTask uploads the file and a
								// PostImageHandler for this request gets the outcome; otherwise
								// submitPost is called at once with null.
								if (!TextUtils.isEmpty(request.imagePath)) {
									final ImageUploadTask task = new ImageUploadTask(request.context, request.intent);
									task.execute(new PostImageHandler(request, (byte) 0), request.imagePath);
								} else {
									request.submitPost(null);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception here, including one from handleError or the request calls, is reported
			// as a failed query.
			onQueryFailed();
		}
	}
}
