/*
 * Handles the login result for posting a topic. Success goes on to submit the post, and failure
 * shows a type-1 failure tip bar whose retry button can start posting again.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicCallback implements LoginResultListener {

	final PostTopicView postTopicView;

	public PostTopicCallback(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onSuccess() {
		// login successfully
		PostTopicView.submitPost(postTopicView);
	}

	@Override
	public final void onFailure() {
		// login failed
		TipBar tipBar = new TipBar(PostTopicView.getActivity(postTopicView),
				PostTopicView.getIntent(postTopicView));
		tipBar.show(1, StringResolver.getString(StringIds.topic_post_fail_tips));
	}
}
