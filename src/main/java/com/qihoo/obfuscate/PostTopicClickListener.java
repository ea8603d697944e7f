/*
 * Click handler that hides the name suggestion list whenever the view it is attached to is
 * clicked, and does nothing if no suggestion view exists.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicClickListener implements View.OnClickListener {

	final PostTopicView postTopicView;

	public PostTopicClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		if (PostTopicView.getSuggestView(postTopicView) != null) {
			PostTopicView.getSuggestView(postTopicView).hide();
		}
	}

}
