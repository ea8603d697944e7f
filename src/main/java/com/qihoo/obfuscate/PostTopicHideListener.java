/*
 * On any click, hides the PostTopicView's menu overlay by setting it to GONE, just like
 * PostTopicDismissListener.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicHideListener implements View.OnClickListener {

	final PostTopicView view;

	public PostTopicHideListener(PostTopicView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		PostTopicView.getMenuOverlay(view).setVisibility(View.GONE);
	}
}
