/*
 * Shows the phone-binding page: an account-name row above a scrolling area whose contents
 * buildContent picks from UserSession.boundPhone. With no bound phone, it shows an image and a
 * BindPhoneForm whose result goes to a BindPhoneContentCallback holding this view. With a bound
 * phone, it shows a tip and a card-style row with the number and a note. The static rebuildContent
 * and getActivity take the view as an argument and expose its private build step and activity to
 * outside helpers.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.StatManager;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.BindPhoneForm;
import com.qihoo.obfuscate.UserSession;
import com.qihoo.obfuscate.BindPhoneContentCallback;

/**
 * 此类-管理中心的绑定手机号视图
 */
public class BindPhoneContentView extends FrameLayout {

	private Activity activity;

	private DrawableHelper themeHelper;
	private Intent intent;

	private LinearLayout rootContainer;
	private LinearLayout phoneContainer;
	private AccountNameView accountNameView;

	/**
	 * Taken from the "screen_orientation" extra, default true. Portrait gives an 80 dip side
	 * margin and 15 dip top padding; landscape gives 20 dip for both. This flag also picks the
	 * extra gaps in each branch of buildContent.
	 */
	private boolean portrait;

	public BindPhoneContentView(Activity activity, Intent intent) {
		this(activity);
		this.intent = intent;
		this.activity = activity;
		this.themeHelper = DrawableHelper.getInstance(getContext());
		portrait = intent.getBooleanExtra("screen_orientation", true);

		rootContainer = new LinearLayout(this.activity);
		rootContainer.setOrientation(LinearLayout.VERTICAL);
		rootContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(rootContainer);

		int margin = 0;
		int padding = 0;
		if (portrait) {
			padding = AppUtils.dipToPx(this.activity, 15.0f);
			margin = AppUtils.dipToPx(this.activity, 80.0f);
		} else {
			padding = AppUtils.dipToPx(this.activity, 20.0f);
			margin = padding;
		}

		accountNameView = new AccountNameView(this.activity);
		LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppUtils.dipToPx(this.activity, 40.0f));
		accountNameView.setLayoutParams(layoutParamsTitle);
		accountNameView.setPadding(margin, 0, 0, 0);
		rootContainer.addView(accountNameView);

		ScrollView contentScrollLayout = new ScrollView(this.activity);
		contentScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootContainer.addView(contentScrollLayout);

		phoneContainer = new LinearLayout(this.activity);
		// There is no bottom padding here, unlike the bank page's list, so content runs to the end
		// of the scroll area.
		phoneContainer.setPadding(margin, padding, margin, 0);
		FrameLayout.LayoutParams llContentViewParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		phoneContainer.setLayoutParams(llContentViewParam);
		phoneContainer.setOrientation(LinearLayout.VERTICAL);
		contentScrollLayout.addView(phoneContainer);

		// Builds once at construction. The page does not watch the session, so a phone bound later
		// appears only after rebuildContent.
		buildContent();
	}

	private BindPhoneContentView(Context context) {
		super(context);
	}

	/**
	 * Re-runs buildContent, replacing whatever the container held with the view that matches the
	 * current session.
	 */
	public static void rebuildContent(BindPhoneContentView view) {
		view.buildContent();
	}

	private void buildContent() {
		// 未绑定手机时显示绑定页面，否则显示已绑定的手机号
		if (TextUtils.isEmpty(UserSession.boundPhone)) {
			phoneContainer.removeAllViews();
			LinearLayout viewContainer = null;
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Only landscape adds gaps around the image block, 15 dip above and 10 dip below. In
			// portrait the block stays flush.
			if (!portrait) {
				parms.topMargin = AppUtils.dipToPx(this.activity, 15.0f);
				parms.bottomMargin = AppUtils.dipToPx(this.activity, 10.0f);
			}
			viewContainer = new LinearLayout(this.activity);
			viewContainer.setLayoutParams(parms);
			viewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			viewContainer.setOrientation(LinearLayout.VERTICAL);
			phoneContainer.addView(viewContainer);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					AppUtils.dipToPx(this.activity, 90.0f),
					AppUtils.dipToPx(this.activity, 75.0f));

			if (!portrait) {
				layoutParams.bottomMargin = AppUtils.dipToPx(this.activity, 5.0f);
			}
			ImageView imgView = new ImageView(this.activity);
			imgView.setLayoutParams(layoutParams);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setImageDrawable(this.themeHelper
					.getDrawable(67108897));
			viewContainer.addView(imgView);

			BindPhoneForm paymethodpage = new BindPhoneForm(this.activity,
					this.intent);
			View vMethodpage = paymethodpage.createView(3);

			// Each build makes a new form and a new callback. The previous ones leave the layout
			// with removeAllViews.
			paymethodpage.setResultListener(new BindPhoneContentCallback(this));
			phoneContainer.addView(vMethodpage, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// 数据统计
			StatManager statManager = StatManager.getInstance(this.activity);
			// Event "60" is logged every time the form is built, including rebuilds that still
			// find no phone.
			statManager.onEvent("60", "1");

		} else {
			phoneContainer.removeAllViews();
			TextView tipTxt = new TextView(this.activity);
			tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					AppUtils.getTextSize(this.activity, 14.7f));
			tipTxt.setTextColor(0xff4c4c4c);
			tipTxt.setText(StringResolver.getString(StringIds.bind_phone_tips));
			phoneContainer.addView(tipTxt);

			int padding = AppUtils.dipToPx(this.activity, 15.0f);
			// Landscape uses 15 dip on every side of the row and 15 dip above it. Portrait narrows
			// the vertical padding and the gap above the row to 10 dip.
			int paddingVertical = padding;
			if (portrait) {
				paddingVertical = AppUtils.dipToPx(this.activity, 10.0f);
			}

			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = paddingVertical;

			RelativeLayout bindPhoneItem = new RelativeLayout(this.activity);
			bindPhoneItem.setLayoutParams(rowParams);
			bindPhoneItem.setGravity(Gravity.CENTER_VERTICAL);
			themeHelper.setBackgroundRes(bindPhoneItem, -2080374617);
			bindPhoneItem.setPadding(padding, paddingVertical, padding, paddingVertical);
			phoneContainer.addView(bindPhoneItem);

			LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The text column spans the row's width and sits 7 dip down, the same offset the bank
			// card rows use.
			RelativeLayout.LayoutParams itemContentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			itemContentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			itemContentParams.topMargin = AppUtils.dipToPx(this.activity,
					7.0f);

			LinearLayout itemContent = new LinearLayout(this.activity);
			itemContent.setLayoutParams(itemContentParams);
			itemContent.setGravity(Gravity.CENTER_VERTICAL);
			itemContent.setOrientation(LinearLayout.VERTICAL);
			bindPhoneItem.addView(itemContent);

			numberParams.bottomMargin = AppUtils.dipToPx(
					this.activity, 10.0f);
			TextView numberText = new TextView(this.activity);
			numberText.setLayoutParams(numberParams);
			String strPhone = UserSession.boundPhone;
			if (!TextUtils.isEmpty(strPhone)) {
				numberText.setText(strPhone);
			}
			numberText.setTextColor(0xff4c4c4c);
			numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					AppUtils.getTextSize(this.activity, 14.0f));
			itemContent.addView(numberText);

			TextView commentText = new TextView(this.activity);
			commentText.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			commentText.setText(StringResolver.getString(StringIds.bind_phone_comment1));
			commentText.setTextColor(0xff4c4c4c);
			commentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					AppUtils.getTextSize(this.activity, 13.3f));
			itemContent.addView(commentText);

		}
	}

	/**
	 * Exposes the private activity to helpers that hold only this view.
	 */
	public static Activity getActivity(BindPhoneContentView view) {
		return view.activity;
	}
}
