package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;

/**
 * Recharge page body: the account name above a single line of text.
 */
public class RechargeContentView extends LinearLayout {
    private Activity activity;
    private Intent intent;

    public RechargeContentView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        // Centers the text in this layout.
        setGravity(Gravity.CENTER);
        // The account name heads the page, as on the other pages; the text is centred below it.
        setOrientation(VERTICAL);
        AccountNameView accountNameView = new AccountNameView(activity);
        accountNameView.setPadding(AppUtils.dipToPx(activity, 20.0F), 0, 0, 0);
        addView(accountNameView, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity, 40.0F)));
        TextView customText = new TextView(activity);
        customText.setText("这里是账户充值页面");
        customText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(activity, 16.0F));
        customText.setGravity(Gravity.CENTER);
        addView(customText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

	private RechargeContentView(Context context) {
		super(context);
	}
}
