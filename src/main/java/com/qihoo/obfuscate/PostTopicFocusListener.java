/*
 * Hides the name suggestion list when the watched view gains focus; losing focus, or having no
 * suggestion view, leaves everything unchanged.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicFocusListener implements View.OnFocusChangeListener {

	final PostTopicView postTopicView;

	public PostTopicFocusListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && PostTopicView.getSuggestView(postTopicView) != null) {
			PostTopicView.getSuggestView(postTopicView).hide();
		}
	}

}
