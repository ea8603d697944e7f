/*
 * Text watcher that hides the name suggestion list on every text change, so suggestions disappear
 * as soon as the user edits the watched field. The before and after callbacks stay empty because
 * only the change itself matters here.
 */
package com.qihoo.obfuscate;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicTextWatcher implements TextWatcher {

	final PostTopicView postTopicView;

	public PostTopicTextWatcher(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// do nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (PostTopicView.getSuggestView(postTopicView) != null) {
			PostTopicView.getSuggestView(postTopicView).hide();
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// do nothing
	}

}
