package com.garvotor.outsdk.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;

/**
 * Recharge page body showing a single line of text.
 */
public class RechargeContentView extends LinearLayout {
    private Activity activity;
    private Intent intent;

    public RechargeContentView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        // Gravity 17 is Gravity.CENTER, which centers the text in this layout.
        setGravity(17);
        TextView customText = new TextView(activity);
        customText.setText("这里是账户充值页面");
        customText.setTextSize(1, AppUtils.scaleTextSize(activity, 16.0F));
        addView(customText);
    }

	private RechargeContentView(Context context) {
		super(context);
	}
}
