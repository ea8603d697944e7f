/*
 * Click handler that removes the attached image from a PostTopicView, puts back the default
 * bitmap, marks the image view as empty and hides the menu overlay.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.bbs.view.PostTopicView;

public final class PostTopicImageResetListener implements View.OnClickListener {

	final PostTopicView view;

	public PostTopicImageResetListener(PostTopicView view) {
		this.view = view;
	}

	//恢复默认的图标
	@Override
	public final void onClick(View v) {
		// Only the tag "yes" counts as an attached image; any other tag, including null (read as
		// "null"), makes the click do nothing.
		if ("yes".equals(String.valueOf(PostTopicView.getImageView(view).getTag()))) {
			PostTopicView.clearImagePath(view);
			ImageView imageView = PostTopicView.getImageView(view);
			PostTopicView.getResManager(view);
			// The bitmap from DrawableHelper is scaled to 60 by 60 dp, converted to pixels for the
			// view's activity.
			imageView.setImageBitmap(
							AppUtils.scaleBitmap(DrawableHelper.getBitmap(),
									AppUtils.dipToPx(PostTopicView.getActivity(view), 60.0F), AppUtils.dipToPx(PostTopicView.getActivity(view), 60.0F)));
			PostTopicView.getImageView(view).setTag("no");
			PostTopicView.getMenuOverlay(view).setVisibility(View.GONE);
		}
	}
}
