/*
 * Runnable that recomputes the suggestion list's position and then invalidates it so it redraws
 * there. The suggestion view must already exist when this runs.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicRefreshTask implements Runnable {

	final PostTopicView postTopicView;

	public PostTopicRefreshTask(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void run() {
		PostTopicView.updateSuggestPosition(postTopicView);
		PostTopicView.getSuggestView(postTopicView).invalidate();
	}

}
