/*
 * Shows one message of a reply thread: a centred grey time line above a bubble that sits on the
 * right for sender type 1 and on the left for any other type, with a 30dp icon shown only on the
 * left side. The constructor builds the fixed tree: the title, then a padded FrameLayout holding a
 * horizontal bubble of icon followed by text. bind fills the tree and repositions it for each
 * item. Bubble drawables depend on the static highDensity flag, which starts as true and changes
 * only when checkHighDensity is called. An attachment image is created the first time one is
 * needed, then reused across binds by resetting, detaching and re-adding it.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.AttachmentImageView;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.QuestionItem;

public class RepliedListItemView extends LinearLayout {

	private TextView titleView;
	private FrameLayout bubbleContainer;
	private LinearLayout bubbleLayout;
	private ImageView iconView;
	private TextView contentView;
	private AttachmentImageView attachmentView;
	private QuestionItem item;
	private DrawableHelper themeHelper;
	private Context context;
	/**
	 * The value -1 means no side has been laid out yet, so the first bind with any other
	 * senderType runs the layout branch.
	 */
	private int boundType = -1;
	/**
	 * Static, so one density check affects every instance. It stays true until checkHighDensity
	 * runs, for example when density is not known.
	 */
	private static boolean highDensity = true;

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. Example: 240 dpi
	 * (DENSITY_HIGH) sets true, and 160 dpi sets false.
	 */
	public static boolean checkHighDensity(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		highDensity = (metrics.densityDpi >= DisplayMetrics.DENSITY_HIGH);
		return highDensity;
	}

	public RepliedListItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		themeHelper = DrawableHelper.getInstance(context);
		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.LTGRAY);
		addView(titleView, generateDefaultLayoutParams());
		bubbleContainer = new FrameLayout(context);

		addView(bubbleContainer, generateDefaultLayoutParams());

		bubbleLayout = new LinearLayout(context);
		// The bubble wraps its content inside the full-width frame, so its layout gravity can push
		// it to either side.
		bubbleContainer.addView(bubbleLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		iconView = new ImageView(context);
		iconView.setScaleType(ScaleType.FIT_XY);
		iconView.setImageDrawable(themeHelper.getDrawable(67108942));
		// The icon is fixed at 30x30dp, and FIT_XY stretches the drawable to that square.
		LayoutParams iconParams = new LayoutParams(AppUtils.dipToPx(this.context, 30), AppUtils.dipToPx(this.context,
				30));
		bubbleLayout.addView(iconView, iconParams);
		contentView = new TextView(context);
		contentView.setTextColor(Color.BLACK);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.textSizeDp(this.context, 13.3f));

		bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
		bubbleLayout.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

	}

	public final RepliedListItemView bind(QuestionItem repliedItem) {
		this.item = repliedItem;
		this.titleView.setText(repliedItem.time);
		this.contentView.setText(repliedItem.content);
		// This params object is changed in place below. Only its gravity changes, and only when
		// the sender side changes.
		FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)bubbleLayout.getLayoutParams();
		// only re-layout the bubble when the side changes
		if(boundType != repliedItem.senderType) {
			// Sender type 1 goes on the right with no icon. Its text padding is 10dp on the left
			// and 17dp on the right, and the left-side branch mirrors this.
			if (repliedItem.senderType == 1) {
				bubbleContainer.setPadding(AppUtils.dipToPx(this.context, 20), 0, AppUtils.dipToPx(this.context, 20), 0);
				contentView.setBackgroundDrawable(themeHelper.getDrawable(highDensity? -2080374754 : -2080374755));
				flParams.gravity = Gravity.RIGHT;
				contentView.setPadding(AppUtils.dipToPx(this.context, 10), AppUtils.dipToPx(this.context, 5), AppUtils.dipToPx(this.context, 17), AppUtils.dipToPx(this.context, 5));
				iconView.setVisibility(GONE);
			} else {
				bubbleContainer.setPadding(AppUtils.dipToPx(this.context, 20), 0, AppUtils.dipToPx(this.context, 20), 0);
				contentView.setBackgroundDrawable(themeHelper.getDrawable(highDensity? -2080374752 : -2080374753));
				flParams.gravity = Gravity.LEFT;
				contentView.setPadding(AppUtils.dipToPx(this.context, 17), AppUtils.dipToPx(this.context, 5), AppUtils.dipToPx(this.context, 10), AppUtils.dipToPx(this.context, 5));
				iconView.setVisibility(VISIBLE);
			}
			// Stores the side so that the next bind with the same senderType skips this block.
			// Text and attachment are still updated on every bind.
			boundType = repliedItem.senderType;
		}

		if (repliedItem.hasAttachment) {
			if (attachmentView == null) {
				// Created once per row and kept for later binds, with this row passed to its
				// constructor.
				attachmentView = new AttachmentImageView(this, context);
				themeHelper.setBackgroundRes(attachmentView, -2080374617);
				attachmentView.setPadding(3, 2, 3, 4);
				attachmentView.setScaleType(ScaleType.CENTER_INSIDE);
			} else {
				// A reused view is reset and then removed from its current parent, because a view
				// can have only one parent and addView would otherwise throw
				// IllegalStateException.
				attachmentView.reset();
				ViewParent parent = attachmentView.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					((ViewGroup)parent).removeView(attachmentView);
				}
			}
			// Added after the text, so the 60dp square image sits at the end of the bubble.
			bubbleLayout.addView(attachmentView, new LayoutParams(AppUtils.dipToPx(context, 60), AppUtils.dipToPx(context, 60)));
			// A load starts only when the view is not already loading, so binding again during a
			// load does not start a second request.
			if (attachmentView != null && item.hasAttachment && AttachmentImageView.isLoading(attachmentView) == false) {
				attachmentView.setImageUrl(item.attachmentUrl);
			}
		} else if (attachmentView != null){
			// An item without an attachment removes and resets the view, so a recycled row shows
			// no image from an earlier item.
			bubbleLayout.removeView(attachmentView);
			attachmentView.reset();
		}

		return this;
	}
}
