/*
 * Builds a full-screen forum page: a vertical layout holding a header and a web viewer, with a
 * loading overlay stacked on top of it. The constructor reads the page URL from the intent, builds
 * the views, then starts a config load whose callback receives this view. loadForumUrl either
 * shows a failure view or loads the forum URL after adding a tracking parameter and passing it
 * through BbsUtils. Static accessors give the callback classes access to the private views,
 * activity and intent.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.BBSViewCallback;
import com.qihoo.obfuscate.BBSViewWebCallback;
import com.qihoo.obfuscate.BbsUtils;
import com.qihoo.obfuscate.ConfigLoader;
import com.qihoo.obfuscate.HeaderAction;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.UserInfoCallback;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

public class BBSView extends FrameLayout implements HeaderAction {
	private Activity activity;
	private Intent mIntent;

	private LinearLayout mLayout;
	private WebViewer webViewer;
	private ProgressView mProgressView;
	private String mPageUrl;

	public BBSView(Activity context, Intent intent) {
		this(context);

		activity = context;

		mIntent = intent;

		// Null if the intent has no "page_url" extra.
		mPageUrl = mIntent.getStringExtra("page_url");

		mLayout = new LinearLayout(activity);
		ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(layoutParam);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mLayout);

		HeaderView headerView = new HeaderView(activity, this);
		headerView.setTitleText(StringResolver.getString(StringIds.bbs_header_title));
		mLayout.addView(headerView);

		// Added after the header, so the web viewer sits below it.
		mLayout.addView(createWebView());

		// Added to the frame after mLayout, so the overlay is drawn over the header and the web
		// content.
		createProgressView();

		// Runs last, after webViewer and mProgressView exist, because loadForumUrl needs both.
		loadConfig();
	}

	/**
	 * Only used by the public constructor to call the FrameLayout constructor; on its own it
	 * leaves every field null.
	 */
	private BBSView(Context context) {
		super(context);
	}

	private WebViewer createWebView() {
		webViewer = new WebViewer(activity);
		// A height of 0 with weight 1 makes the web viewer fill all the vertical space left below
		// the header.
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1);
		webViewer.setLayoutParams(webViewParams);
		webViewer.setOnWebViewClient(new BBSViewWebCallback(this));
		return webViewer;
	}

	private void createProgressView() {
		mProgressView = new ProgressView(activity);
		mProgressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		mProgressView.setMessage(StringResolver.getString(StringIds.loading_tip));
		mProgressView.show();
		addView(mProgressView);
	}

	@Override
	public final void dismiss() {
		webViewer.destroy();
	}

	private void loadConfig() {
		ConfigLoader conLoader = new ConfigLoader(activity);
		conLoader.execute(new UserInfoCallback(this));
	}

	public static void reloadConfig(BBSView view) {
		view.loadConfig();
	}

	public static void loadForumUrl(BBSView view, String forumUrl, String trump) {
		// If either view is missing, the host activity is finished instead of loading anything.
		if (view.webViewer == null || view.mProgressView == null) {
			view.activity.finish();
			return;
		}

		// A null or empty URL hides the overlay and shows the viewer's failure view, with
		// BBSViewCallback bound to this view.
		if (TextUtils.isEmpty(forumUrl)) {
			view.mProgressView.hide();
			view.webViewer.loadFailedView(new BBSViewCallback(view));
		} else {
			String url = forumUrl.trim();
			// Append the tracking parameter to the query string
			String trackingParam = "tj=zhushou";
			String queryStart = "?";
			if (url.indexOf(queryStart) == -1) {
				trackingParam = queryStart + trackingParam;
			} else {
				trackingParam = "&" + trackingParam;
			}
			url += trackingParam;

			// The tagged URL and trump go through BbsUtils, and its result is the URL that is
			// actually loaded.
			url = BbsUtils.buildBrowserLoginUrl(view.activity, url, trump);

			Logger.debug();

			view.webViewer.loadUrl(url);
		}
	}

	// Accessors used by the callback classes
	public static ProgressView getProgressView(BBSView view) {
		return view.mProgressView;
	}

	public static WebViewer getWebViewer(BBSView view) {
		return view.webViewer;
	}

	public static String getPageUrl(BBSView view) {
		return view.mPageUrl;
	}

	public static Activity getActivity(BBSView view) {
		return view.activity;
	}

	public static Intent getIntent(BBSView view) {
		return view.mIntent;
	}

	/**
	 * Returns the web viewer's result, so the caller can tell whether the back step was handled in
	 * the page.
	 */
	public final boolean goBack() {
		return webViewer.goBack();
	}

	public final void destroy() {
		webViewer.destroy();
	}

	/**
	 * Pause and resume forward the host's lifecycle to the web viewer.
	 */
	public final void pause() {
		webViewer.pause();
	}

	public final void resume() {
		webViewer.resume();
	}
}
