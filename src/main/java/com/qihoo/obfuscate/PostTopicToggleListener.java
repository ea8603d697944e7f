/*
 * Reads the clicked view's tag: "no" opens the image picker, and any other tag, null included,
 * hides the keyboard and shows the menu overlay.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicToggleListener implements View.OnClickListener {

	final PostTopicView view;

	public PostTopicToggleListener(PostTopicView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		//有图片可以删除，没有图片可以添加
		if ("no".equals(String.valueOf(v.getTag()))) {
			PostTopicView.pickImage(view);
		} else {
			AppUtils.hideKeyboard(PostTopicView.getActivity(view));
			PostTopicView.getMenuOverlay(view).setVisibility(View.VISIBLE);
		}
	}
}
