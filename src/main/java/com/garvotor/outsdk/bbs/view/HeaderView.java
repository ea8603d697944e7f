/*
 * Builds a 36dp header bar with two parts. A centred row holds an 18dp logo and a white title. A
 * separate 42dp-wide back area sits on top of that row. Backgrounds and icons come from
 * DrawableHelper by integer id. Clicks on the back area go to a HeaderViewClickListener bound to
 * this header. That listener reaches the owning HeaderAction and the activity through the static
 * accessors.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.HeaderAction;
import com.qihoo.obfuscate.HeaderViewClickListener;

public class HeaderView extends FrameLayout {
	private Activity activity;

	private DrawableHelper skin;

	private HeaderAction owner;
	private TextView titleView;

	/**
	 * Leaves every field null, so setTitleText works only on headers built by the two-argument
	 * constructor.
	 */
	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Activity context, HeaderAction parent) {
		this(context);

		activity = context;
		skin = DrawableHelper.getInstance(context);

		owner = parent;

		// LinearLayout params are used because BBSView places the header in its vertical
		// LinearLayout. The 36dp height is converted to pixels.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(
						activity, 36)));
		setBackgroundDrawable(skin.getDrawable(-2080374599));

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Centring the row keeps the logo and title together in the middle of the bar.
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(linearLayout);

		ImageView logoImage = new ImageView(activity);
		int logoSize = AppUtils.dipToPx(activity, 18);
		logoImage.setLayoutParams(new LayoutParams(logoSize, logoSize));
		logoImage.setScaleType(ScaleType.FIT_XY);
		logoImage.setBackgroundDrawable(skin.getDrawable( 67109047));
		linearLayout.addView(logoImage);

		titleView = new TextView(activity);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		// The size goes through AppUtils.scaleTextSize before it is applied in dip units.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(
				activity, 16));
		linearLayout.addView(titleView);

		LinearLayout backLayout = new LinearLayout(activity);
		// The back area is 42dp wide and as tall as the bar. It is added to the frame after the
		// centred row, so it is drawn over the row and takes taps there.
		backLayout.setLayoutParams(new LinearLayout.LayoutParams(
				AppUtils.dipToPx(activity, 42),
				LinearLayout.LayoutParams.MATCH_PARENT));
		backLayout.setGravity(Gravity.CENTER);
		backLayout.setOnClickListener(new HeaderViewClickListener(this));
		// Takes three drawable ids for the back area's pressed and normal looks.
		skin.setStateBackgroundRes(backLayout, -2080374740,
				-2080374739, -2080374739);
		addView(backLayout);

		ImageView backImg = new ImageView(activity);
		backImg.setScaleType(ScaleType.FIT_CENTER);
		backImg.setLayoutParams(new LinearLayout.LayoutParams(
				AppUtils.dipToPx(activity, 10),
				AppUtils.dipToPx(activity, 14)));
		backImg.setImageDrawable(skin.getDrawable(67109048));
		backLayout.addView(backImg);
	}

	// Accessors used by the click listener
	public static HeaderAction getOwner(HeaderView view) {
		return view.owner;
	}

	public static Activity getActivity(HeaderView view) {
		return view.activity;
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}
}
