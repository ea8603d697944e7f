/*
 * On any click, calls PostTopicView.pickImage for its view, whichever view was clicked.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicPickImageListener implements View.OnClickListener {

	final PostTopicView view;

	public PostTopicPickImageListener(PostTopicView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		PostTopicView.pickImage(view);
	}
}
