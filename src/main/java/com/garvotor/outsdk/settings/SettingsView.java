/*
 * Shows a draggable floating button in its own overlay window. Tapping it opens a row of menu
 * items in a second overlay window beside it. The constructor builds the button, a close badge and
 * the menu items, which intent extras and a config flag select. attach() places the button at its
 * saved or default position, and detach() removes both windows. onTouch moves the button, snaps it
 * to the screen edges and opens the menu, while collapseMenu() removes the menu and saves the
 * position. The MonitorCallback is stopped on touch-down and while the menu is open, and started
 * again after a drag or a collapse.
 */
package com.garvotor.outsdk.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BbsUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.Logger;
import com.qihoo.obfuscate.MonitorCallback;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.StorageUtils;
import com.qihoo.obfuscate.StreamCloser;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsView extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener {
	/**
	 * Static, so every instance shares it, and each constructor overwrites it with the window
	 * manager from its application context.
	 */
	private static WindowManager windowManager = null;
	/**
	 * Source of the menu flags and the screenshot directory, and the template cloned for every
	 * activity this view launches.
	 */
	private Intent launchIntent;
	/**
	 * Stopped on touch-down and while the menu is open, started after a drag or a collapse, and
	 * destroyed by detach().
	 */
	private MonitorCallback callback;
	// 标记控件是否因移动而被拖动
	private boolean dragging = false;
	// 标记是否已附加到 WindowManager 上
	private boolean attached = false;
	// 标记控件是否已展开
	private boolean docked;
	private int lastRawX = 0; // 上次记录的 rawX
	private int lastRawY = 0; // 上次记录的 rawY
	private Context context;
	/**
	 * Raw screen position at ACTION_DOWN; ACTION_MOVE ignores any motion within 20 px of it on
	 * both axes.
	 */
	private int downX;
	private int downY;
	private DrawableHelper drawableHelper;
	private ImageView floatButton;
	private ImageView closeButton;
	private LinearLayout menuLayout;
	private LinearLayout screenshotLayout;
	private LinearLayout serviceLayout;
	private LinearLayout closeLayout;
	private LinearLayout bindPhoneLayout;
	private LinearLayout bbsLayout;
	private ImageView screenshotView;
	/**
	 * Used when the menu opens to the right of the button; rightBackground is used when it opens
	 * to the left.
	 */
	private Drawable leftBackground;
	private Drawable rightBackground;
	/**
	 * Set by onLongClick and cleared on ACTION_DOWN; while true, a release does not open the menu
	 * and setTransparent() does not fade the button.
	 */
	private boolean longPressed = false;

	/**
	 * Builds a 50x60 dp frame holding the 40 dp button and a 25 dp close badge at its top right.
	 * The menu row is built here but is never added to this view; onTouch attaches it as a
	 * separate window.
	 */
	public SettingsView(Context context, Intent launchIntent,
			MonitorCallback callback) {
		super(context);
		this.launchIntent = launchIntent;
		this.callback = callback;
		this.context = context;

		windowManager = (WindowManager) this.context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		drawableHelper = DrawableHelper.getInstance(context);
		setGravity(Gravity.CENTER_VERTICAL);

		leftBackground = drawableHelper.getDrawable(-2080374588);
		rightBackground = drawableHelper.getDrawable(-2080374589);

		FrameLayout layout = new FrameLayout(this.context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dipToPx(
				this.context, 50), AppUtils.dipToPx(this.context, 60)));
		addView(layout);

		FrameLayout.LayoutParams floatButtonParams = new FrameLayout.LayoutParams(
				AppUtils.dipToPx(this.context, 40), AppUtils.dipToPx(this.context, 40));
		floatButtonParams.gravity = Gravity.CENTER_VERTICAL;
		floatButton = new ImageView(this.context);
		floatButton.setLayoutParams(floatButtonParams);
		Drawable floatButtonBg = drawableHelper.getDrawable(67109067);
		Drawable floatButtonPressedBg = drawableHelper.getDrawable(67109068);
		DrawableHelper.setStateBackground(floatButton, floatButtonBg,
				floatButtonPressedBg, floatButtonPressedBg);
		floatButton.setOnClickListener(this);
		floatButton.setOnTouchListener(this);
		floatButton.setOnLongClickListener(this);
		layout.addView(floatButton);

		FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(
				AppUtils.dipToPx(this.context, 25), AppUtils.dipToPx(this.context, 25));
		closeButtonParams.gravity = Gravity.TOP | Gravity.RIGHT;
		closeButtonParams.topMargin = AppUtils.dipToPx(this.context, 2);
		closeButton = new ImageView(this.context);
		closeButton.setLayoutParams(closeButtonParams);
		Drawable closeButtonBg = drawableHelper.getDrawable(67109065);
		Drawable closeButtonPressedBg = drawableHelper.getDrawable(67109066);
		DrawableHelper.setStateBackground(closeButton, closeButtonBg,
				closeButtonPressedBg, closeButtonPressedBg);
		// The badge stays hidden until a long press makes it visible.
		closeButton.setVisibility(GONE);
		closeButton.setOnClickListener(this);
		layout.addView(closeButton);

		menuLayout = new LinearLayout(this.context);
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One params object is shared by every menu item, so each gets the same 8 dp side margins
		// and vertical centring.
		itemParams.leftMargin = AppUtils.dipToPx(this.context, 8);
		itemParams.rightMargin = AppUtils.dipToPx(this.context, 8);
		itemParams.gravity = Gravity.CENTER_VERTICAL;

		// Index 0 shows the forum item and index 1 the bind-phone item. A missing or empty array
		// shows both, and an array without index 1 shows the bind-phone item.
		boolean[] menuFlags = launchIntent
				.getBooleanArrayExtra("settings_menu_value");
		// With the default the forum and bind-phone items both appear; the service item depends
		// only on the config flag.
		if (menuFlags == null || menuFlags.length == 0) {
			menuFlags = new boolean[] { true, true };
		}

		if (menuFlags[0]) {
			bbsLayout = new LinearLayout(this.context);
			bbsLayout.setOrientation(LinearLayout.VERTICAL);
			bbsLayout.setLayoutParams(itemParams);
			bbsLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView bbsIcon = new ImageView(this.context);
			bbsIcon.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dipToPx(
					this.context, 27), AppUtils.dipToPx(this.context, 27)));
			Drawable bbsDrawable = drawableHelper.getDrawable(67109057);
			Drawable bbsPressedDrawable = drawableHelper.getDrawable(67109058);
			DrawableHelper.setStateBackground(bbsIcon, bbsDrawable,
					bbsPressedDrawable, bbsPressedDrawable);
			// The icon does not take clicks itself and copies its parent's pressed state, so
			// pressing anywhere on the item, which holds the click listener, shows the icon's
			// pressed drawable.
			bbsIcon.setClickable(false);
			bbsIcon.setFocusable(false);
			bbsIcon.setDuplicateParentStateEnabled(true);
			bbsLayout.addView(bbsIcon);
			bbsLayout.setOnClickListener(this);

			TextView bbsLabel = new TextView(this.context);
			bbsLabel.setText(StringResolver
					.getString(StringIds.settings_bbs_text));
			bbsLabel.setTextSize(AppUtils.scaleTextSize(this.context, 10));
			bbsLabel.setTextColor(0xffffffff);
			bbsLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			bbsLayout.addView(bbsLabel, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			menuLayout.addView(bbsLayout);
		}

		// Item order in the row is forum, service, bind phone and then close, which is always
		// added last.
		if (PayGuideConfig.isCustomerServiceEnabled()) {
			serviceLayout = new LinearLayout(this.context);
			serviceLayout.setOrientation(LinearLayout.VERTICAL);
			serviceLayout.setLayoutParams(itemParams);
			serviceLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView serviceIcon = new ImageView(this.context);
			serviceIcon.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dipToPx(
					this.context, 27), AppUtils.dipToPx(this.context, 27)));
			Drawable serviceDrawable = drawableHelper.getDrawable(67109069);
			Drawable servicePressedDrawable = drawableHelper.getDrawable(67109070);
			DrawableHelper.setStateBackground(serviceIcon, serviceDrawable,
					servicePressedDrawable, servicePressedDrawable);
			serviceIcon.setClickable(false);
			serviceIcon.setFocusable(false);
			serviceIcon.setDuplicateParentStateEnabled(true);
			serviceLayout.addView(serviceIcon);
			serviceLayout.setOnClickListener(this);

			TextView serviceLabel = new TextView(this.context);
			serviceLabel.setText(StringResolver
					.getString(StringIds.settings_service_text));
			serviceLabel.setTextSize(AppUtils.scaleTextSize(this.context, 10));
			serviceLabel.setTextColor(0xffffffff);
			serviceLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			serviceLayout.addView(serviceLabel, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			menuLayout.addView(serviceLayout);
		}

		if (menuFlags.length < 2 || menuFlags[1]) {
			bindPhoneLayout = new LinearLayout(this.context);
			bindPhoneLayout.setOrientation(LinearLayout.VERTICAL);
			bindPhoneLayout.setLayoutParams(itemParams);
			bindPhoneLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView bindPhoneIcon = new ImageView(this.context);
			bindPhoneIcon.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dipToPx(
					this.context, 27), AppUtils.dipToPx(this.context, 27)));
			Drawable bindPhoneDrawable = drawableHelper.getDrawable(67109061);
			Drawable bindPhonePressedDrawable = drawableHelper.getDrawable(67109062);
			DrawableHelper.setStateBackground(bindPhoneIcon, bindPhoneDrawable,
					bindPhonePressedDrawable, bindPhonePressedDrawable);
			bindPhoneIcon.setClickable(false);
			bindPhoneIcon.setFocusable(false);
			bindPhoneIcon.setDuplicateParentStateEnabled(true);
			bindPhoneLayout.addView(bindPhoneIcon);
			bindPhoneLayout.setOnClickListener(this);

			TextView bindPhoneLabel = new TextView(this.context);
			bindPhoneLabel.setText(StringResolver
					.getString(StringIds.settings_bindphone_text));
			bindPhoneLabel.setTextSize(AppUtils.scaleTextSize(this.context, 10));
			bindPhoneLabel.setTextColor(0xffffffff);
			bindPhoneLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			bindPhoneLayout.addView(bindPhoneLabel, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			menuLayout.addView(bindPhoneLayout);
		}

		closeLayout = new LinearLayout(this.context);
		closeLayout.setOrientation(LinearLayout.VERTICAL);
		closeLayout.setLayoutParams(itemParams);
		closeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView closeIcon = new ImageView(this.context);
		closeIcon.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.dipToPx(
				this.context, 27), AppUtils.dipToPx(this.context, 27)));
		Drawable closeDrawable = drawableHelper.getDrawable(67109063);
		Drawable closePressedDrawable = drawableHelper.getDrawable(67109064);
		DrawableHelper.setStateBackground(closeIcon, closeDrawable,
				closePressedDrawable, closePressedDrawable);
		closeIcon.setClickable(false);
		closeIcon.setFocusable(false);
		closeIcon.setDuplicateParentStateEnabled(true);
		closeLayout.addView(closeIcon);
		closeLayout.setOnClickListener(this);

		TextView closeLabel = new TextView(this.context);
		closeLabel.setText(StringResolver.getString(StringIds.settings_close_text));
		closeLabel.setTextSize(10);
		closeLabel.setTextColor(0xffffffff);
		closeLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		closeLayout.addView(closeLabel, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		menuLayout.addView(closeLayout);

		// Measured now so onTouch can read the menu and button widths on the first tap, before the
		// menu has ever been attached.
		menuLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		floatButton.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Returns the path of an image to attach, or null. It shows a toast and returns null when
	 * external storage is not mounted or has under 1048576 bytes (1 MiB) free. Without a
	 * bbs_screenshot_dir extra it writes the bitmap to dcim/screenshot. With one, it picks the
	 * newest .png or .jpg already in that directory.
	 */
	private String saveScreenshot(Bitmap bitmap) {
		String filePath = null;
		if (!StorageUtils.isExternalStorageMounted()) {
			ToastUtils.show(this.context,
					StringResolver
							.getString(StringIds.settings_sd_card_not_exist),
					Toast.LENGTH_LONG, Gravity.BOTTOM);
		} else if (StorageUtils.getExternalAvailableBytes() < 1048576) {
			ToastUtils.show(this.context,
					StringResolver
							.getString(StringIds.settings_sd_card_is_full),
					Toast.LENGTH_LONG, Gravity.BOTTOM);
		} else {
			String filepath = launchIntent
					.getStringExtra("bbs_screenshot_dir");
			if (TextUtils.isEmpty(filepath)) {
				File dir = new File(Environment.getExternalStorageDirectory(),
						"dcim/screenshot");
				String absolutePath = dir.getAbsolutePath();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = null;
				try {
					// The name is a 14-digit timestamp from year to second plus .png, so two
					// captures in the same second use the same name.
					String filename = new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date()) + ".png";
					filePath = absolutePath + File.separator + filename;
					fos = new FileOutputStream(filePath);
					// PNG is lossless, so compress ignores the quality value 90.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					// A media-mounted broadcast for the storage root asks the media scanner to
					// rescan, so galleries can see the new file.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					StreamCloser.closeQuietly(fos);
				}
				screenshotView.setEnabled(true);
			} else {
				File dir = new File(filepath);
				Logger.debug();
				File file = null;
				if (dir.isDirectory()) {
					File[] files = dir.listFiles();
					for (int i = 0; i < files.length; i++) {
						File listFile = files[i];
						// 只筛选图片文件
						if (listFile.getAbsolutePath().endsWith(".png")
								|| listFile.getAbsolutePath().endsWith(".jpg")) {
							// The first image found seeds the choice, and a later one replaces it
							// only if strictly newer, so on equal times the earlier-listed file is
							// kept.
							if (file == null) {
								file = listFile;
							}
							// 必须大于最后修改时间才允许被赋值，否则跳过该文件
							if (listFile.lastModified() > file.lastModified()) {
								file = listFile;
							}
						}
					}
				}

				if (file != null) {
					Logger.debug();
					filePath = file.getAbsolutePath();
				} else {
					ToastUtils
							.show(this.context,
									"传入的截屏目录无效或不存在图片",
									Toast.LENGTH_LONG,
									Gravity.BOTTOM);
					filePath = null;
				}
			}
		}
		return filePath;
	}

	/**
	 * Moves the window by a delta and clamps each coordinate at 0 but not at the far edge; for
	 * example x=10 and dx=-30 gives x=0.
	 */
	private void offsetWindow(int dx, int dy) {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
		if (params != null) {
			params.x = Math.max(params.x + dx, 0);
			params.y = Math.max(params.y + dy, 0);
			windowManager.updateViewLayout(this, params);
		}
	}

	/**
	 * Adds a view as its own overlay window with its top-left corner at (x, y) and a height of 53
	 * dp. A failed add is printed and swallowed, so the caller carries on.
	 */
	private void attachView(View v, int x, int y) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// API 26+ refuses TYPE_PHONE to apps; overlays take TYPE_APPLICATION_OVERLAY there.
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Not focusable, so keyboard focus stays with the app. Not touch-modal, so touches outside
		// the window pass to the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = AppUtils.dipToPx(this.context, 53);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = x;
		params.y = y;

		Log.d("SettingsView", "attachTo(),x = " + x + ",y = " + y);
		try {
			windowManager.addView(v, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * commit() writes synchronously; attach() reads the same two keys back.
	 */
	private void savePosition(int x, int y) {
		SharedPreferences.Editor editor = getPositionPrefs().edit();
		editor.putInt("position_x", x);
		editor.putInt("position_y", y);
		editor.commit();
	}

	/**
	 * Closes the menu. docked is cleared even when the button has no window params, but the
	 * position is saved and monitoring restarts only when it has them.
	 */
	private void collapseMenu() {
		docked = false;
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
		if (params != null) {
			try {
				// removeViewImmediate takes the menu down at once, before the position is saved
				// and monitoring restarts; a failure, such as the menu not being attached, is
				// caught.
				windowManager.removeViewImmediate(menuLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}

			savePosition(params.x, params.y);
			// 开始监视
			callback.start();
		}
	}

	private SharedPreferences getPositionPrefs() {
		return context.getSharedPreferences("settings_position",
				Context.MODE_PRIVATE);
	}

	public final void hide() {
		setVisibility(GONE);
		if (menuLayout != null) {
			menuLayout.setVisibility(GONE);
		}
	}

	public final void show() {
		setVisibility(VISIBLE);
		if (menuLayout != null) {
			menuLayout.setVisibility(VISIBLE);
		}
	}

	public final boolean isDocked() {
		return docked;
	}

	/**
	 * Adds the button window only while not attached. attached becomes true only after addView
	 * succeeds, so a failed add can be retried.
	 */
	public final void attach() {
		if (!attached) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// API 26+ refuses TYPE_PHONE to apps; overlays take TYPE_APPLICATION_OVERLAY there.
			params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_PHONE;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = AppUtils.dipToPx(this.context, 53);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			int x = getPositionPrefs().getInt("position_x", -1);
			int y = getPositionPrefs().getInt("position_y", -1);
			// -1 marks a missing saved value. The default is the left edge, vertically centred.
			// For example, with a 1920 px screen and 53 dp = 159 px, y = 960 - 79 = 881.
			if (x < 0 || y < 0) {
				int screenHeight = windowManager.getDefaultDisplay().getHeight();
				x = 0;
				y = (screenHeight / 2) - (params.height / 2);
			}

			params.x = x;
			params.y = y;

			Log.d("SettingsView", "attach(),x = " + x + ",y = " + y);
			try {
				windowManager.addView(this, params);
				attached = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean isAttached() {
		return attached;
	}

	/**
	 * Removes the button window, then the menu window if it is open, then destroys the callback.
	 * Each removal has its own try so a failure in one does not skip the rest.
	 */
	public final void detach() {
		try {
			windowManager.removeView(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (docked) {
				windowManager.removeView(menuLayout);
			}
		} catch (Exception e) {
			Logger.error();
		}

		if (callback != null) {
			callback.destroy();
		}
		attached = false;
	}

	public final void hideCloseButton() {
		if (closeButton.getVisibility() == VISIBLE) {
			closeButton.setVisibility(GONE);
		}
	}

	/**
	 * Matches the clicked view by identity. The forum, screenshot and bind-phone items close the
	 * menu first, while the service and close actions leave it open. Each launch clones
	 * launchIntent so the original keeps its extras, and sets a different function_code for the
	 * target activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == bbsLayout) {
			collapseMenu();
			BbsUtils.startWapBbs(context, launchIntent, null);
		} else if (v == screenshotLayout) {
			collapseMenu();
			String filepath = null;
			if (!(context instanceof Activity)) {
				ToastUtils.show(context,
						StringResolver
								.getString(StringIds.settings_context_wrong_tip),
						Toast.LENGTH_LONG, Gravity.BOTTOM);
			} else {
				Activity activity = (Activity) context;
				// Reads the activity's decor view through its drawing cache to get a bitmap of the
				// current screen.
				View decorView = activity.getWindow().getDecorView();
				decorView.setDrawingCacheEnabled(true);
				decorView.buildDrawingCache();
				Bitmap bitmap = decorView.getDrawingCache();
				if (bitmap != null) {
					screenshotView.setEnabled(false);
					filepath = saveScreenshot(bitmap);
					Logger.debug();
				}
				BbsUtils.startPosts(context, launchIntent, "post_new", filepath);
			}
		} else if (v == bindPhoneLayout) {
			collapseMenu();
			Intent i = (Intent) launchIntent.clone();
			i.putExtra("function_code", 21);
			i.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == serviceLayout) {
			Intent i = (Intent) launchIntent.clone();
			i.putExtra("function_code", 24);
			i.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == closeButton || v == closeLayout) {
			Intent i = (Intent) launchIntent.clone();
			i.putExtra("function_code", 25);
			i.setClassName(context, "com.garvotor.insdk.activity.ContainerActivity");
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so the normal click still fires on
		// release.
		longPressed = true;
		if (closeButton != null) {
			closeButton.setVisibility(VISIBLE);
		}
		return false;
	}

	/**
	 * Always returns false so the view's own click and long-click handling still sees every event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		Logger.debug();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 暂停监视
			callback.stop();

			// lastRawX/lastRawY start at the down point, so the first move that passes the
			// threshold applies the whole offset since touch-down.
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			longPressed = false;
			break;

		case MotionEvent.ACTION_UP:
			// A plain tap while the badge is showing only hides the badge.
			if (!longPressed && closeButton.getVisibility() == VISIBLE) {
				closeButton.setVisibility(GONE);
				break;
			}
			// A release without a drag toggles the menu: it closes an open menu, or opens one
			// unless this press was a long press.
			if (!dragging) {
				if (docked) {
					collapseMenu();
				} else if (!longPressed) {
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
					if (params != null) {
						int screenWidth = windowManager.getDefaultDisplay()
								.getWidth();
						int screenHalfWidth = screenWidth / 2;
						int menuWidth = menuLayout.getMeasuredWidth();
						int buttonWidth = floatButton.getMeasuredWidth();

						// Example with a 1080 px screen, 120 px button and 600 px menu: x=100
						// leaves 980 >= 720, so the menu opens to the right at x=220. x=700 leaves
						// only 380, but 700 >= 600, so it opens to the left.
						if (screenWidth - params.x >= menuWidth + buttonWidth) {
							// 向右边展开，将菜单置于控件右边
							attachView(menuLayout, params.x + buttonWidth,
									params.y);
							menuLayout.setBackgroundDrawable(leftBackground);
						} else if (params.x >= menuWidth) {
							// 向左边展开，避免超出屏幕，将菜单置于控件左边
							int paramX = (params.x == screenWidth - buttonWidth) ? (params.x - 20)
									: params.x;
							menuLayout.setBackgroundDrawable(rightBackground);
							menuLayout.measure(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							attachView(menuLayout,
									paramX - menuLayout.getMeasuredWidth(),
									params.y);
						} else {
							// Neither side fits, so the button's centre picks the side. Example
							// with an 800 px menu at x=200: 260 <= 540, so dx = |1080-200-120-800|
							// = 40. The window moves to x=160 and the menu spans 280 to 1080.
							if (params.x + buttonWidth / 2 <= screenHalfWidth) {
								// 向右展开，空间不足，则整体左移
								int dx = Math.abs(screenWidth - params.x
										- buttonWidth - menuWidth);
								offsetWindow(-dx, 0);
								params = (WindowManager.LayoutParams) getLayoutParams();
								attachView(menuLayout, params.x + buttonWidth,
										params.y);
								menuLayout.setBackgroundDrawable(leftBackground);
							} else {
								// 向左展开，空间不足，则整体右移
								int dx = Math.abs(params.x - menuWidth);
								offsetWindow(dx, 0);
								attachView(menuLayout, 0, params.y);
								menuLayout.setBackgroundDrawable(rightBackground);
							}
						}
						int paddingLeftAndRight = AppUtils.dipToPx(context, 10);
						int paddingTopAndBottom = AppUtils.dipToPx(context, 5);
						menuLayout.setPadding(paddingLeftAndRight, paddingTopAndBottom,
								paddingLeftAndRight, paddingTopAndBottom);
						// Saves the position, which may have been shifted to make room for the
						// menu.
						savePosition(params.x, params.y);
						docked = true;

						// 暂停监视
						callback.stop();
					}
				}
			} else {
				// 恢复监视
				callback.start();
				// Drag end: snaps to an edge. With a 1080 px width and a 120 px button, x <= 120
				// becomes 0 and x >= 840 becomes 960; y is handled the same way using the height.
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
				if (params != null && floatButton != null) {
					int floatButtonWidth = floatButton.getMeasuredWidth();
					int floatButtonHeight = floatButton.getMeasuredHeight();

					int screenWidth, screenHeight;
					// An Activity context uses its visible display frame; otherwise the display
					// size is used, through getSize from API 13 on.
					if (context instanceof Activity) {
						Rect rect = new Rect();
						((Activity) context).getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(rect);
						screenWidth = rect.right - rect.left;
						screenHeight = rect.bottom - rect.top;
					} else {
						Display display = windowManager.getDefaultDisplay();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
							Point outSize = new Point();
							display.getSize(outSize);
							screenWidth = outSize.x;
							screenHeight = outSize.y;
						} else {
							screenWidth = display.getWidth();
							screenHeight = display.getHeight();
						}
					}

					if (params.x <= floatButtonWidth) {
						params.x = 0;
					} else if (params.x >= screenWidth - floatButtonWidth * 2) {
						params.x = screenWidth - floatButtonWidth;
					}

					if (params.y <= floatButtonHeight) {
						params.y = 0;
					} else if (params.y >= screenHeight - floatButtonHeight * 2) {
						params.y = screenHeight - floatButtonHeight;
					}

					savePosition(params.x, params.y);
					windowManager.updateViewLayout(this, params);
				}
			}

			// Reset so the next gesture starts as a tap until it moves past the threshold.
			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// Motion under 20 px from the down point on both axes is treated as jitter and does
			// not start a drag.
			if (Math.abs(downX - event.getRawX()) < 20
					&& Math.abs(downY - event.getRawY()) < 20) {
				return false;
			}

			if (closeButton.getVisibility() == VISIBLE) {
				closeButton.setVisibility(GONE);
			}

			if (docked) {
				collapseMenu();
			}

			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();

			// Moves by the change since the last event rather than since touch-down, so the window
			// follows the finger step by step.
			offsetWindow(rawX - lastRawX, rawY - lastRawY);

			lastRawX = rawX;
			lastRawY = rawY;

			dragging = true;
		}

		return false;
	}

	/**
	 * Restores full opacity on the button background.
	 */
	public void setOpaque() {
		floatButton.getBackground().setAlpha(255);
	}

	/**
	 * Fades the button background to alpha 50 of 255, except after a long press.
	 */
	public void setTransparent() {
		if (!longPressed) {
			Drawable d = floatButton.getBackground();
			d.setAlpha(50);
			floatButton.setBackgroundDrawable(d);
		}
	}

}
