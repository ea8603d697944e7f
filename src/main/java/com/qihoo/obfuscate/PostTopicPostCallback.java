/*
 * Reacts to the end of a post request. Success clears the saved draft and shows a success tip bar
 * whose view button carries the new thread id. Cancellation shows the failure tip bar with its
 * retry button.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicPostCallback implements PostResultListener {

	final PostTopicView postTopicView;

	public PostTopicPostCallback(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onSuccess(String tid) {
		// post successfully
		PostTopicView.setDraft(null);

		// show success tips
		TipBar tipBar = new TipBar(PostTopicView.getActivity(postTopicView),
				PostTopicView.getIntent(postTopicView));
		tipBar.show(0, StringResolver.getString(StringIds.topic_post_success_tips));
		// handed to the view button's click listener
		tipBar.viewButton.setTag(tid);
	}

	@Override
	public final void onCancel() {
		// post failed
		TipBar tipBar = new TipBar(PostTopicView.getActivity(postTopicView),
				PostTopicView.getIntent(postTopicView));
		tipBar.show(1, StringResolver.getString(StringIds.topic_post_fail_tips));
	}
}
