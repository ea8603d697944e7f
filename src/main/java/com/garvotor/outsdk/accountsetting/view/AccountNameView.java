/*
 * Builds a horizontal row that pairs a fixed grey label with the current account name in orange,
 * both vertically centred, with text sized through AppUtils.getTextSize from a 14.7 dip base. The
 * name is read from UserSession once, in the constructor, and is never refreshed, so a changed
 * session name appears only in a newly built instance. The bank and phone pages each create their
 * own row.
 */
package com.garvotor.outsdk.accountsetting.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DrawableHelper;
import com.qihoo.obfuscate.StringResolver;
import com.qihoo.obfuscate.StringIds;
import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.UserSession;

public class AccountNameView extends LinearLayout {
	private TextView accountValueView;
	private Context context;
	private DrawableHelper themeHelper;

	public AccountNameView(Context context) {
		super(context);
		this.context = context;
		this.themeHelper = DrawableHelper.getInstance(this.context);
		setOrientation(HORIZONTAL);
		// The row's background is a DrawableHelper resource chosen by a numeric id. Both content
		// pages give this row a fixed 40 dip height and indent it by their own side margin.
		this.themeHelper.setBackgroundRes(this, -2080374784);

		TextView accountTag = new TextView(context);
		accountTag.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		accountTag.setGravity(Gravity.CENTER_VERTICAL);
		accountTag.setText(StringResolver.getString(StringIds.account_360_name));
		accountTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.getTextSize(context, 14.7f));
		accountTag.setTextColor(0xff4c4c4c);
		addView(accountTag);

		accountValueView = new TextView(context);
		accountValueView.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		accountValueView.setGravity(Gravity.CENTER_VERTICAL);
		accountValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				AppUtils.getTextSize(context, 14.7f));
		accountValueView.setTextColor(0xfff66900);
		addView(accountValueView);

		if (accountValueView != null) {
			accountValueView.setText(UserSession.getAccountName());
		}
	}
}
