/*
 * Shows a temporary banner at the top of the screen in its own window, used to report post success
 * or failure. show builds the layout on first use, applies the success or failure look, adds the
 * layout to the window manager and schedules hide after 5000 ms. hide removes the layout and drops
 * it, so the next show builds a fresh one. Calling show again while the banner is visible reuses
 * it and restarts the timer.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSR;

/**
 * This class display a banner on the top of the screen.
 */
public final class TipBar {

	/**
	 * activity and intent are package-visible so the retry and view click listeners can open
	 * screens with them.
	 */
	Activity activity;
	Intent intent;

	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	private LinearLayout tipLayout;
	private ImageView iconView;
	private TextView titleView;
	/**
	 * Public so callers can set its tag after show; it stays null until the first show builds the
	 * layout.
	 */
	public Button viewButton;
	private Button retryButton;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the bar must be
	 * built on a thread that has one; the hide timer runs on that same thread.
	 */
	private Handler handler = new Handler();
	private Runnable hideTask = new TipBarHideTask(this); // make a bar hidden
	private DrawableHelper skin; // drawable utilities

	public TipBar(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;

		// get the Skin utilities
		skin = DrawableHelper.getInstance(this.activity);

		// get the WindowManager
		windowManager = (WindowManager) this.activity.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// set the parameters for the window
		windowParams = new WindowManager.LayoutParams();
		windowParams.height = AppUtils.dipToPx(this.activity, 50f);
		// TYPE_SYSTEM_ALERT puts the banner in a window above the app's own windows, which on
		// Android requires the overlay permission.
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		windowParams.gravity = Gravity.TOP;
		windowParams.format = PixelFormat.TRANSPARENT;
		// Not focusable and not touch-modal, so key input stays with the activity and touches
		// outside the banner reach the windows beneath it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}

	/**
	 * Builds the row of icon, title, view button and retry button, and stores each child in a
	 * field so show can update it. Both buttons start visible until show hides one of them.
	 */
	private LinearLayout buildLayout() {
		LinearLayout ly = new LinearLayout(activity);
		ly.setOrientation(LinearLayout.HORIZONTAL);
		ly.setGravity(Gravity.CENTER_VERTICAL);

		// the icon view
		iconView = new ImageView(activity);
		int iconSize = AppUtils.dipToPx(activity, 24f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				iconSize, iconSize);
		layoutParams.leftMargin = AppUtils.dipToPx(activity, 12f);
		iconView.setLayoutParams(layoutParams);
		iconView.setScaleType(ScaleType.FIT_XY);
		ly.addView(iconView);

		// the title view
		titleView = new TextView(activity);
		// Zero width with weight 1 lets the title take all the space left over by the icon and the
		// buttons.
		titleView.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		int tbpadding = AppUtils.dipToPx(activity, 6f);
		titleView.setPadding(tbpadding, 0, tbpadding, 0);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.scaleTextSize(activity, 16f));
		ly.addView(titleView);

		// the view button
		layoutParams = new LinearLayout.LayoutParams(
				AppUtils.dipToPx(activity, 80f), AppUtils.dipToPx(activity, 28f));
		layoutParams.rightMargin = AppUtils.dipToPx(activity, 12f);
		viewButton = new Button(activity);
		viewButton.setText(StringResolver.getString(StringIds.topic_view_btn));
		viewButton.setTextColor(Color.WHITE);
		viewButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 14f));
		viewButton.setGravity(Gravity.CENTER);
		viewButton.setLayoutParams(layoutParams);
		viewButton.setOnClickListener(new TipBarViewClickListener(this));
		skin.setStateBackgroundRes(viewButton, GSR.btn_post_view_normal,
				GSR.btn_post_view_pressed, GSR.btn_post_view_normal);
		ly.addView(viewButton);

		// the retry button
		retryButton = new Button(activity);
		retryButton.setText(StringResolver.getString(StringIds.topic_retry_btn));
		retryButton.setGravity(Gravity.CENTER);
		retryButton.setTextColor(Color.WHITE);
		retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.scaleTextSize(activity, 14f));
		// Reuses the view button's LayoutParams, so both buttons are 80 by 28 dp with a 12 dp
		// right margin.
		retryButton.setLayoutParams(layoutParams);
		retryButton.setOnClickListener(new TipBarRetryClickListener(this));
		skin.setStateBackgroundRes(retryButton, GSR.btn_post_try_normal,
				GSR.btn_post_try_pressed, GSR.btn_post_try_normal);
		ly.addView(retryButton);

		return ly;
	}

	/** Make the tip bar hide. */
	final synchronized void hide() {
		// Only a banner that is currently showing is removed; otherwise the call does nothing.
		// Clearing tipLayout makes the next show build a new layout, and removing the callbacks
		// stops a pending timer from hiding the bar a second time.
		if (tipLayout != null && tipLayout.isShown()) {
			windowManager.removeView(tipLayout);
			handler.removeCallbacks(hideTask);
			tipLayout = null;
		}
	}

	/**
	 * Make the tip bar visible.
	 * 
	 * @param type either success or error
	 * @param tip  the message to be showed
	 */
	public final synchronized void show(int type, String tip) {
		// show the tip bar
		if (tipLayout == null) {
			// The first show, or the first after a hide, builds the layout. A repeat show while
			// the layout exists cancels the old timer, so the 5000 ms count restarts from this
			// call.
			tipLayout = buildLayout();
		} else {
			handler.removeCallbacks(hideTask);
		}
		titleView.setText(tip);

		// decided to show
		if (type == 0) { // 0--success
			retryButton.setVisibility(View.GONE);
			viewButton.setVisibility(View.VISIBLE);
			tipLayout.setBackgroundDrawable(skin
					.getDrawable(GSR.post_alert_ok));
			iconView.setBackgroundDrawable(skin
					.getDrawable(GSR.post_ok_icon));
		} else {
			viewButton.setVisibility(View.GONE);
			retryButton.setVisibility(View.VISIBLE);
			tipLayout.setBackgroundDrawable(skin
					.getDrawable(GSR.post_alert_fail));
			iconView.setBackgroundDrawable(skin
					.getDrawable(GSR.post_fail_icon));
		}

		// The layout is added only when it has no parent, so a repeated show updates the banner in
		// place instead of adding it twice.
		if (tipLayout.getParent() == null) {
			windowManager.addView(tipLayout, windowParams);
		}
		// hide the tip bar after a specified time
		handler.postDelayed(hideTask, 5000);
	}

}
