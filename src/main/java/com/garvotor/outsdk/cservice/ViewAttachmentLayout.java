/*
 * A translucent grey overlay with an image view and a progress spinner stacked at its centre.
 * setImage hands this layout to a new ImageLoadTask and starts it with the URL, and the static
 * getters give other classes access to the image view and progress bar.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qihoo.obfuscate.ImageLoadTask;

public class ViewAttachmentLayout extends FrameLayout {
	private ImageView imageView;
	private ProgressBar progressBar;
	private Activity activity;

	public ViewAttachmentLayout(Context context) {
		super(context);
		// The context must be an Activity, or the cast throws ClassCastException.
		activity = (Activity)context;
		// An alpha of 125 out of 255 makes the grey overlay about half transparent.
		setBackgroundColor(Color.argb(125, 125, 125, 125));

		imageView = new ImageView(activity);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(imageView, params);
		progressBar = new ProgressBar(activity);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// The progress bar is added second, so it is drawn on top of the image.
		addView(progressBar, params);
	}

	public static ImageView getImageView(ViewAttachmentLayout layout) {
		return layout.imageView;
	}
	public static ProgressBar getProgressBar(ViewAttachmentLayout layout) {
		return layout.progressBar;
	}

	public void setImage(String url) {
		// Each call creates a new task, so repeated calls start separate loads.
		ImageLoadTask loadTask = new ImageLoadTask(this);
		loadTask.execute(url);
	}
}
