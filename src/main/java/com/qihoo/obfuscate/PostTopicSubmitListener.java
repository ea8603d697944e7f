/*
 * Validates the post form when submit is clicked and, if every check passes, starts posting. The
 * checks run in a fixed order: user name (only while its field is shown), title, content, then a
 * 15-second gap since the last post. The first failing check shows a toast, usually focuses the
 * offending field, and stops. On success the button is disabled, the draft and post time are
 * stored, and either a name-set task runs first or the post is submitted directly.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import java.util.Locale;

public final class PostTopicSubmitListener implements View.OnClickListener {

	final PostTopicView postTopicView;

	public PostTopicSubmitListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.hideKeyboard(PostTopicView.getActivity(postTopicView));

		// check the params
		// check user name
		if (PostTopicView.getUserNameEdit(postTopicView).isShown()) {
			Activity activity = PostTopicView.getActivity(postTopicView);
			String name = PostTopicView.getUserName(postTopicView);
			boolean allow = true;
			// The first failing rule wins. For example, a 20-character all-digit name reports
			// only-digits rather than too-long, because the digit check comes before the length
			// limit of 14.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToast(activity, StringResolver.getString(StringIds.pay_login_name_can_not_be_empty), 0);
				allow = false;
			} else if (name.length() < 2) {
				ToastUtils.showToast(activity,
						String.format(StringResolver.getString(StringIds.reg_name_too_short), 2), 0);
				allow = false;
			} else if (TextUtils.isDigitsOnly(name)) {
				ToastUtils.showToast(activity, StringResolver.getString(StringIds.reg_name_only_digit), 0);
				allow = false;
			} else if (name.toUpperCase(Locale.getDefault()).startsWith("360U")) {
				ToastUtils.showToast(activity, StringResolver.getString(StringIds.reg_name_start_360U), 0);
				allow = false;
			} else if (name.length() > 14) {
				ToastUtils.showToast(activity,
						String.format(StringResolver.getString(StringIds.reg_name_too_long), 14), 0);
				allow = false;
			} else if (!NameValidator.isValid(name)) {
				ToastUtils.showToast(activity, StringResolver.getString(StringIds.reg_name_with_special), 0);
				allow = false;
			}
			if (!allow) {
				return;
			}
		}

		// check title
		String title = PostTopicView.getTitleText(postTopicView);
		// Title length is measured with AppUtils.getCharLength rather than String.length, and the
		// limit is 80.
		if (TextUtils.isEmpty(title)) {
			ToastUtils.showToast(PostTopicView.getActivity(postTopicView),
					StringResolver.getString(StringIds.topic_title_empty_tips), 0);
			PostTopicView.getTitleEdit(postTopicView).requestFocus();
		} else if (AppUtils.getCharLength(title) > 80) {
			ToastUtils.showToast(PostTopicView.getActivity(postTopicView),
					String.format(StringResolver.getString(StringIds.topic_title_too_long_tips), 80), 0);
			PostTopicView.getTitleEdit(postTopicView).requestFocus();
		} else {
			// check content
			String body = PostTopicView.getContentText(postTopicView);
			// Content may be empty or short only when an image is attached. Without an image it
			// must be non-empty and at least 10 long as measured by getCharLength.
			if (TextUtils.isEmpty(PostTopicView.getImagePath(postTopicView))) {
				if (TextUtils.isEmpty(body)) {
					ToastUtils.showToast(PostTopicView.getActivity(postTopicView),
							StringResolver.getString(StringIds.topic_content_empty_tips), 0);
					PostTopicView.getContentEdit(postTopicView).requestFocus();
					return;
				} else if (AppUtils.getCharLength(body) < 10) {
					ToastUtils.showToast(PostTopicView.getActivity(postTopicView),
							String.format(StringResolver.getString(StringIds.topic_content_too_short_tips), 10), 0);
					PostTopicView.getContentEdit(postTopicView).requestFocus();
					return;
				}
			}
			// The 20000 upper limit applies whether or not an image is attached.
			if (AppUtils.getCharLength(body) > 20000) {
				ToastUtils.showToast(PostTopicView.getActivity(postTopicView),
						String.format(StringResolver.getString(StringIds.topic_content_too_long_tips), 20000), 0);
				PostTopicView.getContentEdit(postTopicView).requestFocus();
			} else if (System.currentTimeMillis() - PostTopicView.getLastPostTime() < 15000) {
				ToastUtils.showToast(PostTopicView.getActivity(postTopicView),
						StringResolver.getString(StringIds.topic_post_fast_tips), 0);
			} else {
				// disable duplicate button submitting
				PostTopicView.getPostButton(postTopicView).setEnabled(false);
				// The button stays disabled with the posting label until a callback such as
				// NameSuggestCallback.onComplete resets it.
				PostTopicView.getPostButton(postTopicView)
						.setText(StringResolver.getString(StringIds.topic_posting_tips));

				// OK, post the topic now
				String imgPath = PostTopicView.getImagePath(postTopicView);
				// The draft is saved before sending, and PostTopicPostCallback clears it only on
				// success, so a failed post keeps the draft.
				PostTopicView.setDraft(new PostDraft(title, body, imgPath));
				PostTopicView.setLastPostTime(System.currentTimeMillis());

				if (PostTopicView.getUserNameEdit(postTopicView).isShown()) {
					// try to set name
					String name = PostTopicView.getUserName(postTopicView);
					NameSetParams params = PostTopicView.getPostDialog(postTopicView);
					if (TextUtils.isEmpty(name)) {
						// An empty name at this point throws rather than showing a toast.
						throw new IllegalArgumentException("the 'userName' must not be null");
					}
					// The listener is optional; when it is set, it is told before the task starts.
					if (params.listener != null) {
						params.listener.onStart();
					}
					params.username = name;
					Context context = params.context;
					Intent intent = params.intent;
					NameSetTask nameSetTask = new NameSetTask(params, context);
					// The name reaches the task twice, in params.username and as the single
					// execute argument.
					nameSetTask.execute(new String[] { name });
				} else {
					// submit post
					PostTopicView.submitPost(postTopicView);
				}
			}
		}
	}

}
