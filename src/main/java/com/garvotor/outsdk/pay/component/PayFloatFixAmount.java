/*
 * Shows a one-row amount label and, when PayGuideConfig turns customer service on, a
 * PayCServiceIndicator beside it. buildLayout must run first, because setAmount writes to
 * amountView, which stays null until then. handleResult passes an activity result on to the
 * indicator only when one was created. Clicks on the indicator go to
 * ServiceIndicatorClickListener, which reaches this view's listener and indicator through the
 * static getters.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.AppUtils;
import com.qihoo.obfuscate.PayGuideConfig;
import com.qihoo.obfuscate.ServiceIndicatorClickListener;
import com.qihoo.obfuscate.ViewActionListener;

/**
 * 浮窗支付窗口的顶端，用于显示支付金额信息。
 *
 */
@SuppressWarnings("deprecation")
public class PayFloatFixAmount extends LinearLayout {
    /**
     * An HTML template with a single %d slot for whole units, rendered through Html.fromHtml by
     * buildLayout and setAmount.
     */
    private final String amountTemplate = "<big><big>支付金额：&nbsp;&nbsp;<b><font color='#ff6600'>" +
            "<big>%d</big></font></b>&nbsp;元</big></big>";

    private TextView amountView;
    private PayCServiceIndicator indicator;
    private ViewActionListener listener;

    public PayFloatFixAmount(final Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    // 供外部的监听器类访问
    public static ViewActionListener getListener(final PayFloatFixAmount amount) {
        return amount.listener;
    }

    // 供外部的监听器类访问
    public static PayCServiceIndicator getIndicator(final PayFloatFixAmount amount) {
        return amount.indicator;
    }

    public final void buildLayout() {
        removeAllViews();

        // Zero width with weight 1 makes the label fill whatever width the indicator leaves.
        LinearLayout.LayoutParams labelParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        amountView = new TextView(getContext());
        amountView.setLayoutParams(labelParams);
        amountView.setGravity(Gravity.CENTER_VERTICAL);
        // Shows 200 until setAmount replaces it.
        amountView.setText(Html.fromHtml(String.format(amountTemplate, 200)));
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AppUtils.scaleTextSize(getContext(), 13.3f));
        amountView.setTextColor(0xff666666);
        addView(amountView);

        // When service is disabled, indicator stays null and handleResult then does nothing.
        if (PayGuideConfig.isCustomerServiceEnabled()) {
            indicator = new PayCServiceIndicator(getContext());
            indicator.setOnClickListener(new ServiceIndicatorClickListener(this));
            addView(indicator, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public final void handleResult(final Activity activity, final Intent data) {
        if (indicator != null) {
            indicator.handleResult(activity, data);
        }
    }

    public final void setListener(final ViewActionListener listener) {
        this.listener = listener;
    }

    public void setAmount(long amount) {
        // Long division by 100 drops the remainder, so 12345 is shown as 123.
        amountView.setText(Html.fromHtml(String.format(amountTemplate, (amount / 100))));
    }
}
