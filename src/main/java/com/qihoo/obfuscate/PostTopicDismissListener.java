/*
 * On any click, hides the PostTopicView's menu overlay by setting it to GONE, which also frees its
 * layout space.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicDismissListener implements View.OnClickListener {

	final PostTopicView view;

	public PostTopicDismissListener(PostTopicView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		PostTopicView.getMenuOverlay(view).setVisibility(View.GONE);
	}
}
