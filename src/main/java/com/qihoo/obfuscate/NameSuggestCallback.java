/*
 * Receives the outcome of a name-setting request started from the post-topic view. onStart shows a
 * progress message, and onComplete hides it and resets the post button. onListLoaded either toasts
 * that there are no suggestions, or positions the suggestion list, shows it and raises the
 * keyboard. onSuccess goes straight on to submit the post, and onError turns a numeric return code
 * into a matching toast.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.bbs.view.PostTopicView;

import java.util.List;

public final class NameSuggestCallback implements NameSetListener {

	final PostTopicView postTopicView;

	public NameSuggestCallback(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	/**
	 * The progress message shown here stays visible until onComplete hides it.
	 */
	@Override
	public final void onStart() {
		// show the progress while the name is being set
		PostTopicView.getProgressView(postTopicView)
				.setMessage(StringResolver.getString(StringIds.name_setting_tips)).show();
	}

	@Override
	public final void onListLoaded(List<String> names) {
		// suggest names successfully
		if (names == null || names.isEmpty()) {
			// A null list and an empty list are handled the same way: a toast and no suggestion
			// view.
			ToastUtils.showToast(PostTopicView.getContext(postTopicView),
					StringResolver.getString(StringIds.suggest_name_none_tips), 0);
		} else {
			// update the sub-position of the suggestion view
			PostTopicView.updateSuggestPosition(postTopicView);

			// display a list of name
			PostTopicView.getSuggestView(postTopicView).showNames(names);
			// show the virtual keyboard
			AppUtils.showKeyboard(PostTopicView.getActivity(postTopicView));
		}
	}

	/**
	 * Setting the name is the step before posting, so success continues directly to
	 * PostTopicView.submitPost without any further user action.
	 */
	@Override
	public final void onSuccess() {
		// set name successfully
		PostTopicView.submitPost(postTopicView);
	}

	/**
	 * Known codes each map to one message, and any other code falls through to the generic
	 * name-set error. The two length messages are formatted with 2 and 14, the same limits
	 * PostTopicSubmitListener checks before sending.
	 */
	@Override
	public final void onError(int retCode) {
		// unaccepted name
		switch (retCode) {
			case 5016:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.pay_login_expiry), 0);
				break;

			case 5006:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.pay_login_name_can_not_be_empty),
						0);
				break;

			case 219:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.pay_login_not_exist), 0);
				break;

			case 200:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.reg_name_only_digit), 0);
				break;

			// The too-short message takes the minimum length as its format argument, here 2.
			case 5020:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						String.format(
								StringResolver.getString(StringIds.reg_name_too_short), 2),
						0);
				break;

			// The too-long message takes the maximum length as its format argument, here 14.
			case 5021:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						String.format(
								StringResolver.getString(StringIds.reg_name_too_long), 14),
						0);
				break;

			case 5022:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.reg_name_with_special), 0);
				break;

			case 5023:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.reg_name_start_360U), 0);
				break;

			default:
				ToastUtils.showToast(PostTopicView.getContext(postTopicView),
						StringResolver.getString(StringIds.name_set_error), 0);
				break;
		}
	}

	/**
	 * Runs after PostTopicSubmitListener has disabled and relabelled the post button, and hands
	 * that button to resetPostButton once the request is done.
	 */
	@Override
	public final void onComplete() {
		PostTopicView.getProgressView(postTopicView).hide();
		PostTopicView.resetPostButton(postTopicView);
	}

}
